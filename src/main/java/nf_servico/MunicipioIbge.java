package nf_servico;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;

/**
 * UF and municipality name to the 7-digit IBGE code and back, from /municipios_ibge.txt
 * ("UF;CODIGO;NOME", one municipality a line). Names match ignoring accents, case and spaces.
 */
public class MunicipioIbge {
	private static ArrayList<String[]> municipios;

	/**
	 * Loaded once, on first use; synchronized so that concurrent first calls read the file once.
	 * If reading fails, the list stays empty or partial and is not read again.
	 */
	private static synchronized ArrayList<String[]> getMunicipios() {
		if (municipios == null) {
			municipios = new ArrayList<>();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(
					MunicipioIbge.class.getResourceAsStream("/municipios_ibge.txt"), StandardCharsets.UTF_8))) {
				String linha;
				while ((linha = br.readLine()) != null) {
					// Each line splits into {UF, code, name}.
					municipios.add(linha.split(";"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return municipios;
	}

	private static String normaliza(String nome) {
		// NFD splits accented letters into a base letter and a mark, and the regex drops the marks
		// along with spaces and punctuation: "São Paulo" becomes "SAOPAULO".
		return Normalizer.normalize(String.valueOf(nome), Normalizer.Form.NFD).toUpperCase().replaceAll("[^A-Z0-9]", "");
	}

	//codigo IBGE do municipio; "" se nao encontrar
	public static String getCodigoMunicipio(String uf, String nomeMunicipio) {
		String nome = normaliza(nomeMunicipio);
		for (String[] m : getMunicipios()) {
			// UF is compared ignoring case.
			if (m[0].equalsIgnoreCase(uf) && normaliza(m[2]).equals(nome)) {
				return m[1];
			}
		}
		return "";
	}

	//nome do municipio em caixa alta; o proprio codigo se nao encontrar
	public static String getCidadeByCodigoIbge(String codigo) {
		for (String[] m : getMunicipios()) {
			if (m[1].equals(codigo)) {
				return m[2].toUpperCase();
			}
		}
		return codigo;
	}
}

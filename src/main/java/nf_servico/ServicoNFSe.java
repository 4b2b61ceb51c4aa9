package nf_servico;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import strings.FilterString;

import warns.Warn;

/**
 * What the service note declares: the description of the service and its total value.
 */
public class ServicoNFSe {
	private String discriminacao;
	private double valorServicos;

	public ServicoNFSe(String discriminacao, double valorServicos) {
		this.discriminacao = discriminacao;
		this.valorServicos = valorServicos;
	}

	//null (com aviso) se a discriminacao estiver vazia ou o valor nao for maior que zero
	public static ServicoNFSe checkServicoNFSe(JTextArea discriminacaoTA, JTextField valorTF) {
		if (discriminacaoTA.getText().trim().isEmpty()) {
			Warn.warn("DESCREVA O SERVIÇO PRESTADO NA DISCRIMINAÇÃO DO SERVIÇO.", "PLEASE");
			return null;
		}
		try {
			// Accepts a comma as decimal separator, so "150,50" gives 150.5; "1.500,00" becomes
			// "1.500.00", fails to parse and warns.
			double valor = Double.parseDouble(valorTF.getText().trim().replace(',', '.'));
			// Zero, negative and NaN values all fall through to the warning.
			if (valor > 0) {
				// Stored trimmed and without accents.
				return new ServicoNFSe(FilterString.removeAcentos(discriminacaoTA.getText().trim()), valor);
			}
		} catch (NumberFormatException nfe) {}
		Warn.warn("DIGITE UM VALOR TOTAL VÁLIDO PARA A NOTA DE SERVIÇO.", "PLEASE");
		return null;
	}

	public String getDiscriminacao() {
		return discriminacao;
	}

	public double getValorServicos() {
		return valorServicos;
	}
}

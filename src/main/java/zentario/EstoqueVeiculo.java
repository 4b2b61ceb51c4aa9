/*
 * Models one vehicle for sale in the office's stock and writes it to ZENTARIO. checkForDatabase
 * reads the form fields in a fixed order and returns null at the first check that fails: plate or
 * id, duplicate plate, brand, model, engine, RENAVAM, notes, purchase value, then sale value. When
 * all checks pass it builds the object with upper-cased text. insertIntoDatabase and
 * updateInDatabase both go through executa, which binds the fields with prepara, logs the SQL, and
 * retries once on a fresh connection after a communications failure.
 */
package zentario;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import documents.Placa;

import java.sql.PreparedStatement;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import warns.Warn;

import windowApp.Main;

/**
 * Um veiculo do estoque da oficina, a venda (tabela ZENTARIO); como veiculos.Veiculo, mas sem dono
 * nem combustivel e com os valores de compra e de venda.
 */
public class EstoqueVeiculo {

	private String placa;
	private String marca;
	private String modelo;
	private String cor;
	private String anoModelo;
	private String motorizacao;
	private String chassis;
	private String renavam;
	/**
	 * The purchase and sale values are package-visible and have no getters here.
	 */
	double valorCompra;
	double valorVenda;
	private String obsEstoqueVeiculo;

	/**
	 * Usado para acessar uma placa
	 */
	public EstoqueVeiculo(String placa) {
		// The plate is kept exactly as given, while the full constructor upper-cases it. All other
		// fields stay null and both values stay 0.
		this.placa = placa;
	}

	public EstoqueVeiculo(String placa, String marca, String modelo, String cor, String anoModelo, String motorizacao, String chassis, String renavam,
			double valorCompra, double valorVenda, String obsEstoqueVeiculo) {
		// Upper-casing keeps stored plates in the same form that checkForDatabase produces before
		// it calls getVeiculoById.
		this.placa = placa.toUpperCase();
		this.marca = marca;
		this.modelo = modelo;
		this.cor = cor;
		this.anoModelo = anoModelo;
		this.motorizacao = motorizacao;
		this.chassis = chassis;
		this.renavam = renavam;
		this.valorCompra = valorCompra;
		this.valorVenda = valorVenda;
		this.obsEstoqueVeiculo = obsEstoqueVeiculo;
	}

	/**
	 * Does a linear scan of the stock cache with an exact, case-sensitive comparison. Returns the
	 * first match, or null when the plate is absent.
	 */
	public static EstoqueVeiculo getVeiculoById(String placa) {
		for (int x = 0; x < AllEstoqueVeiculos.allEstoqueVeiculos.size(); x++) {
			if (AllEstoqueVeiculos.allEstoqueVeiculos.get(x).getPlaca().equals(placa)) {
				return AllEstoqueVeiculos.allEstoqueVeiculos.get(x);
			}
		}
		return null;
	}

	/**
	 * Verifica se o ID (Chassis) atende os requisitos de tamanho
	 */
	public static boolean checkChassisAsID(String chassis) {
		// Accepts 1 to 32 characters. For example, a 17-character chassis passes and an empty
		// field fails.
		return chassis.length() > 0 && chassis.length() <= 32;
	}

	/**
	 * Checa se o usuário forneceu dados suficientes para adicionar o veiculo ao estoque. Se não estiver
	 * editando, recusa uma placa já cadastrada. Os avisos só aparecem com enter.
	 *
	 * @return new EstoqueVeiculo se sucesso
	 */
	public static EstoqueVeiculo checkForDatabase(JTextField placaTF, JComboBox<String> marcaCB, JComboBox<String> modeloCB, JComboBox<String> corCB,
			JComboBox<String> anoModeloCB, JTextField motorTF, JTextField chassisTF, JTextField renavamTF, JTextField valorCompraTF,
			JTextField valorVendaTF, JTextArea obsTA, boolean editing, boolean enter) {
		// Offices of type EMPILHADEIRA type an id in the plate field, and that id is checked only
		// by its length through checkChassisAsID. Every other type needs a plate that
		// Placa.isValidPlaca accepts.
		String placa = placaTF.getText().toUpperCase();
		// mesma regra da borda verde/vermelha de CadastroEstoqueVeiculo
		if (!((!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && Placa.isValidPlaca(placa)) || (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && checkChassisAsID(placa)))) {
			if (enter) {
				// SETTINGS.ARTIGO "A" gives ESTA and anything else gives ESTE before the type
				// name.
				Warn.warn("PLACA INVÁLIDA.<br/>ALTERE A PLACA E TENTE NOVAMENTE PARA PODER ADICIONAR EST" + (Main.SETTINGS.ARTIGO.equals("A") ? "A" : "E") + " " + Main.EASY_OFICINA.getTipo() + ".", "ERROR");
			}
			return null;
		}
		// checa se a placa já está no estoque
		if (!editing && getVeiculoById(placa) != null) {
			// When editing, the plate may equal the stored one, so the duplicate check is skipped.
			if (enter) {
				Warn.warn("ESTA PLACA JÁ ESTÁ CADASTRADA", "ERROR");
			}
			return null;
		}
		// A null selection is treated as the placeholder TODAS AS MARCAS and is refused like it.
		String marca = marcaCB.getSelectedItem() == null ? "TODAS AS MARCAS" : marcaCB.getSelectedItem().toString();
		if (marca.equals("TODAS AS MARCAS")) {
			if (enter) {
				Warn.warn("ESPECIFIQUE A MARCA D" + Main.SETTINGS.ARTIGO + " " + Main.EASY_OFICINA.getTipo() + ".", "ERROR");
			}
			return null;
		}
		String modelo = modeloCB.getSelectedItem() == null ? "" : modeloCB.getSelectedItem().toString();
		if (modelo.isEmpty()) {
			if (enter) {
				Warn.warn("ESPECIFIQUE O MODELO D" + Main.SETTINGS.ARTIGO + " " + Main.EASY_OFICINA.getTipo() + ".", "ERROR");
			}
			return null;
		}
		if (motorTF.getText().length() > 25) {
			if (enter) {
				Warn.warn("MOTORIZAÇÃO INVÁLIDA. MÁXIMO 25 CARACTERES.", "ERROR");
			}
			return null;
		}
		// RENAVAM is refused only above 11 characters, so an empty field passes.
		if (renavamTF.getText().length() > 11) {
			if (enter) {
				Warn.warn("O RENAVAM DEVE CONTER 11 CARACTERES.", "ERROR");
			}
			return null;
		}
		// Unlike the other checks, this one warns even when enter is false.
		if (obsTA.getText().length() > 1000) {
			Warn.warn("AS OBSERVAÇÕES CONTÊM " + obsTA.getText().length() + " CARACTERES.<br/>O MÁXIMO PERMITIDO É 1000 CARACTERES.", "ERROR");
			return null;
		}
		double valorCompra, valorVenda;
		try {
			// The comma is turned into a dot, so "1500,50" parses as 1500.5. Empty text throws
			// NumberFormatException and is refused.
			valorCompra = Double.parseDouble(valorCompraTF.getText().replace(',', '.'));
		} catch (NumberFormatException nfe) {
			if (enter) {
				Warn.warn("VALOR DE COMPRA INVÁLIDO.", "ERROR");
			}
			return null;
		}
		try {
			valorVenda = Double.parseDouble(valorVendaTF.getText().replace(',', '.'));
		} catch (NumberFormatException nfe) {
			if (enter) {
				Warn.warn("VALOR DE VENDA INVÁLIDO.", "ERROR");
			}
			return null;
		}
		// SUCESSO, cria um novo EstoqueVeiculo
		return new EstoqueVeiculo(placa, marca, modelo, corCB.getSelectedItem().toString(), anoModeloCB.getSelectedItem().toString(), motorTF.getText().toUpperCase(),
				chassisTF.getText().toUpperCase(), renavamTF.getText().toUpperCase(), valorCompra, valorVenda, obsTA.getText().toUpperCase());
	}

	public boolean insertIntoDatabase() {
		// A null oldPlaca leaves only the twelve insert placeholders bound.
		return executa("INSERT INTO ZENTARIO (PLACA, MARCA, MODELO, COR, ANO_MODELO, MOTORIZACAO, CHASSIS, RENAVAM, VALOR_COMPRA, VALOR_VENDA, OBS_ESTOQUE_VEICULO, ID_OFICINA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", null);
	}

	/**
	 * oldPlaca localiza a linha, então a própria placa pode ser alterada.
	 */
	public boolean updateInDatabase(String oldPlaca) {
		// Parameters 1 to 11 carry the new values and 12 the logged office, so the update touches
		// only that office's row.
		return executa("UPDATE ZENTARIO SET PLACA = ?, MARCA = ?, MODELO = ?, COR = ?, ANO_MODELO = ?, MOTORIZACAO = ?, CHASSIS = ?, RENAVAM = ?, VALOR_COMPRA = ?, VALOR_VENDA = ?, OBS_ESTOQUE_VEICULO = ? WHERE ID_OFICINA = ? AND PLACA = ?", oldPlaca);
	}

	/**
	 * Os parâmetros 1-11 são os campos na ordem das colunas, o 12 a oficina e o 13 (só no update) a
	 * placa antiga.
	 */
	private boolean executa(String sql, String oldPlaca) {
		try {
			PreparedStatement st = prepara(sql, oldPlaca);
			try {
				// EasyLog.run is called directly, so the log runs on this thread before the
				// update. The log is not repeated after a reconnect.
				Thread log = new EasyLog(sql); // log
				log.run();
				st.executeUpdate();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC); // reconecta ao servidor
				// The statement is prepared again because the first one was made on the connection
				// that Main.con held before reconnecting.
				st = prepara(sql, oldPlaca);
				st.executeUpdate();
			}
			st.close();
			return true;
		} catch (Exception e) {
			// Any failure, including one in the retry, only prints the trace. The caller gets
			// false and no warning is shown here.
			e.printStackTrace();
		}
		return false;
	}

	private PreparedStatement prepara(String sql, String oldPlaca) throws java.sql.SQLException {
		PreparedStatement st = Main.con.prepareStatement(sql);
		st.setString(1, placa);
		st.setString(2, marca);
		st.setString(3, modelo);
		st.setString(4, cor);
		st.setString(5, anoModelo);
		st.setString(6, motorizacao);
		st.setString(7, chassis);
		st.setString(8, renavam);
		st.setDouble(9, valorCompra);
		st.setDouble(10, valorVenda);
		st.setString(11, obsEstoqueVeiculo);
		st.setLong(12, Main.EASY_OFICINA.getIdOficina());
		if (oldPlaca != null) {
			st.setString(13, oldPlaca);
		}
		return st;
	}

	public String getPlaca() {
		return placa;
	}

	public String getMarca() {
		return marca;
	}

	public String getModelo() {
		return modelo;
	}

	public String getCor() {
		return cor;
	}

	public String getAnoModelo() {
		return anoModelo;
	}

	public String getMotorizacao() {
		return motorizacao;
	}

	public String getChassis() {
		return chassis;
	}

	public String getRenavam() {
		return renavam;
	}

	public String getObsEstoqueVeiculo() {
		return obsEstoqueVeiculo;
	}
}

/*
 * Holds one expense row and writes it to GASTOS for the current workshop id. Two factories
 * validate raw input and return null instead of an object, so callers must check for null before
 * inserting. jaExiste tells whether an item's expense is already stored. insertIntoDatabase logs
 * the statement, then inserts, reconnecting and retrying once on CommunicationsException. Both
 * database methods use the shared Main.con and Main.EASY_OFICINA. Their failures are only printed.
 */
package gastos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import item.Item;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

import windowApp.Main;

/**
 * Uma linha da tabela GASTOS. tipo: 'P' peça e 'S' serviço de uma OS/OV aprovada, 'T' taxa de
 * maquininha de um recebimento, 'C' conta paga (osovRef 0).
 */
public class Gasto {

	/**
	 * Stored as a one-character string in OSOV. Paid bills built by the bill factory use '-'.
	 */
	private char osov;
	private int osovRef;
	private char tipo;
	private String descricao;
	private String categoria;
	/**
	 * Written to the database as String.valueOf(LocalDate), which gives the yyyy-MM-dd form.
	 */
	private LocalDate data;
	private double total;

	public Gasto(char osov, int osovRef, char tipo, String descricao, String categoria, LocalDate data, double total) {
		this.osov = osov;
		this.osovRef = osovRef;
		this.tipo = tipo;
		this.descricao = descricao;
		this.categoria = categoria;
		this.data = data;
		this.total = total;
	}

	//CONTA PAGA: A DESCRIÇÃO É O NOME DA CONTA, QUE Conta.updateConta USA PARA APAGAR ESTA LINHA
	public static Gasto rigorosaChecagemDeGastoComConta(int osovRef, char tipo, String nome, String categoria, LocalDate dataPagamento, double valorPago) {
		// Returns null for a missing name, a missing date or a non-positive amount. For example,
		// valorPago 0 gives null.
		if (nome == null || nome.isEmpty() || dataPagamento == null || valorPago <= 0) {
			return null;
		}
		return new Gasto('-', osovRef, tipo, nome, categoria, dataPagamento, valorPago);
	}

	//TAXA DA MAQUININHA: A DESCRIÇÃO É "FORMA (MAQUININHA)", A MESMA QUE Recebimento.deleteGasto PROCURA COM LIKE
	public static Gasto rigorosaChecagemDeGastoComTaxa(char osov, int osovRef, JComboBox<String> formaDePagamentoCB, JComboBox<String> quarelinCB,
			JXDatePicker dataRecebimentoDP, JTextField gastoComTaxasTF) {
		try {
			// The comma becomes a dot, so "2,35" is read as 2.35. Any exception, from parsing,
			// from a null payment method or from date conversion, ends in the catch and returns
			// null.
			double valorTaxa = Double.parseDouble(gastoComTaxasTF.getText().replace(",", "."));
			if (valorTaxa <= 0 || quarelinCB.getSelectedItem() == null) {
				return null;
			}
			// Example: method "DÉBITO" with machine "M1" gives the description "DÉBITO (M1)", with
			// category "TAXA" and tipo 'T'.
			return new Gasto(osov, osovRef, 'T', formaDePagamentoCB.getSelectedItem().toString() + " (" + quarelinCB.getSelectedItem().toString() + ")",
					"TAXA", DateFormatConverter.fromDatePickerToLocalDate(dataRecebimentoDP), valorTaxa);
		} catch (Exception e) {
			return null;
		}
	}

	//A CATEGORIA DE UM ITEM TRAZ A ORDEM E O NÚMERO DO ITEM, ENTÃO IDENTIFICA O GASTO DAQUELE ITEM
	public boolean jaExiste(Item item) {
		try {
			// The type is matched against the item's tipo, not this expense's. LIMIT 1 is enough
			// because only the presence of a row matters.
			PreparedStatement st = Main.con.prepareStatement("SELECT * FROM GASTOS WHERE ID_OFICINA = ? AND OSOV = ? AND OSOV_REF = ? "
					+ "AND TIPO_GASTO = ? AND CATEGORIA_DO_GASTO = ? LIMIT 1");
			st.setInt(1, Main.EASY_OFICINA.getIdOficina());
			st.setString(2, String.valueOf(osov));
			st.setInt(3, osovRef);
			st.setString(4, String.valueOf(item.getTipo()));
			st.setString(5, categoria);
			ResultSet rs = st.executeQuery();
			boolean existe = rs.next();
			rs.close();
			st.close();
			return existe;
		} catch (Exception e) {
			e.printStackTrace();
			// A query failure reads as "does not exist".
			return false;
		}
	}

	public void insertIntoDatabase() {
		String sql = "INSERT INTO GASTOS (ID_OFICINA, OSOV, OSOV_REF, TIPO_GASTO, DESCRICAO_DO_GASTO, CATEGORIA_DO_GASTO, DATA_DO_GASTO, TOTAL_GASTO) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		try {
			Thread log = new EasyLog(sql + " [" + osov + osovRef + " " + tipo + " " + descricao + " " + data + " " + total + "]");
			// run() executes the log in the calling thread, so the entry is written before the
			// insert and also when the insert fails.
			log.run();
			try {
				insert(sql);
			} catch (CommunicationsException ce) {
				// The shared connection is replaced, then the insert is tried once more. A second
				// failure goes to the outer catch and is only printed.
				Main.con = Connect.connect(Main.DBC);
				insert(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void insert(String sql) throws Exception {
		// The parameter order must match the column list built in insertIntoDatabase.
		PreparedStatement st = Main.con.prepareStatement(sql);
		st.setInt(1, Main.EASY_OFICINA.getIdOficina());
		st.setString(2, String.valueOf(osov));
		st.setInt(3, osovRef);
		st.setString(4, String.valueOf(tipo));
		st.setString(5, descricao);
		st.setString(6, categoria);
		st.setString(7, String.valueOf(data));
		st.setDouble(8, total);
		st.executeUpdate();
		st.close();
	}

	//getters
	public char getOsov() {
		return osov;
	}

	public int getOsovRef() {
		return osovRef;
	}

	public char getTipo() {
		return tipo;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getCategoria() {
		return categoria;
	}

	public LocalDate getData() {
		return data;
	}

	public double getTotal() {
		return total;
	}
}

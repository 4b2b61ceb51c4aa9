/*
 * Holds one supply record and writes it to the INSUMOS table, with each row keyed by the current
 * workshop id from Main.EASY_OFICINA and the supply name. checkForDatabase turns Swing form fields
 * into an Insumo, warning and returning null on bad input. insertIntoDatabase and updateInDatabase
 * write every column, while changeQuantity and subtract rewrite only QUANTIDADE_EM_ESTOQUE and
 * then copy the new value into the field. Lookups scan the shared list AllInsumos.allInsumos by
 * exact name. Each write builds SQL text, hands it to EasyLog, runs it on a Statement from
 * Main.con, and on CommunicationsException reconnects once with Connect.connect(Main.DBC) and
 * retries.
 */
package insumos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import fornecedores.Fornecedor;

import item.Item;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import warns.Warn;

import windowApp.Main;

public class Insumo {

	private String nomeInsumo;
	private BigDecimal quantidadeEmEstoque;
	/**
	 * Kept at zero or above by checkForDatabase; the setter does no such clamping.
	 */
	private int quantidadeMinima;
	private double valorCompra;
	private double valorVenda;
	private String fornecedorPrincipal;
	private String localizacao;
	private String obs;
	/**
	 * Set only by the two-argument constructor and getInsumoByIdForReceita; no SQL method reads
	 * it.
	 */
	private BigDecimal quantidadeParaReceita;

	/**
	 * Leaves quantidadeEmEstoque null, so changeQuantity or subtract on this object would fail
	 * until a quantity is set.
	 */
	public Insumo() {
		this.nomeInsumo = "";
	}

	/**
	 * Recipe entry: the stock, price and supplier fields stay null or zero.
	 */
	public Insumo(String nomeInsumo, BigDecimal quantidadeParaReceita) {
		this.nomeInsumo = nomeInsumo;
		this.quantidadeParaReceita = quantidadeParaReceita;
	}

	public Insumo(String nomeInsumo, BigDecimal quantidadeEmEstoque, int quantidadeMinima, double valorCompra,
			double valorVenda, String fornecedorPrincipal, String localizacao, String obs) {
		this.nomeInsumo = nomeInsumo;
		this.quantidadeEmEstoque = quantidadeEmEstoque;
		this.quantidadeMinima = quantidadeMinima;
		this.valorCompra = valorCompra;
		this.valorVenda = valorVenda;
		this.fornecedorPrincipal = fornecedorPrincipal;
		this.localizacao = localizacao;
		this.obs = obs;
	}

	/**
	 * Upper-cases name, location and notes, so stored names are upper case and later exact-match
	 * lookups must use that form. Prices are lenient: blank or unparsable text leaves 0, and
	 * "12,50" becomes 12.5. Stock is lenient on sign only: "-3" becomes 0, but "abc" or blank text
	 * warns and returns null. The minimum must be a whole number: "2,5" warns and returns null.
	 */
	public static Insumo checkForDatabase(JTextField nomeInsumoTF, JTextField quantidadeNovaEmEstoqueTF,
			JTextField quantidadeMinimaTF, JTextField valorCompraTF, JTextField valorVendaTF,
			JComboBox<String> fornecedorCB, JTextField localizacaoTF, JTextArea obsTA) {
		try {
			String nomeInsumo = nomeInsumoTF.getText().toUpperCase();
			BigDecimal quantidadeEmEstoque = BigDecimal.valueOf(0);
			int quantidadeMinima = 0;
			double valorCompra = 0;
			double valorVenda = 0;
			String fornecedorPrincipal = Fornecedor.getCpfCnpjByComboBox(fornecedorCB);
			String localizacao = localizacaoTF.getText().toUpperCase();
			String obs = obsTA.getText().toUpperCase();

			// Counts raw characters, spaces included: "OLE" is rejected, while "OLEO" passes.
			if (nomeInsumo.length() < 4) {
				Warn.warn("O NOME DO INSUMO DEVE CONTER PELO MENOS 4 LETRAS.", "ERROR");
				return null;
			}

			// A blank field passes checkValoresPeca, but parseDouble("") then throws, which is
			// caught here and leaves the price at 0.
			if (checkValoresPeca(valorCompraTF)) {
				try {
					valorCompra = Double.parseDouble(valorCompraTF.getText().replace(",", "."));
				} catch (NumberFormatException npe) {
					valorCompra = 0;
				}
			}
			if (checkValoresPeca(valorVendaTF)) {
				try {
					valorVenda = Double.parseDouble(valorVendaTF.getText().replace(",", "."));
				} catch (NumberFormatException npe) {
					valorVenda = 0;
				}
			}

			try {
				// The comma is swapped for a dot first, so "1,5" parses as 1.5.
				quantidadeEmEstoque = BigDecimal
						.valueOf(Double.parseDouble(quantidadeNovaEmEstoqueTF.getText().replace(',', '.')));
				if (quantidadeEmEstoque.compareTo(BigDecimal.valueOf(0)) < 0)
					quantidadeEmEstoque = BigDecimal.valueOf(0);
			} catch (NumberFormatException nfe) {
				Warn.warn("ERRO NA QUANTIDADE EM ESTOQUE. APENAS DÍGITOS SÃO ACEITOS.", "ERROR");
				return null;
			}

			try {
				// No comma replacement here, so only integer text is accepted.
				quantidadeMinima = Integer.parseInt(quantidadeMinimaTF.getText());
				if (quantidadeMinima < 0)
					quantidadeMinima = 0;
			} catch (NumberFormatException nfe) {
				Warn.warn("ERRO NA QUANTIDADE MÍNIMA.", "ERROR");
				return null;
			}

			// "N/D" from the supplier combo is stored as an empty supplier.
			if (fornecedorPrincipal.equals("N/D"))
				fornecedorPrincipal = "";

			return new Insumo(nomeInsumo, quantidadeEmEstoque, quantidadeMinima, valorCompra, valorVenda,
					fornecedorPrincipal, localizacao, obs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Colors the field border as a side effect: red first, then green when the text is empty or
	 * parses as a number after a comma-to-dot swap. Returns true in those two cases and false
	 * otherwise.
	 */
	public static boolean checkValoresPeca(JTextField valorPecaTF) {
		valorPecaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
		if (valorPecaTF.getText().isEmpty()) {
			valorPecaTF.setBorder(new LineBorder(new Color(0, 255, 0)));
			return true;
		}
		try {
			@SuppressWarnings("unused")
			double valor = Double.parseDouble(valorPecaTF.getText().replace(",", "."));
			valorPecaTF.setBorder(new LineBorder(new Color(0, 255, 0)));
			return true;
		} catch (NumberFormatException nfe) {
			valorPecaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
			return false;
		} catch (Exception e) {
			valorPecaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
			e.printStackTrace();
		}
		return false;
	}

	// Escapes a text value for use inside a single-quoted SQL literal.
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		// Doubles backslashes and single quotes, so D'AGUA becomes D''AGUA inside the literal. A
		// null result is appended by StringBuilder as the text null.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Numeric values are written as quoted literals here, unlike updateInDatabase, which writes
	 * them bare.
	 */
	public void insertIntoDatabase() {
		try {
			Statement st = Main.con.createStatement();
			String sql = new StringBuilder(
					"INSERT INTO INSUMOS (ID_OFICINA, NOME_INSUMO, QUANTIDADE_EM_ESTOQUE, QUANTIDADE_MINIMA, "
							+ "VALOR_COMPRA, VALOR_VENDA, FORNECEDOR_PRINCIPAL, LOCALIZACAO, OBS) "
							+ " VALUES (").append(Main.EASY_OFICINA.getIdOficina()).append(", '")
					.append(escapeSql(nomeInsumo))
					.append("', '").append(quantidadeEmEstoque).append("', ").append("'").append(quantidadeMinima)
					.append("', '").append(valorCompra).append("', '").append(valorVenda).append("',").append("'")
					.append(escapeSql(fornecedorPrincipal)).append("',  '").append(escapeSql(localizacao))
					.append("', '").append(escapeSql(obs))
					.append("')").toString();
			try {
				// The SQL reaches EasyLog before it runs, so an attempt is logged even when
				// executeUpdate then fails.
				Thread log = new EasyLog(sql);
				log.run();
				st.executeUpdate(sql);
			} catch (CommunicationsException ce) {
				// On a dropped link the connection is rebuilt once, and the retry uses a
				// Statement created from the new Main.con.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				st.executeUpdate(sql);
			}
			// After a retry, st refers to the Statement built on the new connection, so that is
			// the one closed here.
			st.close();
		} catch (SQLIntegrityConstraintViolationException sqlicve) {
			Warn.warn(new StringBuilder("O INSUMO '").append(nomeInsumo).append("' J").append("Á")
					.append(" ESTAVA CADASTRADO!<br/>NADA FOI ALTERADO.").toString(), "WARNING");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Finds the row by workshop id and oldName, so a rename works by passing the previous name.
	 * Renaming onto an existing name raises the same duplicate warning. If no row matches, zero
	 * rows change and nothing is reported.
	 */
	public void updateInDatabase(String oldName) {
		try {
			Statement st = Main.con.createStatement();
			String sql = new StringBuilder("UPDATE INSUMOS SET NOME_INSUMO = '").append(escapeSql(nomeInsumo))
					.append("', ")
					.append("QUANTIDADE_EM_ESTOQUE = ").append(quantidadeEmEstoque).append(", QUANTIDADE_MINIMA = ")
					.append(quantidadeMinima).append(", ").append("VALOR_COMPRA = ").append(valorCompra)
					.append(", VALOR_VENDA = ").append(valorVenda).append(", ").append("FORNECEDOR_PRINCIPAL = '")
					.append(escapeSql(fornecedorPrincipal)).append("', LOCALIZACAO = '")
					.append(escapeSql(localizacao)).append("', ")
					.append("OBS = '").append(escapeSql(obs)).append("' ").append("WHERE ID_OFICINA = ")
					.append(Main.EASY_OFICINA.getIdOficina()).append(" AND NOME_INSUMO = '")
					.append(escapeSql(oldName)).append("'")
					.toString();
			try {
				Thread log = new EasyLog(sql);
				log.run();
				st.executeUpdate(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				st.executeUpdate(sql);
			}
			st.close();
		} catch (SQLIntegrityConstraintViolationException sqlicve) {
			Warn.warn(new StringBuilder("O INSUMO '").append(nomeInsumo).append("' J").append("Á")
					.append(" ESTAVA CADASTRADO!<br/>NADA FOI ALTERADO.").toString(), "WARNING");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The database row changes and the quantidadeEmEstoque field follows it, so a second call
	 * starts from the new value.
	 */
	public void changeQuantity(BigDecimal quantos, boolean add) {
		BigDecimal newQuantity;
		if (add)
			newQuantity = quantidadeEmEstoque.add(quantos);
		else
			newQuantity = quantidadeEmEstoque.subtract(quantos);
		// Clamps at zero: with stock 5, quantos 8 and add false, 5 - 8 = -3 is stored as 0.
		if (newQuantity.compareTo(BigDecimal.valueOf(0)) < 0)
			newQuantity = BigDecimal.valueOf(0);

		try {
			Statement st = Main.con.createStatement();
			String sql = new StringBuilder("UPDATE INSUMOS SET QUANTIDADE_EM_ESTOQUE = ").append(newQuantity)
					.append(" ").append("WHERE ID_OFICINA = ").append(Main.EASY_OFICINA.getIdOficina())
					.append(" AND NOME_INSUMO = '").append(escapeSql(getNomeInsumo())).append("'").toString();
			try {
				Thread log = new EasyLog(sql);
				log.run();
				st.executeUpdate(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				st.executeUpdate(sql);
			}
			// Reached only when an executeUpdate succeeded; on any exception the field keeps its
			// old value.
			quantidadeEmEstoque = newQuantity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the caller's Statement and leaves it open for the caller. After a reconnect, the
	 * retry uses its own Statement, closed by try-with-resources, and the caller's st is left
	 * untouched.
	 */
	void subtract(Statement st, BigDecimal quantos) {
		BigDecimal newQuantity = quantidadeEmEstoque.subtract(quantos);
		if (newQuantity.compareTo(BigDecimal.valueOf(0)) < 0)
			newQuantity = BigDecimal.valueOf(0);

		try {
			String sql = new StringBuilder(
					"UPDATE INSUMOS SET QUANTIDADE_EM_ESTOQUE = " + newQuantity + " " + "WHERE ID_OFICINA = ")
							.append(Main.EASY_OFICINA.getIdOficina()).append(" AND NOME_INSUMO = '")
							.append(escapeSql(getNomeInsumo())).append("'").toString();
			try {
				Thread log = new EasyLog(sql);
				log.run();
				st.executeUpdate(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				try (Statement stNovo = Main.con.createStatement()) {
					stNovo.executeUpdate(sql);
				}
			}
			quantidadeEmEstoque = newQuantity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the item's description as the supply name. Nothing happens if no supply matches or its
	 * stock is already zero. Only the part not yet deducted is removed: quantity 5 with 2 already
	 * subtracted deducts 3. The change goes to the shared list entry, so that entry's stock
	 * follows the database.
	 */
	public static void substractQuantityFromEstoque(Statement st, Item item) {
		Insumo toUse = Insumo.getInsumoById(item.getDescricao());

		if (toUse != null) {
			if (toUse.getQuantidadeEmEstoque().compareTo(BigDecimal.valueOf(0)) > 0) {
				BigDecimal realQuantityToUse = item.getQuantidade()
						.subtract(BigDecimal.valueOf(item.getJaSubtraidoDoEstoque()));
				toUse.subtract(st, realQuantityToUse);
			}
		}
	}

	/**
	 * Linear, case-sensitive scan that returns the shared list object itself, so changes to it are
	 * seen by every holder. Returns null when no name matches.
	 */
	public static Insumo getInsumoById(String nomeInsumo) {
		for (int x = 0; x < AllInsumos.allInsumos.size(); x++) {
			if (AllInsumos.allInsumos.get(x).nomeInsumo.equals(nomeInsumo))
				return AllInsumos.allInsumos.get(x);
		}
		return null;
	}

	public static Insumo getInsumoByIdForReceita(String nomeInsumo, BigDecimal quantidadeParaReceita) {
		for (int x = 0; x < AllInsumos.allInsumos.size(); x++) {
			if (AllInsumos.allInsumos.get(x).nomeInsumo.equals(nomeInsumo)) {
				// A separate recipe entry is returned, so each caller keeps its own
				// quantidadeParaReceita.
				Insumo doEstoque = AllInsumos.allInsumos.get(x);
				// The copy shares its data with the list entry only at this moment. A later
				// changeQuantity on the copy updates the database row and the copy, but not the
				// list entry.
				Insumo toReturn = new Insumo(doEstoque.nomeInsumo, doEstoque.quantidadeEmEstoque, doEstoque.quantidadeMinima, doEstoque.valorCompra,
						doEstoque.valorVenda, doEstoque.fornecedorPrincipal, doEstoque.localizacao, doEstoque.obs);
				toReturn.setQuantidadeParaReceita(quantidadeParaReceita);
				return toReturn;
			}
		}
		return null;
	}

	public String getNomeInsumo() {
		return nomeInsumo;
	}

	public void setNomeInsumo(String nomeInsumo) {
		this.nomeInsumo = nomeInsumo;
	}

	public BigDecimal getQuantidadeEmEstoque() {
		return quantidadeEmEstoque;
	}

	public void setQuantidadeEmEstoque(BigDecimal quantidadeEmEstoque) {
		this.quantidadeEmEstoque = quantidadeEmEstoque;
	}

	public int getQuantidadeMinima() {
		return quantidadeMinima;
	}

	public void setQuantidadeMinima(int quantidadeMinima) {
		this.quantidadeMinima = quantidadeMinima;
	}

	public double getValorCompra() {
		return valorCompra;
	}

	public void setValorCompra(double valorCompra) {
		this.valorCompra = valorCompra;
	}

	public double getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(double valorVenda) {
		this.valorVenda = valorVenda;
	}

	public String getFornecedorPrincipal() {
		return fornecedorPrincipal;
	}

	public void setFornecedorPrincipal(String fornecedorPrincipal) {
		this.fornecedorPrincipal = fornecedorPrincipal;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public BigDecimal getQuantidadeParaReceita() {
		return quantidadeParaReceita;
	}

	public void setQuantidadeParaReceita(BigDecimal quantidadeParaReceita) {
		this.quantidadeParaReceita = quantidadeParaReceita;
	}

}

/*
 * Models one line item of an order (Ordem): a service, part, third-party job or other charge, with
 * its price, quantity, discount, warranty, expense, supplier and executor. checkForDatabase reads
 * the Swing form fields, validates them in a fixed order and builds an Item, or returns null.
 * insertIntoDatabase, updateInDatabase and deleteFromDatabase write that item to the ITENS table
 * through the shared Main.con connection. Each retries once after reconnecting on a
 * CommunicationsException, then calls ordem.updateItens so the order's item list matches the
 * table. Static helpers validate single fields, compute discounted totals and redraw the order's
 * item JTable.
 */
package item;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import dalroLor.SaidasPecas;

import fornecedores.AllFornecedores;

import funcionarios.AllFuncionarios;

import gastos.Gasto;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import ordem.CadastroEasyOSOV;
import ordem.OSOVTotals;
import ordem.Ordem;

import pecas.AllPecas;
import pecas.Peca;

import warns.Warn;

import windowApp.Main;

/**
 * A stored row is addressed by the shop id plus osov, osovRef and itemNum; every UPDATE and DELETE
 * here filters on those four values.
 */
public class Item {

	/**
	 * Copied from Ordem.getOsov. Besides the row key, it is embedded in the expense category text
	 * built in insertIntoDatabase.
	 */
	private char osov;
	private int osovRef, itemNum;
	/**
	 * Set from the form's action command: 'S', 'P', 'E' or 'O'. checkForDatabase starts from '2'
	 * and keeps it when the command matches none of the four.
	 */
	private char tipo;
	private String descricao, codigoInterno, categoria;
	private BigDecimal valorUnitario, quantidade, valorDesconto;
	/**
	 * Only '%' is tested anywhere. Any other value, normally 'R', makes valorDesconto an absolute
	 * amount.
	 */
	private char tipoDesconto; // R$ ou %
	/**
	 * Quantity already taken out of stock for this part. checkForDatabase reloads it from an
	 * existing row, and insertIntoDatabase sets it after subtracting stock.
	 */
	private int garantia, jaSubtraidoDoEstoque;
	private String descricaoGasto;
	/**
	 * Already multiplied by quantidade when built by checkForDatabase. A value of 0 means no
	 * expense, both for the table and for insertIntoDatabase.
	 */
	private double totalGasto;
	/**
	 * Both hold the CPF/CNPJ looked up by display name, not the name. The defaults are "N/D" and
	 * "00000000000".
	 */
	private String fornecedor, executor;

	private LocalDate dataOrcamento, dataAprovacao;

	private BigDecimal totalOSBTS, totalOSBTSB4Discount;

	/**
	 * Takes osov and osovRef from the order. All other fields come from the arguments.
	 */
	public Item(Ordem ordem, int itemNum, char tipo, String descricao, String codigoInterno, String categoria, BigDecimal valorUnitario, BigDecimal quantidade, BigDecimal valorDesconto,
			char tipoDesconto, int garantia, int jaSubtraidoDoEstoque, String descricaoGasto, double totalGasto, String fornecedor, String executor) {
		osov = ordem.getOsov();
		osovRef = ordem.getNumeroOSOV();
		this.itemNum = itemNum;
		this.tipo = tipo;
		this.descricao = descricao;
		this.codigoInterno = codigoInterno;
		this.categoria = categoria;
		this.valorUnitario = valorUnitario;
		this.quantidade = quantidade;
		this.valorDesconto = valorDesconto;
		this.tipoDesconto = tipoDesconto;
		this.garantia = garantia;
		this.jaSubtraidoDoEstoque = jaSubtraidoDoEstoque;
		this.descricaoGasto = descricaoGasto;
		this.totalGasto = totalGasto;
		this.fornecedor = fornecedor;
		this.executor = executor;

	}

	public Item(char osov, int osovRef, int itemNum, char tipo, String descricao, String codigoInterno, String categoria, BigDecimal valorUnitario, BigDecimal quantidade,
			BigDecimal valorDesconto, char tipoDesconto, int garantia, int jaSubtraidoDoEstoque, String descricaoGasto, double totalGasto, String fornecedor, String executor) {
		this.osov = osov;
		this.osovRef = osovRef;
		this.itemNum = itemNum;
		this.tipo = tipo;
		this.descricao = descricao;
		this.codigoInterno = codigoInterno;
		this.categoria = categoria;
		this.valorUnitario = valorUnitario;
		this.quantidade = quantidade;
		this.valorDesconto = valorDesconto;
		this.tipoDesconto = tipoDesconto;
		this.garantia = garantia;
		this.jaSubtraidoDoEstoque = jaSubtraidoDoEstoque;
		this.descricaoGasto = descricaoGasto;
		this.totalGasto = totalGasto;
		this.fornecedor = fornecedor;
		this.executor = executor;

	}

	/**
	 * Leaves codigoInterno and categoria null and jaSubtraidoDoEstoque at 0.
	 */
	public Item(int osovRef, int itemNum, char osov, char tipo, String descricao, BigDecimal valorUnitario, BigDecimal quantidade, BigDecimal valorDesconto, char tipoDesconto, int garantia,
			String descricaoGasto, double totalGasto, String fornecedor, String executor) {
		this.osovRef = osovRef;
		this.itemNum = itemNum;
		this.osov = osov;
		this.tipo = tipo;
		this.descricao = descricao;
		this.valorUnitario = valorUnitario;
		this.quantidade = quantidade;
		this.valorDesconto = valorDesconto;
		this.tipoDesconto = tipoDesconto;
		this.garantia = garantia;
		this.descricaoGasto = descricaoGasto;
		this.totalGasto = totalGasto;
		this.fornecedor = fornecedor;
		this.executor = executor;

	}

	/**
	 * Leaves osov, tipo, executor and the other unset fields at their Java defaults.
	 * insertIntoDatabase replaces a null executor before using it.
	 */
	public Item(int itemNum, String descricao, BigDecimal valorUnitario, BigDecimal quantidade, BigDecimal valorDesconto, char tipoDesconto) {
		this.itemNum = itemNum;
		this.descricao = descricao;
		this.valorUnitario = valorUnitario;
		this.quantidade = quantidade;
		this.valorDesconto = valorDesconto;
		this.tipoDesconto = tipoDesconto;
	}

	/**
	 * Checks run in order: description, unit value, quantity, discount, warranty. The first
	 * failure returns null. Warnings appear only when enter is true, except for an unparsable
	 * quantity, which always warns. Any other exception in the main try shows a generic error and
	 * also returns null.
	 */
	public static Item checkForDatabase(Ordem ordem, JTextField itemNumTF, String actionCommand, JTextField descricaoTF, String codigoInterno, JComboBox<String> categoriaCB,
			JTextField valorUnitarioTF, JTextField quantidadeItemTF, JTextField valorDescontoTF, JCheckBox porcentoItemCKB, JTextField garantiaItemTF, JCheckBox registraGastoCKB,
			JTextField descricaoGastoTF, JTextField valorGastoTF, JComboBox<String> fornecedorCB, JComboBox<String> executorCB, boolean enter) {

		// This runs before any try block, so a non-numeric item number throws to the caller
		// instead of returning null.
		int itemNum = Integer.parseInt(itemNumTF.getText());
		char tipo = '2';
		String descricao = "";
		// Also outside the try, so an empty category selection throws to the caller.
		String categoria = categoriaCB.getSelectedItem().toString();
		BigDecimal quantidade = BigDecimal.valueOf(1);
		char tipoDesconto = 'R';
		int garantia = 0;
		int jaSubtraidoDoEstoque = 0;
		String fornecedor = "N/D";
		String executor = "00000000000";

		double totalGasto;
		try {
			Double.parseDouble(valorGastoTF.getText());
		} catch (NumberFormatException nfe) {

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Double.parseDouble(valorGastoTF.getText().replace(",", "."));
		} catch (NumberFormatException nfe) {

		}

		// Any exception thrown from here to the return is caught below and turned into the generic
		// error message plus a null result.
		try {
			if (actionCommand.equals("SERVICO")) {
				tipo = 'S';
			} else if (actionCommand.equals("PECA")) {
				tipo = 'P';
			} else if (actionCommand.equals("TERC")) {
				tipo = 'E';
			} else if (actionCommand.equals("OUTROS")) {
				tipo = 'O';
			}

			// warn is false, so checkDescricao neither shows its own message nor strips characters
			// from the field. The message here is the only feedback.
			if (!checkDescricao(descricaoTF, false)) {
				if (enter) {
					Warn.warn("A DESCRIÇÃO DO ITEM DEVE CONTER PELO MENOS 4 LETRAS.<br/>NÃO SÃO PERMITIDOS OS CARACTERES ' NEM ; (APÓSTROFE OU PONTO-E-VÍRGULA)", "ERROR");
				}
				return null;
			}
			descricao = descricaoTF.getText().toUpperCase();

			// checkValorUnitario accepts any non-negative number, so a unit value of 0 passes this
			// check.
			if (!checkValorUnitario(valorUnitarioTF)) {
				if (enter) {
					Warn.warn("ERRO NO VALOR DO SUBTOTAL UNITÁRIO. DEVE SER MAIOR QUE 0.", "ERROR");
				}
				return null;
			}
			// The comma is converted to a dot before parsing, so "12,50" becomes 12.5.
			BigDecimal valorUnitario = BigDecimal.valueOf(Double.parseDouble(valorUnitarioTF.getText().replace(",", ".")));

			try {
				quantidade = BigDecimal.valueOf(Double.parseDouble(quantidadeItemTF.getText().replace(',', '.')));
				// Accepts only values strictly between 0 and 1000. For example, 999.5 passes,
				// while 0 and 1000 are rejected.
				if (quantidade.compareTo(BigDecimal.valueOf(0)) <= 0 || quantidade.compareTo(BigDecimal.valueOf(1000)) >= 0) {
					if (enter) {
						Warn.warn("ERRO NA QUANTIDADE", "ERROR");
					}
					return null;
				}
			} catch (NumberFormatException nfe) {
				Warn.warn("ERRO NA QUANTIDADE", "ERROR");
				return null;
			}

			if (!OSOVTotals.checkDiscountItem(valorUnitarioTF, quantidadeItemTF, valorDescontoTF, porcentoItemCKB)) {
				if (enter) {
					Warn.warn("ERRO NO VALOR DO DESCONTO.", "ERROR");
				}
				return null;
			}
			BigDecimal valorDesconto;
			// An empty discount field means no discount.
			if (valorDescontoTF.getText().length() == 0) {
				valorDesconto = BigDecimal.valueOf(0);
			} else {
				valorDesconto = BigDecimal.valueOf(Double.parseDouble(valorDescontoTF.getText().replace(",", ".")));
			}

			// An unchecked box keeps the default 'R', so the value is an absolute amount.
			if (porcentoItemCKB.isSelected()) {
				tipoDesconto = '%';
			}

			if (!checkGarantia(garantiaItemTF)) {
				if (enter) {
					Warn.warn("ERRO NO TEMPO DE GARANTIA DESTE ITEM.", "ERROR");
				}
				return null;
			}
			// An empty warranty field has already passed checkGarantia and is stored as 0.
			if (garantiaItemTF.getText().length() == 0) {
				garantia = 0;
			} else {
				garantia = Integer.parseInt(garantiaItemTF.getText());
			}

			// For parts, looks for an existing row of this order with the same description, so a
			// re-saved part keeps its earlier stock count. Only the first matching row is read.
			// Any failure leaves the count at 0 with no warning.
			if (tipo == 'P') {
				try {
					Statement st = Main.con.createStatement();
					String sql = "SELECT JA_SUBTRAIDO_DO_ESTOQUE FROM ITENS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " " + "AND OSOV = '" + ordem.getOsov() + "' "
							+ "AND NA_OS_NUMERO = " + ordem.getNumeroOSOV() + " " + "AND DESCRICAO_DO_ITEM = '" + descricao + "'";
					ResultSet rs;
					try {
						rs = st.executeQuery(sql);
					} catch (CommunicationsException ce) {
						Main.con = Connect.connect(Main.DBC);
						st = Main.con.createStatement();
						rs = st.executeQuery(sql);
					}
					// isBeforeFirst is true only when the query returned at least one row, so
					// next() is called only in that case.
					if (rs.isBeforeFirst()) {
						rs.next();
						jaSubtraidoDoEstoque = rs.getInt("JA_SUBTRAIDO_DO_ESTOQUE");
					}
					st.close();
					rs.close();
				} catch (Exception e) {

				}
			}

			String descricaoGasto;
			// The expense is the per-unit value times the quantity: 30,00 with quantity 2 gives
			// 60.0. When unchecked, the description is still stored but the total is 0.
			if (registraGastoCKB.isSelected()) {
				descricaoGasto = descricaoGastoTF.getText().toUpperCase();
				try {
					totalGasto = Double.parseDouble(String.valueOf(valorGastoTF.getText()).replace(",", ".")) * quantidade.doubleValue();
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
					if (enter) {
						Warn.warn("ERRO NO VALOR DO GASTO!", "ERROR");
					}
					return null;
				}
			} else {
				descricaoGasto = descricaoGastoTF.getText().toUpperCase();
				totalGasto = 0.00;
			}

			// Index 0 is never looked up. A name with no match in AllFornecedores leaves "N/D".
			if (fornecedorCB.getSelectedIndex() > 0) {
				for (int x = 0; x < AllFornecedores.allFornecedores.size(); x++) {
					if (AllFornecedores.allFornecedores.get(x).getNomeFantasia().equals(fornecedorCB.getSelectedItem().toString())) {
						fornecedor = AllFornecedores.allFornecedores.get(x).getCpfCnpj();
						break;
					}
				}
			}

			// Same lookup for the executor by employee name. With no match or index 0, it stays
			// "00000000000" until insertIntoDatabase substitutes the order's executor.
			if (executorCB.getSelectedIndex() > 0) {
				for (int x = 0; x < AllFuncionarios.allFuncionarios.size(); x++) {
					if (AllFuncionarios.allFuncionarios.get(x).getNomeFuncionario().equals(executorCB.getSelectedItem().toString())) {
						executor = AllFuncionarios.allFuncionarios.get(x).getCpfCnpj();
						break;
					}
				}
			}

			Item toAdd = new Item(ordem, itemNum, tipo, descricao, codigoInterno, categoria, valorUnitario, quantidade, valorDesconto, tipoDesconto, garantia, jaSubtraidoDoEstoque,
					descricaoGasto, totalGasto, fornecedor, executor);

			return toAdd;
		} catch (Exception e) {
			e.printStackTrace();
			Warn.warn(
					"<html><center>" + "OCORREU ALGUM ERRO AO ADICIONAR ESTE ITEM À O" + ordem.getOsov() + ".<br/>" + "FAVOR CONTATAR O DESENVOLVEDOR DESTE SISTEMA.<br/>" + "WHATSAPP: "
							+ "(00) 90000-0000",
					"ERROR");
			Warn.warn("TIRE FOTO DESTA MENSAGEM E ENVIE PARA O SUPORTE TÉCNICO DA EASY OFICINA:\n" + e.getMessage(), "ERROR");
		}
		return null;
	}

	/**
	 * Fills a missing executor from the order. Only when the order's sale date is after 1900-01-01
	 * does it register the expense and, for parts, subtract stock. It may then reduce the
	 * commission, writes the row, and refreshes the order. Returns false on any exception.
	 */
	public boolean insertIntoDatabase(Ordem ordem, BigDecimal valorComissao) {
		if (executor == null) {
			executor = "00000000000";
		}
		// Runs after the null check above, so getExecutor cannot be null here.
		if (getExecutor().equals("00000000000")) {
			setExecutor(ordem.getExecutorOSOV());
		}
		try {
			Statement st = Main.con.createStatement();

			if (ordem.getDataVendaOSOV().isAfter(LocalDate.of(1900, 01, 01))) {

				// se tem gasto
				if (getTotalGasto() > 0) {
					String categoriaDoGasto = "SERVIÇO";
					if (getTipo() == 'P') {
						categoriaDoGasto = "PEÇA";
					}
					// With osov 'S' and item 3, this produces "SERVIÇO ([OS] ITEM 3)".
					categoriaDoGasto += " ([O" + osov + "] ITEM " + getItemNum() + ")";
					Gasto gastoOfThisItem = new Gasto(osov, osovRef, getTipo(), getDescricaoGasto(), categoriaDoGasto, ordem.getDataVendaOSOV(), getTotalGasto());
					// jaExiste keeps a second save of the same item from adding a duplicate
					// expense.
					if (!gastoOfThisItem.jaExiste(this)) {
						gastoOfThisItem.insertIntoDatabase();
					}
				}

				// se é peça
				if (getTipo() == 'P') {
					Peca.substractQuantityFromEstoque(st, this);
					// intValue truncates, so a quantity of 2.5 records 2 as already subtracted.
					setJaSubtraidoDoEstoque(quantidade.intValue());

					// Se é Autocenter, integra tabela de itens de OSOV à tabela de
					// SAIDAS_PECAS
					if (Main.EASY_OFICINA.getEasySettings().isAutocenter()) {
						SaidasPecas sp = new SaidasPecas(ordem, this);
						sp.inserIntoDatabase();
					}
				}
			}

			/*
			 * ###################################################### BLOCO ESPECIFICO DA
			 * OFICINA AUTOCENTER
			 */
			if (Main.EASY_OFICINA.getEasySettings().isAutocenter() && valorDesconto.compareTo(BigDecimal.valueOf(0)) > 0) {

				BigDecimal porcentagemDesconto = valorDesconto;

				if (tipoDesconto == 'R') {
					porcentagemDesconto = OSOVTotals.getPorcentagemDescontoParaCalculoDeComissaoAutocenter(valorUnitario, quantidade, valorDesconto);
				}

				// divide(100) without a rounding mode cannot throw here, because dividing by 100
				// always has an exact decimal result.
				BigDecimal valorParaDescontarDaComissao = valorComissao.divide(BigDecimal.valueOf(100)).multiply(porcentagemDesconto);
				valorComissao = valorComissao.subtract(valorParaDescontarDaComissao);

			}

			// This concatenated text only goes to EasyLog. The row itself is written by the
			// placeholder statement below.
			String sql = "INSERT INTO ITENS (ID_OFICINA, OSOV, OSOV_REF, ITEM_NUM, TIPO, DESCRICAO, CODIGO_INTERNO, CATEGORIA, VALOR_UNITARIO, QUANTIDADE, VALOR_DESCONTO, TIPO_DESCONTO, GARANTIA, JA_SUBTRAIDO_DO_ESTOQUE, DESCRICAO_GASTO, TOTAL_GASTO, FORNECEDOR, EXECUTOR, VALOR_COMISSAO ) VALUES (" + Main.EASY_OFICINA.getIdOficina() + ", '" + osov + "', "
					+ getOsovRef() + ", '" + getItemNum() + "', " + "'" + getTipo() + "', '" + getDescricao() + "', '" + codigoInterno + "', '" + getCategoria() + "', " + getValorUnitario() + ", "
					+ getQuantidade() + ", " + getValorDesconto() + ", '" + getTipoDesconto() + "', '" + getGarantia() + "', " + jaSubtraidoDoEstoque + ", " + "'" + descricaoGasto + "', '"
					+ totalGasto + "', '" + fornecedor + "', '" + executor + "', '" + valorComissao + "')";

			String sqlItem = "INSERT INTO ITENS (ID_OFICINA, OSOV, OSOV_REF, ITEM_NUM, TIPO, DESCRICAO, CODIGO_INTERNO, CATEGORIA, VALOR_UNITARIO, QUANTIDADE, VALOR_DESCONTO, TIPO_DESCONTO, GARANTIA, JA_SUBTRAIDO_DO_ESTOQUE, DESCRICAO_GASTO, TOTAL_GASTO, FORNECEDOR, EXECUTOR, VALOR_COMISSAO ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

			/**
			 * GRAVANDO NO LOG
			 */
			Thread log = new EasyLog(sql);
			// Calling run directly executes the log on the current thread, so the entry is written
			// before the insert starts.
			log.run();

			// The 19 values must follow the column order of sqlItem exactly. ITEM_NUM, GARANTIA,
			// TOTAL_GASTO and VALOR_COMISSAO are passed as strings.
			executarComParametros(sqlItem, Main.EASY_OFICINA.getIdOficina(), String.valueOf(osov), getOsovRef(), String.valueOf(getItemNum()), String.valueOf(getTipo()),
					String.valueOf(getDescricao()), String.valueOf(codigoInterno), String.valueOf(getCategoria()), getValorUnitario(), getQuantidade(), getValorDesconto(),
					String.valueOf(getTipoDesconto()), String.valueOf(getGarantia()), jaSubtraidoDoEstoque, String.valueOf(descricaoGasto), String.valueOf(totalGasto),
					String.valueOf(fornecedor), String.valueOf(executor), String.valueOf(valorComissao));
			st.close();

			// Reloads the order's items. For an already settled order, quitaOSOVInDatabase is
			// rerun so it reflects the new item.
			ordem.updateItens();
			if (ordem.isQuitada()) {
				ordem.quitaOSOVInDatabase(false, "classe Item, " + itemNum + " ");
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Rewrites every editable column of the existing row. Unlike insertIntoDatabase, it registers
	 * no expense, changes no stock and does not touch a settled order. The commission reduction
	 * applies only when the shop id is 135.
	 */
	public boolean updateInDatabase(Ordem ordem, BigDecimal valorComissao) {

		/*
		 * ###################################################### BLOCO ESPECIFICO DA
		 * OFICINA 135
		 */
		if (Main.EASY_OFICINA.getIdOficina() == 135) {
			if (valorDesconto.compareTo(BigDecimal.valueOf(0)) > 0) {

				BigDecimal porcentagemDesconto = valorDesconto;

				if (tipoDesconto == 'R') {
					porcentagemDesconto = OSOVTotals.getPorcentagemDescontoParaCalculoDeComissaoAutocenter(valorUnitario, quantidade, valorDesconto);
				}

				// Same computation as in insertIntoDatabase: commission 50 with a 10% discount is
				// stored as 45.
				BigDecimal valorParaDescontarDaComissao = valorComissao.divide(BigDecimal.valueOf(100)).multiply(porcentagemDesconto);
				valorComissao = valorComissao.subtract(valorParaDescontarDaComissao);

			}
		}

		try {
			// Built only for the log. The update itself uses sqlItem.
			String sql = "UPDATE ITENS SET TIPO = '" + getTipo() + "', DESCRICAO = '" + getDescricao() + "', CATEGORIA = '" + getCategoria() + "', " + "VALOR_UNITARIO = '" + getValorUnitario()
					+ "', " + "QUANTIDADE = '" + getQuantidade() + "', VALOR_DESCONTO = " + getValorDesconto() + ", " + "TIPO_DESCONTO = '" + getTipoDesconto() + "', GARANTIA = '" + getGarantia()
					+ "', " + "JA_SUBTRAIDO_DO_ESTOQUE = '" + jaSubtraidoDoEstoque + "', DESCRICAO_GASTO = '" + descricaoGasto + "', " + "TOTAL_GASTO = '" + totalGasto + "', FORNECEDOR = '"
					+ fornecedor + "', " + "EXECUTOR  = '" + executor + "', VALOR_COMISSAO = '" + valorComissao + "' " + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
					+ "AND OSOV = '" + osov + "' " + "AND OSOV_REF = " + osovRef + " " + "AND ITEM_NUM = " + itemNum;

			String sqlItem = "UPDATE ITENS SET TIPO = ?, DESCRICAO = ?, CATEGORIA = ?, VALOR_UNITARIO = ?, QUANTIDADE = ?, VALOR_DESCONTO = ?, TIPO_DESCONTO = ?, GARANTIA = ?, "
					+ "JA_SUBTRAIDO_DO_ESTOQUE = ?, DESCRICAO_GASTO = ?, TOTAL_GASTO = ?, FORNECEDOR = ?, EXECUTOR  = ?, VALOR_COMISSAO = ? "
					+ "WHERE ID_OFICINA = ? AND OSOV = ? AND OSOV_REF = ? AND ITEM_NUM = ?";

			/**
			 * GRAVANDO NO LOG
			 */
			Thread log = new EasyLog(sql);
			log.run();

			// Fourteen SET values come first, then the four WHERE key values, matching the
			// placeholder order in sqlItem.
			executarComParametros(sqlItem, String.valueOf(getTipo()), String.valueOf(getDescricao()), String.valueOf(getCategoria()), String.valueOf(getValorUnitario()),
					String.valueOf(getQuantidade()), getValorDesconto(), String.valueOf(getTipoDesconto()), String.valueOf(getGarantia()), String.valueOf(jaSubtraidoDoEstoque),
					String.valueOf(descricaoGasto), String.valueOf(totalGasto), String.valueOf(fornecedor), String.valueOf(executor), String.valueOf(valorComissao),
					Main.EASY_OFICINA.getIdOficina(), String.valueOf(osov), osovRef, itemNum);

			ordem.updateItens();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs the statement once. After a CommunicationsException it replaces Main.con and tries once
	 * more. A second failure, or any other SQLException, propagates to the caller.
	 */
	private static void executarComParametros(String sql, Object... parametros) throws Exception {
		try {
			executarNaConexao(sql, parametros);
		} catch (CommunicationsException ce) {
			Main.con = Connect.connect(Main.DBC);
			executarNaConexao(sql, parametros);
		}
	}

	/**
	 * Placeholders are 1-based, hence i + 1. setObject lets the driver map each Java type.
	 * Try-with-resources closes the statement even when the update fails.
	 */
	private static void executarNaConexao(String sql, Object... parametros) throws SQLException {
		try (PreparedStatement ps = Main.con.prepareStatement(sql)) {
			for (int i = 0; i < parametros.length; i++) {
				ps.setObject(i + 1, parametros[i]);
			}
			ps.executeUpdate();
		}
	}

	/**
	 * Deletes the row, then shifts the number of every later item down by one, then reloads the
	 * order's items. Only the delete is retried after a reconnect.
	 */
	public boolean deleteFromDatabase(Ordem ordem) {
		try {
			Statement st = Main.con.createStatement();

			String sql = "DELETE FROM ITENS WHERE ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' " + "AND OSOV = '" + osov + "' AND OSOV_REF = '" + osovRef + "' AND ITEM_NUM = '"
					+ itemNum + "'";
			try {
				/**
				 * GRAVANDO NO LOG
				 */
				Thread log = new EasyLog(sql);
				log.run();

				st.executeUpdate(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				st.executeUpdate(sql);
			}
			st.close();

			// renumera os itens seguintes ao item removido
			Statement stItens = Main.con.createStatement();
			// The bound uses the order's list before updateItens runs, so that list must still
			// include the removed item. With 5 items and item 2 deleted, x runs 2 to 4 and
			// renumbers items 3, 4 and 5 to 2, 3 and 4.
			for (int x = itemNum; x < ordem.getListaItensOSOV().size(); x++) {
				sql = "UPDATE ITENS SET ITEM_NUM = '" + x + "' WHERE ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' " + "AND OSOV = '" + osov + "' AND OSOV_REF = '" + osovRef
						+ "' AND ITEM_NUM = '" + (x + 1) + "'";
				stItens.executeUpdate(sql);
			}
			stItens.close();

			ordem.updateItens();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Item(int itemNum, char tipo, String descricao, BigDecimal valorUnitario, BigDecimal quantidade, BigDecimal valorDesconto, char tipoDesconto) {
		this.itemNum = itemNum;
		this.tipo = tipo;
		this.descricao = descricao;
		this.valorUnitario = valorUnitario;
		this.quantidade = quantidade;
		this.valorDesconto = valorDesconto;
		this.tipoDesconto = tipoDesconto;
	}

	/**
	 * Uses the caller's Statement and leaves closing it to the caller. After a reconnect, it runs
	 * on a fresh statement that it closes itself. Errors are only printed, and the caller receives
	 * no result.
	 */
	public void insertItemIntoJalvotoSolicitacoes(Statement st, int solicitacao) {
		try {
			String sql = "INSERT INTO JALVOTO_ITENS (ID_OFICINA, OSOV, OSOV_REF, SOLICITACAO, ITEM_NUM, TIPO, DESCRICAO, VALOR_UNITARIO, QUANTIDADE, VALOR_DESCONTO, TIPO_DESCONTO) VALUES ("
					+ Main.EASY_OFICINA.getIdOficina() + ", '" + osov + "', " + getOsovRef() + ", '" + solicitacao + "', '" + getItemNum() + "', " + "'" + getTipo() + "', '" + getDescricao()
					+ "', " + getValorUnitario() + ", " + getQuantidade() + ", " + getValorDesconto() + ", '" + getTipoDesconto() + "')";

			try {
				/**
				 * GRAVANDO NO LOG
				 */
				Thread log = new EasyLog(sql);
				log.run();

				st.executeUpdate(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				try (Statement stNovo = Main.con.createStatement()) {
					stNovo.executeUpdate(sql);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the model from the order's current item list. With the costs checkbox selected, it
	 * shows five columns including the expense. Otherwise it shows three, and DefaultTableModel
	 * trims each 5-wide row to the 3 named columns.
	 */
	public static void updateItensOSOVTable(Ordem osov, JTable tabelaDeItensDestaOSOV) {

		// An empty list still falls through, so the model below is built again with zero rows.
		if (osov.getListaItensOSOV().size() == 0) {
			tabelaDeItensDestaOSOV.setModel(new DefaultTableModel(new String[0][0], new String[] { "ITEM", "DESCRIÇÃO", "TOTAL", "DESCRIÇÃO DO GASTO", "TOTAL GASTO" }));
		}

		String[][] toModel = new String[osov.getListaItensOSOV().size()][5];

		for (int x = 0; x < toModel.length; x++) {
			toModel[x][0] = String.valueOf(osov.getListaItensOSOV().get(x).getItemNum());

			toModel[x][1] = " " + osov.getListaItensOSOV().get(x).getDescricao();

			// Pads values shorter than 7 characters: a total whose text is "150.00" (6 characters)
			// gets one space. The same padding is reused for the expense column.
			int toAddSpaces = 7 - String.valueOf(osov.getListaItensOSOV().get(x).getTotalRealDoItem()).length();
			String spaces = "";
			while (toAddSpaces > 0) {
				spaces += " ";
				toAddSpaces--;
			}
			toModel[x][2] = " R$ " + spaces + Display.valorFormat(Double.valueOf(osov.getListaItensOSOV().get(x).getTotalRealDoItem().doubleValue()), false);
			// Items with no expense (total 0) show " ---" in both cost columns.
			toModel[x][3] = osov.getListaItensOSOV().get(x).gettotalGasto() > 0 ? " " + osov.getListaItensOSOV().get(x).getdescricaoGasto() : " ---";
			toModel[x][4] = osov.getListaItensOSOV().get(x).gettotalGasto() > 0 ? " R$ " + spaces + Display.valorFormat(Double.valueOf(osov.getListaItensOSOV().get(x).gettotalGasto()), false)
					: " ---";
		}

		if (CadastroEasyOSOV.mostrarCustosCKB.isSelected()) {
			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] { "ITEM", "DESCRIÇÃO", "TOTAL", "DESCRIÇÃO DO GASTO", "TOTAL GASTO" }) {
				// Returning false makes every cell read-only, so the table can only be changed
				// through this redraw.
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}

			};
			tabelaDeItensDestaOSOV.setModel(tableModel);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(0).setPreferredWidth(20);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(1).setPreferredWidth(330);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(2).setPreferredWidth(90);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(3).setPreferredWidth(330);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(4).setPreferredWidth(90);
		} else {
			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] { "ITEM", "DESCRIÇÃO", "TOTAL" }) {
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}

			};
			tabelaDeItensDestaOSOV.setModel(tableModel);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(0).setPreferredWidth(40);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(1).setPreferredWidth(700);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(2).setPreferredWidth(200);
		}
		// alinha o item (row[0]) ao centro da tabela
		DefaultTableCellRenderer crCENTER = new DefaultTableCellRenderer();
		crCENTER.setHorizontalAlignment(SwingConstants.CENTER);
		tabelaDeItensDestaOSOV.getColumnModel().getColumn(0).setCellRenderer(crCENTER);

		DefaultTableCellRenderer crRIGHT = new DefaultTableCellRenderer();
		crRIGHT.setHorizontalAlignment(SwingConstants.RIGHT);

		// alinha o valor (row [4]) à direita da tabela e muda a cor para destacar
		// "CUSTOS"
		if (CadastroEasyOSOV.mostrarCustosCKB.isSelected()) {
			DefaultTableCellRenderer crRed = new DefaultTableCellRenderer();
			crRed.setForeground(Color.BLUE);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(3).setCellRenderer(crRed);
			DefaultTableCellRenderer crRedRIGHT = new DefaultTableCellRenderer();
			crRedRIGHT.setForeground(Color.BLUE);
			crRedRIGHT.setHorizontalAlignment(SwingConstants.RIGHT);
			tabelaDeItensDestaOSOV.getColumnModel().getColumn(4).setCellRenderer(crRedRIGHT);
		}

	}

	/**
	 * Sets a green border for any positive number and red otherwise. Unlike checkForDatabase, it
	 * has no upper limit of 1000.
	 */
	public static boolean checkQuantidade(JTextField quantidadeItemTF) {
		try {
			double quantidade = Double.parseDouble(quantidadeItemTF.getText().replace(',', '.'));
			if (quantidade > 0) {
				quantidadeItemTF.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 255, 0)));
				return true;
			} else {
				quantidadeItemTF.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(255, 0, 0)));
			}
		} catch (NumberFormatException nfe) {

		} catch (Exception e) {
			e.printStackTrace();
		}
		quantidadeItemTF.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(255, 0, 0)));
		return false;
	}

	/**
	 * An empty field counts as valid (warranty 0). Otherwise, any integer is accepted, including
	 * negative ones.
	 */
	public static boolean checkGarantia(JTextField garantiaItemTF) {

		if (garantiaItemTF.getText().length() == 0) {
			return true;
		}

		try {
			Integer.parseInt(garantiaItemTF.getText());
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * Requires 4 to 2000 characters with no apostrophe, semicolon or asterisk. With warn set, it
	 * also removes those characters from the field but still returns false, so the user must
	 * submit again.
	 */
	public static boolean checkDescricao(JTextField descricaoTF, boolean warn) {
		String descricao = descricaoTF.getText().toUpperCase();
		if (descricao.length() >= 4 && descricao.length() <= 2000) {
			for (int x = 0; x < descricao.length(); x++) {
				if (descricao.charAt(x) == '\'' || descricao.charAt(x) == ';' || descricao.charAt(x) == '*') {
					if (warn) {
						Warn.warn("NÃO É PERMITIDO O USO DOS CARACTERES: ' OU ; OU *(APOSTROFE, PONTO-E-VIRGULA OU ASTERISCO)", "ERROR");
						descricaoTF.setText(descricaoTF.getText().replace("'", "").replace(";", "").replace("*", ""));
					}
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static boolean checkValorUnitario(JTextField valorUnitarioTF) {
		// The border is made red first and turned green only on success, so every failing path
		// leaves it red.
		valorUnitarioTF.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(255, 0, 0)));

		if (valorUnitarioTF.getText().length() < 1) {
			return false;
		}

		try {
			double subT = Double.parseDouble(valorUnitarioTF.getText().replace(",", "."));
			if (subT >= 0) {
				valorUnitarioTF.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 255, 0)));
				return true;
			}

		} catch (NumberFormatException nfe) {

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * For '%', returns subtotal/100 times the rate: unit 200 with quantity 2 and 10% gives
	 * 400/100*10 = 40. Otherwise, it returns the stored amount unchanged.
	 */
	public BigDecimal getValorRealDesconto() {

		// se o desconto é forma de porcentagem
		if (tipoDesconto == '%') {
			BigDecimal subtotalGeral = valorUnitario.multiply(quantidade);
			return subtotalGeral.divide(BigDecimal.valueOf(100)).multiply(valorDesconto); // retorna o valor exato
																							// do desconto

		} else { // se o desconto é forma de valor (R$)
			return valorDesconto;
		}
	}

	/**
	 * Unit value times quantity, minus the real discount. Continuing the example, 400 - 40 = 360.
	 */
	public BigDecimal getTotalRealDoItem() {
		BigDecimal toReturn = valorUnitario.multiply(quantidade);
		BigDecimal valorDesconto = getValorRealDesconto();

		return toReturn.subtract(valorDesconto);
	}

	/**
	 * Same formula as getTotalRealDoItem, but for values that are not yet in an Item. With 'R',
	 * the given discount is subtracted as-is.
	 */
	public static BigDecimal getItemTotalInOSOV(BigDecimal valorUnitario, BigDecimal quantidadeItem, char tipoDesconto, BigDecimal valorDesconto) {

		BigDecimal subtotalGeral = valorUnitario.multiply(quantidadeItem);

		if (tipoDesconto == '%') {
			BigDecimal onePercent = subtotalGeral.divide(BigDecimal.valueOf(100));
			valorDesconto = onePercent.multiply(valorDesconto);
		}

		return subtotalGeral.subtract(valorDesconto);
	}

	/**
	 * Builds an item with osov 'S', quantity 1 and a 0% discount. The result of getTotalRealDoItem
	 * is simply valorUnitario.
	 */
	public Item(int osovRef, int itemNum, char tipo, String descricao, BigDecimal valorUnitario) {
		// EASY OSOV
		osov = 'S';
		this.osovRef = osovRef;
		this.itemNum = itemNum;
		this.tipo = tipo;
		this.descricao = descricao;
		this.valorUnitario = valorUnitario;
		this.quantidade = BigDecimal.valueOf(1);
		this.valorDesconto = BigDecimal.valueOf(0);
		this.tipoDesconto = '%';
		this.garantia = 0;
		this.executor = "00000000000";
	}

	/**
	 * Matches the description exactly, and case-sensitively, against part names. It returns the
	 * first match's NCM, or "" when no part matches.
	 */
	public String getNcmIfExists() {
		for (int x = 0; x < AllPecas.allPecas.size(); x++) {
			if (AllPecas.allPecas.get(x).getNomeDaPeca().equals(descricao)) {
				return AllPecas.allPecas.get(x).getNcm();
			}
		}
		return "";
	}

	public char getOsov() {
		return osov;
	}

	public void setOsov(char osov) {
		this.osov = osov;
	}

	/**
	 * This accessor and gettotalGasto read the same fields as getDescricaoGasto and getTotalGasto.
	 * The table renderer uses the lower-case pair.
	 */
	public String getdescricaoGasto() {
		return descricaoGasto;
	}

	public void setdescricaoGasto(String descricaoGasto) {
		this.descricaoGasto = descricaoGasto;
	}

	public double gettotalGasto() {
		return totalGasto;
	}

	public void settotalGasto(double totalGasto) {
		this.totalGasto = totalGasto;
	}

	public LocalDate getDataOrcamento() {
		return dataOrcamento;
	}

	public void setDataOrcamento(LocalDate dataOrcamento) {
		this.dataOrcamento = dataOrcamento;
	}

	public LocalDate getDataAprovacao() {
		return dataAprovacao;
	}

	public void setDataAprovacao(LocalDate dataAprovacao) {
		this.dataAprovacao = dataAprovacao;
	}

	public int getOsovRef() {
		return osovRef;
	}

	public void setOsovRef(int osovRef) {
		this.osovRef = osovRef;
	}

	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}

	public char getTipo() {
		return tipo;
	}

	public void setTipo(char tipo) {
		this.tipo = tipo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCodigoInterno() {
		return codigoInterno;
	}

	public void setCodigoInterno(String codigoInterno) {
		this.codigoInterno = codigoInterno;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public char getTipoDesconto() {
		return tipoDesconto;
	}

	public void setTipoDesconto(char tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}

	public int getGarantia() {
		return garantia;
	}

	public void setGarantia(int garantia) {
		this.garantia = garantia;
	}

	public int getJaSubtraidoDoEstoque() {
		return jaSubtraidoDoEstoque;
	}

	public void setJaSubtraidoDoEstoque(int jaSubtraidoDoEstoque) {
		this.jaSubtraidoDoEstoque = jaSubtraidoDoEstoque;
	}

	public String getDescricaoGasto() {
		return descricaoGasto;
	}

	public void setDescricaoGasto(String descricaoGasto) {
		this.descricaoGasto = descricaoGasto;
	}

	public double getTotalGasto() {
		return totalGasto;
	}

	public void setTotalGasto(double totalGasto) {
		this.totalGasto = totalGasto;
	}

	public String getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(String fornecedor) {
		this.fornecedor = fornecedor;
	}

	public String getExecutor() {
		return executor;
	}

	public void setExecutor(String executor) {
		this.executor = executor;
	}

	public BigDecimal getTotalOSBTS() {
		return totalOSBTS;
	}

	public void setTotalOSBTS(BigDecimal totalOSBTS) {
		this.totalOSBTS = totalOSBTS;
	}

	public BigDecimal getTotalOSBTSB4Discount() {
		return totalOSBTSB4Discount;
	}

	public void setTotalOSBTSB4Discount(BigDecimal totalOSBTSB4Discount) {
		this.totalOSBTSB4Discount = totalOSBTSB4Discount;
	}

}

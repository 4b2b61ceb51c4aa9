/*
 * Loads the current workshop's bills from the CONTAS table and shows a filtered, sorted view of
 * them with a total in the bills screen. The run method loads first and then redraws.
 * updateContasTable works only on the static allContas list, so a change to a filter can redraw
 * without a new query. Throughout the file, a payment date equal to the fixed year-1900 value
 * passed to LocalDate.of marks a bill as unpaid.
 */
package contas;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import fornecedores.Fornecedor;

import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;

@SuppressWarnings("unchecked")
public class AllContas extends Thread {

	/*
        VARIÁVEIS INTERNAS DA CLASSE:
     */
	public static ArrayList<Conta> allContas = new ArrayList();

	/*
        MÉTODOS PRINCIPAIS:
     */
	@Override
	public void run() {
		/*
            ATUALIZANDO AS CONTAS E A TABELA:
         */
		updateAllContas();
		updateContasTable();
	}

	/**
	 * Rebuilds allContas for the current workshop. Any exception is printed and swallowed, leaving
	 * the list as it was at the point of failure.
	 */
	public static void updateAllContas() {
		try {

			/*
                SELECIONA TODAS AS CONTAS NO BANCO DE DADOS:
             */
			Statement st = Main.con.createStatement();
			String sql = "SELECT "
					+ "NOME_DA_CONTA, "
					+ "CATEGORIA_DA_CONTA, "
					+ "FORNECEDOR_REF, "
					+ "NF_REF, "
					+ "TIPO_DESTINO, "
					+ "DESTINO, "
					+ "DATA_DO_VENCIMENTO, "
					+ "DATA_DO_PAGAMENTO, "
					+ "VALOR_DA_CONTA, "
					+ "VALOR_PAGO, "
					+ "FORMA_PAGAMENTO, "
					+ "FOTO_TIPO, "
					+ "OBS "
					+ "FROM "
					+ "CONTAS "
					+ "WHERE "
					+ "ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
				// After a dropped link, a fresh connection replaces Main.con and the query runs
				// once more.
				Main.con = database.Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}

			// Cleared only after the query has succeeded, so a failed query keeps the previous
			// list.
			allContas.clear();

			while (rs.next()) {

				/*
                    VARIÁVEIS DE USO LOCAL EXCLUSIVAS DO LAÇO:
                 */
				String fotoTipo;
				try {
					// The "JPG" fallback applies only if reading the column throws
					// NullPointerException. A SQL NULL comes back from getString as null without
					// throwing.
					fotoTipo = rs.getString("FOTO_TIPO");
				} catch (NullPointerException npe) {
					fotoTipo = "JPG";
				}

				// Double.parseDouble throws on a null or non-numeric amount. That ends the load at
				// that row through the outer catch, and the rows already added stay in the list.
				allContas.add(new Conta(
						rs.getString("NOME_DA_CONTA"),
						rs.getString("CATEGORIA_DA_CONTA"),
						rs.getString("FORNECEDOR_REF"),
						rs.getString("NF_REF"),
						rs.getString("TIPO_DESTINO"),
						rs.getString("DESTINO"),
						convert.DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_DO_VENCIMENTO")),
						convert.DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_DO_PAGAMENTO")),
						Double.parseDouble(rs.getString("VALOR_DA_CONTA")),
						Double.parseDouble(rs.getString("VALOR_PAGO")),
						rs.getString("FORMA_PAGAMENTO"),
						fotoTipo,
						rs.getString("OBS")
				));

			}

			st.close();
			rs.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws tabelaDeContasEBoletos and totalContasLBL from allContas. It reads the name,
	 * supplier, status, category, date-range and order-by controls each time it is called.
	 */
	public static void updateContasTable() {
		/*
            VARIÁVEIS LOCAIS EXCLUSIVAS DO MÉTODO:
         */
		ArrayList<Conta> selectedContas = new ArrayList();
		String toGet = AppFrame.localizarContaTF.getText().toUpperCase();
		String toGetFornecedor = AppFrame.localizaContaByFornecedorTF.getText().toUpperCase();
		String statusFilter = AppFrame.statusContasCB.getSelectedItem().toString();
		String categoriaFilter = AppFrame.categoriasDeContasLocalizarCB.getSelectedItem().toString();
		LocalDate start;
		try {
			// The start moves back one day so that the strict isAfter below still accepts a bill
			// due on the chosen start day; the end moves forward one day for isBefore in the same
			// way. An empty picker throws NullPointerException, and the range then falls back to
			// wide fixed bounds.
			start = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerStartContas).minusDays(1);
		} catch (NullPointerException npe) {
			start = LocalDate.of(1900, 1, 1);
		}
		LocalDate end;
		try {
			end = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerEndContas).plusDays(1);
		} catch (NullPointerException npe) {
			end = LocalDate.of(2100, 12, 31);
		}

		Fornecedor fornecedor;

		/*
            FILTRANGO CONTAS:
         */
		for (int x = 0; x < allContas.size(); x++) {

			// An empty name text passes every bill. Otherwise the upper-cased text must appear in
			// the bill name or the supplier reference. contains is case-sensitive, so only stored
			// upper-case text can match.
			if ((toGet.length() == 0 || allContas.get(x).getNomeDaConta().contains(toGet)
					|| allContas.get(x).getFornecedorRef().contains(toGet))
					&& allContas.get(x).getDataDoVencimento().isAfter(start)
					&& allContas.get(x).getDataDoVencimento().isBefore(end)) {

				// The supplier is looked up by its CPF/CNPJ. When none is found, the bill passes
				// only if the supplier field is empty.
				fornecedor = Fornecedor.getFornecedorByCpfCnpj(allContas.get(x).getFornecedorRef());
				if ((toGetFornecedor.isEmpty()
						|| (fornecedor != null
								&& (fornecedor.getCpfCnpj().contains(toGetFornecedor)
										|| fornecedor.getNomeFantasia().contains(toGetFornecedor)
										|| fornecedor.getRazaoSocial().contains(toGetFornecedor))))
						&& (categoriaFilter.equals("TODAS")
								|| allContas.get(x).getCategoriaDaConta().equals(categoriaFilter) )) {

					// TODAS keeps every bill that passed the filters above. PAGAS keeps bills
					// whose payment date is after the unpaid marker. The other two choices keep
					// only unpaid bills.
					if (statusFilter.equals("TODAS")) {
						selectedContas.add(allContas.get(x));
					} else if (statusFilter.equals("PAGAS")
							&& allContas.get(x).getDataDoPagamento().isAfter(LocalDate.of(1900, 1, 1))) {
						selectedContas.add(allContas.get(x));
					} else if (statusFilter.equals("A VENCER")
							&& allContas.get(x).getDataDoVencimento().isAfter(LocalDate.now())
							&& allContas.get(x).getDataDoPagamento().isEqual(LocalDate.of(1900, 1, 1))) {
						// A VENCER requires a due date strictly after today.
						selectedContas.add(allContas.get(x));
					} else if (statusFilter.equals("ATRASADAS")
							&& allContas.get(x).getDataDoVencimento().isBefore(LocalDate.now().plusDays(1))
							&& allContas.get(x).getDataDoPagamento().isEqual(LocalDate.of(1900, 1, 1))) {
						// ATRASADAS compares with tomorrow, so a bill due today counts as overdue
						// rather than A VENCER. A status value not listed here adds no bills.
						selectedContas.add(allContas.get(x));
					}

				}

			}

		}

		/*
            ORDENANDO:
         */
		switch (AppFrame.orderByContasCB.getSelectedItem().toString()) {
			case "VENCIMENTO":
				// All orders are ascending. An order-by value not listed leaves the bills in the
				// order of allContas.
				Collections.sort(selectedContas, Comparator.comparing(Conta::getDataDoVencimento));
				break;
			case "NOME DA CONTA":
				Collections.sort(selectedContas, Comparator.comparing(Conta::getNomeDaConta));
				break;
			case "VALOR":
				// VALOR orders by the amount paid, not by the bill amount.
				Collections.sort(selectedContas, Comparator.comparing(Conta::getValorPago));
				break;
		}

		/*
            MODELANDO NA TABELA:
         */
		String[][] toModel = new String[selectedContas.size()][5];
		/*
            VARIÁVEIS DOS CÁLCULOS:
         */
		double somaTotal = 0;

		// The all and paid views show five columns with payment details. The other views show
		// three.
		if (statusFilter.equals("TODAS") || statusFilter.equals("PAGAS")) {

			for (int x = 0; x < selectedContas.size(); x++) {

				toModel[x][0] = selectedContas.get(x).getNomeDaConta();
				toModel[x][1] = DateFormatConverter.fromLocalDateToBrazil(selectedContas.get(x).getDataDoVencimento());
				toModel[x][2] = Display.valorFormat(selectedContas.get(x).getValorDaConta(), true);
				// An unpaid bill shows " - " in both payment columns.
				if (selectedContas.get(x).getDataDoPagamento().isEqual(LocalDate.of(1900, 1, 1))) {
					toModel[x][3] = " - ";
					toModel[x][4] = " - ";
				} else {
					toModel[x][3] = DateFormatConverter.fromLocalDateToBrazil(selectedContas.get(x).getDataDoPagamento());
					toModel[x][4] = Display.valorFormat(selectedContas.get(x).getValorPago(), true);
				}
				// The total sums bill amounts, not paid amounts, in both branches.
				somaTotal += selectedContas.get(x).getValorDaConta();

			}

			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"NOME", "VENCIMENTO", "VALOR DA CONTA", "PAGAMENTO", "VALOR PAGO"}) {
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			AppFrame.tabelaDeContasEBoletos.setModel(tableModel);

			/*
            AJUSTA A LARGURA DAS COLUNAS:
			 */
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(0).setPreferredWidth(400);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(1).setPreferredWidth(20);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(2).setPreferredWidth(50);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(3).setPreferredWidth(50);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(4).setPreferredWidth(50);

			/*
            CENTRALIZA AS COLUNAS DE DATAS:
			 */
			javax.swing.table.DefaultTableCellRenderer rc = new javax.swing.table.DefaultTableCellRenderer();
			// A new centred renderer is built on every redraw and placed on the two date columns.
			rc.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(1).setCellRenderer(rc);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(3).setCellRenderer(rc);

			/*
            ALINHA OS VALORES A DIREITA:
			 */
			javax.swing.table.DefaultTableCellRenderer rr = new javax.swing.table.DefaultTableCellRenderer();
			rr.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(2).setCellRenderer(rr);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(4).setCellRenderer(rr);

		} else {

			// In the three-column view, toModel still has five slots per row; the last two stay
			// null.
			for (int x = 0; x < selectedContas.size(); x++) {

				toModel[x][0] = selectedContas.get(x).getNomeDaConta();
				toModel[x][1] = DateFormatConverter.fromLocalDateToBrazil(selectedContas.get(x).getDataDoVencimento());
				toModel[x][2] = Display.valorFormat(selectedContas.get(x).getValorDaConta(), true);

				somaTotal += selectedContas.get(x).getValorDaConta();

			}

			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"NOME", "VENCIMENTO", "VALOR"}) {
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			AppFrame.tabelaDeContasEBoletos.setModel(tableModel);

			/*
            AJUSTA A LARGURA DAS COLUNAS:
			 */
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(0).setPreferredWidth(400);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(1).setPreferredWidth(20);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(2).setPreferredWidth(50);

			/*
            ALINHA O VALOR A DIREITA:
			 */
			javax.swing.table.DefaultTableCellRenderer ra = new javax.swing.table.DefaultTableCellRenderer();
			ra.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			AppFrame.tabelaDeContasEBoletos.getColumnModel().getColumn(2).setCellRenderer(ra);

		}

		// For example, bills of 100.0 and 50.5 pass the sum 150.5 to Display.valorFormat for the
		// label.
		AppFrame.totalContasLBL.setText("TOTAL: " + Display.valorFormat(somaTotal, true));

	}

}

/*
 * Rebuilds the expenses tab. It reads every GASTOS row of the current workshop, newest first, and
 * keeps the rows that pass the AppFrame filters. It can re-sort the rows by name or value, then
 * writes the table and a summed total into AppFrame's static components. updateGastosTable can be
 * called directly or through run() on a separate thread, and either way it reads and writes those
 * components from the calling thread. Any exception is printed and stops the update midway.
 */
package gastos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;
import javax.swing.SwingConstants;

/**
 * Relê a tabela GASTOS e monta a aba GASTOS com os filtros dela (datas, tipos, nome, nº da OS,
 * maquininha e ordem).
 */
public class UpdateGastosTable extends Thread {

	@Override
	public void run() {
		updateGastosTable();
	}

	public static void updateGastosTable() {
		try {
			Statement st = Main.con.createStatement();
			// The workshop id is concatenated into the SQL. The date-descending order is the order
			// kept when no re-sort is chosen.
			String sql = "SELECT * FROM GASTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " ORDER BY DATA_DO_GASTO DESC";
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				// The connection is rebuilt and the query retried once. A second failure reaches
				// the outer catch.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Datas vazias nos seletores valem como sem limite.
			LocalDate start = LocalDate.of(1900, 1, 1);
			LocalDate end = LocalDate.of(2100, 12, 31);
			try {
				// A failed conversion leaves the default bound. Both bounds are inclusive in the
				// test below: with an end of 31/03, a row dated 31/03 is kept.
				start = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerStartGastos);
			} catch (NullPointerException npe) {}
			try {
				end = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerEndGastos);
			} catch (NullPointerException npe) {}
			// Zero é sem filtro de OS, como em AllRecebimentos.
			int osovRef = 0;
			try {
				// Empty or non-numeric text, such as "12a", leaves 0, which disables the filter.
				osovRef = Integer.parseInt(AppFrame.naOSNGastosTF.getText());
			} catch (NumberFormatException nfe) {}
			// Only the search text is upper-cased. String.contains on description plus category is
			// case-sensitive, so lower-case text in a stored row is not matched.
			String nome = AppFrame.localizarGastoTF.getText().toUpperCase();
			Object maquininha = AppFrame.quarelinGastosCB.getSelectedItem();

			ArrayList<Gasto> selectedGastos = new ArrayList<>();
			while (rs.next()) {
				Gasto gasto = new Gasto(rs.getString("OSOV").charAt(0), rs.getInt("OSOV_REF"), rs.getString("TIPO_GASTO").charAt(0),
						rs.getString("DESCRICAO_DO_GASTO"), rs.getString("CATEGORIA_DO_GASTO"),
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_DO_GASTO")), rs.getDouble("TOTAL_GASTO"));
				char tipo = gasto.getTipo();
				// Types P, T and C map to their own checkboxes. Every other type, 'S' included,
				// follows the services checkbox.
				boolean tipoMarcado = (tipo == 'P') ? AppFrame.pecasGastosCKB.isSelected() : (tipo == 'T') ? AppFrame.taxasGastosCKB.isSelected()
						: (tipo == 'C') ? AppFrame.contasGastosCKB.isSelected() : AppFrame.servicosGastosCKB.isSelected();
				// A maquininha escolhida filtra só as taxas, pelo nome entre parênteses na descrição.
				if (tipoMarcado && !gasto.getData().isBefore(start) && !gasto.getData().isAfter(end)
						&& (osovRef == 0 || gasto.getOsovRef() == osovRef)
						&& (String.valueOf(gasto.getDescricao()) + " " + gasto.getCategoria()).contains(nome)
						&& (tipo != 'T' || maquininha == null || String.valueOf(gasto.getDescricao()).contains("(" + maquininha + ")")))
					selectedGastos.add(gasto);
			}
			st.close();
			rs.close();

			// A null selection becomes "null" and matches no case. The rows then keep the query's
			// date order. List.sort is stable, so ties under either sort stay newest first.
			switch (String.valueOf(AppFrame.orderByGastosCB.getSelectedItem())) {
			case "NOME":
				// Null descriptions are sorted first instead of throwing.
				selectedGastos.sort(Comparator.comparing(Gasto::getDescricao, Comparator.nullsFirst(Comparator.naturalOrder())));
				break;
			case "VALOR":
				// Largest value first.
				selectedGastos.sort(Comparator.comparingDouble(Gasto::getTotal).reversed());
				break;
			}

			// Summing through BigDecimal.valueOf avoids double drift: 0.1 + 0.2 gives 0.3 here
			// rather than 0.30000000000000004.
			BigDecimal total = BigDecimal.valueOf(0);
			String[][] toInsertInTable = new String[selectedGastos.size()][5];
			for (int x = 0; x < selectedGastos.size(); x++) {
				Gasto gasto = selectedGastos.get(x);
				// Bills with reference 0 show a blank cell. Otherwise osov 'S' with ref 15 shows
				// "O.S. 15".
				toInsertInTable[x][0] = gasto.getOsovRef() == 0 ? "" : "O." + gasto.getOsov() + ". " + gasto.getOsovRef();
				toInsertInTable[x][1] = DateFormatConverter.fromLocalDateToBrazil(gasto.getData());
				toInsertInTable[x][2] = gasto.getDescricao();
				toInsertInTable[x][3] = gasto.getCategoria();
				toInsertInTable[x][4] = Display.valorFormat(gasto.getTotal(), true);
				total = total.add(BigDecimal.valueOf(gasto.getTotal()));
			}
			AppFrame.tabelaDePagamentos.setModel(new DefaultTableModel(toInsertInTable, new String[] { "OS/OV REFER.", "DATA", "DESCRIÇÃO", "CATEGORIA", "VALOR" }) {
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			});
			// The value column is right-aligned. The renderer and widths are reapplied because
			// setModel rebuilds the columns.
			DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
			ra.setHorizontalAlignment(SwingConstants.RIGHT);
			AppFrame.tabelaDePagamentos.getColumnModel().getColumn(4).setCellRenderer(ra);
			AppFrame.tabelaDePagamentos.getColumnModel().getColumn(0).setPreferredWidth(60);
			AppFrame.tabelaDePagamentos.getColumnModel().getColumn(1).setPreferredWidth(80);
			AppFrame.tabelaDePagamentos.getColumnModel().getColumn(2).setPreferredWidth(420);
			AppFrame.tabelaDePagamentos.getColumnModel().getColumn(3).setPreferredWidth(250);
			AppFrame.tabelaDePagamentos.getColumnModel().getColumn(4).setPreferredWidth(100);
			AppFrame.totalPagamentosLBL.setText("TOTAL: " + Display.valorFormat(total.doubleValue(), true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

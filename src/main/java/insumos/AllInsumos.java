/*
 * Keeps an in-memory list of every insumo of the current oficina and renders a filtered,
 * name-sorted view of it into a Swing table. A run of the thread first reloads the list from the
 * INSUMOS table over the shared connection Main.con. It then redraws AppFrame's insumos table in
 * its four-column form. Other windows can call updateInsumosTable directly to redraw their own
 * table from the same static list without touching the database.
 */
package insumos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import windowApp.AppFrame;
import windowApp.Main;

public class AllInsumos extends Thread {
	/**
	 * Shared by every caller of updateInsumosTable. Each reload clears and refills it, so readers
	 * see whatever the last run left.
	 */
	public static ArrayList<Insumo> allInsumos = new ArrayList<Insumo>();
	
	public void run() {
		// The reload must finish before the redraw, so the table shows the rows just read.
		updateAllInsumos();
		updateInsumosTable(AppFrame.insumosTable, AppFrame.localizaInsumoTF, AppFrame.localizaInsumoCB, true);
	}
	
	/**
	 * UPDATE ALL Insumos COM DADOS DA DATABASE - MESMA OFICINA
	 */
	private void updateAllInsumos() {
		try {
			Statement st = Main.con.createStatement();
			String sql = new StringBuilder("SELECT * FROM INSUMOS WHERE ID_OFICINA = ").append(Main.EASY_OFICINA.getIdOficina()).toString();
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				// Replaces the shared connection for the whole app. The retry runs on a new
				// Statement from it.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Cleared only after the query succeeded, so a failed query leaves the previous list
			// in place. An error while reading rows leaves it partly filled.
			allInsumos.clear();
			while(rs.next()) {
				allInsumos.add(new Insumo(rs.getString("NOME_INSUMO"), BigDecimal.valueOf(rs.getDouble("QUANTIDADE_EM_ESTOQUE")), rs.getInt("QUANTIDADE_MINIMA"),
											rs.getDouble("VALOR_COMPRA"), rs.getDouble("VALOR_VENDA"), rs.getString("FORNECEDOR_PRINCIPAL"), rs.getString("LOCALIZACAO"), 
											rs.getString("OBS")));
			}
			
			st.close();
			rs.close();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Filters allInsumos by the text in localizaInsumoTF, using the criterion chosen in
	 * localizaInsumoCB, then replaces the table's model. When normal is true the table has four
	 * columns (name, stock, minimum, location); when false it has only name and stock.
	 */
	public static void updateInsumosTable(JTable insumosTable, JTextField localizaInsumoTF, JComboBox<String> localizaInsumoCB, boolean normal) {
		// The search text is uppercased before the case-sensitive contains test below. An empty
		// text is contained in every name, so it selects all insumos.
		String toGet = localizaInsumoTF.getText().toUpperCase();
		ArrayList<Insumo> selectedInsumos = new ArrayList<Insumo>();
	
		// Only NOME is handled. With any other selection no case runs and the table is built
		// empty.
		switch (localizaInsumoCB.getSelectedItem().toString().toUpperCase()) {
		case "NOME" :
			for (int x = 0; x < allInsumos.size(); x++) {
				if (allInsumos.get(x).getNomeInsumo().contains(toGet)) {
					selectedInsumos.add(allInsumos.get(x));
				}
			}
			Collections.sort(selectedInsumos, Comparator.comparing(Insumo::getNomeInsumo));    // <--------- Ordena Listas usando APENAS O COMPARATOR
		
		}	
		
		// MONTA TABELA
		
		if (normal) {
			String[][] toModel = new String[selectedInsumos.size()][4];
			for (int x = 0; x < selectedInsumos.size(); x++) {
				toModel[x][0] = selectedInsumos.get(x).getNomeInsumo();
				toModel[x][1] = String.valueOf(selectedInsumos.get(x).getQuantidadeEmEstoque());
				toModel[x][2] = String.valueOf(selectedInsumos.get(x).getQuantidadeMinima());
				toModel[x][3] = selectedInsumos.get(x).getLocalizacao();
			}
			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] {"NOME DO INSUMO", "QUANTIDADE EM ESTOQUE", "QUANTIDADE MÍNIMA", "LOCALIZAÇÃO"}) {
				public boolean isCellEditable(int row, int column) {
					return false;    //TORNA TODAS AS CELULAS NAO-EDITAVEIS
				}
			};
			// Setting a new model rebuilds the column model, so widths and renderers must be
			// applied after this call, not before.
			insumosTable.setModel(tableModel);
			insumosTable.getColumnModel().getColumn(0).setPreferredWidth(400);
			insumosTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			insumosTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			insumosTable.getColumnModel().getColumn(3).setPreferredWidth(400);
			// One right-aligned renderer is shared by both numeric columns.
			DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
			ra.setHorizontalAlignment(SwingConstants.RIGHT);
			insumosTable.getColumnModel().getColumn(1).setCellRenderer(ra);
			insumosTable.getColumnModel().getColumn(2).setCellRenderer(ra);
		} else {
			// Compact variant with only name and stock, sized and aligned the same way as the
			// first two columns above.
			String[][] toModel = new String[selectedInsumos.size()][2];
			for (int x = 0; x < selectedInsumos.size(); x++) {
				toModel[x][0] = selectedInsumos.get(x).getNomeInsumo();
				toModel[x][1] = String.valueOf(selectedInsumos.get(x).getQuantidadeEmEstoque());
			}
			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] {"NOME DO INSUMO", "QUANTIDADE EM ESTOQUE"}) {
				public boolean isCellEditable(int row, int column) {
					return false;    //TORNA TODAS AS CELULAS NAO-EDITAVEIS
				}
			};
			insumosTable.setModel(tableModel);
			insumosTable.getColumnModel().getColumn(0).setPreferredWidth(400);
			insumosTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
			ra.setHorizontalAlignment(SwingConstants.RIGHT);
			insumosTable.getColumnModel().getColumn(1).setCellRenderer(ra);
		}		
	}
	
	
}

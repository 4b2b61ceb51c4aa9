/*
 * Loads every ZENTARIO row for the current workshop into a shared static list and shows it in
 * AppFrame.estoqueVeiculosTable. run performs the load and then the display, so the display always
 * sees that run's data. Either static method can also be called directly, and the display shows
 * whatever the list holds at that moment.
 */
package zentario;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import documents.Placa;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import windowApp.AppFrame;
import windowApp.Main;

public class AllEstoqueVeiculos extends Thread{
		
	/**
	 * Shared with every caller, filled by updateAllEstoqueVeiculos and read by
	 * updateEstoqueVeiculosTable.
	 */
	public static ArrayList<EstoqueVeiculo> allEstoqueVeiculos = new ArrayList<>();
		
	public void run() {
		updateAllEstoqueVeiculos();
		updateEstoqueVeiculosTable();
	}
	
	public static void updateAllEstoqueVeiculos() {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT * FROM ZENTARIO WHERE ZENTARIO.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				// connection lost: reconnect and retry once
				Main.con = Connect.connect(Main.DBC);
				// The retry uses a statement created on the new Main.con.
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			
			// The list is cleared only after the query succeeds, so a failed query leaves the
			// previous vehicles in place.
			allEstoqueVeiculos.clear();
			while (rs.next()) {
				allEstoqueVeiculos.add(new EstoqueVeiculo(rs.getString("PLACA"), rs.getString("MARCA"), rs.getString("MODELO"), 
						rs.getString("COR"), rs.getString("ANO_MODELO"), rs.getString("MOTORIZACAO"), rs.getString("CHASSIS"), rs.getString("RENAVAM"), 
						rs.getDouble("VALOR_COMPRA"), rs.getDouble("VALOR_VENDA"), rs.getString("OBS_ESTOQUE_VEICULO")));
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static void updateEstoqueVeiculosTable() {
		// This is the same list object, not a copy.
		ArrayList<EstoqueVeiculo> selectedVeiculos = allEstoqueVeiculos;
		
		String[][] toModel = new String[selectedVeiculos.size()][3];
		
		for (int x = 0; x<selectedVeiculos.size(); x++) {
			toModel[x][0] = " " + Placa.beautifulFormatPlaca(selectedVeiculos.get(x).getPlaca());
			// With modelo "M", motorizacao "1.6" and cor "azul", the details cell reads "M 1.6
			// (azul)".
			toModel[x][1] = selectedVeiculos.get(x).getModelo() + " " + selectedVeiculos.get(x).getMotorizacao() + " (" + selectedVeiculos.get(x).getCor() + ")"; 
			toModel[x][2] = selectedVeiculos.get(x).getAnoModelo();
		}
		
		// Cells are read-only, and the headers give the table three columns.
		DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] { "PLACA", "DETALHES", "ANO" }) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		
		AppFrame.estoqueVeiculosTable.setModel(tableModel);
		
		// Widths 150, 900 and 250 are relative shares, so the details column gets most of the
		// space.
		AppFrame.estoqueVeiculosTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		AppFrame.estoqueVeiculosTable.getColumnModel().getColumn(1).setPreferredWidth(900);
		AppFrame.estoqueVeiculosTable.getColumnModel().getColumn(2).setPreferredWidth(250);
		
	}
}

/*
 * Keeps a static in-memory list of suppliers (Fornecedor) for the current workshop,
 * Main.EASY_OFICINA, loaded from the FORNECEDORES table. Running it as a thread reloads that list
 * and then rebuilds AppFrame's supplier table, filtered by AppFrame's search text and search-type
 * combo box. The other static methods read the same list to find a trade name by CPF/CNPJ or to
 * fill a combo box. They see whatever the last reload stored.
 */
package fornecedores;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import documents.Cnpj;
import documents.Cpf;
import documents.TelCel;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import windowApp.AppFrame;
import windowApp.Main;

public class AllFornecedores extends Thread {
	/**
	 * This is shared by every method here; each reload replaces its contents in place rather than
	 * creating a new list.
	 */
	public static ArrayList<Fornecedor> allFornecedores = new ArrayList<>();

	/**
	 * Reload comes before the rebuild so the table is filtered from freshly loaded data.
	 */
	@Override
	public void run() {
		updateAllFornecedores();
		updateFornecedoresTable();
	}
	
	public static void updateAllFornecedores() {
		try {
			Statement st = Main.con.createStatement();
			ResultSet rs;
			
			try {
				// Rows come ordered by NOME_FANTASIA; the OBS filter and setFornecedoresComboBox
				// keep that order.
				rs = st.executeQuery("SELECT * FROM FORNECEDORES WHERE ID_OFICINA = "
						+ Main.EASY_OFICINA.getIdOficina() + " ORDER BY NOME_FANTASIA");
			} catch (CommunicationsException ce) {
				// connection dropped: reconnect and retry on a statement from the new connection
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery("SELECT * FROM FORNECEDORES WHERE ID_OFICINA = "
						+ Main.EASY_OFICINA.getIdOficina() + " ORDER BY NOME_FANTASIA");
			}
			
			// The list is cleared only after the query succeeds, so a failed query keeps the
			// previous list; an exception while reading rows leaves it partly filled.
			allFornecedores.clear();			
			while (rs.next()) {
				allFornecedores.add(new Fornecedor(rs.getString("CPF_CNPJ"), rs.getString("RAZAO_SOCIAL"),
						rs.getString("NOME_FANTASIA"), rs.getString("TELCEL"), rs.getString("CEL1"),
						rs.getString("CEL2"), rs.getString("INSCRICAO_ESTADUAL"), rs.getString("EMAIL"),
						rs.getString("CEP"), rs.getString("LOGRADOURO"), rs.getString("NUMERO"),
						rs.getString("BAIRRO"), rs.getString("CIDADE"), rs.getString("UF"),
						rs.getString("OBS")));
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void updateFornecedoresTable() {
		// The filter is uppercased, but contains is case-sensitive, so only uppercase stored text
		// can match. An empty filter matches every supplier.
		String toGet = AppFrame.buscarFornecedorTF.getText().toUpperCase();
		ArrayList<Fornecedor> selectedFornecedores = new ArrayList<>();
		
		// A combo label not listed here selects nothing, which produces an empty table.
		switch (AppFrame.buscarFornecedorCB.getSelectedItem().toString()) {
		case "CNPJ":
			for (int x = 0; x < allFornecedores.size(); x++)
				if (allFornecedores.get(x).getCpfCnpj().contains(toGet))
					selectedFornecedores.add(allFornecedores.get(x));
			Collections.sort(selectedFornecedores, Comparator.comparing(Fornecedor::getCpfCnpj));
			break;
		case "NOME FANTASIA":
			for (int x = 0; x < allFornecedores.size(); x++)
				if (allFornecedores.get(x).getNomeFantasia().contains(toGet))
					selectedFornecedores.add(allFornecedores.get(x));
			Collections.sort(selectedFornecedores, Comparator.comparing(Fornecedor::getNomeFantasia));
			break;
		case "RAZÃO SOCIAL":
			for (int x = 0; x < allFornecedores.size(); x++)
				if (allFornecedores.get(x).getRazaoSocial().contains(toGet))
					selectedFornecedores.add(allFornecedores.get(x));
			Collections.sort(selectedFornecedores, Comparator.comparing(Fornecedor::getRazaoSocial));
			break;
		// A supplier matches if any of its three numbers contains the text, but results are sorted
		// by the main number only.
		case "TELEFONES":
			for (int x = 0; x < allFornecedores.size(); x++)
				if (allFornecedores.get(x).getTelCel().contains(toGet) ||
					allFornecedores.get(x).getCel1().contains(toGet) ||
					allFornecedores.get(x).getCel2().contains(toGet))
					selectedFornecedores.add(allFornecedores.get(x));
			Collections.sort(selectedFornecedores, Comparator.comparing(Fornecedor::getTelCel));
			break;
		// No sort here, so matches keep the list's NOME_FANTASIA order.
		case "OBS":
			for (int x = 0; x < allFornecedores.size(); x++)
				if (allFornecedores.get(x).getObs().contains(toGet))
					selectedFornecedores.add(allFornecedores.get(x));
			break;
		}
		String[][] toModel = new String[selectedFornecedores.size()][4];
		for (int x = 0; x < selectedFornecedores.size(); x++) {
			String cpfCnpj = selectedFornecedores.get(x).getCpfCnpj();
			
			toModel[x][0] = selectedFornecedores.get(x).getNomeFantasia();
			toModel[x][1] = selectedFornecedores.get(x).getRazaoSocial();
			// Only 14-character (CNPJ) or 11-character (CPF) values are formatted; any other
			// length leaves the cell null, so it shows empty.
			if (cpfCnpj.length() == 14)
				toModel[x][2] = Cnpj.beautifulFormatCnpj(cpfCnpj);
			else if (cpfCnpj.length() == 11)
				toModel[x][2] = Cpf.beautifulFormatCpf(cpfCnpj);
			toModel[x][3] = TelCel.beautifulFormatTelCel(selectedFornecedores.get(x).getTelCel());
		}
		
		DefaultTableModel tableModel = new DefaultTableModel(
				toModel, new String[] { "NOME FANTASIA", "RAZÃO SOCIAL", "CNPJ/CPF", "CELULAR" } ) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		AppFrame.fornecedoresTable.setModel(tableModel);
		AppFrame.fornecedoresTable.getColumnModel().getColumn(0).setPreferredWidth(350);
		AppFrame.fornecedoresTable.getColumnModel().getColumn(1).setPreferredWidth(450);
		AppFrame.fornecedoresTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		AppFrame.fornecedoresTable.getColumnModel().getColumn(3).setPreferredWidth(100);
	}
	
	/**
	 * Linear scan comparing the id with each CPF_CNPJ; it returns "---" when none matches. The id
	 * must not be null, since equals is called on it.
	 */
	public static String getNomeFantasiaById(String id) {
		for (int x = 0; x < allFornecedores.size(); x++) {
			if (id.equals(allFornecedores.get(x).getCpfCnpj())) {
				return allFornecedores.get(x).getNomeFantasia();
			}
		}
		return "---";
	}
	
	/**
	 * "N/D" is always item 0, so combo index i above 0 maps to allFornecedores.get(i - 1) in the
	 * list's current order.
	 */
	public static void setFornecedoresComboBox(JComboBox<String> fornecedorCB) {
		fornecedorCB.removeAllItems();
		fornecedorCB.addItem("N/D");
		for (int x = 0; x < allFornecedores.size(); x++) {
			fornecedorCB.addItem(allFornecedores.get(x).getNomeFantasia());
		}
	}
}

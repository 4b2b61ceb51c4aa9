package veiculos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import documents.Placa;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import obsaTro.AllOSOrcamentos;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Loads the current oficina's vehicles into a shared static list and rebuilds the vehicles table
 * from it; run() does both off the calling thread. It is started by AllClientes once the clients are
 * loaded, because each Veiculo copies its owner's data from the client cache.
 */
public class AllVeiculos extends Thread {
	/**
	 * Shared vehicle list of the current office. The table is always rebuilt from it.
	 */
	public static ArrayList<Veiculo> allVeiculos = new ArrayList<>();

	@Override
	public void run() {
		// The list is loaded before the table is rebuilt, because the table reads the list.
		updateAllVeiculos(true);
		updateCarrosTable();
	}

	/**
	 * downTheRoad starts the OS list only after the vehicles have been refilled, since each OS looks
	 * up its vehicle by plate; pass false to refresh vehicles alone.
	 */
	public static void updateAllVeiculos(boolean downTheRoad) {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT * FROM VEICULOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				// Reconnects once and retries on a statement from the new connection.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Cleared only after the query succeeds, so a failed query leaves the previous vehicles.
			allVeiculos.clear();
			while (rs.next()) {
				allVeiculos.add(new Veiculo(rs.getString("PLACA"), rs.getInt("ID_DONO"), rs.getString("MARCA"), rs.getString("MODELO"),
						rs.getString("COR"), rs.getString("ANO_MODELO"), rs.getString("MOTORIZACAO"), rs.getString("COMBUSTIVEL").charAt(0),
						rs.getString("CHASSIS"), rs.getString("RENAVAM"), rs.getString("OBS_VEICULO")));
			}
			st.close();
			rs.close();
			if (downTheRoad) {
				Thread updateOSs = new AllOSOrcamentos(false);
				updateOSs.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateCarrosTable() {
		// Upper-cased and stripped of accents, as the owners' names are before matching.
		String toGet = FilterString.removeAcentos(AppFrame.buscarCarroTF.getText().toUpperCase());
		ArrayList<Veiculo> selectedVeiculos = new ArrayList<>();
		// Text that is not a whole number leaves -1 as the owner id to match.
		int idDonoToGet = -1;
		try {
			idDonoToGet = Integer.parseInt(toGet);
		} catch (NumberFormatException n) {
		}
		String busca = AppFrame.whereToSearchVeiculoCB.getSelectedItem().toString();
		for (int x = 0; x < allVeiculos.size(); x++) {
			Veiculo v = allVeiculos.get(x);
			boolean idDono = v.getIdDono() == idDonoToGet;
			// Hyphens and spaces are removed before matching the plate, so "ABC-1234" looks for
			// "ABC1234".
			boolean placa = v.getPlaca().contains(toGet.replace("-", "").replace(" ", ""));
			// String.valueOf turns a null owner name into the text "null" instead of throwing.
			boolean nomeDono = FilterString.removeAcentos(String.valueOf(v.getNomeDono())).contains(toGet);
			boolean cpfDono = v.getCpfDono().contains(toGet);
			// Empty search text lists every vehicle. The search labels must equal the combo box
			// items exactly.
			if (toGet.length() == 0
					|| (busca.equals("TODOS") && (idDono || placa || nomeDono || cpfDono))
					|| (busca.equals("N\u00BA DE CLIENTE") && idDono)
					|| (busca.equals("PLACA") && placa)
					|| (busca.equals("NOME DO DONO") && nomeDono)
					|| (busca.equals("CPF/CNPJ") && cpfDono)) {
				selectedVeiculos.add(v);
			}
		}

		//######################### MONTAR A TABELA DE VEICULOS
		String[][] toModel = new String[selectedVeiculos.size()][4];
		for (int x = 0; x < selectedVeiculos.size(); x++) {
			Veiculo v = selectedVeiculos.get(x);
			// One leading character before the plate: readers drop it (substring(1)) or keep only
			// digits and letters. Plates outside the usual format are shown as stored.
			toModel[x][0] = " " + (Placa.isValidPlaca(v.getPlaca()) ? Placa.beautifulFormatPlaca(v.getPlaca()) : v.getPlaca());
			toModel[x][1] = v.getMarca() + " " + v.getComplementoVeiculo();
			toModel[x][2] = v.getNomeDono();
			toModel[x][3] = String.valueOf(v.getIdDono());
		}

		// Cells are read-only.
		DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] {"PLACA", "DETALHES", "DONO", "Nº CLIENTE"}) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		AppFrame.veiculosTable.setModel(tableModel);
		AppFrame.veiculosTable.getColumnModel().getColumn(0).setPreferredWidth(90);
		AppFrame.veiculosTable.getColumnModel().getColumn(1).setPreferredWidth(400);
		AppFrame.veiculosTable.getColumnModel().getColumn(2).setPreferredWidth(300);
		AppFrame.veiculosTable.getColumnModel().getColumn(3).setPreferredWidth(60);
	}
}

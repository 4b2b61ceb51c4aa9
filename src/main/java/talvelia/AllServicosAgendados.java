/*
 * Loads this workshop's scheduled services into one shared static list, joined with each vehicle
 * owner's name and phone data, and builds per-vehicle table models from that list.
 * updateAllServicosAgendados runs the query, replaces the list and then refreshes the
 * scheduled-service alerts. It can also run on its own thread through start().
 * updateServicosAgendadosDesteCarroTable only reads the list, so it shows whatever the last load
 * left there.
 */
package talvelia;

import alertas.AlertasServicosAgendados;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import strings.FilterString;

import windowApp.Main;

public class AllServicosAgendados extends Thread {
	
	/**
	 * Shared by every caller. It is emptied only after a query has returned, so a load that fails
	 * earlier leaves the previous rows in place.
	 */
	public static ArrayList<ServicoAgendado> allServicosAgendados = new ArrayList<ServicoAgendado>();
	
	/**
	 * Lets the load run on a background thread via start(), while calling the static method
	 * directly keeps it on the caller's thread.
	 */
	@Override
	public void run() {
		updateAllServicosAgendados();
	}

	public static void updateAllServicosAgendados() {
		try {
			Statement st = Main.con.createStatement();
					
			// Ordenar ASC sempre:
			String sql = "SELECT TALVELIA.*, NOME_CLIENTE, TELCEL1_CLIENTE, TELCEL1_WHATSAPP "
					+ "FROM TALVELIA "
					+ "INNER JOIN VEICULOS "
					+ "ON TALVELIA.VEICULO_REF = VEICULOS.PLACA "
					+ "AND TALVELIA.ID_OFICINA = VEICULOS.ID_OFICINA "
					+ "INNER JOIN CLIENTES "
					+ "ON VEICULOS.ID_DONO = CLIENTES.ID_CLIENTE "
					+ "AND VEICULOS.ID_OFICINA = CLIENTES.ID_OFICINA "
					+ "WHERE TALVELIA.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina()
					+ " ORDER BY DATA_SERVICO_AGENDADO ASC";

			ResultSet rs;
			try {
				// On a dropped connection, Main.con is reconnected and the retry runs on a new
				// statement created from the new connection.
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			allServicosAgendados.clear();
			while (rs.next()) {
				// Uses the seven-argument constructor, the one that fills the client fields. An
				// empty TELCEL1_WHATSAPP makes charAt(0) throw, which ends the load in the catch
				// below with only the rows read so far.
				allServicosAgendados.add(new ServicoAgendado(
						rs.getString("NOME_CLIENTE"),							// [0]
						rs.getString("TELCEL1_CLIENTE"),						// [1]
						rs.getString("TELCEL1_WHATSAPP").charAt(0),				// [2]
						rs.getString("VEICULO_REF"),							// [3]
						rs.getString("NOME_SERVICO_AGENDADO"),					// [4]
						DateFormatConverter.fromMySQLToLocalDate(
								rs.getString("DATA_SERVICO_AGENDADO")			// [5]
						),
						rs.getString("KM_SERVICO_AGENDADO")						// [6]
				));
			}
			st.close();
			rs.close();
			// Runs after the list is complete, so the alerts see the fresh rows.
			AlertasServicosAgendados.atualizarTabelaAlertasServicosAgendadosComDates();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps entries whose vehicle reference, reduced by FilterString.getOnlyDigitsAndLetters,
	 * equals placa exactly, so placa must arrive in that same reduced form. The matches are sorted
	 * by date and shown as date, service name and km.
	 */
	public static void updateServicosAgendadosDesteCarroTable(JTable servicosAgendadosTable, String placa) {
		ArrayList<ServicoAgendado> selectedServicosAgendados = new ArrayList<ServicoAgendado>();
		
		for (int x = 0; x < allServicosAgendados.size(); x++) {
			if (FilterString.getOnlyDigitsAndLetters(
					allServicosAgendados.get(x).getVeiculoRef()).equals(placa)) {
				selectedServicosAgendados.add(allServicosAgendados.get(x));
			}
		}
		Collections.sort(selectedServicosAgendados,
			Comparator.comparing(ServicoAgendado::getDataDoServicoAgendado)
		);
		String[][] toModel = new String[selectedServicosAgendados.size()][3]; // nome nao tem que aparecer em CadastroServicoAgendado
		
		for (int index = 0; index < toModel.length; index++) {
			toModel[index][0] = 
					DateFormatConverter.fromLocalDateToBrazil(
							selectedServicosAgendados.get(index).getDataDoServicoAgendado());
			toModel[index][1] = selectedServicosAgendados.get(index).getNomeDoServicoAgendado();
			toModel[index][2] = selectedServicosAgendados.get(index).getKmServicoAgendado();
		}
		servicosAgendadosTable.setModel(new DefaultTableModel(toModel,
				new String[] { "DATA DO SERVIÇO", "NOME DO SERVIÇO", "KM"}));
		servicosAgendadosTable.getColumnModel().getColumn(0).setPreferredWidth(20);
		servicosAgendadosTable.getColumnModel().getColumn(1).setPreferredWidth(200);
		servicosAgendadosTable.getColumnModel().getColumn(2).setPreferredWidth(15);
	}

}

/*
 * Loads the credit requests stored for the current oficina into a shared static list and shows
 * them in the main window's requests table. Running the thread reloads from the database first and
 * then rebuilds the table, so the table always reflects the freshly loaded list. The static
 * methods can also be called on their own. `updateSolicitacoesTable` reads only the in-memory list
 * and the search and checkbox controls of `AppFrame`, never the database.
 */
package solicitacao;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.TimestampConverter;

import database.Connect;

import documents.Placa;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

public class AllSolicitacoes extends Thread {
	
	/**
	 * Shared cache of the last database load, read by the table builder; every reload empties it
	 * and refills it in result-set order.
	 */
	public static ArrayList<Solicitacao> allSolicitacoes = new ArrayList<Solicitacao>();
	
	@Override
	public void run() {
		// The order matters: the table is built from whatever the list holds, so reloading first
		// keeps it current.
		updateAllSolicitacoes();
		updateSolicitacoesTable();
	}
	
	public static void updateAllSolicitacoes() {
		try {
			Statement st = Main.con.createStatement();
			// Selects every column of the rows whose ID_OFICINA equals the id from
			// Main.EASY_OFICINA.
			String sql = new StringBuilder("SELECT * FROM JALVOTO_SOLICITACOES WHERE ID_OFICINA = ")
					.append(Main.EASY_OFICINA.getIdOficina()).toString();
			ResultSet rs;
			// handle lost communication with the database by reconnecting
			try {
				rs = st.executeQuery(sql);	
			} catch (CommunicationsException ce) {
				// On a lost connection the shared Main.con is replaced by a new one and the query
				// is retried once; a second failure falls through to the outer catch.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Any exception after this point is printed and swallowed, which leaves the list empty
			// or holding only the rows read so far.
			allSolicitacoes.clear();
			while (rs.next()) {
				// OSOV keeps only its first character, and money columns go through getDouble, so
				// an SQL NULL amount arrives as BigDecimal 0.0.
				allSolicitacoes.add(new Solicitacao(
						rs.getInt("ID_OFICINA"),
						rs.getString("OSOV").charAt(0),
						rs.getInt("OSOV_REF"),
						rs.getInt("SOLICITACAO"),
						BigDecimal.valueOf(rs.getDouble("VALOR_TOTAL_OSOV")),
						BigDecimal.valueOf(rs.getDouble("VALOR_SOLICITADO")),
						BigDecimal.valueOf(rs.getDouble("VALOR_APROVADO")),
						rs.getString("NOTAS_CONDICOES"),
						rs.getInt("ID_CLIENTE"),
						rs.getString("NOME_CLIENTE"),
						rs.getString("TELCEL1_CLIENTE"),
						rs.getString("TELCEL2_CLIENTE"),
						rs.getString("RG"),
						rs.getString("CPF"),
						rs.getString("CEP_CLIENTE"),
						rs.getString("LOGRADOURO_CLIENTE"),
						rs.getString("NUMERO_CLIENTE"),
						rs.getString("COMPLEMENTO_CLIENTE"),
						rs.getString("BAIRRO_CLIENTE"),
						rs.getString("CIDADE_CLIENTE"),
						rs.getString("UF_CLIENTE"),
						rs.getString("PLACA"),
						rs.getString("RENAVAM"),
						rs.getString("CHASSIS"),
						rs.getString("MARCA_MODELO"),
						rs.getString("ANO"),
						rs.getString("KM"),
						rs.getString("OBS"),
						rs.getString("NOTAS_OSOV"),
						rs.getTimestamp("DATA_SOLICITACAO"),
						rs.getTimestamp("DATA_LEITURA"),
						rs.getTimestamp("DATA_RESPOSTA"),
						rs.getTimestamp("DATA_ANALISE"),
						rs.getTimestamp("DATA_RESPOSTA_FINAL"),
						rs.getString("STATUS_ATUAL"),
						rs.getString("COMUNICADOS")));
			}
			st.close();
			rs.close();
		} catch (Exception e) { e.printStackTrace(); }
	}

	public static void updateSolicitacoesTable() {
		// The search text is uppercased and stripped of accents; an empty box means no search and
		// selects the whole list.
		String toGet = FilterString.removeAcentos(AppFrame.buscarClienteTF.getText().toUpperCase());
		ArrayList<Solicitacao> selectedSolicitacoes = new ArrayList<Solicitacao>();
		if (toGet.length() == 0) {
			// This aliases the shared list rather than copying it; the checkbox step below builds
			// a new list, so the cache itself is never filtered.
			selectedSolicitacoes = allSolicitacoes;
		} else {
			switch (AppFrame.buscarOSVCB.getSelectedItem().toString()) {
			case "TODOS":
				try {
					int numero = 0;
					try {
						numero = Integer.parseInt(toGet);
						for (int x = 0; x < allSolicitacoes.size(); x++) {
						}
					} catch (NumberFormatException nfe) {
						for (int x = 0; x < allSolicitacoes.size(); x++) {
						}
					}
				} catch (NumberFormatException e) {}
				break;
			case "NOME CLIENTE":
				for (int x = 0; x < allSolicitacoes.size(); x++) {
				}
				break;
			case "PLACA":
				for (int x = 0; x < allSolicitacoes.size(); x++) {
				}
				break;
			case "MODELO CARRO":
				try {
					for (int x = 0; x < allSolicitacoes.size(); x++) {
					}
				} catch (NumberFormatException e) {}
				break;
			case "NÚMERO CLIENTE":
				try {
					int id = Integer.parseInt(toGet);
					for (int x = 0; x < allSolicitacoes.size(); x++) {
					}
				} catch (NumberFormatException e) {}
				break;
			case "NÚMERO DA OS/OV":
				try {
					int testeNumero = Integer.parseInt(toGet);
					for (int x = 0; x < allSolicitacoes.size(); x++) {
					}
				} catch (NumberFormatException e) {}
				break;
			default:
				break;
			}
		}
		int indexOSs = 0;
		//remove by check box
		if (!AppFrame.showPagasCKB.isSelected() || !AppFrame.showEmAbertoCKB.isSelected() || !AppFrame.showOrcamentosCKB.isSelected()) {
			ArrayList<Solicitacao> filteredByCKBs = new ArrayList<Solicitacao>();
			for (int x = 0; x < selectedSolicitacoes.size(); x++) {
				// APROVADO rows need showPagasCKB, NEGADO rows need showEmAbertoCKB, and any other
				// status needs showOrcamentosCKB. With only showPagasCKB unchecked, for example,
				// approved rows are dropped and the rest stay.
				if (AppFrame.showPagasCKB.isSelected() && selectedSolicitacoes.get(x).getStatusAtual().equals(Solicitacao.APROVADO))
					filteredByCKBs.add(selectedSolicitacoes.get(x));
				else if (AppFrame.showEmAbertoCKB.isSelected() && selectedSolicitacoes.get(x).getStatusAtual().equals(Solicitacao.NEGADO))
					filteredByCKBs.add(selectedSolicitacoes.get(x));
				else if (AppFrame.showOrcamentosCKB.isSelected()
						&& !selectedSolicitacoes.get(x).getStatusAtual().equals(Solicitacao.APROVADO)
						&& !selectedSolicitacoes.get(x).getStatusAtual().equals(Solicitacao.NEGADO))
					filteredByCKBs.add(selectedSolicitacoes.get(x));
			}
			selectedSolicitacoes = filteredByCKBs;
		}
		// One row per request after filtering, with five columns matching the header array below.
		String[][] toModelOSs = new String[selectedSolicitacoes.size()][5];
		//rows for model
		for (int x = 0; x < selectedSolicitacoes.size(); x++) {
			toModelOSs[indexOSs][0] = selectedSolicitacoes.get(indexOSs).getStatusAtual();
			// Vehicle column, e.g. a formatted plate P and model M give " [P] M".
			toModelOSs[indexOSs][1] = new StringBuilder(" [").append(Placa.beautifulFormatPlaca(selectedSolicitacoes.get(indexOSs).getPlaca())).append("] ")
					.append(selectedSolicitacoes.get(indexOSs).getMarcaModelo()).toString();
			toModelOSs[indexOSs][2] = selectedSolicitacoes.get(indexOSs).getNomeCliente();
			toModelOSs[indexOSs][3] = TimestampConverter.fromTimestampToBrazilDataHora(selectedSolicitacoes.get(indexOSs).getDataSolicitacao());
			// Reference column, e.g. osov 'X', osovRef 12 and solicitacao 3 give "O.X. 12(3)".
			toModelOSs[indexOSs][4] = new StringBuilder("O.").append(selectedSolicitacoes.get(indexOSs).getOsov())
					.append(". ").append(selectedSolicitacoes.get(indexOSs).getOsovRef()).append("(")
					.append(selectedSolicitacoes.get(indexOSs).getSolicitacao()).append(")").toString();
			indexOSs++;
		}
		//inserts into table model
		DefaultTableModel tableModel = new DefaultTableModel(toModelOSs, new String[] {"STATUS", Main.EASY_OFICINA.getTipo(), "PROPRIETÁRIO", "DATA", "REF."}) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		AppFrame.solicitationsTable.setModel(tableModel);
		// Preferred widths are set again after every setModel, because each new model rebuilds the
		// column model.
		AppFrame.solicitationsTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		AppFrame.solicitationsTable.getColumnModel().getColumn(1).setPreferredWidth(180);
		AppFrame.solicitationsTable.getColumnModel().getColumn(2).setPreferredWidth(190);
		AppFrame.solicitationsTable.getColumnModel().getColumn(3).setPreferredWidth(45);
		AppFrame.solicitationsTable.getColumnModel().getColumn(4).setPreferredWidth(20);
	}
}

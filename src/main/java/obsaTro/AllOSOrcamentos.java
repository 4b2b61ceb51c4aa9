/*
 * Loads the current workshop's service orders and quotes from the ORDENS_DE_SERVICO table into a
 * shared static list, then fills the main orders table from that list. A thread built with a flag
 * runs both steps in order, loading first so the table reflects the fresh data. The table step
 * narrows the list by the search text and the chosen search field, then by the status checkboxes
 * and the showBatistinhaCKB box. Both steps share the static list, the static connection con and
 * the static window components.
 */
package obsaTro;

import static windowApp.AppFrame.buscarOSVCB;
import static windowApp.AppFrame.buscarOSVTF;
import static windowApp.AppFrame.showBatistinhaCKB;
import static windowApp.AppFrame.showEmAbertoCKB;
import static windowApp.AppFrame.showOrcamentosCKB;
import static windowApp.AppFrame.showPagasCKB;
import static windowApp.AppFrame.tabelaDeOrdensDeServico;
import static windowApp.Main.DBC;
import static windowApp.Main.EASY_OFICINA;
import static windowApp.Main.con;

import cliente.Cliente;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.Placa;

import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import raldedor.AllNFDevs;

import brabeza.AllNFes;

import nf_servico.AllNFSes;

import ordem.Ordem;

import qualetix.AllNFEntradas;

import strings.FilterString;

import veiculos.Veiculo;

/**
 * Thread whose run reloads the list and then rebuilds the table, so callers can start it instead
 * of blocking on the query.
 */
public class AllOSOrcamentos extends Thread{
	/**
	 * Shared by both methods; replaced only after every row is read, so a failed query leaves the
	 * previous contents in place.
	 */
	public static ArrayList<ObsaTro> allOSOrcamentos = new ArrayList<ObsaTro>();
	/**
	 * True loads every order of the workshop; false asks the database for only the 500 highest
	 * order numbers.
	 */
	boolean todas = false;
	
	public AllOSOrcamentos(boolean todas) {
		this.todas = todas;
	}
	
	@Override
	public void run() {
		updateAllOSOrcamentos(todas);
		updateOSsTable();
	}
	
	public static void updateAllOSOrcamentos(boolean todas) {
		// Users at level STOCK return at once, leaving the list unchanged.
		if(EASY_OFICINA.getUserLogged().getLevel().equals("STOCK")) return;
		
		long start = System.currentTimeMillis();
		
		System.out.println("comecou a puxar as OS");
		
		try {
			Statement st = con.createStatement();
			// For workshop 7 with todas false this builds "SELECT * FROM ORDENS_DE_SERVICO WHERE
			// ID_OFICINA = 7 ORDER BY NUMERO_DA_OS DESC LIMIT 500"; with todas true there is no
			// ORDER BY, so sorting happens later in Java.
			String sql = new StringBuilder()
					.append("SELECT * FROM ORDENS_DE_SERVICO WHERE ID_OFICINA = ")
					.append(EASY_OFICINA.getIdOficina())
					.append(todas ? "" : " ORDER BY NUMERO_DA_OS DESC LIMIT 500")
					.toString();
			
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch(CommunicationsException ce) {
				con = Connect.connect(DBC);
				// The retry runs on a new Statement made from the new connection. The static con is
				// replaced, so later callers get the new connection.
				st = con.createStatement();
				rs = st.executeQuery(sql);
			}
			
			ArrayList<ObsaTro> loaded = new ArrayList<ObsaTro>();
			
			while(rs.next()) {
				try {
					// Single-character flag columns keep only their first char, and the vehicle is
					// looked up by VEICULO_REF.
					ObsaTro toAdd = new ObsaTro(
							rs.getInt("NUMERO_DA_OS"),
							Veiculo.getVeiculoById(rs.getString("VEICULO_REF")),
							DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_DO_ORCAMENTO")),
							rs.getString("HORA_DO_ORCAMENTO"),
							DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_DA_APROVACAO")),
							rs.getString("HORA_DA_APROVACAO"),
							rs.getInt("GARANTIA_OS"),
							rs.getString("KM"),
							rs.getString("OBS_OS"),
							rs.getDouble("DESCONTO_OS"),
							rs.getString("TIPO_DESCONTO_OS").charAt(0),
							rs.getString("QUITADA").charAt(0),
							rs.getString("VENDEDOR"),
							rs.getString("EXECUTOR"),
							rs.getString("OBS_INTERNA"),
							rs.getString("DELETED").charAt(0)
							);
					
					loaded.add(toAdd);
				} catch(NullPointerException npe) {
					// A NullPointerException drops the row; the message naming VEICULO_REF is
					// printed only when DELETED starts with '0'.
					if(rs.getString("DELETED").charAt(0) == '0')
						System.out.println(new StringBuilder()
								.append(rs.getInt("NUMERO_DA_OS"))
								.append(", nao conseguiu achar o carro: ")
								.append(rs.getString("VEICULO_REF"))
								.toString());
				} catch(Exception e) {
					// Any other per-row error is printed and the loop goes on with the next row.
					e.printStackTrace();
				}
			}
			st.close();
			rs.close();
			System.out.println(new StringBuilder().append("tempo para as OSs virem do DB: ").append(System.currentTimeMillis() - start).toString());
			
			// Only the unlimited query needs this, since the SQL already orders the limited one;
			// the result is highest order number first.
			if(todas)
				Collections.sort(loaded, Comparator.comparing(Ordem::getNumeroOSOV).reversed());
			
			// Clear and addAll happen together, after loading, so the list is never left half
			// filled by this method.
			allOSOrcamentos.clear();
			allOSOrcamentos.addAll(loaded);
			
//			Faz a atualização das notas também
			if(EASY_OFICINA.getEasySettings().hasNf() && EASY_OFICINA.getUserLogged().getLevel().equals("ADMIN")) {
				// Runs only when the settings have NF and the user is ADMIN; the four threads are
				// started and not awaited, after the orders are in place.
				Thread updateNFes = new AllNFes();
				updateNFes.start();
				
				Thread updateNFSes = new AllNFSes();
				updateNFSes.start();
				
				Thread updateNFDevs = new AllNFDevs();
				updateNFDevs.start();
				
				Thread updateNFEntradas = new AllNFEntradas();
				updateNFEntradas.start();
			}
		} catch(Exception e) {e.printStackTrace();}
	}
	
	public static void updateOSsTable() {
		// Search text is uppercased and stripped of accents; when it is empty, every non-deleted
		// order is kept in list order.
		String toGet = FilterString.removeAcentos(buscarOSVTF.getText().toUpperCase());
		ArrayList<ObsaTro> selectedOSs = new ArrayList<>();

		if(toGet.length() == 0) {
			for(int x=0 ; x<allOSOrcamentos.size() ; x++) {
				if(allOSOrcamentos.get(x).getDeleted() == '0') selectedOSs.add(allOSOrcamentos.get(x));
			}
		} else {
			// The combo box selection chooses which fields the text is matched against.
			switch(buscarOSVCB.getSelectedItem().toString()) {
			case "TODOS":
				try {
					int numero = 0;
					// Numeric text, such as "123", matches order number 123, client id 123, or an
					// owner name, plate or model containing "123"; non-numeric text falls to the
					// catch and matches only name, plate or model.
					try {numero = Integer.parseInt(toGet);
					for(int x=0 ; x<allOSOrcamentos.size() ; x++) {
						if(allOSOrcamentos.get(x).getDeleted() == '0' && (
								allOSOrcamentos.get(x).getNumeroOSOV() == numero ||
								allOSOrcamentos.get(x).getIdCliente() == numero ||
								Cliente.getClienteById(allOSOrcamentos.get(x).getVeiculo().getIdDono()).getNome().contains(toGet) ||
							    allOSOrcamentos.get(x).getVeiculo().getPlaca().contains(toGet) ||
							    allOSOrcamentos.get(x).getVeiculo().getModelo().contains(toGet))) selectedOSs.add(allOSOrcamentos.get(x));
					}
					} catch(NumberFormatException nfe) {
						for(int x=0 ; x<allOSOrcamentos.size() ; x++) {
							if(allOSOrcamentos.get(x).getDeleted() == '0' && (
								FilterString.removeAcentos(Cliente.getClienteById(allOSOrcamentos.get(x).getVeiculo().getIdDono()).getNome()).contains(toGet) ||
							    allOSOrcamentos.get(x).getVeiculo().getPlaca().contains(toGet) ||
							    allOSOrcamentos.get(x).getVeiculo().getModelo().contains(toGet))) selectedOSs.add(allOSOrcamentos.get(x));
						}
					}
					Collections.sort(selectedOSs, Comparator.comparing(Ordem::getNumeroOSOV).reversed());
				} catch(NumberFormatException nfe) {}
				break;
			case "N\u00daMERO DA OS/OV":
				try {
					// Text that isn't a number leaves the selection empty, so the table shows no
					// rows.
					int osNumero = Integer.parseInt(toGet);
					for(int x=0 ; x<allOSOrcamentos.size() ; x++) {
						if(allOSOrcamentos.get(x).getDeleted() == '0' && allOSOrcamentos.get(x).getNumeroOSOV() == osNumero) selectedOSs.add(allOSOrcamentos.get(x));
					}
					Collections.sort(selectedOSs, Comparator.comparing(Ordem::getNumeroOSOV).reversed());
				} catch(NumberFormatException nfe) {}
				break;
			case "N\u00daMERO CLIENTE":
				try {
					// Exact client id match; no sort, so the list order is kept.
					int idCliente = Integer.parseInt(toGet);
					for(int x=0 ; x<allOSOrcamentos.size() ; x++) {
						if(allOSOrcamentos.get(x).getDeleted() == '0' && allOSOrcamentos.get(x).getIdCliente() == idCliente) selectedOSs.add(allOSOrcamentos.get(x));
					}
				} catch(NumberFormatException nfe) {}
				break;
			case "NOME CLIENTE":
				for(int x=0 ; x<allOSOrcamentos.size() ; x++) {
					// The client is looked up by the order's client id, while the sort uses the
					// vehicle's owner name.
					if(allOSOrcamentos.get(x).getDeleted() == '0' && FilterString.removeAcentos(Cliente.getClienteById(allOSOrcamentos.get(x).getIdCliente()).getNome()).contains(toGet)) selectedOSs.add(allOSOrcamentos.get(x));
				}
				Collections.sort(selectedOSs, Comparator.comparing(ObsaTro::getVeiculo, Comparator.comparing(Veiculo::getNomeDono)));
				break;
			case "MODELO CARRO":
				try {
					for(int x=0 ; x<allOSOrcamentos.size() ; x++) {
						// Substring match on model, then sorted alphabetically by model.
						if(allOSOrcamentos.get(x).getDeleted() == '0' && allOSOrcamentos.get(x).getVeiculo().getModelo().contains(toGet)) selectedOSs.add(allOSOrcamentos.get(x));
					}
					Collections.sort(selectedOSs, Comparator.comparing(ObsaTro::getVeiculo, Comparator.comparing(Veiculo::getModelo)));
				} catch(NumberFormatException nfe) {}
				break;
			case "PLACA":
				for(int x=0 ; x<allOSOrcamentos.size() ; x++) {
					// Substring match on plate, then sorted by plate.
					if(allOSOrcamentos.get(x).getDeleted() == '0' && allOSOrcamentos.get(x).getVeiculo().getPlaca().contains(toGet)) selectedOSs.add(allOSOrcamentos.get(x));
				}
				Collections.sort(selectedOSs, Comparator.comparing(ObsaTro::getVeiculo, Comparator.comparing(Veiculo::getPlaca)));
				break;
			}
		}

		// Advances together with x in the loop below, so it always equals x.
		int indexOSs = 0;
//		Filtra as OSs pelos status marcados (pagas, em aberto, orçamentos)
		if(!showPagasCKB.isSelected() || !showEmAbertoCKB.isSelected() || !showOrcamentosCKB.isSelected()) {
			ArrayList<ObsaTro> filteredByCKBs = new ArrayList<ObsaTro>();
			for(int x=0 ; x<selectedOSs.size() ; x++) {
				if(showPagasCKB.isSelected() && selectedOSs.get(x).isQuitada()) {
					filteredByCKBs.add(selectedOSs.get(x));
				} else if(selectedOSs.get(x).getDataVendaOSOV().isAfter(LocalDate.of(1900, 1, 1))) { 
					if(showEmAbertoCKB.isSelected() && !selectedOSs.get(x).isQuitada()) filteredByCKBs.add(selectedOSs.get(x));
				} else if(showOrcamentosCKB.isSelected()) filteredByCKBs.add(selectedOSs.get(x));
			}
			selectedOSs = filteredByCKBs;
		}

//		Na oficina 200, esconde as OSs de um proprietário específico se a caixa não estiver marcada
		if(EASY_OFICINA.getIdOficina() == 200 && !showBatistinhaCKB.isSelected()) {
			ArrayList<ObsaTro> filteredByCKBs = new ArrayList<ObsaTro>();
			for(int x=0 ; x<selectedOSs.size() ; x++) {
				// Substring test on the vehicle owner's name.
				if(!selectedOSs.get(x).getVeiculo().getNomeDono().contains("FULANINHO")) filteredByCKBs.add(selectedOSs.get(x));
			}
			selectedOSs = filteredByCKBs;
		}

//        Modelo da tabela
		String[][] toModelOSs = new String[selectedOSs.size()][5];
		for(int x=0 ; x<selectedOSs.size() ; x++) {
			// Same 1900-01-01 threshold as the filter: a later sale date means PAGA or EM ABERTO,
			// otherwise ORÇAMENTO.
			if(selectedOSs.get(indexOSs).getDataVendaOSOV().isAfter(LocalDate.of(1900, 1, 1))) toModelOSs[indexOSs][0] = selectedOSs.get(indexOSs).isQuitada() ? " PAGA" : " EM ABERTO";
			else toModelOSs[indexOSs][0] = " ORÇAMENTO";

			// Plates of exactly 7 characters go through Placa.beautifulFormatPlaca; any other
			// length is shown as stored, both inside brackets before the vehicle complement.
			if(selectedOSs.get(indexOSs).getVeiculo().getPlaca().length() == 7) toModelOSs[indexOSs][1] = new StringBuilder()
					.append(" [").append(Placa.beautifulFormatPlaca(selectedOSs.get(indexOSs).getVeiculo().getPlaca())).append("] ")
					.append(selectedOSs.get(indexOSs).getVeiculo().getComplementoVeiculo())
					.toString();
			else toModelOSs[indexOSs][1] = new StringBuilder()
					.append(" [").append(selectedOSs.get(indexOSs).getVeiculo().getPlaca()).append("] ")
					.append(selectedOSs.get(indexOSs).getVeiculo().getComplementoVeiculo())
					.toString();

			try {
				// A failed owner lookup shows "ERRO" instead of aborting the whole table.
				toModelOSs[indexOSs][2] = Cliente.getClienteById(selectedOSs.get(indexOSs).getVeiculo().getIdDono()).getNome();
			} catch(Exception e) {
				toModelOSs[indexOSs][2] = "ERRO";
			}

			// Sold orders show the sale date and quotes the quote date, both in Brazilian format.
			if(selectedOSs.get(indexOSs).getDataVendaOSOV().isAfter(LocalDate.of(1900, 1, 1)))
				toModelOSs[indexOSs][3] = DateFormatConverter.fromLocalDateToBrazil(selectedOSs.get(indexOSs).getDataVendaOSOV());
			else
				toModelOSs[indexOSs][3] = DateFormatConverter.fromLocalDateToBrazil(selectedOSs.get(indexOSs).getDataOrcamentoOSOV());

			toModelOSs[indexOSs][4] = String.valueOf(selectedOSs.get(indexOSs).getNumeroOSOV());
			indexOSs++;
		}

		// The second header comes from the workshop type; overriding isCellEditable makes every
		// cell read-only.
		DefaultTableModel tableModel = new DefaultTableModel(toModelOSs, new String[] {"STATUS", EASY_OFICINA.getTipo(), "PROPRIETÁRIO", "DATA", "Nº DA OS"}) {
			public boolean isCellEditable(int row, int column) {return false;}
		};

		// Widths are set after setModel because the new model rebuilds the table's columns and
		// drops earlier widths.
		tabelaDeOrdensDeServico.setModel(tableModel);
		tabelaDeOrdensDeServico.getColumnModel().getColumn(0).setPreferredWidth(100);
		tabelaDeOrdensDeServico.getColumnModel().getColumn(1).setPreferredWidth(380);
		tabelaDeOrdensDeServico.getColumnModel().getColumn(2).setPreferredWidth(270);
		tabelaDeOrdensDeServico.getColumnModel().getColumn(3).setPreferredWidth(35);
		tabelaDeOrdensDeServico.getColumnModel().getColumn(4).setPreferredWidth(8);
	}
}

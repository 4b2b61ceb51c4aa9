/*
 * Reloads the current shop's labour types from the MAO_DE_OBRA table into a shared list sorted by
 * name. It then refills the service form's combo box and the management table from that list. run
 * performs both steps in that order on its own thread, so the UI is rebuilt from freshly loaded
 * data. updateMaoDeObrasTable alone reuses whatever the list already holds.
 */
package valtaVan;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import money.Display;

import servicos.CadastroServico;

import windowApp.Main;

public class AllMaoDeObras extends Thread{
	
	/**
	 * Shared cache read by the one-argument ValtaVan constructor and by the table, kept sorted by
	 * name.
	 */
	public static ArrayList<ValtaVan>allMaoDeObras=new ArrayList<>();

	@Override
	public void run() {
		updateAllMaoDeObras();
		updateMaoDeObrasTable();
	}
	
	public static void updateAllMaoDeObras() {
		try {
			Statement st = Main.con.createStatement();
			ResultSet rs;

			String sql = "SELECT * FROM MAO_DE_OBRA WHERE ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina();
			try {
				rs = st.executeQuery(sql);
			}catch(CommunicationsException ce) {
				Main.con=Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// The list is cleared only after the query has succeeded, so a failed load keeps the
			// previous entries.
			allMaoDeObras.clear();
			while(rs.next()) {
				allMaoDeObras.add(new ValtaVan(rs.getString("NOME"), rs.getDouble("VALOR_POR_HORA")));
			}
			Collections.sort(allMaoDeObras, Comparator.comparing(ValtaVan::getNome));
			st.close();
			rs.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void updateMaoDeObrasTable() {
		CadastroServico.tipoValtaVanCB.removeAllItems();
		for(int x=0;x<allMaoDeObras.size();x++) {
			CadastroServico.tipoValtaVanCB.addItem(allMaoDeObras.get(x).getNome());
		}
		// Each row has two columns: the name and the hourly value as formatted by
		// Display.valorFormat.
		String toModel[][] = new String[allMaoDeObras.size()][2];
		for(int x=0;x<allMaoDeObras.size();x++) {
			toModel[x][0]=allMaoDeObras.get(x).getNome();
			toModel[x][1]=Display.valorFormat(allMaoDeObras.get(x).getValorPorHora(), false);
		}
		// A NullPointerException is swallowed here, which covers maoDeObrasTable still being null
		// when no management window has been built yet.
		try {
			CadastroValtaVan.maoDeObrasTable.setModel(new DefaultTableModel(toModel, new String[] {
					"NOME", "VALOR POR HORA"
				}));		
				CadastroValtaVan.maoDeObrasTable.getColumnModel().getColumn(0).setPreferredWidth(300);
				CadastroValtaVan.maoDeObrasTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		}catch(NullPointerException e) {}
	}
}

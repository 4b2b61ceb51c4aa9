/*
 * Loads recipes from the RECEITAS table, where each row pairs a piece name with one input and its
 * quantity for the current workshop id. Run as a thread, it rebuilds the shared static allReceitas
 * list by grouping rows into one Receita per piece, while getReceitaFromDatabase fetches a single
 * piece's rows on demand. Both retry their query once on a fresh connection when the link has
 * dropped.
 */
package receitas;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import insumos.Insumo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import pecas.Peca;

import windowApp.Main;

public class AllReceitas extends Thread {

		/**
		 * Shared by all callers and refilled in place by each run, so a reader may see it empty or
		 * partly filled while a run is in progress.
		 */
		public static ArrayList<Receita> allReceitas = new ArrayList<>();

		public void run() {
		
			updateAllReceitas();
		
		}

		
		private void updateAllReceitas() {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT * FROM RECEITAS " + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " ORDER BY NOME_PECA" ;
            ResultSet rs;
            try {
            	rs = st.executeQuery(sql);
            }catch (CommunicationsException ce) {
            	// The retry creates st again on the new connection.
            	Main.con = Connect.connect(Main.DBC);
            	st = Main.con.createStatement();
            	rs = st.executeQuery(sql);
            }
			// Cleared only after the query has returned, so if the query throws, the catch below
			// leaves the previous list untouched.
			allReceitas.clear();
			String lastPeca = "";
			ArrayList<Insumo> insumosDestaReceita = new ArrayList<>();
			// rows are ordered by NOME_PECA, so each change of name closes the previous receita
			while(rs.next()) {
				
				if(!rs.getString("NOME_PECA").equals(lastPeca)) {
					// Trace for rows (A,x), (A,y), (B,z): the first row finds the list empty and
					// adds nothing, B's arrival closes Receita A with [x, y], and the check after
					// the loop adds Receita B with [z].
					if(insumosDestaReceita.size() > 0) {
						allReceitas.add(new Receita(Peca.getPecaByNomeDaPeca(lastPeca), insumosDestaReceita));
					}
					lastPeca = rs.getString("NOME_PECA");
					insumosDestaReceita = new ArrayList<>();
				}
				insumosDestaReceita.add(new Insumo(rs.getString("NOME_INSUMO"),(BigDecimal.valueOf(rs.getDouble("QUANTIDADE_INSUMO")))));
				
			}
			if(insumosDestaReceita.size() > 0) {
				allReceitas.add(new Receita(Peca.getPecaByNomeDaPeca(lastPeca), insumosDestaReceita));
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		}
		
		public static Receita getReceitaFromDatabase(Peca pecaReceita) {
			
			try {
				String sql = "SELECT * FROM RECEITAS " + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " " + "AND NOME_PECA = ?" ;
				PreparedStatement st = Main.con.prepareStatement(sql);
				st.setString(1, pecaReceita.getNomeDaPeca());
	            ResultSet rs;
	            try {
	            	rs = st.executeQuery();
	            }catch (CommunicationsException ce) {
	            	Main.con = Connect.connect(Main.DBC);
	            	st = Main.con.prepareStatement(sql);
	            	st.setString(1, pecaReceita.getNomeDaPeca());
	            	rs = st.executeQuery();
	            }
					
	            ArrayList<Insumo> insumosDestaReceita = new ArrayList<>();
				while(rs.next())
					insumosDestaReceita.add(new Insumo(rs.getString("NOME_INSUMO"),(BigDecimal.valueOf(rs.getDouble("QUANTIDADE_INSUMO")))));
				
				st.close();
				rs.close();
				// Returned even when no rows match, with an empty input list; null comes back only
				// when an exception was caught.
				return new Receita(pecaReceita, insumosDestaReceita);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			return null;
		}
		
		

}

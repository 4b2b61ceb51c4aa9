/*
 * Loads every row of the IXNENO table into the shared static list allEasyOficinas, one EasyOficina
 * per row. It runs either on a background thread through run or directly through the static
 * method. getOficinaById reads this list, so the list must be filled before a login is tried.
 */
package ixneno;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import windowApp.Main;

public class AllEasyOficinas extends Thread{
	public static ArrayList<EasyOficina> allEasyOficinas = new ArrayList<EasyOficina>();
	
	@Override
	public void run() {
		updateAllEasyOficinas();
	}//end run
	
	public static void updateAllEasyOficinas() {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT * FROM IXNENO";
			ResultSet rs = null;
			try {
				rs = st.executeQuery(sql);
			}catch(CommunicationsException ce) {
				// If the driver reports a lost link, Main.con is replaced with a new connection
				// and the query is tried once more; a second failure goes to the outer catch.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);				
			}//end catch
			// The list is cleared only after a query has succeeded, so a failed query leaves the
			// previous list in place.
			allEasyOficinas.clear();
			while(rs.next()) {
				allEasyOficinas.add(new EasyOficina(rs.getInt("ID_OFICINA"),
													rs.getString("TIPO"),
													rs.getString("RAZAO_SOCIAL"),
													rs.getString("NOME_FANTASIA"),
													rs.getString("NOME_CURTO"),
													rs.getString("CPF_CNPJ"),
													rs.getString("IE"),
													rs.getString("IM"),
													rs.getString("TELCEL1"),
													rs.getString("TELCEL2"),
													rs.getString("PASSWORD_OFICINA"),
													rs.getString("OBS"),
													rs.getString("NOME_CONTATO"),
													rs.getString("TELCEL_CONTATO"),
													rs.getString("DADOS_BANCARIOS")));
			}//end while
			st.close();
			rs.close();
		}catch (Exception e) {
			// Failures are only printed. If one happens after the clear, the list holds just the
			// rows read up to that point.
			e.printStackTrace();
		}//end catch
	}//end updateAllEasyOficinas

}//end AllEasyOficinas

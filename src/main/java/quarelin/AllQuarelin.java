/*
 * Loads every row of the TAXAS table for the current workshop into a shared static list of
 * Maquininha objects. The load runs either directly through updateAllQuarelin or on a separate
 * thread through run. The query uses Main.con and reconnects once through Connect.connect if a
 * CommunicationsException shows the link has dropped.
 */
package quarelin;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import windowApp.Main;

public class AllQuarelin extends Thread {
	
	/**
	 * Shared by the whole app and repopulated in place by updateAllQuarelin, so holders of this
	 * reference see new contents.
	 */
	public static ArrayList<Maquininha> allQuarelin = new ArrayList<>();
	
	@Override
	public void run() {
		updateAllQuarelin();
	}
	
	public static void updateAllQuarelin() {
		try {
			Statement st = Main.con.createStatement();
			String sql = new StringBuilder("SELECT * FROM TAXAS WHERE ID_OFICINA = ")
					.append(Main.EASY_OFICINA.getIdOficina()).toString();
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Cleared only after a query has succeeded, so a reload that fails twice leaves the
			// previous entries in place.
			allQuarelin.clear();
			while (rs.next()) {
				// BigDecimal.valueOf goes through the double's shortest decimal text, so a stored
				// 2.5 becomes exactly 2.5. The PARCELADO column fills parcelado2.
				allQuarelin.add(new Maquininha(rs.getString("NOME_DA_MAQUINA"),
						BigDecimal.valueOf(rs.getDouble("DEBITO")), BigDecimal.valueOf(rs.getDouble("CREDITO")),
						BigDecimal.valueOf(rs.getDouble("PARCELADO")), BigDecimal.valueOf(rs.getDouble("PARCELADO3")),
						BigDecimal.valueOf(rs.getDouble("PARCELADO4")), BigDecimal.valueOf(rs.getDouble("PARCELADO5")),
						BigDecimal.valueOf(rs.getDouble("PARCELADO6")), BigDecimal.valueOf(rs.getDouble("PARCELADO7")),
						BigDecimal.valueOf(rs.getDouble("PARCELADO8")), BigDecimal.valueOf(rs.getDouble("PARCELADO9")),
						BigDecimal.valueOf(rs.getDouble("PARCELADO10")),BigDecimal.valueOf(rs.getDouble("PARCELADO11")),
						BigDecimal.valueOf(rs.getDouble("PARCELADO12"))));
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

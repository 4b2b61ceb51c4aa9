/*
 * Loads the supplier-to-internal part translations of the current office into a shared static
 * list, which the Translation lookups scan. A query that fails with a communications error is
 * retried once on a fresh connection, and that connection is stored back in Main.con.
 */
package pecas;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import windowApp.Main;

/**
 * Loads the TRANSLATION rows of the current ID_OFICINA: how each part named in a supplier's invoice
 * is called in this stock.
 */
public class AllTranslations {

	public static List<Translation> allTranslations = new ArrayList<>();

	public static void updateAllTranslations() {
		try {
			Statement st = Main.con.createStatement();
			ResultSet rs;
			String sql = "SELECT * FROM TRANSLATION WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// The list is cleared only after a result set was obtained, so an error in either
			// query attempt leaves the previous translations in place.
			allTranslations.clear();
			while (rs.next()) {
				allTranslations.add(new Translation(rs.getString("CODIGO_NOTA"), rs.getString("CODIGO_INTERNO"), rs.getString("NOME_NOTA"), rs.getString("NOME_INTERNO")));
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package pecas;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JComboBox;

import windowApp.Main;

/**
 * Thread that reloads the part categories (CATEGORIAS_DE_PECAS) of the current ID_OFICINA; the
 * combo boxes of parts and items are filled from this list.
 */
public class AllCategoriasPecas extends Thread {

	/**
	 * Reloads clear and refill this same list, so any code holding the reference sees the new
	 * categories.
	 */
	public static ArrayList<String> allCategoriasDePecas = new ArrayList<>();

	@Override
	public void run() {
		updateAllCategoriasDePecas();
	}

	public static void updateAllCategoriasDePecas() {
		try {
			Statement st = Main.con.createStatement();
			ResultSet rs;
			String sql = "SELECT NOME_DA_CATEGORIA FROM CATEGORIAS_DE_PECAS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " ORDER BY NOME_DA_CATEGORIA";
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				// A dropped connection gets one reconnect and retry; if that also fails, the outer
				// catch only prints it and the old list stays.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Cleared only after the query succeeded, so a failed query keeps the previous list.
			allCategoriasDePecas.clear();
			while (rs.next()) {
				allCategoriasDePecas.add(rs.getString("NOME_DA_CATEGORIA"));
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "N/D" at index 0, then the loaded categories, as the accounts categories combo does.
	 */
	public static void setCategoriasDePecasComboBox(JComboBox<String> categoriasCB) {
		// Cleared first so repeated calls don't pile up duplicate items.
		categoriasCB.removeAllItems();
		categoriasCB.addItem("N/D");
		for (int x = 0; x < allCategoriasDePecas.size(); x++) {
			categoriasCB.addItem(allCategoriasDePecas.get(x));
		}
	}
}

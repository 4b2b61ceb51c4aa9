/*
 * Runs on its own thread a query for HELPS rows of the current oficina whose HORA_SOLUCAO still
 * holds '1970-01-01' and whose AGUARDANDO_CLIENTE is '1'. It collects their ID_HELP values and
 * opens a FollowHelp window when at least one row matches. It reads, and on a dropped link
 * replaces, the shared connection Main.con. Any failure is printed and the thread ends.
 */
package help;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import strings.FilterString;

import windowApp.Main;

public class WarnHelps extends Thread {
	public void run() {
		warnHelpsComResposta();
	}
	
	private void warnHelpsComResposta() {
		ArrayList<Integer> helpsComResposta = new ArrayList<>();
		try {
			Statement st = Main.con.createStatement();
			String sql = new StringBuilder("SELECT ID_HELP FROM HELPS WHERE ID_OFICINA = '").append(Main.EASY_OFICINA.getIdOficina()).append("' ").append("AND HORA_SOLUCAO = '1970-01-01' ")
																   .append("AND AGUARDANDO_CLIENTE = '1'").toString();
			ResultSet rs;
			try {
				// On a dropped link the shared connection is replaced and the retry runs on a
				// Statement created from the new connection.
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			while (rs.next()) {
				helpsComResposta.add(rs.getInt("ID_HELP"));
			}
			st.close();
			rs.close();
			// With no matching row nothing is shown. Otherwise one FollowHelp window opens per
			// run.
			if (helpsComResposta.size() > 0) {
				String numeros = "";
				for (int x = 0; x < helpsComResposta.size(); x++) {
					numeros = new StringBuilder(String.valueOf(numeros)).append(helpsComResposta.get(x)).append(", ").toString();
				}
				numeros = FilterString.truncateAtLast(numeros, ',', false);
				FollowHelp fh = new FollowHelp();
				fh.setVisible(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

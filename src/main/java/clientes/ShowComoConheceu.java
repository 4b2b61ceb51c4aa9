/*
 * Counts how clients of the current oficina heard of the company by reading COMO_NOS_CONHECEU from
 * CLIENTES over Main.con. It then shows each source with a nonzero count and its share in an HTML
 * message through Warn.warn. A lost connection is reopened once and the query is retried.
 */
package clientes;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;

import money.Display;

import warns.Warn;

import windowApp.Main;

public class ShowComoConheceu {

	public static void WarnComoConheceu() {

		try {

			Statement st = Main.con.createStatement();

			ResultSet rs = null;

			try {
				// A CommunicationsException reopens Main.con from Main.DBC and retries once; a
				// second failure reaches the outer catch, which only prints it.
				rs = st
						.executeQuery("SELECT COMO_NOS_CONHECEU FROM CLIENTES WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st
						.executeQuery("SELECT COMO_NOS_CONHECEU FROM CLIENTES WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
			}

			// Doubles keep the later divisions in floating point.
			double totalClientes = 0;
			double NÃOdefinidos = 0;
			double google = 0;
			double facebook = 0;
			double whatsapp = 0;
			double folheto = 0;
			double porta = 0;
			double indicacao = 0;

			while (rs.next()) {
				try {

					totalClientes++;

					// A null value makes the switch throw NullPointerException, which is counted
					// as not defined. Values matching no case raise only the total.
					switch (rs.getString("COMO_NOS_CONHECEU")) {
					case "N/D":
						NÃOdefinidos++;
						break;
					case "GOOGLE":
						google++;
						break;
					case "FACEBOOK":
						facebook++;
						break;
					case "WHATSAPP":
						whatsapp++;
						break;
					case "FOLHETO":
						folheto++;
						break;
					case "PORTA":
						porta++;
						break;
					case "INDICAÇÃO":
						indicacao++;
						break;
					}
				} catch (NullPointerException npe) {
					NÃOdefinidos++;
				}
			}

			st.close();
			rs.close();

			double porcentoNd = 0;
			double porcentoGoogle = 0;
			double porcentoFacebook = 0;
			double porcentoWhatsapp = 0;
			double porcentoFolheto = 0;
			double porcentoPorta = 0;
			double porcentoIndicacao = 0;

			// Example: 2 GOOGLE out of 8 clients gives 25.0.
			if (NÃOdefinidos > 0) {
				porcentoNd = ((NÃOdefinidos / totalClientes) * 100);
			}
			if (google > 0) {
				porcentoGoogle = ((google / totalClientes) * 100);
			}
			if (facebook > 0) {
				porcentoFacebook = ((facebook / totalClientes) * 100);
			}
			if (whatsapp > 0) {
				porcentoWhatsapp = ((whatsapp / totalClientes) * 100);
			}
			if (folheto > 0) {
				porcentoFolheto = ((folheto / totalClientes) * 100);
			}
			if (porta > 0) {
				porcentoPorta = ((porta / totalClientes) * 100);
			}
			if (indicacao > 0) {
				porcentoIndicacao = ((indicacao / totalClientes) * 100);
			}

			// Sources with a zero count are left out, but the not-defined line is always shown.
			String toWarn = "<html>"+
    				"DO TOTAL DE " + (int)totalClientes + " CLIENTES:<br/><br/>" + 
							(google > 0 ? ((int)google + " GOOGLE (" + Display.valorFormat(porcentoGoogle, false) + "%)<br/>") : "") +
							(facebook > 0 ? ((int)facebook + " FACEBOOK (" + Display.valorFormat(porcentoFacebook, false) + "%)<br/>") : "") +
							(whatsapp > 0 ? ((int)whatsapp + " WHATSAPP (" + Display.valorFormat(porcentoWhatsapp, false) + "%)<br/>") : "") +
							(folheto > 0 ? ((int)folheto + " FOLHETO (" + Display.valorFormat(porcentoFolheto, false) + "%)<br/>") : "") +
							(porta > 0 ? ((int)porta + " PORTA (" + Display.valorFormat(porcentoPorta, false) + "%)<br/>") : "") +
							(indicacao > 0 ? ((int)indicacao + " INDICACAO (" + Display.valorFormat(porcentoIndicacao, false) + "%)<br/>") : "") +
			  				"<br/>" + (int) NÃOdefinidos + " NÃO DEFINIDOS (" + Display.valorFormat(porcentoNd, false) + "%)";
					Warn.warn(toWarn, "OK");

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

}

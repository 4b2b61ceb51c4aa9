/*
 * Reloads the shared static list of the current workshop's charges, ordered by charge date. Each
 * charge comes with its client's name, mobile number and WhatsApp flag.
 */
package titulos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import windowApp.Main;

/**
 * Carrega as cobranças da oficina com o nome e o celular do cliente de cada uma.
 */
public class AllTitulos {

	/**
	 * Cleared and refilled in place, so code holding this reference sees the new contents.
	 */
	public static List<Titulo> allTitulos = new ArrayList<>();

	public static void updateAllTitulos() {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT TITULOS.*, CLIENTES.NOME_CLIENTE, CLIENTES.TELCEL1_CLIENTE, CLIENTES.TELCEL1_WHATSAPP FROM TITULOS "
					+ "LEFT JOIN CLIENTES ON CLIENTES.ID_OFICINA = TITULOS.ID_OFICINA AND CLIENTES.ID_CLIENTE = TITULOS.ID_CLIENTE "
					+ "WHERE TITULOS.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " ORDER BY TITULOS.DATA_TITULO";
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// A lista só é trocada depois que a consulta deu certo.
			allTitulos.clear();
			while (rs.next()) {
				// A missing WhatsApp flag becomes '0'.
				String whatsapp = rs.getString("TELCEL1_WHATSAPP");
				allTitulos.add(new Titulo(rs.getString("OSOV").charAt(0), rs.getInt("OSOV_REF"),
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_TITULO")), rs.getDouble("VALOR_TITULO"),
						rs.getString("NOME_CLIENTE"), rs.getString("TELCEL1_CLIENTE"), whatsapp == null ? '0' : whatsapp.charAt(0)));
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

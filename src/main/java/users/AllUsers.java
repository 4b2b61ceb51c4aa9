package users;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import windowApp.Main;

/**
 * Users of the logged office (table USERS). The thread starts before the login, when no office is
 * known yet; Settings.loadSettings loads the list once the office is set.
 */
public class AllUsers extends Thread{
	public static ArrayList<User> usersOfOficina = new ArrayList<User>();
	
	@Override
	public void run() {
		// Before login no office is set and run() does nothing.
		if(Main.EASY_OFICINA != null) {
			updateUsersOfOficina();
		}//end if
	}//end run
	
	public static void updateUsersOfOficina() {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT * FROM USERS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
			ResultSet rs = null;
			try {
				rs = st.executeQuery(sql);
			}catch(CommunicationsException ce) {
				// Reconnects once and retries on a statement from the new connection.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);				
			}//end catch
			// Cleared only after the query succeeds, so a failed query keeps the previous users.
			usersOfOficina.clear();
			while(rs.next()) {
				usersOfOficina.add(new User(rs.getString("USER_NAME"), rs.getString("LEVEL"), rs.getString("PASSWORD")));
			}//end while
			st.close();
			rs.close();
		}catch (Exception e) {
			e.printStackTrace();
		}//end catch
	}//end updateUsersOfOficina

}//end AllUsers

/*
 * Looks up a support login by password. The constructor reads every LOGIN_SUPORTE row and keeps
 * the USER value of the first row whose PASSWORD equals the given one. It leaves user null when no
 * row matches or the query fails. tryLogin reads the package-private user field to decide what to
 * do next.
 */
package ixneno;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;

import windowApp.Main;

public class LoginSuporte {
	
	String user;
	String password;
	
	public LoginSuporte(String password) {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT * FROM LOGIN_SUPORTE";
			ResultSet rs = null;
			try {
				rs = st.executeQuery(sql);
			}catch(CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				rs = st.executeQuery(sql);				
			}//end catch
			while(rs.next()) {
				if(password.equals(rs.getString("PASSWORD"))) {
					this.user = rs.getString("USER");
					break;
				}//end if
			}//end while
			st.close();
			rs.close();
		}catch (Exception e) {
			e.printStackTrace();
		}//end catch
	}//end LoginSuporte

}//end LoginSuporte

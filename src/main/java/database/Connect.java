package database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import windowApp.Main;

public class Connect {
	
	/**
	 * Opens a MySQL connection from the given settings, with the time zone set to UTC and
	 * autoReconnect on.
	 */
	public static Connection connect(DBConnection dbc) {
		
		try {
			
			long start = System.currentTimeMillis();
			
			Class.forName("com.mysql.cj.jdbc.Driver");
			
			Connection con = null;
			
			System.out.print("TENTANDO CONECTAR-SE AO BANCO DE DADOS ("+dbc.getServerName()+")... ");
			
			con = DriverManager.getConnection(
					"jdbc:mysql://"+dbc.getDbIp()+":"+dbc.getDbPort()+"/"+dbc.getDbName()+"?useTimezone=true&serverTimezone=UTC&autoReconnect=true"
					,dbc.getDbUsername()
					,dbc.getDbPassword());
			
			System.out.println("CONCLUÍDO EM "+(System.currentTimeMillis() - start)+" ms");
			
			return con;
			
		}catch(Exception e) {
			
			System.out.println("FALHA NA CONEXÃO.");
			
			e.printStackTrace();
			
			return null;
			
		}
	
	}
	
	/**
	 * Prepares sql on the current Main.con with the values as its parameters, in order: what a retry
	 * after a reconnect runs instead of the statement of the dropped connection.
	 */
	public static PreparedStatement prepara(String sql, Object... valores) throws SQLException {
		PreparedStatement st = Main.con.prepareStatement(sql);
		for (int x = 0; x < valores.length; x++)
			st.setObject(x + 1, valores[x]);
		return st;
	}
	
}

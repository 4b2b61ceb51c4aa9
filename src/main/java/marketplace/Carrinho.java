/*
 * Holds the logged-in workshop's shopping cart, mirrored from the CARRINHOS rows whose buyer id is
 * that workshop. loadCarrinho rebuilds the item list from the database and hands it to the shared
 * cart in AppFrame.meuCarrinho. esvaziarCarrinho deletes those rows, replaces the shared cart with
 * a freshly loaded one and refreshes the store table. A query that fails with
 * CommunicationsException reopens Main.con and is retried once.
 */
package marketplace;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import windowApp.AppFrame;
import windowApp.Main;

public class Carrinho {
		
	ArrayList<ItemCarrinho> itensDoCarrinho = new ArrayList<>();
	int idOficinaCompradora;
	int idOficinaVendedora;
	
	/**
	 * Passing true loads the rows at once and refreshes the cart window's table; false leaves the
	 * item list empty.
	 */
	public Carrinho(boolean load) {
		if(load) {
			loadCarrinho();
			FrameMeuCarrinho.updateMeuCarrinhoTable();
		}
	}
	
	public boolean loadCarrinho() {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT * FROM CARRINHOS WHERE ID_OFICINA_COMPRADORA = " + Main.EASY_OFICINA.getIdOficina();
			ResultSet rs;
			try {
				 rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Buyer and seller ids are read from the first row only and written onto the shared
			// cart in AppFrame.meuCarrinho, not onto this instance. With no rows, they keep their
			// previous values.
			boolean loadouIdOficinas = false;
			
			itensDoCarrinho.clear();
			while(rs.next()) {
				if(!loadouIdOficinas) {
					AppFrame.meuCarrinho.idOficinaCompradora = rs.getInt("ID_OFICINA_COMPRADORA");
					AppFrame.meuCarrinho.idOficinaVendedora  = rs.getInt("ID_OFICINA_VENDEDORA");
					loadouIdOficinas = true;
				}
				itensDoCarrinho.add(new ItemCarrinho(rs.getInt("ID_OFICINA_COMPRADORA"),
									rs.getInt("ID_OFICINA_VENDEDORA"),
									rs.getString("NOME_PECA"),
									BigDecimal.valueOf(rs.getDouble("VALOR_PECA")),
									BigDecimal.valueOf(rs.getDouble("QUANTIDADE")))
								);
			}
			AppFrame.meuCarrinho.setItensDoCarrinho(itensDoCarrinho);
			st.close();
			rs.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean esvaziarCarrinho() {
		try {
			Statement st = Main.con.createStatement();
			String sql = "DELETE FROM CARRINHOS WHERE ID_OFICINA_COMPRADORA = " + Main.EASY_OFICINA.getIdOficina();
			try {
				Thread log = new EasyLog(sql);
				// run() is called directly, so the log entry is written on this thread before the
				// delete runs.
				log.run();
				st.execute(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				st.execute(sql);
			}
			st.close();
			AppFrame.meuCarrinho = new Carrinho(true);
			FrameLoja.updateLojaTable();
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public ArrayList<ItemCarrinho> getItensDoCarrinho() {
		return itensDoCarrinho;
	}

	public void setItensDoCarrinho(ArrayList<ItemCarrinho> itensDoCarrinho) {
		this.itensDoCarrinho = itensDoCarrinho;
	}

}

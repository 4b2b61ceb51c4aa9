/*
 * Holds one recipe, a piece plus the inputs and quantities needed to make it, and maps it onto
 * RECEITAS rows that store one input per row keyed by workshop id and piece name. Load, existence
 * check, insert and delete each prepare a statement on Main.con and, on CommunicationsException,
 * reconnect, rebind the values and run once more. Errors are printed and turned into a false
 * result rather than thrown.
 */
package receitas;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import insumos.Insumo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import pecas.Peca;

import warns.Warn;

import windowApp.Main;

public class Receita {
	
	private Peca peca;
	private ArrayList<Insumo> insumos;
	
	/**
	 * Leaves peca and insumos null; both need setting before the lookup and database methods,
	 * which read them.
	 */
	public Receita() {
		
	}
	
	
	
	
	public Receita(Peca peca, ArrayList<Insumo> insumos) {
		this.peca = peca;
		this.insumos = insumos;
	}
	
	public boolean insumoIsAlreadyInReceita(String nomeInsumo) {

		// Linear scan with exact, case-sensitive String.equals on the input name; stops at the
		// first match.
		for(int x = 0; x < getInsumos().size(); x++)
			if(getInsumos().get(x).getNomeInsumo().equals(nomeInsumo)) {
				return true;
			}
		
		return false;
	}
	public boolean loadFromDatabase() {
		
		try {
			String sql = "SELECT * " + "FROM RECEITAS " + "WHERE ID_OFICINA = " + "'" + Main.EASY_OFICINA.getIdOficina() + "'" + " AND " + "NOME_PECA = ?";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, getPeca().getNomeDaPeca());
            ResultSet rs;
            try {
            	rs = st.executeQuery();
            }catch (CommunicationsException ce) {
            	Main.con = Connect.connect(Main.DBC);
            	st = Main.con.prepareStatement(sql);
            	st.setString(1, getPeca().getNomeDaPeca());
            	rs = st.executeQuery();
            }
			boolean has = false;
		
			// Refills the existing list in place, so any holder of getInsumos() sees the reloaded
			// inputs; true is returned only if at least one row was read.
			getInsumos().clear();
			while(rs.next()) {
				has = true;
				getInsumos().add( Insumo.getInsumoByIdForReceita(rs.getString("NOME_INSUMO"),(BigDecimal.valueOf(rs.getDouble("QUANTIDADE_INSUMO")))));
			}
			st.close();
			return has;
		} catch (Exception e) {
	
			e.printStackTrace();
		}
		
		return false;
	}

	public boolean existsInDatabase() {
		boolean toReturn = false;
		try {
			String sql = "SELECT * " + "FROM RECEITAS " + "WHERE ID_OFICINA = " + "'" + Main.EASY_OFICINA.getIdOficina() + "'" + " AND " + "NOME_PECA = ?" + " "
					      + "LIMIT 1";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, getPeca().getNomeDaPeca());
            ResultSet rs;
            try {
            	rs = st.executeQuery();
            }catch (CommunicationsException ce) {
            	Main.con = Connect.connect(Main.DBC);
            	st = Main.con.prepareStatement(sql);
            	st.setString(1, getPeca().getNomeDaPeca());
            	rs = st.executeQuery();
            }
			// isBeforeFirst is true only when the result set has at least one row, which LIMIT 1
			// caps at one.
			if(rs.isBeforeFirst()) {
				toReturn = true;
			}
			st.close();
			return toReturn;
		} catch (Exception e) {
	
			e.printStackTrace();
		}
		return false;
	}

	public boolean insertIntoDatabase() {

		try {
			String sql = "INSERT INTO RECEITAS (ID_OFICINA, NOME_PECA, NOME_INSUMO, QUANTIDADE_INSUMO)  VALUES ("
					+ Main.EASY_OFICINA.getIdOficina() + ", ?, ?, ?)";
			PreparedStatement st = Main.con.prepareStatement(sql);
			
			
			// Inserts one row per input, rebinding all three parameters each pass, so a statement
			// replaced by a retry is reused for the remaining inputs. With an empty list no row is
			// written and the method still reports success.
			for(int x = 0; x < getInsumos().size(); x++) {
				st.setString(1, peca.getNomeDaPeca());
				st.setString(2, insumos.get(x).getNomeInsumo());
				st.setString(3, String.valueOf(insumos.get(x).getQuantidadeParaReceita()));
				try {
					Thread log = new EasyLog(sql);
					// Calling run directly, not start, performs the log in this thread before the
					// update.
					log.run();
					st.executeUpdate();
					
				}catch (CommunicationsException ce) {
	            	Main.con = Connect.connect(Main.DBC);
	            	// The retry prepares the statement again on the new connection.
	            	st = Connect.prepara(sql, peca.getNomeDaPeca(), insumos.get(x).getNomeInsumo(), String.valueOf(insumos.get(x).getQuantidadeParaReceita()));
	            	st.executeUpdate();
	            }
			}
			
			st.close();
			Warn.warn("RECEITA ADICIONADA COM SUCESSO!", "OK");
			return true;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return false;

		}

	public boolean deleteFromDatabase() {
		try {
			// Removes every input row of this piece for the workshop; true is returned even when
			// no row matched.
			String sql = "DELETE FROM RECEITAS "
						+ "WHERE ID_OFICINA = " + "'"
						+ Main.EASY_OFICINA.getIdOficina() + "'" + " AND "
						+ "NOME_PECA = ?" ;
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, getPeca().getNomeDaPeca());
			
			try {
				Thread log = new EasyLog(sql);
				log.run();
				st.execute();
				
			}catch (CommunicationsException ce) {
            	Main.con = Connect.connect(Main.DBC);
            	st = Main.con.prepareStatement(sql);
            	st.setString(1, getPeca().getNomeDaPeca());
            	st.execute();
            }
			st.close();
			return true;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return false;
	}

	public Peca getPeca() {
		return peca;
	}

	public void setPeca(Peca peca) {
		this.peca = peca;
	}

	public ArrayList<Insumo> getInsumos() {
		return insumos;
	}

	public void setInsumos(ArrayList<Insumo> insumos) {
		this.insumos = insumos;
	}
	
	
	
}

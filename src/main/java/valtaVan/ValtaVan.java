/*
 * Represents one labour type by name and hourly value, stored in MAO_DE_OBRA under the current
 * shop id. checkValtaVan turns the form's text into an instance, and the insert, delete and update
 * methods each run one parameterised statement. On a CommunicationsException, each of them
 * replaces the shared connection and retries once. The name-only constructor copies the value from
 * AllMaoDeObras.allMaoDeObras, so that list must already be loaded for the value to be filled in.
 */
package valtaVan;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.PreparedStatement;
import java.sql.SQLIntegrityConstraintViolationException;

import javax.swing.JTextField;

import warns.Warn;

import windowApp.Main;

public class ValtaVan {

	private String nome;
	private double valorPorHora;
	
	public ValtaVan(String nome, double valorPorHora) {
		super();
		this.nome = nome;
		this.valorPorHora = valorPorHora;
	}
	
	/**
	 * The constructor looks for an exact, case-sensitive name match in the cached list. When
	 * nothing matches, valorPorHora stays at 0.0.
	 */
	public ValtaVan(String nome) {
		this.nome = nome;
		for(int x=0;x<AllMaoDeObras.allMaoDeObras.size();x++) {
			if(AllMaoDeObras.allMaoDeObras.get(x).getNome().equals(nome)) {
				this.valorPorHora = AllMaoDeObras.allMaoDeObras.get(x).getValorPorHora();
				break;
			}
		}
		
	}
	
	public static ValtaVan checkValtaVan(JTextField nomeValtaVanTF,
	JTextField valorPorHoraTF) {
		String nomeValtaVan;
		try {
			// The name is stored in upper case, so "troca" is saved as "TROCA".
			nomeValtaVan=nomeValtaVanTF.getText().toUpperCase();
			// Names shorter than two characters, an empty field included, are rejected before the
			// value is read.
			if(nomeValtaVan.length() < 2){
				Warn.warn("O NOME DA MÃO DE OBRA DEVE CONTER PELO MENOS 2 LETRAS.", "ERROR");
				return null;
			}			
		}catch(Exception e) {
			e.printStackTrace();
			Warn.warn("ERRO COM O NOME DA MÃO DE OBRA.", "ERROR");
			return null;
		}
		double valorPorHora;
		try {
			// A comma is accepted as the decimal separator, so "45,5" becomes 45.5. Empty or
			// non-numeric text fails the parse and returns null, while any parsable number,
			// negatives included, passes.
			valorPorHora = Double.parseDouble(valorPorHoraTF.getText().replace(',', '.'));
		}catch(Exception e) {
			e.printStackTrace();
			Warn.warn("ERRO COM O VALOR POR HORA DA MÃO DE OBRA!", "ERROR");
			return null;
		}
		return new ValtaVan(nomeValtaVan,valorPorHora);
		
	}
	
	/**
	 * Returns true only when the insert ran, either on the first try or after reconnecting. A
	 * duplicate name for the shop arrives as a constraint violation with its own warning. An error
	 * during the retry skips both warnings and reaches the outer catch, which returns false.
	 */
	public boolean insertIntoDataBase() {
		try {
			PreparedStatement st = Main.con.prepareStatement("INSERT INTO MAO_DE_OBRA (ID_OFICINA, NOME, VALOR_POR_HORA )"+
					"VALUES (?, ?, ?)");
			// The shop id is bound as text, and every statement in this class filters or tags rows
			// by it.
			st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
			st.setString(2, nome);
			st.setDouble(3, valorPorHora);
			try {
				st.executeUpdate();
			}catch(CommunicationsException ce){
				Main.con=Connect.connect(Main.DBC);
				st = Main.con.prepareStatement("INSERT INTO MAO_DE_OBRA (ID_OFICINA, NOME, VALOR_POR_HORA )"+
						"VALUES (?, ?, ?)");
				st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
				st.setString(2, nome);
				st.setDouble(3, valorPorHora);
				st.executeUpdate();
			}catch(SQLIntegrityConstraintViolationException sqlicve) {
				Warn.warn("JÁ EXISTE UMA MÃO DE OBRA COM ESTE NOME!<br/>NÃO É POSSÍVEL SALVAR 2 COM O MESMO NOME.", "ERROR");
				return false;
			}catch(Exception x) {
				x.printStackTrace();
				Warn.warn("NÃO FOI POSSÍVEL ADICIONAR ESTA MÃO DE OBRA!", "ERROR");
				return false;
			}
			st.close();
		}catch(Exception e) {e.printStackTrace();return false;}
		return true;
	}
	
	/**
	 * Removes the row that matches the shop id and this name. A true result means the statement
	 * ran, even if no row matched.
	 */
	public boolean deleteFromDatabase(){
		try {
			PreparedStatement st = Main.con.prepareStatement("DELETE FROM MAO_DE_OBRA WHERE ID_OFICINA = ? "
					+"AND NOME = ?");
			st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
			st.setString(2, nome);
			try {
				st.executeUpdate();
			}catch(CommunicationsException ce){
				Main.con=Connect.connect(Main.DBC);
				st = Main.con.prepareStatement("DELETE FROM MAO_DE_OBRA WHERE ID_OFICINA = ? "
						+"AND NOME = ?");
				st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
				st.setString(2, nome);
				st.executeUpdate();
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}	
			st.close();
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Writes newValue for this name in the current shop. This object's own valorPorHora is left
	 * unchanged; the refreshed value comes back through the next list reload.
	 */
	public boolean updateInDatabase(double newValue) {
		try {
			PreparedStatement st = Main.con.prepareStatement("UPDATE MAO_DE_OBRA SET VALOR_POR_HORA = ? "+
					"WHERE ID_OFICINA = ? "
					+ "AND NOME = ?");
			st.setDouble(1, newValue);
			st.setString(2, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
			st.setString(3, nome);
			try {
				st.executeUpdate();
			}catch(CommunicationsException ce){
				Main.con=Connect.connect(Main.DBC);
				st = Main.con.prepareStatement("UPDATE MAO_DE_OBRA SET VALOR_POR_HORA = ? "+
						"WHERE ID_OFICINA = ? "
						+ "AND NOME = ?");
				st.setDouble(1, newValue);
				st.setString(2, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
				st.setString(3, nome);
				st.executeUpdate();
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}	
			st.close();
		}catch(Exception e) {e.printStackTrace();return false;}
		
		return true;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public double getValorPorHora() {
		return valorPorHora;
	}

	public void setValorPorHora(double valorPorHora) {
		this.valorPorHora = valorPorHora;
	}
	
	
}

/*
 * Represents one product line read from an invoice and keeps the table TRANSLATION in step with
 * it, for the workshop given by Main.EASY_OFICINA. The constructor stores the texts as given and
 * turns the quantity text into an int. insertIntoTranslationTable and updateInTranslationTable
 * both run on the shared connection Main.con, and each first passes a text copy of its SQL to
 * EasyLog. If the connection was lost, each method opens a new connection in Main.con and runs the
 * statement once more.
 */
package qualetix;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.sql.PreparedStatement;
import java.sql.SQLIntegrityConstraintViolationException;

import strings.FilterString;

import warns.Warn;

import windowApp.Main;

public class ProdutoXML {

	String codigoNota;
	String codigoInterno;
	String nomeNaNota;
	String nomeInterno;
	int quantidade;
	
	String ncm;
	/**
	 * Price is kept as the raw text it was given; it is not parsed here.
	 */
	String valor;

	public ProdutoXML(String codigoNota, String codigoInterno, String nomeNaNota, String nomeInterno, String quantidade, String ncm, String valor) {
		super();
		this.codigoNota = codigoNota;
		this.codigoInterno = codigoInterno;
		this.nomeNaNota = nomeNaNota;
		this.nomeInterno = nomeInterno;
		// Only the text that FilterString.truncateAtChar keeps around '.' is parsed, so an input
		// such as "3.0000" has to reduce to digits only. Otherwise Integer.parseInt throws
		// NumberFormatException, and that exception leaves the constructor.
		this.quantidade = Integer.parseInt(FilterString.truncateAtChar(quantidade,'.',false));
		this.ncm = ncm;
		this.valor = valor;
	}
	
	public void insertIntoTranslationTable() {
		try {
			PreparedStatement st = Main.con.prepareStatement("INSERT INTO TRANSLATION (ID_OFICINA, CODIGO_NOTA, CODIGO_INTERNO, NOME_NOTA, NOME_INTERNO)  VALUES (?, ?, ?, ?, ?)");
			st.setObject(1, Main.EASY_OFICINA.getIdOficina());
			st.setString(2, codigoNota);
			st.setString(3, codigoInterno);
			st.setString(4, nomeNaNota);
			st.setString(5, nomeInterno);
			
			// texto do comando usado apenas no log.
			String sql = "INSERT INTO TRANSLATION (ID_OFICINA, CODIGO_NOTA, CODIGO_INTERNO, NOME_NOTA, NOME_INTERNO)  VALUES ("+Main.EASY_OFICINA.getIdOficina()+", '"+codigoNota+"', '"+codigoInterno+"', "+"'"+nomeNaNota+"', '"+nomeInterno+"')";
			
			try {
				Thread log = new EasyLog(sql);
				// Calling run() instead of start() makes the log step finish on this thread before
				// executeUpdate runs.
				log.run();
				st.executeUpdate();
			} catch (CommunicationsException ce) {
				// On a lost connection Main.con is replaced and the statement is prepared again
				// on it; a second failure falls to the outer catch.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement("INSERT INTO TRANSLATION (ID_OFICINA, CODIGO_NOTA, CODIGO_INTERNO, NOME_NOTA, NOME_INTERNO)  VALUES (?, ?, ?, ?, ?)");
				st.setObject(1, Main.EASY_OFICINA.getIdOficina());
				st.setString(2, codigoNota);
				st.setString(3, codigoInterno);
				st.setString(4, nomeNaNota);
				st.setString(5, nomeInterno);
				st.executeUpdate();
			}
			st.close();
		} catch (SQLIntegrityConstraintViolationException sqlicve){
			Warn.warn("A PE\u00c7A '"+nomeNaNota+"' J\u00c1 ESTAVA CADASTRADA!<br/>DEVE FAZER UPDATE.", "WARNING");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateInTranslationTable() {
		try {
			// The WHERE clause matches the same codigoNota and nomeNaNota that SET writes back. So
			// it finds the row for this workshop by its current invoice code and name, and in
			// effect only CODIGO_INTERNO and NOME_INTERNO change.
			PreparedStatement st = Main.con.prepareStatement("UPDATE TRANSLATION "
									+ "SET CODIGO_NOTA = ?, "
									+ "CODIGO_INTERNO = ?, "
									+ "NOME_NOTA = ?, "
									+ "NOME_INTERNO = ? "
									+ "WHERE ID_OFICINA = ? "
									+ "AND CODIGO_NOTA = ? "
									+ "AND NOME_NOTA = ?");
			st.setString(1, codigoNota);
			st.setString(2, codigoInterno);
			st.setString(3, nomeNaNota);
			st.setString(4, nomeInterno);
			st.setObject(5, Main.EASY_OFICINA.getIdOficina());
			st.setString(6, codigoNota);
			st.setString(7, nomeNaNota);
			// texto do comando usado apenas no log.
			String sql = "UPDATE TRANSLATION " +
									"SET CODIGO_NOTA = '"+codigoNota+"', "
									+ "CODIGO_INTERNO = '"+codigoInterno+"', "
									+ "NOME_NOTA = '"+nomeNaNota+"', "
									+ "NOME_INTERNO = '"+nomeInterno+"' "
									+ "WHERE ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" "
									+ "AND CODIGO_NOTA = '"+codigoNota+"'"
									+ "AND NOME_NOTA = '"+nomeNaNota+"'";
			try {
				Thread log = new EasyLog(sql);
				log.run();
				st.executeUpdate();
			} catch (CommunicationsException ce) {
				// This uses the same reconnect-and-retry-once step as the insert. A second failure
				// reaches the outer catch, which only prints the stack trace.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement("UPDATE TRANSLATION "
									+ "SET CODIGO_NOTA = ?, "
									+ "CODIGO_INTERNO = ?, "
									+ "NOME_NOTA = ?, "
									+ "NOME_INTERNO = ? "
									+ "WHERE ID_OFICINA = ? "
									+ "AND CODIGO_NOTA = ? "
									+ "AND NOME_NOTA = ?");
				st.setString(1, codigoNota);
				st.setString(2, codigoInterno);
				st.setString(3, nomeNaNota);
				st.setString(4, nomeInterno);
				st.setObject(5, Main.EASY_OFICINA.getIdOficina());
				st.setString(6, codigoNota);
				st.setString(7, nomeNaNota);
				st.executeUpdate();
			}
			st.close();
		} catch (Exception ce) {
			ce.printStackTrace();
		}
	}

	public String getNomeNaNota() {
		return nomeNaNota;
	}

	public void setNomeNaNota(String nomeNaNota) {
		this.nomeNaNota = nomeNaNota;
	}

	public String getNomeInterno() {
		return nomeInterno;
	}

	public void setNomeInterno(String nomeInterno) {
		this.nomeInterno = nomeInterno;
	}

	public String getNcm() {
		return ncm;
	}

	public void setNcm(String ncm) {
		this.ncm = ncm;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public int getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}

	public String getCodigoNota() {
		return codigoNota;
	}

	public void setCodigoNota(String codigoNota) {
		this.codigoNota = codigoNota;
	}

	public String getCodigoInterno() {
		return codigoInterno;
	}

	public void setCodigoInterno(String codigoInterno) {
		this.codigoInterno = codigoInterno;
	}
	
	
}

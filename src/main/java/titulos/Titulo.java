/*
 * Holds one receivable of an order, stored as a one-character kind plus the order number, and
 * writes or removes its row in TITULOS. Both writes go through executar, which logs the SQL and
 * runs it on the shared Main.con. After a communications failure it reconnects and runs the
 * statement once more. It then reloads AllTitulos and the title alerts so the screens follow the
 * database. Rows are matched by kind, number, date, value and office, since a row has no id of its
 * own.
 */
package titulos;

import alertas.AlertasTitulos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.sql.PreparedStatement;
import java.time.LocalDate;

import windowApp.Main;

/**
 * Uma cobrança (valor a receber) de uma OS ou OV, gravada na tabela TITULOS. Não há id: a ordem,
 * a data e o valor identificam a linha, como na tabela de COBRANÇAS.
 */
public class Titulo {

	private char osov;
	private int osovRef;
	private LocalDate dataTitulo;
	private double valorTitulo;
	private String nomeCliente;
	private String celCliente;
	private char whatsappCliente;

	public Titulo(char osov, int osovRef, LocalDate dataTitulo, double valorTitulo) {
		this.osov = osov;
		this.osovRef = osovRef;
		this.dataTitulo = dataTitulo;
		this.valorTitulo = valorTitulo;
	}

	public Titulo(char osov, int osovRef, LocalDate dataTitulo, double valorTitulo, String nomeCliente, String celCliente, char whatsappCliente) {
		this(osov, osovRef, dataTitulo, valorTitulo);
		this.nomeCliente = nomeCliente;
		this.celCliente = celCliente;
		this.whatsappCliente = whatsappCliente;
	}

	public boolean insertIntoDatabase(int idCliente) {
		return executar("INSERT INTO TITULOS (OSOV, OSOV_REF, DATA_TITULO, VALOR_TITULO, ID_OFICINA, ID_CLIENTE) VALUES (?, ?, ?, ?, ?, ?)", idCliente);
	}

	public boolean deleteFromDatabase() {
		// Passing -1 leaves parameter 6 unbound, which fits this statement's five placeholders.
		// LIMIT 1 removes a single row even when several rows are identical.
		return executar("DELETE FROM TITULOS WHERE OSOV = ? AND OSOV_REF = ? AND DATA_TITULO = ? AND VALOR_TITULO = ? AND ID_OFICINA = ? LIMIT 1", -1);
	}

	//GRAVA E DEPOIS ATUALIZA A TABELA DE COBRANÇAS DOS ALERTAS
	private boolean executar(String sql, int idCliente) {
		try {
			Thread log = new EasyLog(sql + " [" + osov + osovRef + " " + dataTitulo + " " + valorTitulo + "]");
			log.run();
			try {
				prepara(sql, idCliente).executeUpdate();
			} catch (CommunicationsException ce) {
				// The statement is prepared again because prepara reads Main.con, which now holds
				// the new connection.
				Main.con = Connect.connect(Main.DBC);
				prepara(sql, idCliente).executeUpdate();
			}
			// The reloads run only after the update succeeded, on the calling thread.
			AllTitulos.updateAllTitulos();
			AlertasTitulos.atualizarTabelaAlertasTitulosComDates();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private PreparedStatement prepara(String sql, int idCliente) throws Exception {
		PreparedStatement st = Main.con.prepareStatement(sql);
		st.setString(1, String.valueOf(osov));
		st.setInt(2, osovRef);
		// LocalDate.toString gives the ISO year-month-day text that the column receives.
		st.setString(3, String.valueOf(dataTitulo));
		st.setDouble(4, valorTitulo);
		st.setInt(5, Main.EASY_OFICINA.getIdOficina());
		// A negative idCliente marks the delete, which has no sixth placeholder.
		if (idCliente >= 0) {
			st.setInt(6, idCliente);
		}
		return st;
	}

	//getters
	public char getOsov() {
		return osov;
	}

	public int getOsovRef() {
		return osovRef;
	}

	public LocalDate getDataTitulo() {
		return dataTitulo;
	}

	public double getValorTitulo() {
		return valorTitulo;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public String getCelCliente() {
		return celCliente;
	}

	public char getWhatsappCliente() {
		return whatsappCliente;
	}
}

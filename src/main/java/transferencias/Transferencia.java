/*
 * Represents one transfer record tied to an oficina, and writes it to or removes it from the
 * JALVOTO_TRANSFERENCIAS table through the shared connection in Main.con. Each database method
 * builds a parameterized statement, logs the SQL through EasyLog and executes it. On a
 * CommunicationsException it reconnects with Main.DBC, rebuilds the statement with Connect.prepara
 * and executes once more. Both methods report the outcome as a boolean instead of throwing.
 */
package transferencias;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.time.LocalDate;

import windowApp.Main;

public class Transferencia {
	private int idOficina;
	private char osov;
	private int osovRef;
	private int solicitacao;
	private LocalDate dataTransferencia;
	private BigDecimal valorTransferencia;
	private String obsTransferencia;

	public Transferencia(int idOficina, char osov, int osovRef, int solicitacao, LocalDate dataTransferencia, BigDecimal valorTransferencia, String obsTransferencia) {
		this.idOficina = idOficina;
		this.osov = osov;
		this.osovRef = osovRef;
		this.solicitacao = solicitacao;
		this.dataTransferencia = dataTransferencia;
		this.valorTransferencia = valorTransferencia;
		this.obsTransferencia = obsTransferencia;
	}
	
	/**
	 * Returns true once the row is written. Returns false, after printing the stack trace, on any
	 * failure, including a failed retry.
	 */
	public boolean insertIntoDatabase() {
		try {
			String sql = "INSERT INTO JALVOTO_TRANSFERENCIAS "
					+ "(ID_OFICINA, OSOV, OSOV_REF, SOLICITACAO, DATA_TRANSFERENCIA, VALOR_TRANSFERENCIA, OBS_TRANSFERENCIA) VALUES ("
					+ "?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement st = Main.con.prepareStatement(sql);
			// Values are bound as their text form, as in the quoted literals they replace
			st.setInt(1, this.idOficina);
			// String.valueOf turns the char into a one-character string and the ints into their
			// decimal text. A null observation becomes the four-letter text null.
			st.setString(2, String.valueOf(this.osov));
			st.setString(3, String.valueOf(this.osovRef));
			st.setString(4, String.valueOf(this.solicitacao));
			// LocalDate is sent in its ISO year-month-day form. BigDecimal is sent in its toString
			// form, which keeps the scale, so 150.5 with scale 2 is sent as 150.50.
			st.setString(5, String.valueOf(this.dataTransferencia));
			st.setString(6, String.valueOf(this.valorTransferencia));
			st.setString(7, String.valueOf(this.obsTransferencia));
			try {
				Thread log = new EasyLog (sql);
				// run() is called directly rather than start(), so logging finishes on this thread
				// before the update executes.
				log.run();
				st.executeUpdate();
			}catch(CommunicationsException ce) {
				// Replacing the static Main.con makes every later caller in the program use the
				// new connection as well.
				Main.con = Connect.connect(Main.DBC);
				// Rebuilt on the new connection with the same seven values, in the same order and
				// text forms. The oficina id is passed as an int, matching setInt above.
				st = Connect.prepara(sql, this.idOficina, String.valueOf(this.osov), String.valueOf(this.osovRef), String.valueOf(this.solicitacao), String.valueOf(this.dataTransferencia), String.valueOf(this.valorTransferencia), String.valueOf(this.obsTransferencia));
				st.executeUpdate();
			}
			st.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Finds the row by all seven values, so a record matches only if every field, observation
	 * included, equals what was stored. LIMIT 1 removes at most one of several identical rows.
	 * Returns true or false on the same terms as the insert.
	 */
	public boolean deleteFromDatabase() {
		try {
			String sql = "DELETE FROM JALVOTO_TRANSFERENCIAS WHERE ID_OFICINA = ? AND "
					+ "OSOV = ? AND OSOV_REF = ? AND "
					+ "SOLICITACAO = ? AND DATA_TRANSFERENCIA = ? AND "
					+ "VALOR_TRANSFERENCIA = ? AND OBS_TRANSFERENCIA = ? " 
					+ "LIMIT 1";
			PreparedStatement st = Main.con.prepareStatement(sql);
			// Unlike the insert, the oficina id is bound as text here and in the retry below.
			st.setString(1, String.valueOf(this.idOficina));
			st.setString(2, String.valueOf(this.osov));
			st.setString(3, String.valueOf(this.osovRef));
			st.setString(4, String.valueOf(this.solicitacao));
			st.setString(5, String.valueOf(this.dataTransferencia));
			st.setString(6, String.valueOf(this.valorTransferencia));
			st.setString(7, String.valueOf(this.obsTransferencia));
			try {
				Thread log = new EasyLog (sql);
				log.run();
				st.executeUpdate();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Connect.prepara(sql, String.valueOf(this.idOficina), String.valueOf(this.osov), String.valueOf(this.osovRef), String.valueOf(this.solicitacao), String.valueOf(this.dataTransferencia), String.valueOf(this.valorTransferencia), String.valueOf(this.obsTransferencia));
				st.executeUpdate();
			}
			st.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public int getIdOficina() {
		return idOficina;
	}

	public void setIdOficina(int idOficina) {
		this.idOficina = idOficina;
	}

	public char getOsov() {
		return osov;
	}

	public void setOsov(char osov) {
		this.osov = osov;
	}

	public int getOsovRef() {
		return osovRef;
	}

	public void setOsovRef(int osovRef) {
		this.osovRef = osovRef;
	}

	public int getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(int solicitacao) {
		this.solicitacao = solicitacao;
	}

	public LocalDate getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(LocalDate dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	public BigDecimal getValorTransferencia() {
		return valorTransferencia;
	}

	public void setValorTransferencia(BigDecimal valorTransferencia) {
		this.valorTransferencia = valorTransferencia;
	}

	public String getObsTransferencia() {
		return obsTransferencia;
	}

	public void setObsTransferencia(String obsTransferencia) {
		this.obsTransferencia = obsTransferencia;
	}
}

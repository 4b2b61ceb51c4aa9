/*
 * Holds one help request and writes new ones to the HELPS table. A form calls checkHelpForDatabase
 * to build a Help from the chosen urgency and a description of at least 75 characters.
 * insertIntoDatabase then takes the next id from getNextNumero, inserts the row with the current
 * workshop's data, and uploads the photo and log files into that row with two separate updates.
 * Every database step retries once on a dropped connection by reconnecting Main.con. The
 * six-argument constructor fills a Help from a loaded row instead.
 */
package help;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.io.File;
import java.io.FileInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import javax.swing.JComboBox;

import pelsaZo.DTextArea;

import warns.Warn;

import windowApp.Main;

public class Help {
	private int idHelp;
	private int idOficina;
	private String nomeOficina;
	private String nomeContato;
	private String whatsappContato;
	private String userLogged;
	private String version;
	private char urgencia;
	private String descricao;
	/**
	 * foto and log are local files that insertIntoDatabase reads and stores as blobs after the row
	 * exists.
	 */
	private File foto;		
	private File log;
	private String logText;

	private Timestamp horaCriacao;
	private Timestamp horaLeitura;
	private Timestamp horaResposta;
	private Timestamp horaSolucao;
	
	private String mensagens;

	/**
	 * Sets only the two files; every other field keeps its default.
	 */
	public Help(File foto, File log) {
		this.foto = foto;
		this.log = log;	
	}
	/**
	 * Used for a new help before it has an id; idHelp stays 0 until getNextNumero sets it.
	 */
	public Help(Timestamp horaCriacao, char urgencia, String descricao, File foto, File log) {
		this.horaCriacao = horaCriacao;
		this.urgencia = urgencia;
		this.descricao = descricao;
		this.foto = foto;
		this.log = log;		
	}
	/**
	 * Matches the columns read from a query result; the files, the workshop data and horaSolucao
	 * stay unset.
	 */
	public Help(int idHelp, char urgencia, String descricao, Timestamp horaCriacao, Timestamp horaLeitura, Timestamp horaResposta) {
		this.idHelp = idHelp;
		this.urgencia = urgencia;
		this.descricao = descricao;		
		this.horaCriacao = horaCriacao;
		this.horaLeitura = horaLeitura;
		this.horaResposta = horaResposta;
	}

	public static Help checkHelpForDatabase(Timestamp horaCriacao, JComboBox<String> urgenciaCB, DTextArea descricaoTA, File foto, File log) {
		// Urgency is the first character of the selected index as text: index 2 gives '2', index
		// 10 would give '1', and no selection (-1) gives '-'.
		char urgencia = String.valueOf(urgenciaCB.getSelectedIndex()).charAt(0);
		String descricao = descricaoTA.getText().toUpperCase();
		// The length is checked after uppercasing, so a text of 74 characters is rejected with a
		// warning and null is returned.
		if (descricao.length() < 75) {
			Warn.warn("DESCREVA DA MELHOR FORMA E COM PELO MENOS 75 CARACTERES A DÚVIDA QUE DESEJA SANAR.",
					"ERROR");
			return null;
		} else {
			return new Help(horaCriacao, urgencia, descricao, foto, log);
		}
	}


	public boolean insertIntoDatabase() {
		// getNextNumero must run first because it sets idHelp; on failure it leaves 0, which makes
		// this method return false without inserting.
		if (getNextNumero() && idHelp > 0) {
			// Stored as the user name followed by the level in parentheses.
			String userLogged = Main.EASY_OFICINA.getUserLogged().getUserName()+" ("+Main.EASY_OFICINA.getUserLogged().getLevel()+")";
			try {
				String sql = "INSERT INTO HELPS"
						+ " (ID_HELP, ID_OFICINA, NOME_OFICINA, NOME_CURTO, NOME_CONTATO, WHATSAPP_CONTATO, USER_LOGGED, VERSION, URGENCIA, DESCRICAO, HORA_CRIACAO, MENSAGENS ) "
						+ " VALUES (?, ?, ?, ?, ?, ?, ?, '5.4.6', ?, ?, ?, '')";
				PreparedStatement st = Main.con.prepareStatement(sql);
				st.setInt(1, idHelp);
				st.setObject(2, Main.EASY_OFICINA.getIdOficina());
				st.setString(3, String.valueOf(Main.EASY_OFICINA.getNomeFantasia()));
				st.setString(4, String.valueOf(Main.EASY_OFICINA.getNomeCurto()));
				st.setString(5, String.valueOf(Main.EASY_OFICINA.getNomeContato()));
				st.setString(6, String.valueOf(Main.EASY_OFICINA.getWhatsappContato()));
				st.setString(7, userLogged);
				st.setString(8, String.valueOf(urgencia));
				st.setString(9, descricao);
				st.setTimestamp(10, horaCriacao);

				try {
					Thread log = new EasyLog(sql);
					// run() is called directly, so the log entry is written on this thread before
					// the insert.
					log.run();
					st.executeUpdate();				
				} catch (CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC);
					// After reconnecting, Connect.prepara rebuilds the statement with the same
					// values in the same parameter order.
					st = Connect.prepara(sql, idHelp, Main.EASY_OFICINA.getIdOficina(), String.valueOf(Main.EASY_OFICINA.getNomeFantasia()), String.valueOf(Main.EASY_OFICINA.getNomeCurto()), String.valueOf(Main.EASY_OFICINA.getNomeContato()), String.valueOf(Main.EASY_OFICINA.getWhatsappContato()), userLogged, String.valueOf(urgencia), descricao, horaCriacao);
					st.executeUpdate();
				}	
				st.close();

				// INSERIR FOTO NA NOVA LINHA

				try {
					// The photo goes in a separate update keyed by the new id; any failure here is
					// only printed, and the method still returns true because the row already
					// exists.
					PreparedStatement pstm = Main.con.prepareStatement("UPDATE HELPS SET FOTO = ? WHERE ID_HELP = '" + idHelp+"'");

					File blobToUpload = getFoto();
					FileInputStream fis = new FileInputStream(blobToUpload);
					pstm.setBinaryStream(1, fis);		

					String decoySql = "UPDATE HELPS SET FOTO WHERE ID_HELP = '"+ idHelp+"'"; // logged in place of the statement with the binary data
					try {
						Thread log = new EasyLog(decoySql);
						// start() runs the log on its own thread, so it may finish after the
						// update.
						log.start();
						pstm.executeUpdate();
					} catch (CommunicationsException ce) {
						Main.con = Connect.connect(Main.DBC);
						// The first stream may already be partly consumed, so a fresh stream is
						// opened for the retry.
						fis.close();
						fis = new FileInputStream(blobToUpload);
						pstm = Main.con.prepareStatement("UPDATE HELPS SET FOTO = ? WHERE ID_HELP = '" + idHelp+"'");
						pstm.setBinaryStream(1, fis);
						pstm.executeUpdate();
					}					

					fis.close();
					pstm.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Same steps as the photo upload, for the log file; its failure also leaves
					// the result true.
					PreparedStatement pstm = Main.con.prepareStatement("UPDATE HELPS SET LOG = ? WHERE ID_HELP = '" + idHelp+"'");

					File blobToUpload = getLog();
					FileInputStream fis = new FileInputStream(blobToUpload);
					pstm.setBinaryStream(1, fis);		

					String decoySql = "UPDATE HELPS SET LOG WHERE ID_HELP = '"+ idHelp+"'"; // logged in place of the statement with the binary data
					try {
						Thread log = new EasyLog(decoySql);
						log.start();
						pstm.executeUpdate();
					} catch (CommunicationsException ce) {
						Main.con = Connect.connect(Main.DBC);
						fis.close();
						fis = new FileInputStream(blobToUpload);
						pstm = Main.con.prepareStatement("UPDATE HELPS SET LOG = ? WHERE ID_HELP = '" + idHelp+"'");
						pstm.setBinaryStream(1, fis);
						pstm.executeUpdate();
					}			


					fis.close();
					pstm.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}		
	}

	private boolean getNextNumero() {
		// Starting at 1 covers a result set with no rows; an empty table makes MAX return NULL,
		// which getInt reads as 0, so the id is also 1.
		int toReturn = 1;
		try {
			Statement st = Main.con.createStatement();
			// The next id is the highest id plus one, e.g. a highest id of 41 gives id 42; it only
			// stays unique while no two inserts run at once.
			String sql = "SELECT MAX(ID_HELP) FROM HELPS";

			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}

			// isBeforeFirst is true only when at least one row came back.
			if (rs.isBeforeFirst()) {
				rs.next();
				toReturn = rs.getInt(1) + 1;				
			}

			st.close();
			rs.close();


			setIdHelp(toReturn);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Resets the id to 0 so that the idHelp > 0 check in insertIntoDatabase fails.
			setIdHelp(0);
			return false;
		}			
	}


	public int getIdHelp() {
		return idHelp;
	}
	public void setIdHelp(int idHelp) {
		this.idHelp = idHelp;
	}
	public int getIdOficina() {
		return idOficina;
	}
	public void setIdOficina(int idOficina) {
		this.idOficina = idOficina;
	}
	public String getNomeOficina() {
		return nomeOficina;
	}
	public void setNomeOficina(String nomeOficina) {
		this.nomeOficina = nomeOficina;
	}
	public String getNomeContato() {
		return nomeContato;
	}
	public void setNomeContato(String nomeContato) {
		this.nomeContato = nomeContato;
	}
	public String getWhatsappContato() {
		return whatsappContato;
	}
	public void setWhatsappContato(String whatsappContato) {
		this.whatsappContato = whatsappContato;
	}
	public String getUserLogged() {
		return userLogged;
	}
	public void setUserLogged(String userLogged) {
		this.userLogged = userLogged;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public char getUrgencia() {
		return urgencia;
	}
	public void setUrgencia(char urgencia) {
		this.urgencia = urgencia;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public File getFoto() {
		return foto;
	}
	public void setFoto(File foto) {
		this.foto = foto;
	}
	public File getLog() {
		return log;
	}
	public void setLog(File log) {
		this.log = log;
	}
	public String getLogText() {
		return logText;
	}
	public void setLogText(String logText) {
		this.logText = logText;
	}
	public Timestamp getHoraCriacao() {
		return horaCriacao;
	}
	public void setHoraCriacao(Timestamp horaCriacao) {
		this.horaCriacao = horaCriacao;
	}
	public Timestamp getHoraLeitura() {
		return horaLeitura;
	}
	public void setHoraLeitura(Timestamp horaLeitura) {
		this.horaLeitura = horaLeitura;
	}
	public Timestamp getHoraResposta() {
		return horaResposta;
	}
	public void setHoraResposta(Timestamp horaResposta) {
		this.horaResposta = horaResposta;
	}
	public Timestamp getHoraSolucao() {
		return horaSolucao;
	}
	public void setHoraSolucao(Timestamp horaSolucao) {
		this.horaSolucao = horaSolucao;
	}
	public String getMensagens() {
		return mensagens;
	}
	public void setMensagens(String mensagens) {
		this.mensagens = mensagens;
	}

}

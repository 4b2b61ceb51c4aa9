/*
 * Models one scheduled service for a vehicle and moves it between the Swing form, the TALVELIA
 * table and the in-memory list. checkForDatabase validates the form fields and builds an entry, or
 * returns null. rigorosaChecagemDeServicoAgendadoParaDelDoDatabase rebuilds an entry from a
 * selected table row so that deleteServicoAgendadoFromDatabase can match it. Insert and delete use
 * Main.con and, when a CommunicationsException reports a dropped connection, reconnect once and
 * retry. The client fields are set only by the seven-argument constructor.
 */
package talvelia;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import java.sql.PreparedStatement;
import java.sql.SQLIntegrityConstraintViolationException;
import java.time.LocalDate;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

import strings.FilterString;

import veiculos.Veiculo;

import warns.Warn;

import windowApp.Main;

public class ServicoAgendado {

	private String veiculoRef;
	private String nomeDoServicoAgendado;
	private LocalDate dataDoServicoAgendado;
	private String kmServicoAgendado;
	
	// Dados do cliente, preenchidos apenas na listagem completa:
    private String nomeCliente;
	private String celCliente;
	/**
	 * Holds the first character of TELCEL1_WHATSAPP; it keeps the char default of zero when the
	 * four-argument constructor builds the entry.
	 */
	private char whatsappCliente;
	
	public ServicoAgendado(String veiculoRef, String nomeServicoAgendado,
			LocalDate dataDoServicoAgendado, String kmServicoAgendado) {
		super();
		this.veiculoRef = veiculoRef;
		this.nomeDoServicoAgendado = nomeServicoAgendado;
		this.dataDoServicoAgendado = dataDoServicoAgendado;
		this.kmServicoAgendado = kmServicoAgendado;
	}

	public ServicoAgendado(String nomeCliente, String celCliente, char whatsappCliente, 
			String veiculoRef, String nomeServicoAgendado,
			LocalDate dataDoServicoAgendado, String kmServicoAgendado) {
		super();
		this.nomeCliente = nomeCliente;
		this.celCliente = celCliente;
		this.whatsappCliente = whatsappCliente;
		this.veiculoRef = veiculoRef;
		this.nomeDoServicoAgendado = nomeServicoAgendado;
		this.dataDoServicoAgendado = dataDoServicoAgendado;
		this.kmServicoAgendado = kmServicoAgendado;
	}

	/**
	 * Returns null after warning about a rejected field, or after printing an exception, so
	 * callers must check for null before inserting.
	 */
	public static ServicoAgendado checkForDatabase(JTextField veiculoRefTF, JTextField nomeDoServicoAgendadoTF,
			JXDatePicker dataEventoDP, JTextField kmServicoAgendadoTF) {
		String veiculoRef = "";
		String nomeServicoAgendado = "";
        LocalDate dataServicoAgendado;
        String kmServicoAgendado = "";
		
		// Plate-based workshop types need exactly 7 characters after Veiculo.getRawPlaca. The
		// EMPILHADEIRA type keeps the typed text as a chassis reference of at most 16 characters,
		// with no minimum length.
		try {
			// VALIDAR VEICULO REF:
			if (!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")) {
				veiculoRef = Veiculo.getRawPlaca(veiculoRefTF.getText());
				if (veiculoRef.length() != 7) {
					Warn.warn("A PLACA D" + Main.SETTINGS.ARTIGO + 
							" " + Main.EASY_OFICINA.getTipo() + " DEVE TER 7 CARACTERES.", "ERROR");
					return null;
				}
			} else {
				veiculoRef = veiculoRefTF.getText();
				if (veiculoRef.length() > 16) {
					Warn.warn("O CHASSIS D" + Main.SETTINGS.ARTIGO + 
							" " + Main.EASY_OFICINA.getTipo() + " DEVE TER NO MÁXIMO 16 CARACTERES.", "ERROR");
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// VALIDAR NOME DO SERVICO AGENDADO:
		try {
			// The name is stored upper-cased. A name under 3 characters such as "AB" is rejected,
			// while "OLEO" passes.
			nomeServicoAgendado =
					nomeDoServicoAgendadoTF.getText().toUpperCase();
			if (nomeServicoAgendado.length() < 3) {
				Warn.warn("O NOME DO SERVIÇO AGENDADO DEVE TER PELO MENOS 3 LETRAS.", "ERROR");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// VALIDAR DATA DE ENTRADA:
		try {
			dataServicoAgendado = DateFormatConverter.fromDatePickerToLocalDate(dataEventoDP);
		} catch (Exception e) {
			e.printStackTrace();
			Warn.warn("DATA INVÁLIDA.", "ERROR");
			return null;
		}
		
		// VALIDAR KM_SERVICO_AGENDADO:
		try {
			kmServicoAgendado = 
					FilterString.getOnlyTheDigits(kmServicoAgendadoTF.getText());
			// When filtering leaves no characters, for example on a blank field, the km is stored
			// as "0".
			if (kmServicoAgendado.length() == 0) {
				kmServicoAgendado = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Warn.warn("KM DE RETORNO INVÁLIDA.", "ERROR");
			return null;
		}				
		return new ServicoAgendado(veiculoRef, nomeServicoAgendado,
				dataServicoAgendado, kmServicoAgendado);
	}
	
	/**
	 * Takes the plate from the window and the name and date from the selected row, turning the
	 * displayed date back into a LocalDate with fromBrazilToLocalDate. The delete matches only on
	 * workshop, plate, name and date. With no selected row the index is -1 and getValueAt throws.
	 */
	public static ServicoAgendado rigorosaChecagemDeServicoAgendadoParaDelDoDatabase(
			JTextField veiculoRefTF, JTable tabelaDeServicosAgedados) {
		String veiculoRef = Veiculo.getRawPlaca(veiculoRefTF.getText());
		String nomeServicoAgendado = String.valueOf(tabelaDeServicosAgedados.getValueAt
				(tabelaDeServicosAgedados.getSelectedRow(), 1));
		LocalDate dataServicoAgendado = DateFormatConverter.fromBrazilToLocalDate(String.valueOf(
				tabelaDeServicosAgedados.getValueAt(tabelaDeServicosAgedados.getSelectedRow(), 0)));
		
		return new ServicoAgendado(veiculoRef, nomeServicoAgendado,
				dataServicoAgendado, "km inutil neste metodo");
	}
	
	public void insertServicoAgendadoIntoDatabase() {
		try {
			// EFETUADO_CANCELADO starts as '0'. The workshop id is written into the SQL text,
			// while the other four values are bound parameters.
			String sql = "INSERT INTO TALVELIA "
					+ "(ID_OFICINA, VEICULO_REF, NOME_SERVICO_AGENDADO, DATA_SERVICO_AGENDADO, KM_SERVICO_AGENDADO, EFETUADO_CANCELADO)"
					+ " VALUES (" + Main.EASY_OFICINA.getIdOficina() + ", ?, ?, ?, ?, '0')";  	// <--- EFETUADO_CANCELADO --> 0
			
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, veiculoRef);
			st.setString(2, nomeDoServicoAgendado);
			// String.valueOf on a LocalDate gives the ISO yyyy-MM-dd form, which is what
			// DATA_SERVICO_AGENDADO receives.
			st.setString(3, String.valueOf(dataDoServicoAgendado));
			st.setString(4, kmServicoAgendado);
			
			try {
				Thread log = new EasyLog(sql);
				// Calling run() directly does the logging on this thread, before the insert,
				// instead of starting a new thread.
				log.run();
				st.executeUpdate();
			} catch (SQLIntegrityConstraintViolationException sqlicve) {
				// A duplicate rejected by a table constraint only warns the user; nothing is
				// inserted and the statement is still closed below.
				Warn.warn("ESTE SERVIÇO JÁ ESTÁ AGENDADO.", "WARNING");
			} catch (CommunicationsException ce) {
				try {
					Main.con = Connect.connect(Main.DBC);
					// Reconnects and retries with the statement prepared again on the new connection.
					st = Connect.prepara(sql, veiculoRef, nomeDoServicoAgendado, String.valueOf(dataDoServicoAgendado), kmServicoAgendado);
					st.executeUpdate();
				} catch (SQLIntegrityConstraintViolationException sqlicve) {
					Warn.warn("ESTE SERVIÇO JÁ ESTÁ AGENDADO.", "WARNING");
				}
			}
			// Closes whichever statement ran last: the original one, or the one prepared after
			// reconnecting.
			st.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every TALVELIA row of this workshop with the same plate, name and date. The km and
	 * client fields play no part, and matching zero rows raises no error.
	 */
	public void deleteServicoAgendadoFromDatabase() {
		try {
			String sql = "DELETE FROM TALVELIA "
					+ "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
					+ "AND VEICULO_REF = ? "
					+ "AND NOME_SERVICO_AGENDADO = ? "
					+ "AND DATA_SERVICO_AGENDADO = ?";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, this.veiculoRef);
			st.setString(2, this.nomeDoServicoAgendado);
			st.setString(3, String.valueOf(this.dataDoServicoAgendado));
			
			try {
				st.executeUpdate();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Connect.prepara(sql, this.veiculoRef, this.nomeDoServicoAgendado, String.valueOf(this.dataDoServicoAgendado));
				st.executeUpdate();
			}
			st.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getVeiculoRef() {
		return veiculoRef;
	}

	public void setVeiculoRef(String veiculoRef) {
		this.veiculoRef = veiculoRef;
	}

	public String getNomeDoServicoAgendado() {
		return nomeDoServicoAgendado;
	}

	public void setNomeDoServicoAgendado(String nomeDoServicoAgendado) {
		this.nomeDoServicoAgendado = nomeDoServicoAgendado;
	}

	public LocalDate getDataDoServicoAgendado() {
		return dataDoServicoAgendado;
	}

	public void setDataDoServicoAgendado(LocalDate dataDoServicoAgendado) {
		this.dataDoServicoAgendado = dataDoServicoAgendado;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getCelCliente() {
		return celCliente;
	}

	public void setCelCliente(String celCliente) {
		this.celCliente = celCliente;
	}

	public char getWhatsappCliente() {
		return whatsappCliente;
	}

	public void setWhatsappCliente(char whatsappCliente) {
		this.whatsappCliente = whatsappCliente;
	}

	public String getKmServicoAgendado() {
		return kmServicoAgendado;
	}

	public void setKmServicoAgendado(String kmServicoAgendado) {
		this.kmServicoAgendado = kmServicoAgendado;
	}
}

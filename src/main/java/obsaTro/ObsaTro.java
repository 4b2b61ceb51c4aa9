/*
 * Represents a service order (OS) for one vehicle, marked with type 'S', and moves it between the
 * Swing edit form, the in-memory list in AllOSOrcamentos and the ORDENS_DE_SERVICO table. A new
 * order is built from a Veiculo and inserted at once with default values. Later edits pass through
 * checkForDatabaseEasyOS, which validates the form fields and returns a fresh ObsaTro, and are
 * then written with updateInDatabase. Both database writes go through the shared Main.con
 * connection, which they replace with a new one when the driver reports a communications failure.
 */
package obsaTro;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import funcionarios.AllFuncionarios;

import item.Item;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLIntegrityConstraintViolationException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import pelsaZo.DTextArea;

import ordem.OSOVTotals;
import ordem.Ordem;

import org.jdesktop.swingx.JXDatePicker;

import strings.CheckString;

import veiculos.Veiculo;

import warns.Warn;

import windowApp.Main;

public class ObsaTro extends Ordem{
	private Veiculo veiculo;
	/**
	 * Both times are kept as "HH:mm:ss" text, and km is kept as text, because they are written as
	 * strings to the database.
	 */
	private String horaDoOrcamento, horaDaAprovacao, km;
	/*
	 * osov S para OS
	 * informacoes do automovel
	 * idDono, nomeDono, modelo, complemento (cor + motorizacao + anoModelo)
	 * obsOS (parte visivel ao cliente), obsInternaOS obs interna de gestao, deleted
	*/
	public ObsaTro(int numeroOS) {
		// Sets only the number; every other field keeps its default.
		this.numeroOSOV = numeroOS;
	}
	
	public ObsaTro(int numeroDaOS,  LocalDate dataDoOrcamento, LocalDate dataDaAprovacao) {
		this.numeroOSOV = numeroDaOS;
		this.dataOrcamentoOSOV = dataDoOrcamento;
		this.dataVendaOSOV = dataDaAprovacao;
	}
	
	public ObsaTro(Veiculo veiculo) {
		// Starts a brand-new order: empty item list, km "0", today's date and time, the 1900-01-01
		// placeholder approval date and the workshop's default warranty. It then inserts the row,
		// so each call writes to the database.
		this.setOsov('S');
		this.setListaItensOSOV(new ArrayList<>());
		this.veiculo = veiculo;
		// The client is the vehicle's owner, as for an OS loaded from the database.
		this.idCliente = veiculo.getIdDono();
		this.setKm("0");
		this.setDataOrcamentoOSOV(LocalDate.now());
		// LocalTime text such as "14:03:27.123456" is cut to "14:03:27".
		this.setHoraDoOrcamento(String.valueOf(LocalTime.now()).substring(0,8));
		this.setDataVendaOSOV(LocalDate.of(1900, 1, 1));
		this.setGarantiaOSOV(Main.EASY_OFICINA.getEasySettings().getGarantiaPadrao());
		this.setObsOSOV("");
		this.setObsInternaOSOV("");
		this.insertOSIntoDatabase();
	}
	
	public ObsaTro(int numeroOSOV, Veiculo veiculo, LocalDate dataOrcamentoOSOV, String horaDoOrcamento, LocalDate dataVendaOSOV, String horaDaAprovacao, int garantiaOSOV, String km,
	  String obsOSOV, BigDecimal valorDescontoOS, char tipoDescontoOSOV, ArrayList<Item> listaItensOSOV, String vendedorOSOV, String executorOSOV, String obsInternaOSOV) {
		// Builds the order from validated form values and converts the BigDecimal discount to the
		// double field.
		this.setOsov('S');
		this.numeroOSOV = numeroOSOV;
		this.veiculo = veiculo;
		this.dataOrcamentoOSOV = dataOrcamentoOSOV;
		this.horaDoOrcamento = horaDoOrcamento;
		this.dataVendaOSOV = dataVendaOSOV;
		this.horaDaAprovacao = horaDaAprovacao;
		this.garantiaOSOV = garantiaOSOV;
		this.km = km;
		this.obsOSOV = obsOSOV;
		this.descontoRusticoOSOV = valorDescontoOS.doubleValue();
		this.tipoDescontoOSOV = tipoDescontoOSOV;
		this.listaItensOSOV = listaItensOSOV;
		// Items whose executor is still "00000000000", the same value the insert writes for an
		// empty executor, take the order's executor.
		for(int x=0;x<this.listaItensOSOV.size();x++) {
			if(this.listaItensOSOV.get(x).getExecutor().equals("00000000000")) {
				this.listaItensOSOV.get(x).setExecutor(executorOSOV);
			}
		}
		this.vendedorOSOV = vendedorOSOV;
		this.executorOSOV = executorOSOV;
		this.obsInternaOSOV = obsInternaOSOV;
	}
	
	public static ObsaTro getObsaTroById(int numeroOS) {
		// Scans the cached list from its end, so the last entry with this number wins. The match
		// has its items refreshed before it is returned. An exception on one entry is printed and
		// the scan goes on, and null comes back when nothing matches.
		ObsaTro toReturn = new ObsaTro(numeroOS);
		for(int x=AllOSOrcamentos.allOSOrcamentos.size()-1;x>=0;x--) {
			try {
				if(AllOSOrcamentos.allOSOrcamentos.get(x).getNumeroOSOV() == numeroOS) {
					toReturn = AllOSOrcamentos.allOSOrcamentos.get(x);
					toReturn.updateItens();
					return toReturn;
				}
			}catch(Exception e) {e.printStackTrace();}
		}
		return null;
	}

	public ObsaTro(int numeroOSOV, Veiculo veiculo, LocalDate dataOrcamentoOSOV, String horaDoOrcamento,
	  LocalDate dataVendaOSOV, String horaDaAprovacao, int garantiaOSOV, String km, String obsOSOV, double descontoRusticoOSOV,
	  char tipoDescontoOSOV, char quitadaOSOV, String vendedorOSOV, String executorOSOV, String obsInternaOSOV, char deleted) {
		// Full-row constructor: it also takes quitada and deleted, and copies owner id, owner name
		// and model from the vehicle.
		this.setOsov('S');
		this.veiculo = veiculo;
		this.numeroOSOV = numeroOSOV;
		this.dataOrcamentoOSOV = dataOrcamentoOSOV;
		this.horaDoOrcamento = horaDoOrcamento;
		this.dataVendaOSOV = dataVendaOSOV;
		this.horaDaAprovacao = horaDaAprovacao;
		this.garantiaOSOV = garantiaOSOV;
		this.km = km;
		this.obsOSOV = obsOSOV;
		this.descontoRusticoOSOV = descontoRusticoOSOV;
		this.tipoDescontoOSOV = tipoDescontoOSOV;
		this.setQuitadaOSOV(quitadaOSOV);
		try {
			this.vendedorOSOV = vendedorOSOV;
		}catch(Exception e) {
			this.vendedorOSOV = "N/D";
		}
		this.executorOSOV = executorOSOV;
		this.obsInternaOSOV = obsInternaOSOV;
		this.idCliente = this.veiculo.getIdDono();
		this.nomeClienteOS = this.veiculo.getNomeDono();
		this.modelo = this.veiculo.getModelo();
		// For example, model, colour, engine and model year come out as "GOL PRATA 1.0 2015", each
		// separated by one space.
		this.complementoCarro = modelo+" "+this.veiculo.getCor()+" "+this.veiculo.getMotorizacao()+" "+this.veiculo.getAnoModelo();
		this.deleted = deleted;
	}

	public static ObsaTro checkForDatabaseEasyOS(
	  ObsaTro os, JXDatePicker datePickerdataOrcamentoOSOV,
	  JTextField horarioDaCriacaoTF, JTextField garantiaOSOVTF,
	  JTextField kmTF, JTextArea obsTA, JTextField subtotalOSTF,
	  JTextField valorDescontoOSTF, JCheckBox porcentoCKB, JCheckBox aprovadoCKB,
	  ArrayList<Item> listaItensOSOV, JComboBox<String> vendedorOSOVCB, JComboBox<String> executorOSOVCB,
	  DTextArea obsInternaOSOVDTA) {
		// Reads every form field and returns null after a warning on the first invalid value, so
		// callers must check for null before saving. A subtotal that cannot be parsed returns null
		// with no warning.
		int numeroOSOV = os.numeroOSOV;
		LocalDate dataOrcamentoOSOV = DateFormatConverter.fromDatePickerToLocalDate(datePickerdataOrcamentoOSOV);
		String horaDoOrcamento = horarioDaCriacaoTF.getText();
		LocalDate dataVendaOSOV = LocalDate.of(1900, 1, 1);
		String horaDaAprovacao = "00:00:00";
		int garantiaOSOV = 0;
		String obsOSOV = "";
		BigDecimal subtotalOS = BigDecimal.valueOf(0);
		BigDecimal valorDescontoOS = BigDecimal.valueOf(0);
		boolean porcento = porcentoCKB.isSelected();
		// A checked percent box gives type '%'; otherwise the discount is in reais ('R').
		char tipo = '%';
		if(!porcento) {
			tipo = 'R';
		}
		String vendedorOSOV = AllFuncionarios.getCpfFuncionarioByName(vendedorOSOVCB.getSelectedItem().toString());
		String executorOSOV = AllFuncionarios.getCpfFuncionarioByName(executorOSOVCB.getSelectedItem().toString());
		String obsInternaOSOV = "";

		//tratar o km
		String kmString = kmTF.getText();
		// An empty km field is stored as "0".
		if(kmString.isEmpty()) {
			kmString = "0";
		}

		// When the approval box is checked, the approval date is the budget date taken from the
		// picker and the time is the current clock. Otherwise the 1900-01-01 / "00:00:00"
		// placeholders stay.
		if(aprovadoCKB.isSelected()) {
			dataVendaOSOV = DateFormatConverter.fromDatePickerToLocalDate(datePickerdataOrcamentoOSOV);
			horaDaAprovacao = String.valueOf(LocalTime.now()).substring(0,8);
		}
		
		// An empty warranty field passes the check, then fails parseInt and becomes 0. "30" gives
		// 30, and "3a" is rejected.
		if(!checkgarantiaOSOV(garantiaOSOVTF)) {
			Warn.warn("NÃO FOI POSSÍVEL SALVAR ESTA OS POIS O TEMPO DE GARANTIA DIGITADO NÃO É VÁLIDO.", "ERROR");
			return null;
		}else {
			try {
				garantiaOSOV = Integer.parseInt(garantiaOSOVTF.getText());
			}catch(NumberFormatException nfe) {
				garantiaOSOV = 0;
			}
		}
		
		try {
			// A decimal comma is accepted: "12,50" is parsed as 12.50.
			subtotalOS = BigDecimal.valueOf(Double.parseDouble(subtotalOSTF.getText().replace(',', '.')));
		}catch(Exception e) {
			return null;
		}
		try {
			// An empty discount field leaves the discount at zero.
			if(valorDescontoOSTF.getText().length()>0) {
				valorDescontoOS = BigDecimal.valueOf(Double.parseDouble(valorDescontoOSTF.getText().replace(',', '.')));
			}
		}catch(Exception e) {
			Warn.warn("ERRO NO VALOR DESCONTO."
			  + "<br/>VERIFIQUE O VALOR E SE VOCÊ DESEJA QUE SEJA DESCONTO EM REAIS OU EM %.", "ERROR");
			return null;
		}
		
		// Checks the discount against the subtotal, using the percent or reais rule chosen above.
		if(!OSOVTotals.checkDiscountOSOV(subtotalOS, valorDescontoOS, porcento)) {
			Warn.warn("ERRO NO VALOR DESCONTO."
			  + "<br/>VERIFIQUE O VALOR E SE VOCÊ DESEJA QUE SEJA DESCONTO EM REAIS OU EM %.", "ERROR");
			return null;
		}
		
		try {
			obsOSOV = obsTA.getText().toUpperCase();
			// Text containing the hint "INFORMAÇÕES ADICIONAIS" is treated as an empty field. The
			// test uses the raw text, while the stored value is uppercased.
			if(obsTA.getText().contains("INFORMAÇÕES ADICIONAIS")) {
				obsOSOV = "";
			}else if(obsOSOV.length()>=50000) {
				Warn.warn("SÓ É PERMITIDO SALVAR OBSERVAÇÕES COM ATÉ 50000 CARACTERES."
				  + "<br/>VOCÊ ESTÁ TENTANDO SALVAR COM "+obsOSOV.length()+".", "ERROR");
				return null;
			}
		}catch(NullPointerException npe) {}
		
		try {
			obsInternaOSOV = obsInternaOSOVDTA.getText().toUpperCase();
			// Same hint and length rules as the customer observation, using the internal-notes
			// hint text.
			if(obsInternaOSOVDTA.getText().contains("OBSERVAÇÕES INTERNAS (GESTÃO)")) {
				obsInternaOSOV = "";
			}else if(obsInternaOSOV.length()>=50000) {
				Warn.warn("SÓ É PERMITIDO SALVAR OBSERVAÇÕES INTERNAS COM ATÉ 50000 CARACTERES."
				  + "<br/>VOCÊ ESTÁ TENTANDO SALVAR COM "+obsInternaOSOV.length()+".", "ERROR");
				return null;
			}
		}catch(NullPointerException npe) {}
		// Reuses the number and vehicle of the order being edited, so the result updates the same
		// row.
		return new ObsaTro(numeroOSOV, os.veiculo, dataOrcamentoOSOV, horaDoOrcamento, dataVendaOSOV,
		  horaDaAprovacao, garantiaOSOV, kmString, obsOSOV, valorDescontoOS, tipo, listaItensOSOV,
		  vendedorOSOV, executorOSOV, obsInternaOSOV);
	}
	
	public void insertOSIntoDatabase() {
		// Runs only when getNextNumero() returns true and the number is positive; otherwise
		// nothing is written and the list is not reloaded.
		if(getNextNumero() && numeroOSOV>0) {
			try {
					// Only the workshop, number, vehicle plate, budget date and time, and warranty
					// are bound. The other columns get fixed starting values: approval 1900-01-01,
					// km and discount '0', type '%', empty notes and "00000000000" staff.
					String sql = "INSERT INTO ORDENS_DE_SERVICO (ID_OFICINA, "
					  		   + "NUMERO_DA_OS, VEICULO_REF, DATA_DO_ORCAMENTO, HORA_DO_ORCAMENTO, DATA_DA_APROVACAO, "
					  		   + "GARANTIA_OS, KM, DESCONTO_OS, TIPO_DESCONTO_OS, OBS_OS, QUITADA, VENDEDOR, EXECUTOR, OBS_INTERNA, DELETED) VALUES "
					  		   + "(?, ?, ?, ?, ?, '1900-01-01', "
					  		   + "?, '0', '0', '%', "
					  		   + "'', '0', '00000000000', '00000000000', '', '0')";
					PreparedStatement st = Main.con.prepareStatement(sql);
					st.setObject(1, Main.EASY_OFICINA.getIdOficina());
					st.setInt(2, this.numeroOSOV);
					st.setString(3, String.valueOf(this.veiculo.getPlaca()));
					st.setString(4, String.valueOf(this.dataOrcamentoOSOV));
					st.setString(5, String.valueOf(this.horaDoOrcamento));
					st.setString(6, String.valueOf(Main.EASY_OFICINA.getEasySettings().getGarantiaPadrao()));
					//Log
					try {
						Thread log = new EasyLog(sql);
						// run() is called directly, so the log entry is made on this thread before
						// the insert.
						log.run();
						st.executeUpdate();
					}catch(CommunicationsException ce) {
						// After a lost connection, the shared connection is replaced and the
						// statement is rebuilt with the same six values in the same order, then
						// run once more.
						Main.con = Connect.connect(Main.DBC);
						st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), this.numeroOSOV, String.valueOf(this.veiculo.getPlaca()), String.valueOf(this.dataOrcamentoOSOV), String.valueOf(this.horaDoOrcamento), String.valueOf(Main.EASY_OFICINA.getEasySettings().getGarantiaPadrao()));
						st.executeUpdate();
					}catch(SQLIntegrityConstraintViolationException sqlicve) {
						//duplicate entry
						Warn.warn("JA EXISTE O.S. COM ESTE NUMERO, AVISE DESTE ERRO PARA A SUPORTE NO TELEFONE 11 90000-0000",
						  "ERROR");
					}
					st.close();
			}catch(Exception e) {
				e.printStackTrace();
				Warn.warn("TIRE FOTO DESTA MENSAGEM E ENVIE PARA O DESENVOLVEDOR DO SISTEMA:<br/>"+e.getMessage(), "ERROR");
			}
			
			// A new AllOSOrcamentos thread is started after the insert attempt, whether or not the
			// insert succeeded.
			Thread updateAllOSOrcamentos = new AllOSOrcamentos(false);
			updateAllOSOrcamentos.start();
		}
	}

	public void updateInDatabase() {
		try {
			// Rewrites the editable columns of the row found by workshop id and order number;
			// every value is bound as its String.valueOf form.
			String sql = "UPDATE ORDENS_DE_SERVICO SET "
					  + "VEICULO_REF = ?, "
					  + "DATA_DO_ORCAMENTO = ?, "
					  + "DATA_DA_APROVACAO = ?, "
					  + "HORA_DA_APROVACAO = ?, "
					  + "GARANTIA_OS = ?, "
					  + "KM = ?, "
					  + "DESCONTO_OS = ?, "
					  + "TIPO_DESCONTO_OS = ?, "
					  + "OBS_OS = ?, "
					  + "VENDEDOR = ?, "
					  + "EXECUTOR = ?, "
					  + "OBS_INTERNA = ? "
					  + "WHERE ID_OFICINA = ? AND NUMERO_DA_OS = ?";
			PreparedStatement stOS = Main.con.prepareStatement(sql);
			stOS.setString(1, String.valueOf(this.veiculo.getPlaca()));
			stOS.setString(2, String.valueOf(this.dataOrcamentoOSOV));
			stOS.setString(3, String.valueOf(this.dataVendaOSOV));
			stOS.setString(4, String.valueOf(this.horaDaAprovacao));
			stOS.setString(5, String.valueOf(this.garantiaOSOV));
			stOS.setString(6, String.valueOf(this.km));
			// The discount goes as the double's text, for example 12.5 becomes "12.5".
			stOS.setString(7, String.valueOf(this.descontoRusticoOSOV));
			stOS.setString(8, String.valueOf(this.tipoDescontoOSOV));
			stOS.setString(9, String.valueOf(this.obsOSOV));
			stOS.setString(10, String.valueOf(this.vendedorOSOV));
			stOS.setString(11, String.valueOf(this.executorOSOV));
			stOS.setString(12, String.valueOf(this.obsInternaOSOV));
			stOS.setObject(13, Main.EASY_OFICINA.getIdOficina());
			stOS.setInt(14, this.numeroOSOV);
			try {
				Thread log = new EasyLog(sql);
				log.run();
				stOS.executeUpdate();
			}catch(CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				// The reconnect path must pass the fourteen values in the same order as the
				// placeholders above.
				stOS = Connect.prepara(sql, String.valueOf(this.veiculo.getPlaca()), String.valueOf(this.dataOrcamentoOSOV), String.valueOf(this.dataVendaOSOV), String.valueOf(this.horaDaAprovacao), String.valueOf(this.garantiaOSOV), String.valueOf(this.km), String.valueOf(this.descontoRusticoOSOV), String.valueOf(this.tipoDescontoOSOV), String.valueOf(this.obsOSOV), String.valueOf(this.vendedorOSOV), String.valueOf(this.executorOSOV), String.valueOf(this.obsInternaOSOV), Main.EASY_OFICINA.getIdOficina(), this.numeroOSOV);
				stOS.executeUpdate();
			}

			stOS.close();
		}catch(Exception e) {
			e.printStackTrace();
			Warn.warn("ERRO AO FAZER O UPDATE DESTA O.S., AVISE DESTE ERRO E MANDE FOTO DESTA MENSAGEM PARA A SUPORTE"
			  + " NO TELEFONE 11 90000-0000", "ERROR");
		}
	}
	
	public static boolean checkKm(String km) {
		// True only when CheckString.hasOnlyDigits accepts the text.
		if(!CheckString.hasOnlyDigits(km)) {
			return false;
		}
		return true;
	}
	
	public static boolean checkgarantiaOSOV(JTextField garantiaOSOVTF) {
		// An empty field counts as valid, and the caller then turns it into 0.
		if(garantiaOSOVTF.getText().length()==0) {
			return true;
		}else if(CheckString.hasOnlyDigits(garantiaOSOVTF.getText())) {
			return true;
		}
		return false;
	}
	
	public static boolean checkSubtotalOS(JTextField subtotalOSTF) {
		// Accepts only a parseable value greater than zero: "12,5" is true, while "0" and "-3" are
		// false.
		if(subtotalOSTF.getText().length()<1) {
			return false;
		}
		try {
			double subT = Double.parseDouble(subtotalOSTF.getText().replace(",", "."));
			if(subT>0) {
				return true;
			}else {
				return false;
			}
		}catch(NumberFormatException nfe) {
			return false;
		}
	}
	
	
	public String getHoraDoOrcamento() { return horaDoOrcamento; } public void setHoraDoOrcamento(String horaDoOrcamento) { this.horaDoOrcamento = horaDoOrcamento; }
	
	public String getHoraDaAprovacao() { return horaDaAprovacao; } public void setHoraDaAprovacao(String horaDaAprovacao) { this.horaDaAprovacao = horaDaAprovacao; }
	
	public String getKm() { return km; } public void setKm(String km) { this.km = km; }

	public Veiculo getVeiculo() { return veiculo; } public void setVeiculo(Veiculo veiculo) { this.veiculo = veiculo; }

	public ObsaTro(double descontoRusticoOSOV, char tipoDescontoOSOV) {
		// Sets only the discount value and its type; the number, dates and lists keep their
		// defaults.
		this.descontoRusticoOSOV = descontoRusticoOSOV;
		this.tipoDescontoOSOV = tipoDescontoOSOV;
	}

}

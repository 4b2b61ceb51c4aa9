/*
 * Models an employee record and moves it between Swing form fields, an in-memory list and the
 * FUNCIONARIOS table. checkForDatabase validates the form widgets in a fixed order and builds an
 * instance or returns null, and the caller then persists it with insertIntoDatabase or
 * updateInDatabase. deleteFromDatabase removes an employee by flagging the row only. Each database
 * method reads the shared Main.con and Main.EASY_OFICINA, logs its SQL through EasyLog before
 * running it, and on CommunicationsException replaces Main.con with a new connection and reruns
 * once. getFuncionarioById searches AllFuncionarios.allFuncionarios, not the database.
 */
package funcionarios;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import documents.Cpf;
import documents.TelCel;

import java.math.BigDecimal;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.time.LocalDate;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import pelsaZo.DTextField;

import org.jdesktop.swingx.JXDatePicker;

import strings.FilterString;

import warns.Warn;

import windowApp.Main;

/**
 * In every update shown here, rows are addressed by the pair ID_OFICINA and CPF, so the same
 * CPF/CNPJ can appear under different ID_OFICINA values.
 */
public class Funcionario {

	private String cpfCnpj;
	private String nomeFuncionario;
	/**
	 * When built by checkForDatabase, this holds DDD and number joined, for example "11" plus
	 * "912345678" gives "11912345678".
	 */
	private String celFuncionario;
	private LocalDate admissao;
	private double porcentagemComissao;
	private String senha;
	private String tipoMOFuncionario;
	/**
	 * Stays zero from checkForDatabase unless the id is 200 or 201, and is written to GANHO_HORA
	 * through doubleValue().
	 */
	private BigDecimal ganhoHora;
	private String obsFuncionario;
	/**
	 * Soft-delete flag that mirrors the DELETED column, where '1' means deleted.
	 */
	private boolean deleted;

	/**
	 * Checks run in the order CPF/CNPJ, name, DDD, cell, admission date, commission and hourly
	 * wage, and the first failure returns null. A warning dialog appears only when enter is true,
	 * so callers passing false get null without any dialog.
	 */
	public static Funcionario checkForDatabase(JTextField cpfCnpjDTF, DTextField nomeFuncionarioDTF, JTextField dddCelFuncionarioTF, JTextField celFuncionarioTF, JXDatePicker admissaoDP, DTextField porcentagemComissaoDTF, DTextField senhaDTF, JComboBox<String> tipoMOFuncionarioCB, DTextField ganhoHoraDTF, JTextArea obsFuncionarioTA, boolean enter) {
		String cpfCnpj = FilterString.getOnlyTheDigits(cpfCnpjDTF.getText());
		// Name, password and notes are stored in upper case.
		String nomeFuncionario = nomeFuncionarioDTF.getText().toUpperCase();
		String dddCelFuncionario = dddCelFuncionarioTF.getText();
		String celFuncionario = celFuncionarioTF.getText();
		double porcentagemComissao = 0.0;
		String senha = senhaDTF.getText().toUpperCase();
		String tipoMOFuncionario = tipoMOFuncionarioCB.getSelectedItem().toString();
		BigDecimal ganhoHora = new BigDecimal(0);
		String obsFuncionario = obsFuncionarioTA.getText().toUpperCase();
				
		//CHECK CPF
		if(!Cpf.isValidCpfOrCnpj(cpfCnpj)) {
			if(enter){
				Warn.warn("CPF OU CNPJ INVÁLIDO.<br/>O CPF DEVE CONTER APENAS 11 DÍGITOS E O CNPJ 14.<br/>CORRIJA ISTO PARA PODER ADICIONAR ESTE FUNCIONÁRIO!", "ERROR");
			}
			return null;
		}
		
		//CHECK NAME
		try {			
			nomeFuncionario = nomeFuncionarioDTF.getText().toUpperCase();
			// Length counts every character, spaces included, so "ANA " passes.
			if(nomeFuncionario.length() < 4) {
				if(enter){
					Warn.warn("O NOME DO FUNCIONÁRIO DEVE TER PELO MENOS 4 LETRAS", "ERROR");
				}
				return null;
			}
		}catch(Exception e) {
			if(enter){
				Warn.warn("ERRO NO NOME DO FUNCIONÁRIO.", "ERROR");
			}
			e.printStackTrace();
			return null;
		}		
		
		//CHECK DDD
		if(!TelCel.isValidDdd(dddCelFuncionario)){
			if(enter){
				Warn.warn("DDD DO CELULAR INVÁLIDO.<br/>O DDD DEVE CONTER APENAS 2 DÍGITOS E NADA MAIS."+
					"<br/>CORRIJA ISTO PARA PODER ADICIONAR ESTE FUNCIONÁRIO!", "ERROR");
			}
			return null;
		}
		
		//CHECK CELLPHONE
		if(!TelCel.isValidCelComplete(dddCelFuncionario, celFuncionario)) {
			if(enter){
				Warn.warn("O CELULAR DEVE CONTER APENAS 9 DÍGITOS E NADA MAIS."
					+ "<br/>CORRIJA ISTO PARA PODER ADICIONAR ESTE FUNCIONÁRIO!", "ERROR");
			}
			return null;
		}
		//CELL COMPLETE
		celFuncionario = dddCelFuncionario+celFuncionario;
		
		//CHECK ADMISSION
		LocalDate admissao;		
		try {
			// Any exception from the conversion is treated as an invalid admission date.
			admissao = DateFormatConverter.fromDatePickerToLocalDate(admissaoDP);
		}catch(Exception e) {
			if(enter){
				Warn.warn("DATA DE AMISSÃO INVÁLIDA!", "ERROR");
			}
			e.printStackTrace();
			return null;
		}
		
		//PORCENTAGEM AS 0 IF DTF IS EMPTY
		try {	
			//CHECK PORCENTAGEM
			porcentagemComissao = Double.parseDouble(porcentagemComissaoDTF.getText().replace(',', '.'));   
		} catch (NumberFormatException nfe){
			// An empty field also throws NumberFormatException. It is the only failing text that
			// falls back to 0 instead of rejecting the form.
			if(porcentagemComissaoDTF.getText().isEmpty()) {
				porcentagemComissao = 0;
			} else {
				if(enter){
					Warn.warn("PORCENTAGEM DE COMISSÃO INVÁLIDA!", "ERROR");
				}
				return null;
			}
		}
			
		//CHECK GANHO HORA
		if(Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201) {
			try {
				// Parsed as a double and then wrapped, so "25,5" yields 25.5. An empty field fails
				// here and rejects the form.
				ganhoHora = new BigDecimal(Double.parseDouble(ganhoHoraDTF.getText().replace(',', '.')));
			}catch(Exception e) {
				if(enter){
					Warn.warn("ERRO NO GANHO POR HORA DESTE FUNCIONÁRIO.", "ERROR");
				}
				return null;
			}
		}
		
		//ADD FUNCIONÁRIO >>>
		return new Funcionario(cpfCnpj, nomeFuncionario, celFuncionario, admissao, porcentagemComissao, senha, tipoMOFuncionario, ganhoHora, obsFuncionario, '0');
	}
	
	public Funcionario(String cpfCnpj, String nomeFuncionario, String celFuncionario, LocalDate admissao, double porcentagemComissao, String senha, String tipoMOFuncionario, BigDecimal ganhoHora, String obsFuncionario, char deleted) {
		
		this.cpfCnpj = cpfCnpj;
		this.nomeFuncionario = nomeFuncionario;
		this.celFuncionario = celFuncionario;
		this.admissao = admissao;
		this.porcentagemComissao = porcentagemComissao;
		this.senha = senha;
		this.tipoMOFuncionario = tipoMOFuncionario;
		this.ganhoHora = ganhoHora;
		this.obsFuncionario = obsFuncionario;
		// Any char other than '1' yields false.
		this.deleted = deleted == '1';
	}
	
	public void insertIntoDatabase() {
		try {
			Statement st = Main.con.createStatement();
			// Text values are inlined as quoted literals through escapeSql, and the date is
			// written in LocalDate's ISO yyyy-MM-dd form.
			String sql = ("INSERT INTO FUNCIONARIOS (ID_OFICINA, CPF, NOME_FUNCIONARIO, CEL_FUNCIONARIO, ADMISSAO, PORCENTO_COMISSAO, SENHA, TIPO_MO_FUNCIONARIO, GANHO_HORA, OBS_FUNCIONARIO, DELETED ) "
					+ "VALUES ("
					+ Main.EASY_OFICINA.getIdOficina()+", '"+escapeSql(cpfCnpj)+"', '"+escapeSql(nomeFuncionario)+"', '"
					+ escapeSql(celFuncionario)+"',"
					+ "'"+admissao+"', '"
					+ porcentagemComissao+"', '"+escapeSql(senha)+"', '"
							+ escapeSql(tipoMOFuncionario)+"', "
							+ "'"+ganhoHora.doubleValue()+"', '"
									+ escapeSql(obsFuncionario)+"', '0'"
					+ ")");
			
			try {
				Thread log = new EasyLog(sql);
				log.run();
				// The log is written before executing, so a statement that then fails still
				// appears in the log.
				st.executeUpdate(sql);
			} catch (CommunicationsException ce){
				// Replaces the shared connection for all later callers. The retried statement is
				// not logged again, and a second failure falls through to the outer warning.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				st.executeUpdate(sql);
			} catch (SQLIntegrityConstraintViolationException sqlicve){
				// A constraint violation is treated as this CPF already existing for the
				// ID_OFICINA. That row is reactivated by clearing DELETED, and its other columns
				// keep their old values.
				sql = ("UPDATE FUNCIONARIOS SET DELETED = '0' WHERE ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" AND CPF = '"+escapeSql(cpfCnpj)+"'");
				Thread log = new EasyLog(sql);
				log.run();
				st.executeUpdate(sql);
			}
			
			st.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			Warn.warn("ERRO AO SALVAR ESTE FUNCIONÁRIO NO BANCO DE DADOS.", "ERROR");
		}
	}

	/**
	 * oldCpf selects the row, which lets the CPF itself change. The second statement then repoints
	 * ORDENS_DE_SERVICO.EXECUTOR values holding either the old CPF or the employee's old name to
	 * the new CPF.
	 */
	public void updateInDatabase(String oldCpf) {
		try {
			Statement st = Main.con.createStatement();
			String sql = ("UPDATE FUNCIONARIOS SET CPF = '"+escapeSql(cpfCnpj)+"', NOME_FUNCIONARIO = '"+escapeSql(nomeFuncionario)+"',"
					+ "CEL_FUNCIONARIO = '"+escapeSql(celFuncionario)+"', ADMISSAO = '"+admissao+"', "
							+ "PORCENTO_COMISSAO = '"+porcentagemComissao+"', SENHA = '"+escapeSql(senha)+"', "
									+ "TIPO_MO_FUNCIONARIO = '"+escapeSql(tipoMOFuncionario)+"', GANHO_HORA = '"+ganhoHora.doubleValue()+"', "
											+ "OBS_FUNCIONARIO = '"+escapeSql(obsFuncionario)+"' "
													+"WHERE ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" AND CPF = '"+escapeSql(oldCpf)+"'");
			String sql2 = ("UPDATE ORDENS_DE_SERVICO SET EXECUTOR = '"+escapeSql(cpfCnpj)+"' "
					+ "WHERE (ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" AND EXECUTOR = '"+escapeSql(oldCpf)+"') "
					+ "OR "
					+ "(ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" AND EXECUTOR = '"+escapeSql(AllFuncionarios.getNameFuncionarioByCpf(oldCpf))+"')");
			
			try{
				Thread log = new EasyLog(sql);
				log.run();
				st.executeUpdate(sql);
				Thread log2 = new EasyLog(sql2);
				log2.run();
				st.executeUpdate(sql2);	
			} catch (CommunicationsException ce){
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				st.executeUpdate(sql);
				st.executeUpdate(sql2);
			}
			
			st.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			Warn.warn("ERRO AO SALVAR ESTE FUNCIONÁRIO NO BANCO DE DADOS.", "ERROR");
		}
	}

	/**
	 * Soft delete, in which the row stays with DELETED set to '1'. A later insertIntoDatabase that
	 * hits an integrity violation for this CPF restores it. This method returns false on any
	 * exception without showing a dialog, and true otherwise. It does not change the in-memory
	 * deleted field.
	 */
	public boolean deleteFromDatabase() {		
		try {					
			Statement st = Main.con.createStatement();
			String sql;
			//						     UPDATE FUNCIONARIOS SET DELETED = '1' WHERE ID_OFICINA = id AND CPF = cpf
			sql = "UPDATE FUNCIONARIOS SET DELETED = '1' WHERE ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" AND CPF = '"+escapeSql(cpfCnpj)+"'";
			
			try {
				Thread log = new EasyLog(sql);
				log.run();
				st.executeUpdate(sql);
			} catch (CommunicationsException ce){
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				st.executeUpdate(sql);
			}
			
			st.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
		
		return true;
	}

	/**
	 * Compares id with the CPF/CNPJ of each cached employee, deleted ones included, and returns
	 * the first match or null. The cost grows linearly with the list.
	 */
	public static Funcionario getFuncionarioById(String id) {
		for(int x = 0; x < AllFuncionarios.allFuncionarios.size(); x++) {
		
			if(AllFuncionarios.allFuncionarios.get(x).getCpfCnpj().equals(id)) {
				return AllFuncionarios.allFuncionarios.get(x);
			}
		}		
		return null;
	}

	//ESCAPES BACKSLASHES AND QUOTES FOR SQL STRING LITERALS
	private static String escapeSql(String value) {
		// Doubles each backslash and single quote, so O'BRIEN becomes O''BRIEN and a\b becomes
		// a\\b. A null input is passed back unchanged.
		if(value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	
	//getters and setters
	public String getNomeFuncionario() {
		return nomeFuncionario;
	}

	/**
	 * Unlike checkForDatabase, the setters store values as given, with no uppercasing or
	 * validation.
	 */
	public void setNomeFuncionario(String nomeFuncionario) {
		this.nomeFuncionario = nomeFuncionario;
	}

	public String getCelFuncionario() {
		return celFuncionario;
	}

	public void setCelFuncionario(String celFuncionario) {
		this.celFuncionario = celFuncionario;
	}

	public LocalDate getAdmissao() {
		return admissao;
	}

	public void setAdmissao(LocalDate admissao) {
		this.admissao = admissao;
	}	

	public String getObsFuncionario() {
		return obsFuncionario;
	}

	public void setObsFuncionario(String obsFuncionario) {
		this.obsFuncionario = obsFuncionario;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public double getPorcentagemComissao() {
		return porcentagemComissao;
	}

	public void setPorcentagemComissao(double porcentagemComissao) {
		this.porcentagemComissao = porcentagemComissao;
	}

	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * Changes only the in-memory flag. deleteFromDatabase is what updates the row.
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public BigDecimal getGanhoHora() {
		return ganhoHora;
	}

	/**
	 * The database methods call doubleValue() on this, so it must not be null before insert or
	 * update.
	 */
	public void setGanhoHora(BigDecimal ganhoHora) {
		this.ganhoHora = ganhoHora;
	}

	public String getTipoMOFuncionario() {
		return tipoMOFuncionario;
	}

	public void setTipoMOFuncionario(String tipoMOFuncionario) {
		this.tipoMOFuncionario = tipoMOFuncionario;
	}	
}

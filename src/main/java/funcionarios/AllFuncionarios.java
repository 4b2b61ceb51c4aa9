/*
 * Keeps a static in-memory list of the current workshop's employees, loaded from the FUNCIONARIOS
 * table for the workshop id in Main.EASY_OFICINA. It also draws a filtered, formatted view of that
 * list into the application's employee table. Running it as a thread reloads the list and then
 * redraws the table, and the static methods can also be called directly. The name and CPF lookups
 * scan the same list, so they see only what the last load put there.
 */
package funcionarios;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.Cnpj;
import documents.Cpf;
import documents.TelCel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

public class AllFuncionarios extends Thread {
	/**
	 * Cleared only after the query succeeds, so a failed query leaves the previous contents in
	 * place.
	 */
	public static ArrayList<Funcionario> allFuncionarios = new ArrayList<Funcionario>();
	
	public AllFuncionarios() {
		
	}

	/**
	 * Reloads first, so the table that follows is built from freshly loaded rows.
	 */
	public void run() {
		updateAllFuncionarios();
		updateFuncionariosTable();
	}
	
	public static void updateAllFuncionarios() {
		try {
	    	Statement st = Main.con.createStatement();
	    	ResultSet rs;
	    	
	    	try {
	    		rs = st.executeQuery("SELECT * FROM FUNCIONARIOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
			} catch (CommunicationsException ce) {
				// On a CommunicationsException, reconnects with Main.DBC, replaces the shared
				// Main.con and retries the query once; a second failure falls through to the outer
				// catch.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				
				rs = st.executeQuery("SELECT * FROM FUNCIONARIOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
			}
	    	allFuncionarios.clear();
	    	
	    	while (rs.next()) {
	    		try {
	    			// GANHO_HORA is read as a double and rounded HALF_UP to two decimals; for
	    			// example, 25.5 becomes 25.50.
	    			allFuncionarios.add(new Funcionario(
		    				rs.getString("CPF"),
		    				rs.getString("NOME_FUNCIONARIO"),
		    				rs.getString("CEL_FUNCIONARIO"),
		    				DateFormatConverter.fromMySQLToLocalDate(rs.getString("ADMISSAO")),
		    				rs.getDouble("PORCENTO_COMISSAO"),
		    				rs.getString("SENHA"),
		    				rs.getString("TIPO_MO_FUNCIONARIO"),
		    				new BigDecimal(rs.getDouble("GANHO_HORA")).setScale(2, RoundingMode.HALF_UP),
		    				rs.getString("OBS_FUNCIONARIO"),
		    				rs.getString("DELETED").charAt(0)
		    				)
		    			);
	    		} catch (NullPointerException npe) {
	    			// Any NullPointerException while building the row, such as a null DELETED
	    			// column, makes the row be rebuilt with '0' as its deleted flag.
	    			allFuncionarios.add(new Funcionario(
		    				rs.getString("CPF"),
		    				rs.getString("NOME_FUNCIONARIO"),
		    				rs.getString("CEL_FUNCIONARIO"),
		    				DateFormatConverter.fromMySQLToLocalDate(rs.getString("ADMISSAO")),
		    				rs.getDouble("PORCENTO_COMISSAO"),
		    				rs.getString("SENHA"),
		    				rs.getString("TIPO_MO_FUNCIONARIO"),
		    				new BigDecimal(rs.getDouble("GANHO_HORA")).setScale(2, RoundingMode.HALF_UP),
		    				rs.getString("OBS_FUNCIONARIO"),
		    				'0'
		    				)
		    			);
	    		}

	    	}

	    	st.close();
	    	rs.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public static void updateFuncionariosTable() {
		// The search text is upper-cased and then stripped of accents before it is compared.
		String toGet = FilterString.removeAcentos(AppFrame.buscarFuncionarioTF.getText().toUpperCase());
		ArrayList<Funcionario> selectedFuncionarios = new ArrayList<Funcionario>();
		
		// Only "CPF" and "NOME" are handled; any other selection leaves the result empty. Deleted
		// employees are always excluded.
		switch (AppFrame.whereToSearchFuncionarioCB.getSelectedItem().toString()) {
		case "CPF":
			for (int x = 0; x < allFuncionarios.size(); x++)
				if (allFuncionarios.get(x).getCpfCnpj().contains(toGet) && !allFuncionarios.get(x).isDeleted())
					selectedFuncionarios.add(allFuncionarios.get(x));
			break;
		case "NOME":
			for (int x = 0; x < allFuncionarios.size(); x++)
				if (FilterString.removeAcentos(allFuncionarios.get(x).getNomeFuncionario()).contains(toGet) && !allFuncionarios.get(x).isDeleted())
					selectedFuncionarios.add(allFuncionarios.get(x));
			// Sorting by name happens only in the name search; CPF results keep their load order.
			Collections.sort(selectedFuncionarios, Comparator.comparing(Funcionario::getNomeFuncionario));
			break;
		}
		
		String[][] toModel = new String[selectedFuncionarios.size()][4];
		
		for (int x = 0; x < selectedFuncionarios.size(); x++) {
			toModel[x][0] = " " + selectedFuncionarios.get(x).getNomeFuncionario();
			
			String cpfCnpj = selectedFuncionarios.get(x).getCpfCnpj();
			
			// An 11-character value gets CPF formatting, and any other length gets CNPJ
			// formatting.
			if (cpfCnpj.length() == 11)
				toModel[x][1] = Cpf.beautifulFormatCpf(cpfCnpj);
			else
				toModel[x][1] = Cnpj.beautifulFormatCnpj(cpfCnpj);
			
			toModel[x][2] = DateFormatConverter.fromLocalDateToBrazil(selectedFuncionarios.get(x).getAdmissao());
			toModel[x][3] = TelCel.beautifulFormatTelCel(selectedFuncionarios.get(x).getCelFuncionario());
		}
		
		@SuppressWarnings("serial")
		DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] {"NOME", "CPF / CNPJ", "DATA DE ADMISSÃO", "CELULAR"}) {
			@Override
		    public boolean isCellEditable(int row, int column) {
		        //all cells false
				return false;
		    }
		};
		
		AppFrame.funcionariosTable.setModel(tableModel);
		
		// Widths are set after setModel because the new model rebuilds the columns; the phone
		// column keeps its default width.
		AppFrame.funcionariosTable.getColumnModel().getColumn(0).setPreferredWidth(450);
		AppFrame.funcionariosTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		AppFrame.funcionariosTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}
	
	/**
	 * Returns the CPF of the first exact name match, deleted employees included, or a fixed string
	 * of eleven zeros when no name matches.
	 */
	public static String getCpfFuncionarioByName(String nomeFuncionario) {
		for (int x = 0; x < allFuncionarios.size(); x++)
			if (allFuncionarios.get(x).getNomeFuncionario().equals(nomeFuncionario))
				return allFuncionarios.get(x).getCpfCnpj();
		return "00000000000";
	}
	
	/**
	 * Returns the name of the first exact CPF match, deleted employees included, or "N/D" when no
	 * CPF matches.
	 */
	public static String getNameFuncionarioByCpf(String cpfFuncionario) {
		for (int x = 0; x < allFuncionarios.size(); x++)
			if (allFuncionarios.get(x).getCpfCnpj().equals(cpfFuncionario))
				return allFuncionarios.get(x).getNomeFuncionario();
		return "N/D";
	}
}

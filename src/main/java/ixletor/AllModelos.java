package ixletor;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import windowApp.Main;

/**
 * Background loader for the shared brand and model lists, plus helpers that filter them into combo
 * boxes.
 */
public class AllModelos extends Thread {
	
	/**
	 * Instance fields not read by any code here; the lists below are static and shared.
	 */
	public String marca;
	public String modelo;
	public static ArrayList<String> allMarcas = new ArrayList<>();//Aqui estão armazenadas todas as marcas da tabela MARCAS no database
	public static ArrayList<Modelo> allModelos = new ArrayList<>();//Aqui estão armazenados todos os modelos da tabela MODELOS no database
	
	@Override
	public void run() {
		updateAllMarcasModelos();
	}
	
	/**
	 * Reloads models and brands for the current workshop; an exception is printed and leaves the
	 * lists partly filled.
	 */
	public static void updateAllMarcasModelos() {
		// allModelos is replaced by a new list, so code holding the old reference keeps the old
		// contents.
		allModelos = new ArrayList<>();
		try {
			Statement st = Main.con.createStatement();
			String sql = new StringBuilder("SELECT * FROM MODELOS WHERE ID_OFICINA = ")
			.append(Main.EASY_OFICINA.getIdOficina()).append(" ORDER BY MARCA_MODELO, NOME_MODELO").toString();
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				// On a communication failure the connection is reopened once and the query is run
				// again.
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			allModelos.clear();
			while (rs.next()) {
				allModelos.add(new Modelo(rs.getString("MARCA_MODELO"), rs.getString("NOME_MODELO")));
			}
			
			Statement st2 = Main.con.createStatement();
			String sql2 = new StringBuilder("SELECT * FROM MARCAS WHERE ID_OFICINA = ")
			.append(Main.EASY_OFICINA.getIdOficina()).append(" ORDER BY NOME_MARCA").toString();
			ResultSet rs2;
			try {
				rs2 = st2.executeQuery(sql2);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st2 = Main.con.createStatement();
				rs2 = st2.executeQuery(sql2);
			}
			// Cleared only after the brand query succeeded, so a failure keeps the old brands.
			allMarcas.clear();
			while (rs2.next()) {
				allMarcas.add(rs2.getString("NOME_MARCA"));
			}
			st.close();
			rs.close();
			st2.close();
			rs2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds both combo boxes from allModelos using the search text; both branches run the same
	 * steps.
	 */
	public static void updateFields(JComboBox<String>marcaCB, JComboBox<String>modeloCB, JTextField localizarModeloTF, boolean easyOS) {
		if (easyOS) {
			
			String marca = "";//Armazena a marca que está na marcaCB porque será utilizada como filtro para a marca que aparecerá no modeloCB
			// An empty marcaCB has no selection, so toString throws; the catch adds the "TODAS AS
			// MARCAS" option and marca stays "".
			try {//try envolvendo a comparação pois, ao remover todos os itens de marcaCB, ela deseja comparar seu valor a null, resultando em uma exceção catchada abaixo
				marca = marcaCB.getSelectedItem().toString();
			} catch (NullPointerException npe) {//Caso a combo box marcaCB tenha ficado vazia, ao ser transformada em string resultará em uma NullPointerException
				marcaCB.addItem("TODAS AS MARCAS");//Adiciona a opção "TODAS AS MARCAS" à marcaCB vazia
			}
			// Upper-cased because stored names are compared in upper case; an empty search matches
			// every model.
			String toSearch = localizarModeloTF.getText().toUpperCase();//Armazena o texto do campo de localização da pesquisa
			DefaultComboBoxModel<String> marcasToAdd = new DefaultComboBoxModel<>();//Modelo de lista para adicionar marcas na marcaCB
			DefaultComboBoxModel<String> modelosToAdd = new DefaultComboBoxModel<>();//Modelo de lista para adicionar modelos na modeloCB
			String lastMarca = ""; //Armazena a última marca adicionada ao marcasToAdd
			// In either condition a model is kept whenever its name contains the search text, so
			// brands shown are those with at least one matching model. Example: rows FIAT/UNO,
			// FIAT/PALIO, VW/GOL with search "O" give brands FIAT, VW and models UNO, PALIO, GOL.
			for (int x = 0; x < allModelos.size(); x++) {
				if (marca.equals("TODAS AS MARCAS") && allModelos.get(x).getMarca().contains(marca) && allModelos.get(x).getModelo().contains(toSearch)) {
					if (!lastMarca.equals(allModelos.get(x).getMarca())) {
						lastMarca = allModelos.get(x).getMarca();
						marcasToAdd.addElement(lastMarca);
					}
					modelosToAdd.addElement(allModelos.get(x).getModelo());
				} else if (allModelos.get(x).getModelo().contains(toSearch)) {
					if (!lastMarca.equals(allModelos.get(x).getMarca())) {
						lastMarca = allModelos.get(x).getMarca();
						marcasToAdd.addElement(lastMarca);
					}
					modelosToAdd.addElement(allModelos.get(x).getModelo());
				}
			}
			// Setting new models replaces the current selection of both boxes.
			marcaCB.setModel(marcasToAdd);
			modeloCB.setModel(modelosToAdd);
		} else {
			String marca = "";//Armazena a marca que está na marcaCB porque será utilizada como filtro para a marca que aparecerá no modeloCB
			try {//try envolvendo a comparação pois, ao remover todos os itens de marcaCB, ela deseja comparar seu valor a null, resultando em uma exceção catchada abaixo
				marca = marcaCB.getSelectedItem().toString();
			} catch (NullPointerException npe) {//Caso a combo box marcaCB tenha ficado vazia, ao ser transformada em string resultará em uma NullPointerException
				marcaCB.addItem("TODAS AS MARCAS");//Adiciona a opção "TODAS AS MARCAS" à marcaCB vazia
			}
			String toSearch = localizarModeloTF.getText().toUpperCase();//Armazena o texto do campo de localização da pesquisa
			DefaultComboBoxModel<String> marcasToAdd = new DefaultComboBoxModel<>();//Modelo de lista para adicionar marcas na marcaCB
			DefaultComboBoxModel<String> modelosToAdd = new DefaultComboBoxModel<>();//Modelo de lista para adicionar modelos na modeloCB
			String lastMarca = ""; //Armazena a última marca adicionada ao marcasToAdd
			for (int x = 0; x < allModelos.size(); x++) {
				if (marca.equals("TODAS AS MARCAS") && allModelos.get(x).getMarca().contains(marca) && allModelos.get(x).getModelo().contains(toSearch)) {
					if (!lastMarca.equals(allModelos.get(x).getMarca())) {
						lastMarca = allModelos.get(x).getMarca();
						marcasToAdd.addElement(lastMarca);
					}
					modelosToAdd.addElement(allModelos.get(x).getModelo());
				} else if (allModelos.get(x).getModelo().contains(toSearch)) {
					if (!lastMarca.equals(allModelos.get(x).getMarca())) {
						lastMarca = allModelos.get(x).getMarca();
						marcasToAdd.addElement(lastMarca);
					}
					modelosToAdd.addElement(allModelos.get(x).getModelo());
				}
			}
			marcaCB.setModel(marcasToAdd);
			modeloCB.setModel(modelosToAdd);
		}
	}
	
	/**
	 * Same filtering as updateFields, for callers without the easyOS flag.
	 */
	public static void updateFieldsEasyOS(JComboBox<String>marcaCB, JComboBox<String>modeloCB, JTextField localizarModeloTF) {
		String marcaEasyOS = "";//Armazena a marca que está na marcaCB porque será utilizada como filtro para a marca que aparecerá no modeloCB
		try {//try envolvendo a comparação pois, ao remover todos os itens de marcaCB, ela deseja comparar seu valor a null, resultando em uma exceção catchada abaixo
			marcaEasyOS = marcaCB.getSelectedItem().toString();
		} catch (NullPointerException npe) {//Caso a combo box marcaCB tenha ficado vazia, ao ser transformada em string resultará em uma NullPointerException
			marcaCB.addItem("TODAS AS MARCAS");//Adiciona a opção "TODAS AS MARCAS" à marcaCB vazia
		}
		String toSearch = localizarModeloTF.getText().toUpperCase();//Armazena o texto do campo de localização da pesquisa
		DefaultComboBoxModel<String> marcasToAdd = new DefaultComboBoxModel<>();//Modelo de lista para adicionar marcas na marcaCB
		DefaultComboBoxModel<String> modelosToAdd = new DefaultComboBoxModel<>();//Modelo de lista para adicionar modelos na modeloCB
		String lastMarca = ""; //Armazena a última marca adicionada ao marcasToAdd
		for (int x = 0; x < allModelos.size(); x++) {
			if (marcaEasyOS.equals("TODAS AS MARCAS") && allModelos.get(x).getMarca().contains(marcaEasyOS) && allModelos.get(x).getModelo().contains(toSearch)) {
				if (!lastMarca.equals(allModelos.get(x).getMarca())) {
					lastMarca = allModelos.get(x).getMarca();
					marcasToAdd.addElement(lastMarca);
				}
				modelosToAdd.addElement(allModelos.get(x).getModelo());
			} else if (allModelos.get(x).getModelo().contains(toSearch)) {
				if (!lastMarca.equals(allModelos.get(x).getMarca())) {
					lastMarca = allModelos.get(x).getMarca();
					marcasToAdd.addElement(lastMarca);
				}
				modelosToAdd.addElement(allModelos.get(x).getModelo());
			}
		}
		marcaCB.setModel(marcasToAdd);
		modeloCB.setModel(modelosToAdd);
	}
	
	/**
	 * Refills only modeloCB with models of the selected brand that contain the search text;
	 * marcaCB is not changed.
	 */
	public static void updateModelosFields(JComboBox<String>marcaCB, JComboBox<String>modeloCB, JTextField localizarModeloTF, boolean easyOS) {
		String toSearch = localizarModeloTF.getText().toUpperCase();
		if (easyOS) {
			toSearch = localizarModeloTF.getText().toUpperCase();
		}
		String marca = "";
		try {
			if (easyOS) {
				marca = marcaCB.getSelectedItem().toString();
			} else {
				marca = marcaCB.getSelectedItem().toString();
			}
		} catch (Exception e) {
			// No selection falls back to "TODAS AS MARCAS".
			marca = "TODAS AS MARCAS";
		}
		
		DefaultComboBoxModel<String> modelosToAdd = new DefaultComboBoxModel<>();
		// The first loop keeps only models whose brand equals marca exactly; for "TODAS AS MARCAS"
		// or "" the second loop keeps models of every brand.
		if (!marca.equals("TODAS AS MARCAS") && !marca.equals("")) {
			for (int x = 0; x < allModelos.size(); x++) {
				if (allModelos.get(x).getMarca().equals(marca) && allModelos.get(x).getModelo().contains(toSearch)) {
					modelosToAdd.addElement(allModelos.get(x).getModelo());
				}
			}
		} else {
			for (int x = 0; x < allModelos.size(); x++) {
				if (allModelos.get(x).getModelo().contains(toSearch)) {
					modelosToAdd.addElement(allModelos.get(x).getModelo());
				}
			}
		}
		if (easyOS) {
			modeloCB.setModel(modelosToAdd);
		} else {
			modeloCB.setModel(modelosToAdd);
		}
	}
	
}

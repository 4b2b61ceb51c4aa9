/*
 * Represents one stock part of the current workshop. It builds a part from form fields, with
 * checks, and writes it to the PECAS table with insert, update and delete, each limited to
 * Main.EASY_OFICINA's id. Lookups scan the shared in-memory list AllPecas.allPecas, and
 * getPecaById can first reload a part's stock from the database. Each write logs its SQL through
 * EasyLog, runs on a connection, and on a CommunicationsException reconnects Main.con once and
 * retries. With the autocenter setting on, stock changes also record entradas or saidas, and with
 * the industria setting on, a rename also renames matching insumos.
 */
package pecas;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import dalroLor.EntradasPecas;
import dalroLor.SaidasPecas;

import fornecedores.Fornecedor;

import insumos.AllInsumos;

import item.Item;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.time.LocalDate;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXDatePicker;

import strings.CheckString;

import warns.Warn;

import windowApp.Main;

public class Peca {
	
	private String nomeDaPeca;
	private String codigoInterno;
	private String categoria;
	private int quantidadeEmEstoque;
	private int quantidadeMinima;
	/**
	 * Only read and written through its getter and setter; no database method here uses it.
	 */
	private int quantoSubtrairDoEstoque;
	private BigDecimal valorCompra;
	private BigDecimal margemLucro;
	private BigDecimal valorVenda;
	private BigDecimal valorDolares;
	private String partNumber;
	private String fornecedorPrincipal;
	private String localizacao;
	private String ncm;
	private boolean oferecer;
	private String obs;
	private boolean produzida;
	private LocalDate ultimaCompra;
	private int idOficinaVendedora;
	/**
	 * Public and set by getPecaByName on the shared cached instance, so every holder of that Peca
	 * sees the last value written.
	 */
	public String quantidadeParaDevolucao;
	private BigDecimal valorComissao;
	/**
	 * checkForDatabase sets this to '%' when the commission checkbox is ticked and 'R' otherwise;
	 * it is stored as a one-character string.
	 */
	private char tipoComissao;

	/**
	 * Only the name is set, to an empty string. Every other reference field stays null and every
	 * number zero.
	 */
	public Peca() {
		this.nomeDaPeca = "";
	}
	
	/**
	 * The two flag chars count as true only when they equal '1', so '0', 'N' or any other char
	 * gives false.
	 */
	public Peca(
			String nomeDaPeca, String codigoInterno, String categoria, int quantidadeEmEstoque,
			int quantidadeMinima, BigDecimal valorCompra, BigDecimal margemLucro, BigDecimal valorVenda,
			BigDecimal valorDolares, String partNumber, String fornecedorPrincipal, String localizacao, 
			String ncm, char oferecer, String obs, char produzida, LocalDate ultimaCompra, 
			BigDecimal valorComissao, char tipoComissao) {
		// Single quotes in the name become double quotes, so "PINO 1'" is kept as PINO 1". A null
		// name throws a NullPointerException here.
		this.nomeDaPeca = nomeDaPeca.replace("'", "\"");
		this.codigoInterno = codigoInterno;
		this.categoria = categoria;
		this.quantidadeEmEstoque = quantidadeEmEstoque;
		this.quantidadeMinima = quantidadeMinima;
		this.valorCompra = valorCompra;
		this.margemLucro = margemLucro;
		this.valorVenda = valorVenda;
		this.valorDolares = valorDolares;
		this.partNumber = partNumber;
		// A null part number or obs becomes an empty string, so bindCampos never binds null for
		// these two.
		if (this.partNumber == null) this.partNumber = "";
		this.fornecedorPrincipal = fornecedorPrincipal;
		this.localizacao = localizacao;
		this.ncm = ncm;
		this.oferecer = (oferecer == '1');
		this.obs = obs;
		if (obs == null) this.obs = "";
		this.produzida = produzida == '1';
		this.ultimaCompra = ultimaCompra;
		this.valorComissao = valorComissao;
		this.tipoComissao = tipoComissao;
	}
	
	/**
	 * Light form with the selling workshop's id. Purchase, margin, dollar and commission values
	 * stay null, and the name keeps its quotes unchanged.
	 */
	public Peca(
			int idOficinaVendedora, String nomeDaPeca, String codigoInterno, String categoria, 
			int quantidadeEmEstoque, BigDecimal valorVenda, String ncm, String obs) {
		this.idOficinaVendedora = idOficinaVendedora;
		this.nomeDaPeca = nomeDaPeca;
		this.codigoInterno = codigoInterno;
		this.categoria = categoria;
		this.quantidadeEmEstoque = quantidadeEmEstoque;
		this.valorVenda = valorVenda;
		this.ncm = ncm;
		this.obs = obs;
	}
	
	/**
	 * Returns a Peca built from the form, or null when a check fails or any unexpected exception
	 * occurs. The enter flag only controls whether a warning dialog is shown, so the same checks
	 * can run silently, for example on each keystroke.
	 */
	public static Peca checkForDatabase(JTextField nomeDaPecaTF, JTextField codigoInternoTF,
            JComboBox<String> categoriaPecaCB, JComboBox<String> fornecedorCB, JTextField localizacaoTF, JTextField ncmTF, JTextField valorCompraTF,
            JTextField margemLucroTF, JTextField valorVendaTF, JTextField valorDolaresTF, JTextField partNumberTF, JTextField quantidadeNovaEmEstoqueTF,
            JTextField quantidadeMinimaTF, JCheckBox oferecerCKB, JTextArea obsTA, JCheckBox produzidaPelaEmpresaCKB, JXDatePicker ultimaCompraDP,
            JTextField valorComissaoTF, JCheckBox tipoComissaoCKB, boolean enter) {
		try {
			String nomeDaPeca = nomeDaPecaTF.getText().toUpperCase();
			String codigoInterno = codigoInternoTF.getText().toUpperCase();
	        String categoria = categoriaPecaCB.getSelectedItem().toString();
	        int quantidadeEmEstoque = 0;
	        int quantidadeMinima = 0;
	        BigDecimal valorCompra = new BigDecimal(0);
	        BigDecimal margemLucro = new BigDecimal(0);
	        BigDecimal valorVenda = new BigDecimal(0);
	        BigDecimal valorDolares = BigDecimal.valueOf(0);
	        String partNumber = partNumberTF.getText();
	        String fornecedorPrincipal = Fornecedor.getCpfCnpjByComboBox(fornecedorCB);
	        String localizacao = localizacaoTF.getText().toUpperCase();
	        String ncm = ncmTF.getText();
	        String obs = obsTA.getText().toUpperCase();
	        // Stays 1900-01-01 when converting the date picker throws a NullPointerException.
	        LocalDate ultimaCompra = LocalDate.of(1900, 1, 1);
	        BigDecimal valorComissao = BigDecimal.valueOf(0);
	        char tipoComissao = 'R';
	        if (tipoComissaoCKB.isSelected()) tipoComissao = '%';
			char oferecer = '0'; if (oferecerCKB.isSelected()) oferecer = '1';
			char produzida = '0'; if (produzidaPelaEmpresaCKB.isSelected()) produzida = '1';

	        // The length is taken after upper-casing, so "ABC" returns null and "ABCD" passes.
	        if (nomeDaPeca.length() < 4) {
	            if (enter) Warn.warn("O NOME DA PEÇA DEVE CONTER PELO MENOS 4 LETRAS.", "ERROR");
	            return null;
	        }
	        
			// checkValoresPeca also colors the field's border. Empty text passes it, but
			// Double.parseDouble("") then throws NumberFormatException, so an empty field leaves
			// the value at zero.
			if (checkValoresPeca(valorCompraTF)) {
				try {
					// A comma works as the decimal separator: "12,5" becomes 12.5.
					// BigDecimal.valueOf uses Double.toString, so it gives 12.5 rather than a long
					// binary expansion.
					valorCompra = BigDecimal.valueOf(Double.parseDouble(valorCompraTF.getText().replace(",", ".")));
				} catch (NumberFormatException npe) {
					valorCompra = BigDecimal.valueOf(0);
				}
			}
			
			if (checkValoresPeca(margemLucroTF)){
				try {
					margemLucro = BigDecimal.valueOf(Double.parseDouble(margemLucroTF.getText().replace(",", ".")));
				} catch (NumberFormatException npe) {
					margemLucro = BigDecimal.valueOf(0);
				}
			}
			
			if (checkValoresPeca(valorVendaTF)) {
				try {
					valorVenda = BigDecimal.valueOf(Double.parseDouble(valorVendaTF.getText().replace(",", ".")));
				} catch (NumberFormatException npe) {
					valorVenda = BigDecimal.valueOf(0);
				}
			}
			
			// Any parse failure keeps zero without a warning, and the same holds for the
			// commission value below.
			try {
				valorDolares = BigDecimal.valueOf(Double.parseDouble(valorDolaresTF.getText().replace(',', '.')));
			} catch (Exception e) {}
			
			try {
				// Only whole numbers are accepted, so "3.5" returns null. A negative value such as
				// "-2" is stored as 0.
				quantidadeEmEstoque = Integer.parseInt(quantidadeNovaEmEstoqueTF.getText());
				if (quantidadeEmEstoque < 0) quantidadeEmEstoque = 0;
			} catch (NumberFormatException nfe) {
				if (enter) Warn.warn("ERRO NA QUANTIDADE EM ESTOQUE. APENAS DÍGITOS SÃO ACEITOS.", "ERROR");
                return null;
			}
			
			try {
				quantidadeMinima = Integer.parseInt(quantidadeMinimaTF.getText());
				if (quantidadeMinima < 0) quantidadeMinima = 0;
			} catch (NumberFormatException nfe) {
				if (enter) Warn.warn("ERRO NA QUANTIDADE MÍNIMA.", "ERROR");
                return null;
			}
			
			// "N/D" from the supplier combo is stored as an empty string. That empty string then
			// takes part in the key used by update, delete and changeQuantity.
			if (fornecedorPrincipal.equals("N/D")) fornecedorPrincipal = "";

			try {
				// An empty NCM becomes "00000000". Anything longer than 8 characters or with a
				// non-digit is rejected, while a shorter all-digit value such as "1234" passes
				// unchanged.
				if (ncm.length() > 0) {
					if (ncm.length() > 8 || !CheckString.hasOnlyDigits(ncm)) {
						if (enter) Warn.warn("O NCM TEM OBRIGATORIAMENTE 8 DÍGITOS E NADA MAIS.<br/>", "ERROR");
						return null;
					}
				} else {
					ncm = "00000000";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				ultimaCompra = DateFormatConverter.fromDatePickerToLocalDate(ultimaCompraDP);
			} catch (NullPointerException npe) {
				//ignore...
			}
			
			try {
				valorComissao = BigDecimal.valueOf(Double.parseDouble(valorComissaoTF.getText().replace(',', '.')));
			} catch (Exception e) {}

			return new Peca(nomeDaPeca, codigoInterno, categoria, quantidadeEmEstoque, quantidadeMinima, valorCompra,
					margemLucro, valorVenda, valorDolares, partNumber, fornecedorPrincipal, localizacao, 
					ncm, oferecer, obs, produzida, ultimaCompra, valorComissao, tipoComissao);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The border is set red first and turns green only on success. An empty field counts as valid,
	 * and so does any text that parses as a double after commas become dots. "1.234,5" becomes
	 * "1.234.5", which fails, so the border turns red and the method returns false.
	 */
	public static boolean checkValoresPeca(JTextField valorPecaTF) {
	    valorPecaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
	    if (valorPecaTF.getText().isEmpty()) {
	        valorPecaTF.setBorder(new LineBorder(new Color(0, 255, 0)));
	        return true;
	    }
		try {
			Double.parseDouble(valorPecaTF.getText().replace(",", "."));
			valorPecaTF.setBorder(new LineBorder(new Color(0, 255, 0)));
			return true;
		} catch (NumberFormatException nfe) {
			valorPecaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
			return false;
		} catch (Exception e) {
			valorPecaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Binds placeholders 1 to 19 in one fixed order. That order matches both the INSERT column
	 * list after ID_OFICINA and the SET list of the UPDATE, so a column added to either statement
	 * needs the same position here. The dollar value, date, commission and commission type are
	 * bound as text through String.valueOf, and the date gives ISO form, for example 1900-01-01.
	 */
	private void bindCampos(PreparedStatement ps) throws SQLException {
		ps.setString(1, this.nomeDaPeca);
		ps.setString(2, this.codigoInterno);
		ps.setString(3, this.categoria);
		ps.setInt(4, this.quantidadeEmEstoque);
		ps.setInt(5, this.quantidadeMinima);
		ps.setBigDecimal(6, this.valorCompra);
		ps.setBigDecimal(7, this.margemLucro);
		ps.setBigDecimal(8, this.valorVenda);
		ps.setString(9, String.valueOf(this.valorDolares));
		ps.setString(10, this.partNumber);
		ps.setString(11, this.fornecedorPrincipal);
		ps.setString(12, this.localizacao);
		ps.setString(13, this.ncm);
		ps.setString(14, this.oferecer ? "1" : "0");
		ps.setString(15, this.obs);
		ps.setString(16, this.produzida ? "1" : "0");
		ps.setString(17, String.valueOf(this.ultimaCompra));
		ps.setString(18, String.valueOf(this.valorComissao));
		ps.setString(19, String.valueOf(this.tipoComissao));
	}
	
	/**
	 * ID_OFICINA is joined into the SQL text from the current workshop. Every other value goes
	 * through bindCampos, so the 19 placeholders must stay in step with it.
	 */
	public void insertPecaIntoDatabase(boolean addEntradasPecas) {
		try {
			String sql = "INSERT INTO PECAS "
					   + "(ID_OFICINA, NOME_DA_PECA, CODIGO_INTERNO, CATEGORIA_DA_PECA, QUANTIDADE_EM_ESTOQUE, QUANTIDADE_MINIMA, "
					   + "VALOR_DE_COMPRA, MARGEM_LUCRO, VALOR_DE_VENDA, VALOR_DOLARES, PART_NUMBER, "
					   + "FORNECEDOR_PRINCIPAL, LOCALIZACAO, NCM, OFERECER, OBS, PRODUZIDA, ULTIMA_COMPRA, VALOR_COMISSAO, TIPO_COMISSAO) "
					   + " VALUES (" + Main.EASY_OFICINA.getIdOficina() + ", "
					   + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement ps = Main.con.prepareStatement(sql);
			bindCampos(ps);
			try {
				// On a CommunicationsException the code reconnects Main.con once, prepares the
				// statement again on it and executes it. A second failure falls to the outer catch.
				Thread log = new EasyLog(sql); log.run();
                ps.executeUpdate();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
                ps = Main.con.prepareStatement(sql);
                bindCampos(ps);
                ps.executeUpdate();
			}
			ps.close();
			// The entrada for the full initial stock is recorded only after the INSERT succeeds.
			// A duplicate insert records none.
			if (Main.EASY_OFICINA.getEasySettings().isAutocenter() && addEntradasPecas) {
				// The entrada quantity is the whole starting stock, so a part inserted with 12
				// units records an entrada of 12.
				EntradasPecas esp = new EntradasPecas(this, BigDecimal.valueOf(this.quantidadeEmEstoque));
				esp.inserIntoDatabase();
			}
		} catch (SQLIntegrityConstraintViolationException sqlicve) {
			Warn.warn("A PEÇA '" + this.nomeDaPeca + "' JÁ ESTAVA CADASTRADA!<br/>NADA FOI ALTERADO.", "WARNING");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * oldPeca supplies the key of the row to change: old name, internal code and supplier. That
	 * lets this call change those three fields too. The oldPeca quantity is also the base for the
	 * stock movement.
	 */
	public void updateInDatabase(Peca oldPeca, boolean addDalroLorPecas) {
		// With a positive margin the sale price is recomputed and any typed price is dropped. For
		// example, purchase 50.00 and margin 30 give 50 + 50/100 × 30 = 65.00. Dividing by 100
		// always ends in a finite decimal, so divide without a scale cannot throw. A zero or
		// negative margin keeps valorVenda as given.
		if (this.margemLucro.compareTo(BigDecimal.valueOf(0)) > 0) {
			this.valorVenda = valorCompra.add(valorCompra.divide(BigDecimal.valueOf(100))
					.multiply(margemLucro)).setScale(2, RoundingMode.HALF_EVEN);
		}
		try {
			String sql = "UPDATE PECAS SET NOME_DA_PECA = ?, "
					   + "CODIGO_INTERNO = ?, "
					   + "CATEGORIA_DA_PECA = ?, "
					   + "QUANTIDADE_EM_ESTOQUE = ?, "
					   + "QUANTIDADE_MINIMA = ?, "
					   + "VALOR_DE_COMPRA = ?, "
					   + "MARGEM_LUCRO = ?, "
					   + "VALOR_DE_VENDA = ?, "
					   + "VALOR_DOLARES = ?, "
					   + "PART_NUMBER = ?, "
					   + "FORNECEDOR_PRINCIPAL = ?, "
					   + "LOCALIZACAO = ?, "
					   + "NCM = ?, "
					   + "OFERECER = ?, "
					   + "OBS = ?, "
					   + "PRODUZIDA = ?, "
					   + "ULTIMA_COMPRA = ?, "
					   + "VALOR_COMISSAO = ?, "
					   + "TIPO_COMISSAO = ? "
					   + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
					   + "AND NOME_DA_PECA = ? "
					   + "AND CODIGO_INTERNO = ? "
					   + "AND FORNECEDOR_PRINCIPAL = ? ";
			PreparedStatement ps = Main.con.prepareStatement(sql);
			bindCampos(ps);
			// Placeholders 20 to 22 come after the 19 set by bindCampos and select the row by its
			// old key. They are set again after the retry's bindCampos.
			ps.setString(20, oldPeca.getNomeDaPeca());
			ps.setString(21, oldPeca.getCodigoInterno());
			ps.setString(22, oldPeca.getFornecedorPrincipal());
	        try {
	        	Thread log = new EasyLog(sql); log.run();
	        	ps.executeUpdate();
	        } catch (CommunicationsException ce) {
	        	Main.con = Connect.connect(Main.DBC);
	        	ps = Main.con.prepareStatement(sql);
	        	bindCampos(ps);
	        	ps.setString(20, oldPeca.getNomeDaPeca());
	        	ps.setString(21, oldPeca.getCodigoInterno());
	        	ps.setString(22, oldPeca.getFornecedorPrincipal());
	        	ps.executeUpdate();
	        } catch (SQLIntegrityConstraintViolationException sqlicve) {
	        	Warn.warn("JÁ EXISTE A PEÇA '" + this.nomeDaPeca + "' CADASTRADA COM O C" + "Ó" + "DIGO INTERNO '" 
	        			+ this.codigoInterno + "' NO FORNECEDOR '" + this.fornecedorPrincipal + "'", "ERROR");
	        	ps.close();
	        	return;
	        }
	        // Stock movement is logged from the difference only. Example: old 10 and new 14
	        // records an entrada of 4, and old 10 and new 7 records a saida of 3. Equal quantities
	        // record nothing, and this happens only after the UPDATE succeeds.
	        if (Main.EASY_OFICINA.getEasySettings().isAutocenter() && addDalroLorPecas) {
	        	if (this.quantidadeEmEstoque > oldPeca.quantidadeEmEstoque) {
	        		BigDecimal quantidade = BigDecimal.valueOf(this.quantidadeEmEstoque - oldPeca.quantidadeEmEstoque);
	        		EntradasPecas ep = new EntradasPecas(this, quantidade);
	        		ep.inserIntoDatabase();
	        	} else if (this.quantidadeEmEstoque < oldPeca.quantidadeEmEstoque) {
	        		BigDecimal quantidade = BigDecimal.valueOf(oldPeca.quantidadeEmEstoque - this.quantidadeEmEstoque);
	        		SaidasPecas sp = new SaidasPecas(this, quantidade);
	        		sp.inserIntoDatabase();
	        	}
	        }
	        // Runs only when the name really changed. Insumos of this workshop whose name equals
	        // the old part name are renamed, then an AllInsumos thread is started.
	        if (Main.EASY_OFICINA.getEasySettings().hasIndustria() && !oldPeca.getNomeDaPeca().equals(this.nomeDaPeca)) {
	        	sql = "UPDATE INSUMOS SET NOME_INSUMO = ? "
	        			+ "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() 
	        			+ " AND NOME_INSUMO = ?";
	        	PreparedStatement psInsumos = Main.con.prepareStatement(sql);
	        	psInsumos.setString(1, this.nomeDaPeca);
	        	psInsumos.setString(2, oldPeca.nomeDaPeca);
	        	try {
	        		Thread log = new EasyLog(sql); log.run();
	        		psInsumos.executeUpdate();
	        	} catch (CommunicationsException ce) {
	        		Main.con = Connect.connect(Main.DBC);
	        		// The retry builds the statement through Connect.prepara, passing the values
	        		// in placeholder order: new name first, then old name.
	        		psInsumos = Connect.prepara(sql, this.nomeDaPeca, oldPeca.nomeDaPeca);
	        		psInsumos.executeUpdate();
	        	}
	        	psInsumos.close();
	        	Thread updateAllInsumos = new AllInsumos();
				updateAllInsumos.start();	        	
	        }
	        ps.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false only when an exception is thrown. A delete that matches no row still returns
	 * true. The row is chosen by name, internal code and supplier within this workshop.
	 */
	public boolean deletePecaFromDatabase() {
		boolean deletedOKFromDatabase = true;
		try {
			String sql = "DELETE FROM PECAS WHERE ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "' "
					   + "AND NOME_DA_PECA = ? "
		         	   + "AND CODIGO_INTERNO = ? "
		         	   + "AND FORNECEDOR_PRINCIPAL = ?";
			PreparedStatement ps = Main.con.prepareStatement(sql);
			ps.setString(1, this.getNomeDaPeca());
			ps.setString(2, this.getCodigoInterno());
			ps.setString(3, getFornecedorPrincipal());
        	try {
        		Thread log = new EasyLog(sql); log.run();
        		// execute is used rather than executeUpdate, so the number of deleted rows is not
        		// read.
        		ps.execute();
        	} catch (CommunicationsException ce) {
        		Main.con = Connect.connect(Main.DBC);
        		ps = Connect.prepara(sql, this.getNomeDaPeca(), this.getCodigoInterno(), getFornecedorPrincipal());
        		ps.execute();
        	}
        	ps.close();
		} catch (Exception e) {
			e.printStackTrace();
			deletedOKFromDatabase = false;
		}
		return deletedOKFromDatabase;
	}
	
	/**
	 * The new value is computed from this object's in-memory stock, not from the database, and is
	 * floored at zero. Example: stock 5, quantos 8, add false gives -3, which is stored as 0. The
	 * in-memory field is left unchanged. A fraction in quantos carries through setDouble, so 5 -
	 * 1.5 sends 3.5.
	 */
	public void changeQuantity(Statement st, double quantos, boolean add) {
		double newQuantity;
		if (add) {
			newQuantity = this.quantidadeEmEstoque + quantos;
		} else {
			newQuantity = this.quantidadeEmEstoque - quantos;
		}
		if (newQuantity < 0) {
			newQuantity = 0;
		}
		try {
			String sql = "UPDATE PECAS SET QUANTIDADE_EM_ESTOQUE = ?"
				       + " WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
				       + "AND NOME_DA_PECA = ? "
				       + "AND CODIGO_INTERNO = ? "
				       + "AND FORNECEDOR_PRINCIPAL = ?";
			// The statement is prepared on the caller's Statement connection, not on Main.con. The
			// retry after a CommunicationsException goes through Connect.prepara after
			// reconnecting Main.con.
			PreparedStatement ps = st.getConnection().prepareStatement(sql);
			ps.setDouble(1, newQuantity);
			ps.setString(2, this.getNomeDaPeca());
			ps.setString(3, this.getCodigoInterno());
			ps.setString(4, this.getFornecedorPrincipal());
	        try {
	        	Thread log = new EasyLog(sql); log.run();
	        	ps.executeUpdate();
	        } catch (CommunicationsException ce) {
	        	Main.con = Connect.connect(Main.DBC);
	        	ps = Connect.prepara(sql, newQuantity, this.getNomeDaPeca(), this.getCodigoInterno(), this.getFornecedorPrincipal());
	        	ps.executeUpdate();
	        }
	        ps.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the part by matching the item's description to the part name. It subtracts only what
	 * is still pending: quantity 5 with 2 already subtracted removes 3. Nothing is subtracted when
	 * no part matches or the cached stock is not above zero. An AllPecas thread is started in
	 * every case.
	 */
	public static void substractQuantityFromEstoque(Statement st, Item item) {
		Peca toUse = getPecaByNomeDaPeca(item.getDescricao());
		if (toUse != null && toUse.getQuantidadeEmEstoque() > 0) {
			toUse.changeQuantity(st, (item.getQuantidade().doubleValue() - item.getJaSubtraidoDoEstoque()), false);
		}
		Thread updateAllPecas = new AllPecas(); updateAllPecas.start();
	}
	
	/**
	 * Linear scan with exact, case-sensitive equals. It returns the first cached instance whose
	 * name matches, or null.
	 */
	public static Peca getPecaByNomeDaPeca(String nomeDaPeca) {
		for (int x = 0; x < AllPecas.allPecas.size(); x++) {
			if (AllPecas.allPecas.get(x).nomeDaPeca.equals(nomeDaPeca)) {
				return AllPecas.allPecas.get(x);
			}
		}
		return null;
	}
	
	/**
	 * Matches on name and internal code only, not supplier, and returns the first cached instance
	 * that matches. With updateQuantidade and the autocenter setting on, the stock is read again
	 * from PECAS into that cached object. AllPecas.updatePecasTable runs on every match, whether
	 * or not stock was reloaded.
	 */
	public static Peca getPecaById(String nomeDaPeca, String codigoInterno, boolean updateQuantidade) {
		for (int x = 0; x < AllPecas.allPecas.size(); x++) {
			if (AllPecas.allPecas.get(x).nomeDaPeca.equals(nomeDaPeca) 
					&& AllPecas.allPecas.get(x).codigoInterno.equals(codigoInterno)) {
				if (updateQuantidade && Main.EASY_OFICINA.getEasySettings().isAutocenter()) {
					try {
						String sql = "SELECT QUANTIDADE_EM_ESTOQUE FROM PECAS WHERE ID_OFICINA = "
								   + Main.EASY_OFICINA.getIdOficina() + " "
								   + "AND NOME_DA_PECA = ? "
								   + "AND CODIGO_INTERNO = ?";
						PreparedStatement st = Main.con.prepareStatement(sql);
						st.setString(1, nomeDaPeca);
						st.setString(2, codigoInterno);
						ResultSet rs;
						try {
							rs = st.executeQuery();
						} catch (CommunicationsException ce) {
							Main.con = Connect.connect(Main.DBC);
							st = Main.con.prepareStatement(sql);
							st.setString(1, nomeDaPeca);
							st.setString(2, codigoInterno);
							rs = st.executeQuery();
						}
						// The SELECT does not filter by supplier, so when several rows share name
						// and code, the last row read sets the stock. With no row the cached value
						// is kept.
						while (rs.next())
			                AllPecas.allPecas.get(x).setQuantidadeEmEstoque(rs.getInt("QUANTIDADE_EM_ESTOQUE"));
						st.close(); rs.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				AllPecas.updatePecasTable();
				return AllPecas.allPecas.get(x);
			}
		}
		return null;
	}
	
	/**
	 * Same name match as getPecaByNomeDaPeca, but it also writes the given quantity into
	 * quantidadeParaDevolucao of the shared cached object before returning it.
	 */
	public static Peca getPecaByName(String nomeDaPeca, String quantidade) {
		for (int x = 0; x < AllPecas.allPecas.size(); x++) {
            if (AllPecas.allPecas.get(x).nomeDaPeca.equals(nomeDaPeca)) {
            	Peca toReturn = AllPecas.allPecas.get(x);
            	toReturn.quantidadeParaDevolucao = quantidade;
            	return toReturn;
            }
        }
		return null;
	}

	public String getNomeDaPeca() {
		return nomeDaPeca;
	}

	public void setNomeDaPeca(String nomeDaPeca) {
		this.nomeDaPeca = nomeDaPeca;
	}

	public String getCodigoInterno() {
		return codigoInterno;
	}
	
	public void setCodigoInterno(String codigoInterno) {
		this.codigoInterno = codigoInterno;
	}
	
	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public int getQuantidadeEmEstoque() {
		return quantidadeEmEstoque;
	}

	/**
	 * Changes only the in-memory value; the stock in PECAS is written by updateInDatabase or
	 * changeQuantity.
	 */
	public void setQuantidadeEmEstoque(int quantidadeEmEstoque) {
		this.quantidadeEmEstoque = quantidadeEmEstoque;
	}

	public int getQuantidadeMinima() {
		return quantidadeMinima;
	}

	public void setQuantidadeMinima(int quantidadeMinima) {
		this.quantidadeMinima = quantidadeMinima;
	}

	public int getQuantoSubtrairDoEstoque() {
		return quantoSubtrairDoEstoque;
	}

	public void setQuantoSubtrairDoEstoque(int quantoSubtrairDoEstoque) {
		this.quantoSubtrairDoEstoque = quantoSubtrairDoEstoque;
	}

	public BigDecimal getValorCompra() {
		return valorCompra;
	}

	public void setValorCompra(BigDecimal valorCompra) {
		this.valorCompra = valorCompra;
	}

	public BigDecimal getMargemLucro() {
		return margemLucro;
	}

	public void setMargemLucro(BigDecimal margemLucro) {
		this.margemLucro = margemLucro;
	}

	public BigDecimal getValorVenda() {
		return valorVenda;
	}

	public void setValorVenda(BigDecimal valorVenda) {
		this.valorVenda = valorVenda;
	}

	public String getFornecedorPrincipal() {
		return fornecedorPrincipal;
	}

	public void setFornecedorPrincipal(String fornecedorPrincipal) {
		this.fornecedorPrincipal = fornecedorPrincipal;
	}

	public String getLocalizacao() {
		return localizacao;	
	}
	
	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}
	
	public String getNcm() {
		return ncm;
	}
	
	/**
	 * Sets the value as given, without the digit and length checks done in checkForDatabase.
	 */
	public void setNcm(String ncm) {
		this.ncm = ncm;
	}

	public String getQuantidadeParaDevolucao() {
		return quantidadeParaDevolucao;
	}

	public void setQuantidadeParaDevolucao(String quantidadeParaDevolucao) {
		this.quantidadeParaDevolucao = quantidadeParaDevolucao;
	}
	
	public boolean isOferecer() {
		return oferecer;
	}
	
	public void setOferecer(boolean oferecer) {
		this.oferecer = oferecer;
	}
	
	public String getObs() {
		return obs;
	}
	
	public void setObs(String obs) {
		this.obs = obs;
	}
	
	public int getIdOficinaVendedora() {
		return idOficinaVendedora;
	}
	
	public void setIdOficinaVendedora(int idOficinaVendedora) {
		this.idOficinaVendedora = idOficinaVendedora;
	}
	
	public boolean isProduzida() {
		return produzida;
	}
	
	public void setProduzida(boolean produzida) {
		this.produzida = produzida;
	}
	
	public BigDecimal getValorDolares() {
		return valorDolares;
	}
	
	public void setValorDolares(BigDecimal valorDolares) {
		this.valorDolares = valorDolares;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	
	public LocalDate getUltimaCompra() {
		return ultimaCompra;
	}
	
	public void setUltimaCompra(LocalDate ultimaCompra) {
		this.ultimaCompra = ultimaCompra;
	}

	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

	public char getTipoComissao() {
		return tipoComissao;
	}

	public void setTipoComissao(char tipoComissao) {
		this.tipoComissao = tipoComissao;
	}

}

/*
 * Conta holds one account payable and moves it between the CadastroConta form, the in-memory
 * AllContas list and the CONTAS table reached through the shared Main.con connection.
 * checkForDatabase builds an instance from the form widgets, and insertContaIntoDatabase,
 * updateConta and deleteFromDatase then write it, scoped to Main.EASY_OFICINA's id. Rows are
 * matched by office id, account name, due date and account value, so those four values act as the
 * key. A payment date after the 1900-01-01 sentinel marks the account as paid, and the insert and
 * update paths then mirror the payment as a type 'C' row in GASTOS through Gasto. When the MySQL
 * driver throws CommunicationsException, each write replaces Main.con with a new connection and
 * retries once.
 */
package contas;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import fornecedores.Fornecedor;

import gastos.Gasto;
import gastos.UpdateGastosTable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;

import strings.FilterString;

import warns.Warn;

import windowApp.Main;

public class Conta {
	
	private String nomeDaConta;
	private String categoriaDaConta;
	/**
	 * Holds the digits-only CPF/CNPJ of a registered Fornecedor, or "" when the form has no
	 * supplier selected or no supplier matches.
	 */
	private String fornecedorRef;
	private String nfRef;
	private String tipoDestino;
	private String destino;
	private LocalDate dataDoVencimento;
	/**
	 * LocalDate.of(1900, 1, 1) means unpaid: the supplier constructor and an empty payment picker
	 * both store it, and every GASTOS sync compares against it.
	 */
	private LocalDate dataDoPagamento;
	private double valorDaConta;
	private double valorPago;
	private String formaPagamento;
	/**
	 * checkForDatabase always sets "JPG" here, while the duplicate constructor leaves it null.
	 */
	private String fotoTipo;
	private String obs;
	
	public Conta() {
		
	}

	public Conta(
			String nomeDaConta,
			String categoriaDaConta,
			String fornecedorRef,
			String nfRef,
			String tipoDestino,
			String destino,
			LocalDate dataDoVencimento,
			LocalDate dataDoPagamento,
			double valorDaConta,
			double valorPago,
			String formaPagamento,
			String fotoTipo,
			String obs) {
		this.nomeDaConta = nomeDaConta;
		this.categoriaDaConta = categoriaDaConta;
		this.fornecedorRef = fornecedorRef;
		this.nfRef = nfRef;
		this.tipoDestino = tipoDestino;
		this.destino = destino;
		this.dataDoVencimento = dataDoVencimento;
		this.dataDoPagamento = dataDoPagamento;
		this.valorDaConta = valorDaConta;
		this.valorPago = valorPago;
		this.formaPagamento = formaPagamento;
		this.fotoTipo = fotoTipo;
		this.obs = obs;
	}
	
	/**
	 * Scans AllContas.allContas in order and returns the first entry whose name, both dates and
	 * both amounts match, or null if none does. Amounts are compared with exact double equality,
	 * so 100.0 does not match 100.0000001. compareTo(...)==0 on each date requires that every
	 * cached entry has non-null dates.
	 */
	public static Conta getContaByIDs(String nomeDaConta, LocalDate dataDoVencimento, LocalDate dataDoPagamento, double valorDaConta, double valorPago) {
		
		for(int x=0;x<AllContas.allContas.size();x++) {
			if(AllContas.allContas.get(x).nomeDaConta.equals(nomeDaConta) && (AllContas.allContas.get(x).dataDoVencimento.compareTo(dataDoVencimento)==0) && AllContas.allContas.get(x).dataDoPagamento.compareTo(dataDoPagamento) == 0 && AllContas.allContas.get(x).valorDaConta==valorDaConta &&
				AllContas.allContas.get(x).valorPago==valorPago) {
				return AllContas.allContas.get(x);
			}
		}
		
		return null;
		
	}
	
	/**
	 * Builds an unpaid account from a supplier duplicate, named "<nome fantasia> -
	 * <numeroDuplicata>", for example "LOJA X - 12". fornecedorRef must match a registered
	 * Fornecedor, because getNomeFantasia is called on the lookup result directly.
	 */
	public Conta(String numeroDuplicata, String fornecedorRef, String chaveNota, LocalDate dataDoVencimento, double valorDaConta) {
		this.nomeDaConta = Fornecedor.getFornecedorByCpfCnpj(fornecedorRef).getNomeFantasia()+" - "+numeroDuplicata;
		this.categoriaDaConta = "N/D";
		this.fornecedorRef = fornecedorRef;
		this.nfRef = chaveNota;
		this.tipoDestino = "N/D";
		this.destino = "";
		this.dataDoVencimento = dataDoVencimento;
		this.dataDoPagamento = LocalDate.of(1900, 1, 1);
		this.valorDaConta = valorDaConta;
		this.valorPago = 0.0;
		this.formaPagamento = "N/D";
		this.obs = "REFERENTE A CHAVE DA NOTA "+chaveNota;
	}
	
	/**
	 * Copies the CadastroConta widgets into a new Conta and returns null at the first field that
	 * cannot be read. enter controls whether validation warnings are shown. With enter false, a
	 * bad account value does not abort, and valorDaConta stays 0.0.
	 */
	public static Conta checkForDatabase(boolean enter){
		Conta toReturn = new Conta();
		
		try{
			String nomeDaConta = CadastroConta.nomeDaContaTF.getText().toUpperCase();
			// Rejects names of up to 2 characters after upper-casing, so "AB" fails and "ABC"
			// passes.
			if(nomeDaConta.length()<=2) {
				if(enter)
					Warn.warn("<html><center>O NOME DA CONTA DEVE TER PELO MENOS 3 LETRAS.","ERROR");
				return null;
			}
			toReturn.nomeDaConta = nomeDaConta;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		try{
			toReturn.categoriaDaConta = CadastroConta.categoriaContaCB.getSelectedItem().toString();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		// Index 0 of the supplier combo is the no-supplier choice.
		if(CadastroConta.fornecedorCB.getSelectedIndex() == 0)
			toReturn.fornecedorRef = "";
		else {
			// Takes the label text from its last '(' and keeps only its digits, so the result can
			// be looked up as a CPF/CNPJ.
			String cpfCnpjFornecedor = FilterString.getOnlyTheDigits(FilterString.startAtLast(CadastroConta.fornecedorCB.getSelectedItem().toString(), '(',false));
			cpfCnpjFornecedor = cpfCnpjFornecedor.substring(0,cpfCnpjFornecedor.length());
			Fornecedor fornecedor = Fornecedor.getFornecedorByCpfCnpj(cpfCnpjFornecedor);
			if(fornecedor!=null)
				toReturn.fornecedorRef = cpfCnpjFornecedor;
			else
				toReturn.fornecedorRef = "";
		}
		
		try{
			toReturn.nfRef = CadastroConta.nfRefTF.getText().toUpperCase();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		try{
			toReturn.tipoDestino = CadastroConta.destinoCB.getSelectedItem().toString();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		try{
			toReturn.destino = CadastroConta.destinoTF.getText().toUpperCase();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		try{
			// Accepts a comma as the decimal mark, so "150,75" becomes "150.75" and parses to
			// 150.75.
			toReturn.valorDaConta = Double.parseDouble(CadastroConta.valorDaContaTF.getText().replace(",","."));
		}catch(Exception e){
			if(enter) {
				Warn.warn("<html><center>O VALOR DA CONTA É INVÁLIDO.<br/>NÃO FOI POSSÍVEL ADICIONA-LA.","ERROR");
				return null;
			}
		}
		
		// tentandoPagar turns true only when the payment picker yields a date. Only then is the
		// paid value read.
		boolean tentandoPagar = false;
		try{
			toReturn.dataDoVencimento = DateFormatConverter.fromDatePickerToLocalDate(CadastroConta.vencimentoContaDP);
			
			tentandoPagar = false;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		try {
			toReturn.dataDoPagamento = DateFormatConverter.fromDatePickerToLocalDate(CadastroConta.contaPagaDP);
			tentandoPagar = true;
		}catch(NullPointerException npe) {
			toReturn.dataDoPagamento = LocalDate.of(1900, 1, 1);
		}catch(Exception e){
			if(enter){
				Warn.warn("<html><center>ERRO COM A DATA DE PAGAMENTO DESTA DESPESA.", "ERROR");
				e.printStackTrace();
				return null;
			}
		}
		
		if(tentandoPagar) {
			try {
				toReturn.valorPago = Double.parseDouble(CadastroConta.valorPagoPelaContaTF.getText().replace(",","."));
			}catch(NullPointerException npe) {
				toReturn.valorPago = 0.0;
			}catch(Exception e) {
				if(enter) {
					Warn.warn("<html><center>O VALOR PAGO POR ESTA CONTA É INVÁLIDO.<br/>NÃO FOI POSSÁVEL REGISTAR ESTE PAGAMENTO!", "ERROR");
					e.printStackTrace();
					return null;
				}
			}
		}
		
		try{
			toReturn.formaPagamento = CadastroConta.formaPagamentoCB.getSelectedItem().toString();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		toReturn.setFotoTipo("JPG"); 
		
		try{
			toReturn.obs = CadastroConta.obsTA.getText().toUpperCase();
			// Observations longer than 1000 characters are cut to the first 1000, and the warning
			// appears whether or not enter is set.
			if(toReturn.obs.length()>1000){
				toReturn.obs = CadastroConta.obsTA.getText().toUpperCase().substring(0,1000);
				Warn.warn("APENAS OS 1000 PRIMEIROS CARACTERES DA OBS. FORAM SALVOS!","WARNING");
			}
			return toReturn;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}	
	}
	
	/**
	 * Inserts this account into CONTAS and returns true once the insert succeeds, even if the
	 * GASTOS mirror step fails afterwards. Any failure before that point shows an error and
	 * returns false.
	 */
	public boolean insertContaIntoDatabase() {
		String nomeDaConta = this.nomeDaConta;
		// For this one office id, the stored name gets a running prefix of the office's current
		// row count plus one. With 4 existing rows, "ALUGUEL" is stored as "[5] ALUGUEL". The
		// field this.nomeDaConta keeps the unprefixed name.
		if(Main.EASY_OFICINA.getIdOficina() == 118) {
			int quantas = 0;
			try {
				Statement st = Main.con.createStatement();
				String sql = "SELECT COUNT(*) FROM CONTAS WHERE ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina();
				ResultSet rs;
				try {
					rs = st.executeQuery(sql);
				}catch(CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC);
					st = Main.con.createStatement();
					rs = st.executeQuery(sql);
				}
				while(rs.next())
					quantas = rs.getInt(1);
				st.close();
				rs.close();
			}catch(Exception e) {
				// If counting fails, quantas stays 0, so the prefix becomes "[1]".
				Warn.warn("", "ERROR");
			}
			nomeDaConta = "["+String.valueOf(quantas+1)+"] "+this.nomeDaConta;
		}
		try{
			// sqlLog is only the readable text handed to EasyLog. The statement actually executed
			// is the parameterized sql below.
			String sqlLog = "INSERT INTO CONTAS (ID_OFICINA, NOME_DA_CONTA, CATEGORIA_DA_CONTA, FORNECEDOR_REF, NF_REF, TIPO_DESTINO, DESTINO, DATA_DO_VENCIMENTO, DATA_DO_PAGAMENTO, "
					+ "VALOR_DA_CONTA, VALOR_PAGO, FORMA_PAGAMENTO, FOTO_TIPO, OBS) "
					+ "VALUES ('"+Main.EASY_OFICINA.getIdOficina()+"', '"+nomeDaConta+"', '"+categoriaDaConta+"', '"+fornecedorRef+"', "
							+ "'"+nfRef+"', '"+tipoDestino+"', '"+destino+"', '"+dataDoVencimento+"', '"+dataDoPagamento+"', '"+valorDaConta+"', "
							+ "'"+valorPago+"', '"+formaPagamento+"', '"+fotoTipo+"', '"+obs+"')";
			String sql = "INSERT INTO CONTAS (ID_OFICINA, NOME_DA_CONTA, CATEGORIA_DA_CONTA, FORNECEDOR_REF, NF_REF, TIPO_DESTINO, DESTINO, DATA_DO_VENCIMENTO, DATA_DO_PAGAMENTO, "
					+ "VALOR_DA_CONTA, VALOR_PAGO, FORMA_PAGAMENTO, FOTO_TIPO, OBS) "
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setObject(1, Main.EASY_OFICINA.getIdOficina());
			st.setString(2, nomeDaConta);
			st.setString(3, categoriaDaConta);
			st.setString(4, fornecedorRef);
			st.setString(5, nfRef);
			st.setString(6, tipoDestino);
			st.setString(7, destino);
			// Dates are bound as the ISO text form from LocalDate.toString, the same form the log
			// string uses.
			st.setString(8, String.valueOf(dataDoVencimento));
			st.setString(9, String.valueOf(dataDoPagamento));
			st.setDouble(10, valorDaConta);
			st.setDouble(11, valorPago);
			st.setString(12, formaPagamento);
			st.setString(13, fotoTipo);
			st.setString(14, obs);
			try {
				// run() executes the log on the calling thread, so it finishes before the insert
				// is attempted.
				Thread log = new EasyLog(sqlLog);
				log.run();
				st.executeUpdate();
			}catch(CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), nomeDaConta, categoriaDaConta, fornecedorRef, nfRef, tipoDestino, destino, String.valueOf(dataDoVencimento), String.valueOf(dataDoPagamento), valorDaConta, valorPago, formaPagamento, fotoTipo, obs);
				st.executeUpdate();
			}
			
			// A paid account also produces a GASTOS entry with reference 0, type 'C', the
			// unprefixed name, the payment date and the paid value. UpdateGastosTable then
			// refreshes on its own thread. Failures here are only printed.
			if(dataDoPagamento.isAfter(LocalDate.of(1900, 1, 1))) {
				try {
					try {
						Gasto toAdd = Gasto.rigorosaChecagemDeGastoComConta(0	, 'C', this.nomeDaConta, categoriaDaConta, dataDoPagamento, valorPago);
						toAdd.insertIntoDatabase();
					
						Thread updateGastosTable = new UpdateGastosTable();
						updateGastosTable.start();
					
						st.close();
					}catch(Exception e) {
						e.printStackTrace();
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			return true;
		}catch(Exception e){
			Warn.warn("<html><center>NÃO FOI POSSÍVEL ADICIONAR ESTA CONTA.","ERROR");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Rewrites the row found by valoresAntigos' name, due date and account value within the
	 * current office, so valoresAntigos must hold the values as last stored. Changing the value
	 * from 100.0 to 120.0 matches on 100.0. FOTO_TIPO is not changed. Returns false with a warning
	 * if the update itself fails.
	 */
	public boolean updateConta(Conta valoresAntigos) {
		try{
			String sqlLog = "UPDATE CONTAS SET NOME_DA_CONTA = '"+nomeDaConta+"', CATEGORIA_DA_CONTA = '"+categoriaDaConta+"', "
					+ "FORNECEDOR_REF = '"+fornecedorRef+"', NF_REF = '"+nfRef+"', "
							+ "TIPO_DESTINO = '"+tipoDestino+"', DESTINO = '"+destino+"', "
									+ "DATA_DO_VENCIMENTO = '"+dataDoVencimento+"', DATA_DO_PAGAMENTO = '"+dataDoPagamento+"', "
											+ "VALOR_DA_CONTA = "+valorDaConta+", VALOR_PAGO = "+valorPago+", "
													+ "FORMA_PAGAMENTO = '"+formaPagamento+"', OBS = '"+obs+"' "
				+ "WHERE ID_OFICINA = '"+Main.EASY_OFICINA.getIdOficina()+"' "
					+ "AND NOME_DA_CONTA = '"+valoresAntigos.nomeDaConta+"' "
						+ "AND DATA_DO_VENCIMENTO = '"+valoresAntigos.dataDoVencimento+"' "
							+ "AND VALOR_DA_CONTA = "+valoresAntigos.valorDaConta;
			String sql = "UPDATE CONTAS SET NOME_DA_CONTA = ?, CATEGORIA_DA_CONTA = ?, "
					+ "FORNECEDOR_REF = ?, NF_REF = ?, "
							+ "TIPO_DESTINO = ?, DESTINO = ?, "
									+ "DATA_DO_VENCIMENTO = ?, DATA_DO_PAGAMENTO = ?, "
											+ "VALOR_DA_CONTA = ?, VALOR_PAGO = ?, "
													+ "FORMA_PAGAMENTO = ?, OBS = ? "
				+ "WHERE ID_OFICINA = ? "
					+ "AND NOME_DA_CONTA = ? "
						+ "AND DATA_DO_VENCIMENTO = ? "
							+ "AND VALOR_DA_CONTA = ?";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, nomeDaConta);
			st.setString(2, categoriaDaConta);
			st.setString(3, fornecedorRef);
			st.setString(4, nfRef);
			st.setString(5, tipoDestino);
			st.setString(6, destino);
			st.setString(7, String.valueOf(dataDoVencimento));
			st.setString(8, String.valueOf(dataDoPagamento));
			st.setDouble(9, valorDaConta);
			st.setDouble(10, valorPago);
			st.setString(11, formaPagamento);
			st.setString(12, obs);
			st.setObject(13, Main.EASY_OFICINA.getIdOficina());
			st.setString(14, valoresAntigos.nomeDaConta);
			st.setString(15, String.valueOf(valoresAntigos.dataDoVencimento));
			st.setDouble(16, valoresAntigos.valorDaConta);
			
			try {
				Thread log = new EasyLog(sqlLog);
				log.run();
				st.executeUpdate();
			}catch(CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Connect.prepara(sql, nomeDaConta, categoriaDaConta, fornecedorRef, nfRef, tipoDestino, destino, String.valueOf(dataDoVencimento), String.valueOf(dataDoPagamento), valorDaConta, valorPago, formaPagamento, obs, Main.EASY_OFICINA.getIdOficina(), valoresAntigos.nomeDaConta, String.valueOf(valoresAntigos.dataDoVencimento), valoresAntigos.valorDaConta);
				st.executeUpdate();
			}
			
			// Runs when either the new or the old state is paid. The old GASTOS row is deleted by
			// old name, old payment date and old paid value, and a new one is added only if the
			// new state is paid. Turning a paid account back to the 1900-01-01 sentinel therefore
			// just removes its expense.
			if(dataDoPagamento.isAfter(LocalDate.of(1900, 1, 1)) || valoresAntigos.dataDoPagamento.isAfter(LocalDate.of(1900, 1, 1))) {
				try {
					try {
						// Prints the equivalent DELETE text to standard output before executing
						// the parameterized form.
						System.out.println("DELETE FROM GASTOS WHERE ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" AND OSOV_REF = 0 "
								+ "AND TIPO_GASTO = 'C' AND DESCRICAO_DO_GASTO = '"+valoresAntigos.nomeDaConta+"' AND "
										+ "DATA_DO_GASTO = '"+valoresAntigos.dataDoPagamento+"' AND TOTAL_GASTO = "+valoresAntigos.valorPago);
						PreparedStatement deleteGasto = Main.con.prepareStatement("DELETE FROM GASTOS WHERE ID_OFICINA = ? AND OSOV_REF = 0 "
								+ "AND TIPO_GASTO = 'C' AND DESCRICAO_DO_GASTO = ? AND "
										+ "DATA_DO_GASTO = ? AND TOTAL_GASTO = ?");
						deleteGasto.setObject(1, Main.EASY_OFICINA.getIdOficina());
						deleteGasto.setString(2, valoresAntigos.nomeDaConta);
						deleteGasto.setString(3, String.valueOf(valoresAntigos.dataDoPagamento));
						deleteGasto.setDouble(4, valoresAntigos.valorPago);
						deleteGasto.executeUpdate();
						deleteGasto.close();
						// Uses the new name and values, so a renamed or re-dated payment replaces
						// the deleted expense rather than adding a second one.
						if(dataDoPagamento.isAfter(LocalDate.of(1900, 1, 1))) {
							Gasto toAdd = Gasto.rigorosaChecagemDeGastoComConta(0, 'C', nomeDaConta, categoriaDaConta, dataDoPagamento, valorPago);
							toAdd.insertIntoDatabase();
						}
					
						Thread updateGastosTable = new UpdateGastosTable();
						updateGastosTable.start();
					
						st.close();
					}catch(Exception e) {
						e.printStackTrace();
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			st.close();
			return true;
		}catch(Exception e){
			Warn.warn("<html><center>NÃO FOI POSSÍVEL ALTERAR ESTA CONTA.","ERROR");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Deletes the row matching this object's office, name, due date and account value. Errors are
	 * only printed, and GASTOS rows tied to a payment are left in place.
	 */
	public void deleteFromDatase() {
		try {
			String sqlLog = "DELETE FROM CONTAS WHERE ID_OFICINA = '"+Main.EASY_OFICINA.getIdOficina()+"' "
					+ "AND NOME_DA_CONTA = '"+nomeDaConta+"' "
					+ "AND DATA_DO_VENCIMENTO = '"+dataDoVencimento+"' "
					+ "AND VALOR_DA_CONTA = "+valorDaConta;
			String sql = "DELETE FROM CONTAS WHERE ID_OFICINA = ? "
					+ "AND NOME_DA_CONTA = ? "
					+ "AND DATA_DO_VENCIMENTO = ? "
					+ "AND VALOR_DA_CONTA = ?";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setObject(1, Main.EASY_OFICINA.getIdOficina());
			st.setString(2, nomeDaConta);
			st.setString(3, String.valueOf(dataDoVencimento));
			st.setDouble(4, valorDaConta);
			try {
				Thread log = new EasyLog(sqlLog);
				// start() runs the log on a separate thread, so the log and the delete run
				// concurrently.
				log.start();
				st.executeUpdate();
			}catch(CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), nomeDaConta, String.valueOf(dataDoVencimento), valorDaConta);
				st.executeUpdate();
			}
			st.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The accessors below touch only this object. Changes reach CONTAS through
	 * insertContaIntoDatabase or updateConta, and updateConta locates the row by the old values
	 * passed to it.
	 */
	public String getNomeDaConta() {
		return nomeDaConta;
	}

	public void setNomeDaConta(String nomeDaConta) {
		this.nomeDaConta = nomeDaConta;
	}

	public String getCategoriaDaConta() {
		return categoriaDaConta;
	}

	public void setCategoriaDaConta(String categoriaDaConta) {
		this.categoriaDaConta = categoriaDaConta;
	}

	public String getFornecedorRef() {
		return fornecedorRef;
	}

	public void setFornecedorRef(String fornecedorRef) {
		this.fornecedorRef = fornecedorRef;
	}

	public String getNfRef() {
		return nfRef;
	}

	public void setNfRef(String nfRef) {
		this.nfRef = nfRef;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public String getTipoDestino() {
		return tipoDestino;
	}

	public void setTipoDestino(String tipoDestino) {
		this.tipoDestino = tipoDestino;
	}

	public LocalDate getDataDoVencimento() {
		return dataDoVencimento;
	}

	public void setDataDoVencimento(LocalDate dataDoVencimento) {
		this.dataDoVencimento = dataDoVencimento;
	}

	/**
	 * Returns LocalDate.of(1900, 1, 1) for an unpaid account rather than null when the value came
	 * from the form or the supplier constructor.
	 */
	public LocalDate getDataDoPagamento() {
		return dataDoPagamento;
	}

	public void setDataDoPagamento(LocalDate dataDoPagamento) {
		this.dataDoPagamento = dataDoPagamento;
	}

	public double getValorDaConta() {
		return valorDaConta;
	}

	public void setValorDaConta(double valorDaConta) {
		this.valorDaConta = valorDaConta;
	}

	public double getValorPago() {
		return valorPago;
	}

	public void setValorPago(double valorPago) {
		this.valorPago = valorPago;
	}

	public String getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(String formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public String getFotoTipo() {
		return fotoTipo;
	}

	/**
	 * updateConta never writes FOTO_TIPO, so a new value is stored only when the account is
	 * inserted.
	 */
	public void setFotoTipo(String fotoTipo) {
		this.fotoTipo = fotoTipo;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

}

/*
 * Represents one billing entry tied to a license through idOficina and loaded from the BRIRARIA
 * table. getEasyTitulosFromLicense selects every row for the license's idOficina in due-date
 * order. It converts the MySQL date strings and numeric columns, and builds one object per row
 * through the constructor. The constructor derives valorTotal and pago from the stored fields. The
 * remaining members are plain accessors, and the setters never recompute the derived fields.
 */
package briraria;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import renlevo.EasyLicense;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

import windowApp.Main;

public class EasyTitulo {
	private int idOficina; // Apontamento para uma licença
	private String tipo;
	private LocalDate dataVencimento;
	private LocalDate dataCobranca;
	private BigDecimal valorInicial;
	private BigDecimal valorDesconto;
	private LocalDate dataPagamento;
	private BigDecimal valorPago;
	private BigDecimal valorTotal; // Não é campo de DB. Estabelecer no construtor
	private boolean pago; // Estabelecer no construtor
	
	
	/**
	 * Returns the entries sorted by DATA_VENCIMENTO ascending, or an empty list when no row
	 * matches; if any exception escapes, the stack trace is printed and null is returned instead
	 * of a list.
	 */
	public static ArrayList<EasyTitulo> getEasyTitulosFromLicense(EasyLicense easyLicense) {
		ArrayList<EasyTitulo> easyTitulosOfThisLicense = new ArrayList<EasyTitulo>();
		try {
			Statement st = Main.con.createStatement();
			String sql = new StringBuilder()
					.append("SELECT * FROM BRIRARIA ").append("WHERE ")
					.append("ID_OFICINA = '").append(easyLicense.getIdOficina()).append("' ").append("ORDER BY DATA_VENCIMENTO")
					.toString();
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			}catch(CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				rs = st.executeQuery(sql);
			}
			while(rs.next()) {
				EasyTitulo toAdd = new EasyTitulo(
						rs.getInt("ID_OFICINA"), 
						rs.getString("TIPO"), 
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_VENCIMENTO")), 
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_COBRANCA")), 
						BigDecimal.valueOf(rs.getDouble("VALOR_INICIAL")), 
						BigDecimal.valueOf(rs.getDouble("VALOR_DESCONTO")), 
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_PAGAMENTO")), 
						BigDecimal.valueOf(rs.getDouble("VALOR_PAGO"))
						);
				easyTitulosOfThisLicense.add(toAdd);
			}
			st.close();
			rs.close();
			return easyTitulosOfThisLicense;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public EasyTitulo(int idOficina, String tipo, LocalDate dataVencimento, LocalDate dataCobranca,
			BigDecimal valorInicial, BigDecimal valorDesconto, LocalDate dataPagamento,BigDecimal valorPago) {
		super();
		this.idOficina = idOficina;
		this.tipo = tipo;
		this.dataVencimento = dataVencimento;
		this.dataCobranca = dataCobranca;
		this.valorInicial = valorInicial;
		this.valorDesconto = valorDesconto;
		this.dataPagamento = dataPagamento;
		this.valorPago = valorPago;
		// valorTotal is fixed at construction, e.g. valorInicial 150.00 and valorDesconto 20.00
		// give 130.00; both must be non-null, and later calls to setValorInicial or
		// setValorDesconto leave it unchanged.
		this.valorTotal = this.valorInicial.subtract(this.valorDesconto);
		// pago is true only when dataPagamento is strictly after 1900-01-01, so that date or any
		// earlier one counts as unpaid; a null dataPagamento throws NullPointerException here.
		this.pago = dataPagamento.isAfter(LocalDate.of(1900, 01, 01))? true : false;
	}

	public int getIdOficina() {
		return idOficina;
	}

	public void setIdOficina(int idOficina) {
		this.idOficina = idOficina;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public LocalDate getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(LocalDate dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public LocalDate getDataCobranca() {
		return dataCobranca;
	}

	public void setDataCobranca(LocalDate dataCobranca) {
		this.dataCobranca = dataCobranca;
	}

	public BigDecimal getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(BigDecimal valorInicial) {
		this.valorInicial = valorInicial;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public LocalDate getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(LocalDate dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public BigDecimal getValorPago() {
		return valorPago;
	}

	public void setValorPago(BigDecimal valorPago) {
		this.valorPago = valorPago;
	}

	public boolean isPago() {
		return pago;
	}

	public void setPago(boolean pago) {
		this.pago = pago;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	/**
	 * Overrides the derived inicial-minus-desconto value without checking it against those fields.
	 */
	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	
		
}

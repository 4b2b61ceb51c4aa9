/*
 * Holds one row of the TAXAS table as read by AllQuarelin: a name plus thirteen decimal values,
 * one for debit, one for credit and one for each installment count from 2 to 12. It is a plain
 * mutable holder. The constructor and setters store whatever they receive, including null, with no
 * checks.
 */
package quarelin;

import java.math.BigDecimal;

public class Maquininha {
	
	private String nome;
	private BigDecimal debito;
	private BigDecimal credito;
	/**
	 * Named by installment count, so there is no parcelado1. AllQuarelin fills this field from the
	 * PARCELADO column.
	 */
	private BigDecimal parcelado2;
	private BigDecimal parcelado3;
	private BigDecimal parcelado4;
	private BigDecimal parcelado5;
	private BigDecimal parcelado6;
	private BigDecimal parcelado7;
	private BigDecimal parcelado8;
	private BigDecimal parcelado9;
	private BigDecimal parcelado10;
	private BigDecimal parcelado11;
	private BigDecimal parcelado12;
	
	/**
	 * The arguments are positional and all BigDecimal after the name, so the compiler does not
	 * catch two that are swapped. Callers must follow the order debit, credit, then 2 through 12.
	 */
	public Maquininha (String nome, BigDecimal debito, BigDecimal credito, BigDecimal parcelado2, BigDecimal parcelado3, BigDecimal parcelado4, BigDecimal parcelado5, 
			BigDecimal parcelado6, BigDecimal parcelado7, BigDecimal parcelado8, BigDecimal parcelado9, BigDecimal parcelado10, BigDecimal parcelado11, BigDecimal parcelado12) {
		this.nome = nome;
		this.debito = debito;
		this.credito = credito;
		this.parcelado2 = parcelado2;
		this.parcelado3 = parcelado3;
		this.parcelado4 = parcelado4;
		this.parcelado5 = parcelado5;
		this.parcelado6 = parcelado6;
		this.parcelado7 = parcelado7;
		this.parcelado8 = parcelado8;
		this.parcelado9 = parcelado9;
		this.parcelado10 = parcelado10;
		this.parcelado11 = parcelado11;
		this.parcelado12 = parcelado12;
	}
	
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	/**
	 * Returns the stored reference. BigDecimal is immutable, so callers cannot change the held
	 * value through it.
	 */
	public BigDecimal getDebito() {
		return debito;
	}
	public void setDebito(BigDecimal debito) {
		this.debito = debito;
	}
	public BigDecimal getCredito() {
		return credito;
	}
	public void setCredito(BigDecimal credito) {
		this.credito = credito;
	}
	public BigDecimal getParcelado2() {
		return parcelado2;
	}
	public void setParcelado2(BigDecimal parcelado2) {
		this.parcelado2 = parcelado2;
	}
	public BigDecimal getParcelado3() {
		return parcelado3;
	}
	public void setParcelado3(BigDecimal parcelado3) {
		this.parcelado3 = parcelado3;
	}
	public BigDecimal getParcelado4() {
		return parcelado4;
	}
	public void setParcelado4(BigDecimal parcelado4) {
		this.parcelado4 = parcelado4;
	}
	public BigDecimal getParcelado5() {
		return parcelado5;
	}
	public void setParcelado5(BigDecimal parcelado5) {
		this.parcelado5 = parcelado5;
	}
	public BigDecimal getParcelado6() {
		return parcelado6;
	}
	public void setParcelado6(BigDecimal parcelado6) {
		this.parcelado6 = parcelado6;
	}
	public BigDecimal getParcelado7() {
		return parcelado7;
	}
	public void setParcelado7(BigDecimal parcelado7) {
		this.parcelado7 = parcelado7;
	}
	public BigDecimal getParcelado8() {
		return parcelado8;
	}
	public void setParcelado8(BigDecimal parcelado8) {
		this.parcelado8 = parcelado8;
	}
	public BigDecimal getParcelado9() {
		return parcelado9;
	}
	public void setParcelado9(BigDecimal parcelado9) {
		this.parcelado9 = parcelado9;
	}
	public BigDecimal getParcelado10() {
		return parcelado10;
	}
	public void setParcelado10(BigDecimal parcelado10) {
		this.parcelado10 = parcelado10;
	}

	public BigDecimal getParcelado11() {
		return parcelado11;
	}

	public void setParcelado11(BigDecimal parcelado11) {
		this.parcelado11 = parcelado11;
	}

	/**
	 * The highest installment count held, read from the PARCELADO12 column.
	 */
	public BigDecimal getParcelado12() {
		return parcelado12;
	}

	public void setParcelado12(BigDecimal parcelado12) {
		this.parcelado12 = parcelado12;
	}

	
}

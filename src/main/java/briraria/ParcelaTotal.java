/*
 * Gathers a license's next implementação, mensalidade and nota fiscal entries and computes the
 * amount and due date of the next combined payment. The license-based constructors sum the
 * valorTotal of whichever entries exist. They take the earliest due date of implementação and
 * mensalidade only. They then drop the implementação from the sum if it falls due after that date.
 * The dated constructor differs only in asking the license for entries starting from a given day.
 * The three-argument constructor just stores the entries.
 */
package briraria;

import renlevo.EasyLicense;

import java.math.BigDecimal;
import java.time.LocalDate;

public class ParcelaTotal {
	private EasyTitulo nextImplementacao;
	private EasyTitulo nextMensalidade;
	private EasyTitulo nextNotaFiscal;
	private BigDecimal totalParcelaTotal; 		//Soma dos próximos títulos, sem a implementação se ela vencer depois da menor data
	private LocalDate earliestDate;				//Menor vencimento entre implementação e mensalidade
	
	/**
	 * Computes nothing, so getTotalParcelaTotal and getEarliestDate return null for objects built
	 * this way.
	 */
	public ParcelaTotal(EasyTitulo nextImplementacao, EasyTitulo nextMensalidade, EasyTitulo nextNotaFiscal) {
		super();
		this.nextImplementacao = nextImplementacao;
		this.nextMensalidade = nextMensalidade;
		this.nextNotaFiscal = nextNotaFiscal;
	}

	public ParcelaTotal(EasyLicense easyLicense) {
		this.nextImplementacao = easyLicense.getNextImplementacaoDebt();
		this.nextMensalidade = easyLicense.getNextMensalidadeDebt();
		this.nextNotaFiscal = easyLicense.getNextNotaFiscalDebt();
		// Far-future start value so that the first non-null due date replaces it; it stays at
		// 3000-01-01 when both implementação and mensalidade are null.
		this.earliestDate = LocalDate.of(3000, 01, 01);
		this.totalParcelaTotal = BigDecimal.valueOf(0);
		
		if(nextImplementacao != null) {
			this.totalParcelaTotal = this.totalParcelaTotal.add(nextImplementacao.getValorTotal());
			if(nextImplementacao.getDataVencimento().isBefore(this.earliestDate))this.earliestDate = nextImplementacao.getDataVencimento();
		}
		if(nextMensalidade != null) {
			this.totalParcelaTotal = this.totalParcelaTotal.add(nextMensalidade.getValorTotal());
			if(nextMensalidade.getDataVencimento().isBefore(this.earliestDate))this.earliestDate = nextMensalidade.getDataVencimento();
		}
		// The nota fiscal counts toward the total, but its due date never moves earliestDate.
		if(nextNotaFiscal != null) {
			this.totalParcelaTotal = this.totalParcelaTotal.add(nextNotaFiscal.getValorTotal());
		}
		
		// Example: implementação 500 due on day 10, mensalidade 100 due on day 5, nota fiscal 20
		// gives a sum of 620 and earliestDate day 5; day 5 is before day 10, so 500 is removed,
		// leaving 120. Equal dates, or a missing mensalidade, keep the implementação in the total.
		// A null implementação makes the date call throw, and the catch leaves the sum as is.
		try {
			if(this.earliestDate.isBefore(nextImplementacao.getDataVencimento())) {
				this.totalParcelaTotal = this.totalParcelaTotal.subtract(nextImplementacao.getValorTotal());
			}
		}catch(NullPointerException npe){
			//Como não existe Implementacao, o erro não tem significado algum. Só retiraremos a ação que não faz sentido sem ela.
		}
	}
	
	/**
	 * Same computation as the license-only constructor, using the DebtFrom(from) lookups; a change
	 * to the summing or date rule must be made in both bodies.
	 */
	public ParcelaTotal(EasyLicense easyLicense, LocalDate from) {
		this.nextImplementacao = easyLicense.getNextImplementacaoDebtFrom(from);
		this.nextMensalidade = easyLicense.getNextMensalidadeDebtFrom(from);
		this.nextNotaFiscal = easyLicense.getNextNotaFiscalDebtFrom(from);
		this.earliestDate = LocalDate.of(3000, 01, 01);
		this.totalParcelaTotal = BigDecimal.valueOf(0);
		
		if(nextImplementacao != null) {
			this.totalParcelaTotal = this.totalParcelaTotal.add(nextImplementacao.getValorTotal());
			if(nextImplementacao.getDataVencimento().isBefore(this.earliestDate))this.earliestDate = nextImplementacao.getDataVencimento();
		}
		if(nextMensalidade != null) {
			this.totalParcelaTotal = this.totalParcelaTotal.add(nextMensalidade.getValorTotal());
			if(nextMensalidade.getDataVencimento().isBefore(this.earliestDate))this.earliestDate = nextMensalidade.getDataVencimento();
		}
		if(nextNotaFiscal != null) {
			this.totalParcelaTotal = this.totalParcelaTotal.add(nextNotaFiscal.getValorTotal());
		}
		
		try {
			// Same rule as in the license-only constructor: the implementação is kept only when it
			// falls due no later than the mensalidade.
			if(this.earliestDate.isBefore(nextImplementacao.getDataVencimento())) {
				this.totalParcelaTotal = this.totalParcelaTotal.subtract(nextImplementacao.getValorTotal());
			}
		}catch(NullPointerException npe){
			//Como não existe Implementacao, o erro não tem significado algum. Só retiraremos a ação que não faz sentido sem ela.
		}
	}

	public EasyTitulo getNextImplementacao() {
		return nextImplementacao;
	}

	public void setNextImplementacao(EasyTitulo nextImplementacao) {
		this.nextImplementacao = nextImplementacao;
	}

	public EasyTitulo getNextMensalidade() {
		return nextMensalidade;
	}

	public void setNextMensalidade(EasyTitulo nextMensalidade) {
		this.nextMensalidade = nextMensalidade;
	}

	public EasyTitulo getNextNotaFiscal() {
		return nextNotaFiscal;
	}

	public void setNextNotaFiscal(EasyTitulo nextNotaFiscal) {
		this.nextNotaFiscal = nextNotaFiscal;
	}

	public BigDecimal getTotalParcelaTotal() {
		return totalParcelaTotal;
	}

	/**
	 * Replaces the computed total without touching the stored entries or earliestDate.
	 */
	public void setTotalParcelaTotal(BigDecimal totalParcelaTotal) {
		this.totalParcelaTotal = totalParcelaTotal;
	}

	public LocalDate getEarliestDate() {
		return earliestDate;
	}

	/**
	 * Changing earliestDate does not re-apply the implementação rule to the total.
	 */
	public void setEarliestDate(LocalDate earliestDate) {
		this.earliestDate = earliestDate;
	}
	
	
}

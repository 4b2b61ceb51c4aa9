/*
 * Holds one timed labour record: who worked, on which plate, what kind of work, when it started
 * and ended and how long it lasted, plus notes and a deleted flag. The hourly rate is derived from
 * the work type when the record is built, and the duration is offered both as an h:mm:ss string
 * for display and as decimal hours for the item quantity.
 */
package limbo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Limbo {
	// A timed labour record of an executor that is either transferred to an OS as an item
	// or marked as deleted.
	
	int idOficina;      // Id da oficina
	String placaRef;    // Placa do veículo referenciado
	String executor;    // Id do executor que operou o tempo
	String tipoMO;      // Tipo de mão-de-obra do operador
	String especificacao; // Especificação do serviço
	/**
	 * Billed hourly rate, filled from tipoMO by getValorHoraByTipoMO and replaceable through
	 * setValorHora; stays null when the type contains none of the keywords checked there.
	 */
	java.math.BigDecimal valorHora;
	
	String obs; // OBS
	long   inicio;   // Timestamp do início do operação
	long   fim;      // Timestamp do fim da operação
	long   duration; // long com quantos milissegundos a operação durou
	char   deleted;
	
	public Limbo(int idOficina, String placaRef, String executor, 
			String tipoMO, String especificacao,
			String obs, long inicio, long fim, long duration, char deleted) {
		this.idOficina      = idOficina;
		this.placaRef       = placaRef;
		this.executor       = executor;
		this.tipoMO         = tipoMO;
		// Must follow the tipoMO assignment, since the lookup reads that field; a null type throws
		// here.
		this.getValorHoraByTipoMO();
		System.out.println(valorHora);
		this.especificacao  = especificacao;
		this.obs            = obs;
		this.inicio         = inicio;
		this.fim            = fim;
		this.duration       = duration;
		this.deleted        = deleted;
	}
	
	
	/**
	 * Checks substrings in the listed order and the first hit wins, so a type containing both
	 * "MECANICA" and "PINTURA" gets 250; the match is case-sensitive.
	 */
	void getValorHoraByTipoMO() {
		if (tipoMO.contains("MECANICA"))   {valorHora = new BigDecimal(250);
		} else if (tipoMO.contains("RODAS")) {valorHora = new BigDecimal(150);
		} else if (tipoMO.contains("ELETRICA")) {valorHora = new BigDecimal(180);
		} else if (tipoMO.contains("MONTAGEM")) {valorHora = new BigDecimal(180);
		} else if (tipoMO.contains("POLIMENTO")) {valorHora = new BigDecimal(100);
		} else if (tipoMO.contains("LIMPEZA"))  {valorHora = new BigDecimal(100);
		} else if (tipoMO.contains("FAIXA ADESIVA"))  {valorHora = new BigDecimal(120);
		} else if (tipoMO.contains("PINTURA")) {valorHora = new BigDecimal(120);
		} else if (tipoMO.contains("DECAPAGEM")) {valorHora = new BigDecimal(120);
		} else if (tipoMO.contains("JATEAMENTO")) {valorHora = new BigDecimal(120);
		} else if (tipoMO.contains("FUNILARIA")) {valorHora = new BigDecimal(250);
		} else if (tipoMO.contains("AUXILIO")) {valorHora = new BigDecimal(90);	
		}
	}
	
	String translateDurationToHuman() {
        // Same formatting as the frame's translateDurationToHuman, applied to this record's
        // duration: 5,400,000 ms is 5400 s, 90 min, giving "1:30:00".
        int seconds = (int) duration / 1000;
        int minutos = seconds / 60;
        seconds %= 60;
        int horas   = minutos / 60;
        minutos %= 60;
        String minutosString = String.valueOf(minutos);
        if (minutos < 10) {minutosString = "0" + minutosString;}
        String secondsString = String.valueOf(seconds);
        if (seconds < 10) {secondsString = "0" + secondsString;}
        return String.valueOf(horas) + ":" + minutosString + ":" + secondsString;
	}
	
	// Converts the duration into decimal hours, rounded to two places:
	
	java.math.BigDecimal transformDurationToDecimalHours() {
		// Integer division drops the milliseconds first, then seconds over 3600 are rounded with
		// HALF_DOWN: 5,400,000 ms gives 5400 s and 1.50, 100 s gives 0.0277… and 0.03, and 18 s
		// gives exactly 0.005, which rounds down to 0.00.
		java.math.BigDecimal seconds = new BigDecimal(duration/1000);
		System.out.println(seconds);
		System.out.println(seconds.divide(
				new BigDecimal(3600), 
				2, RoundingMode.HALF_DOWN));
		return seconds.divide(
				new BigDecimal(3600), 
				2, RoundingMode.HALF_DOWN);
	}

	public int getIdOficina() {
		return idOficina;
	}
	public void setIdOficina(int idOficina) {
		this.idOficina = idOficina;
	}
	public String getPlacaRef() {
		return placaRef;
	}
	public void setPlacaRef(String placaRef) {
		this.placaRef = placaRef;
	}
	public String getExecutor() {
		return executor;
	}
	public void setExecutor(String executor) {
		this.executor = executor;
	}
	public String getTipoMO() {
		return tipoMO;
	}
	public void setTipoMO(String tipoMO) {
		this.tipoMO = tipoMO;
	}
	public String getEspecificacao() {
		return especificacao;
	}
	public void setEspecificacao(String especificacao) {
		this.especificacao = especificacao;
	}
	public String getObs() {
		return obs;
	}
	public void setObs(String obs) {
		this.obs = obs;
	}
	public long getInicio() {
		return inicio;
	}
	public void setInicio(long inicio) {
		this.inicio = inicio;
	}
	public long getFim() {
		return fim;
	}
	public void setFim(long fim) {
		this.fim = fim;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public char getDeleted() {
		return deleted;
	}
	public void setDeleted(char deleted) {
		this.deleted = deleted;
	}


	public java.math.BigDecimal getValorHora() {
		return valorHora;
	}


	public void setValorHora(java.math.BigDecimal valorHora) {
		this.valorHora = valorHora;
	}
	
}

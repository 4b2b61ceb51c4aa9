/*
 * Holds one workshop's invoice-issuing data: two tokens, a one-character tax regime code, a
 * service rate and two default code strings, all set together by the constructor and each
 * replaceable through its own setter.
 */
package settings;

public class EasyEmitente {
    private String homologacaoToken;
    private String producaoToken;
    /**
     * Kept as a char; Settings passes the first character of the REGIME_TRIBUTARIO column.
     */
    private char regimeTributario;
    private double aliquotaServico;
    private String cfop;
    private String cson;
    /**
     * Arguments are stored as given, with no checks; Settings builds this from the EMITENTES
     * columns only when hasNf() is true.
     */
    public EasyEmitente(String homologacaoToken, String producaoToken, char regimeTributario, double aliquotaServico, String cfop, String cson) {
	this.homologacaoToken = homologacaoToken;
	this.producaoToken = producaoToken;
	this.regimeTributario = regimeTributario;
	this.aliquotaServico = aliquotaServico;
	this.cfop = cfop;
	this.cson = cson;
    }
    public String getHomologacaoToken() {
	return homologacaoToken;
    }
    public void setHomologacaoToken(String homologacaoToken) {
	this.homologacaoToken = homologacaoToken;
    }
    public String getProducaoToken() {
	return producaoToken;
    }
    public void setProducaoToken(String producaoToken) {
	this.producaoToken = producaoToken;
    }
    public double getAliquotaServico() {
	return aliquotaServico;
    }
    public void setAliquotaServico(double aliquotaServico) {
	this.aliquotaServico = aliquotaServico;
    }
    public String getCfop() {
	return cfop;
    }
    public void setCfop(String cfop) {
	this.cfop = cfop;
    }
    public String getCson() {
	return cson;
    }
    public void setCson(String cson) {
	this.cson = cson;
    }
    public char getRegimeTributario() {
	return regimeTributario;
    }
    public void setRegimeTributario(char regimeTributario) {
	this.regimeTributario = regimeTributario;
    }
}

/*
 * Holds one workshop's preferences: default warranty and quote validity numbers, a logo path, a
 * default order note, a first item type and a set of on/off features. The constructor takes each
 * feature as a single character, as read from a database column, and turns it into a boolean.
 * Everything afterwards reads and replaces these values through plain getters and setters.
 * Settings.loadSettings builds one per load, and Settings.loadCurrentLogo later overwrites the
 * logo path with the file it writes.
 */
package settings;

public class EasySettings {
    private int idOficina;
    private int garantiaPadrao;
    private int validadeOrcamento;
    private String logoPath;
    private boolean showCnpj;
    private String obsPadraoOS;
    
    /**
     * These false initializers are always overwritten by the constructor, which assigns each of
     * these three on both of its branches.
     */
    private boolean qrCode = false;
    private boolean funilaria = false;
    private boolean industria = false;
    
    /**
     * Unlike the other flags, nf is assigned only when its character is '1', so any other
     * character leaves this initializer's false in place.
     */
    private boolean nf = false;
    /**
     * Kept as the raw character from the database rather than converted to a boolean.
     */
    private char firstTypeOfItem;
    private boolean fotoPecas;
    private boolean fotoComprovantes;
    private boolean multiClient;
    /**
     * Settings.loadSettings fills this from the ZENTARIO column, and its setter is named
     * setHasEstoqueVeiculos.
     */
    private boolean estoqueVeiculos;
    private boolean jalvoto;
    private boolean principalOV;
    private boolean splitTypes;
    private boolean reabrirJanelaItem;
    private boolean autocenter;
    
    
    /**
     * Every flag compares with '1' exactly, so '0', 'S', 'T' or a space all give false; e.g.
     * autocenter '1' gives true, autocenter 'T' gives false. The caller takes charAt(0) of each
     * column, so an empty or null column throws there, before this constructor runs.
     */
    public EasySettings (int idOficina, int garantiaPadrao, int validadeOrcamento, String logoPath, char showCnpj, String obsPadraoOS, char qrCode, char funilaria, char industria, char nf, char firstTypeOfItem, char fotoPecas, char fotoComprovantes, char multiClient, char estoqueVeiculos, char jalvoto, char principalOV, char splitTypes, char reabrirJanelaItem, char autocenter) {
	this.idOficina = idOficina;
	this.garantiaPadrao = garantiaPadrao;
	this.validadeOrcamento = validadeOrcamento;
	this.logoPath = logoPath;
	
	// A null, empty or literal "null" path falls back to the bundled image, so getLogoPath returns
	// a usable path right after construction; the setter can still store any value later.
	if (logoPath == null || logoPath.isEmpty() || logoPath.equals("null") || logoPath.equals("")) {
	    this.logoPath = "/img/carRepair64.png";
	}
	
	if (showCnpj == '1') {
	    this.showCnpj = true;
	} else {
	    this.showCnpj = false;
	}
	this.obsPadraoOS = obsPadraoOS;
	if (qrCode == '1') {
	    this.qrCode = true;
	} else {
	    this.qrCode = false;
	}
	if (funilaria == '1') {
	    this.funilaria = true;
	} else {
	    this.funilaria = false;
	}
	if (industria == '1') {
	    this.industria = true;
	} else {
	    this.industria = false;
	}
	if (nf == '1') {
	    this.nf = true;
	}
	
	this.firstTypeOfItem = firstTypeOfItem;
	
	if (fotoPecas == '1') {
	    this.fotoPecas = true;
	} else {
	    this.fotoPecas = false;
	}
	if (fotoComprovantes == '1') {
	    this.fotoComprovantes = true;
	} else {
	    this.fotoComprovantes = false;
	}
	if (multiClient == '1') {
	    this.multiClient = true;
	} else {
	    this.multiClient = false;
	}
	
	if (estoqueVeiculos == '1') {
	    this.estoqueVeiculos = true;
	} else {
	    this.estoqueVeiculos = false;
	}
	
	if (jalvoto == '1') {
	    this.jalvoto = true;
	} else {
	    this.jalvoto = false;
	}
	
	if (principalOV == '1') {
	    this.principalOV = true;
	} else {
	    this.principalOV = false;
	}
	
	if (splitTypes == '1') {
	    this.splitTypes = true;
	} else {
	    this.splitTypes = false;
	}
	
	if (reabrirJanelaItem == '1') {
	    this.reabrirJanelaItem = true;
	} else {
	    this.reabrirJanelaItem = false;
	}
	
	if (autocenter == '1') {
	    this.autocenter = true;
	} else {
	    this.autocenter = false;
	}
    }

    public int getIdOficina() {
        return idOficina;
    }

    public void setIdOficina(int idOficina) {
        this.idOficina = idOficina;
    }

    public int getGarantiaPadrao() {
        return garantiaPadrao;
    }

    public void setGarantiaPadrao(int garantiaPadrao) {
        this.garantiaPadrao = garantiaPadrao;
    }

    public int getValidadeOrcamento() {
        return validadeOrcamento;
    }

    public void setValidadeOrcamento(int validadeOrcamento) {
        this.validadeOrcamento = validadeOrcamento;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    /**
     * Settings appends the formatted CNPJ to LINE2_HEADER_HALF only when this is true and the
     * stored number is non-empty and not fourteen zeros.
     */
    public boolean hasShowCnpj() {
        return showCnpj;
    }

    public void setShowCnpj(boolean showCnpj) {
        this.showCnpj = showCnpj;
    }

    public String getObsPadraoOS() {
        return obsPadraoOS;
    }

    public void setObsPadraoOS(String obsPadraoOS) {
        this.obsPadraoOS = obsPadraoOS;
    }

    
    public boolean hasQrCode() {
	return qrCode;
    }

    public void setQrCode(boolean qrCode) {
	this.qrCode = qrCode;
    }

    public boolean hasFunilaria() {
	return funilaria;
    }

    public void setFunilaria(boolean funilaria) {
	this.funilaria = funilaria;
    }

    public boolean hasIndustria() {
	return industria;
    }

    public void setIndustria(boolean industria) {
	this.industria = industria;
    }

    public boolean hasNf() {
        return nf;
    }

    public void setNf(boolean nf) {
        this.nf = nf;
    }
    
    public char getFirstTypeOfItem() {
	return firstTypeOfItem;
    }

    public void setFirstTypeOfItem(char firstTypeOfItem) {
	this.firstTypeOfItem = firstTypeOfItem;
    }

    public boolean hasFotoPecas() {
	return fotoPecas;
    }

    public void setFotoPecas(boolean fotoPecas) {
	this.fotoPecas = fotoPecas;
    }

    public boolean hasFotoComprovantes() {
	return fotoComprovantes;
    }

    public void setFotoComprovantes(boolean fotoComprovantes) {
	this.fotoComprovantes = fotoComprovantes;
    }

    public boolean isMultiClient() {
	return multiClient;
    }

    public void setMultiClient(boolean multiClient) {
	this.multiClient = multiClient;
    }

    public boolean hasEstoqueVeiculos() {
	return estoqueVeiculos;
    }

    public void setHasEstoqueVeiculos(boolean estoqueVeiculos) {
	this.estoqueVeiculos = estoqueVeiculos;
    }

    public boolean hasJalvoto() {
	return jalvoto;
    }

    public void setJalvoto(boolean jalvoto) {
	this.jalvoto = jalvoto;
    }

    public boolean isPrincipalOV() {
	return principalOV;
    }

    public void setPrincipalOV(boolean principalOV) {
	this.principalOV = principalOV;
    }

    public boolean isSplitTypes() {
	return splitTypes;
    }

    public void setSplitTypes(boolean splitTypes) {
	this.splitTypes = splitTypes;
    }

    public boolean isReabrirJanelaItem() {
	return reabrirJanelaItem;
    }

    public void setReabrirJanelaItem(boolean reabrirJanelaItem) {
	this.reabrirJanelaItem = reabrirJanelaItem;
    }

    public boolean isAutocenter() {
	return autocenter;
    }

    public void setAutocenter(boolean autocenter) {
	this.autocenter = autocenter;
    }
}

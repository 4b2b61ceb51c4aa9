package codigos;

/**
 * One row of CFOPS: the note type it is offered for (NFE, NFD), the code and its natureza da
 * operacao.
 */
public class Cfop {
    private String tipo;
    private String cfop;
    private String naturezaOperacao;

    public Cfop(String tipo, String cfop, String naturezaOperacao) {
        this.tipo = tipo;
        this.cfop = cfop;
        this.naturezaOperacao = naturezaOperacao;
    }

    //natureza da operacao do CFOP em AllCfops; "" se nao houver
    public static String getNaturezaOperacaoByCfop(String cfop) {
        // Returns the first row with this code. An unknown code gives "", never null.
        for (int x = 0; x < AllCfops.allCfops.size(); x++) {
            if (AllCfops.allCfops.get(x).getCfop().equals(cfop)) {
                return AllCfops.allCfops.get(x).getNaturezaOperacao();
            }
        }
        return "";
    }

    public String getTipo() {
        return tipo;
    }

    public String getCfop() {
        return cfop;
    }

    public String getNaturezaOperacao() {
        return naturezaOperacao;
    }
}

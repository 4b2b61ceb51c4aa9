package clientes;

/**
 * A region of clients for ReportProcedencia, grouped by the first three digits of the CEP. Each new
 * entry starts with a count of 1 for its own client; its name starts as the CEP itself, as
 * Cep.getBairro answers when it finds no neighbourhood.
 */
class Bairro {
    String cepSub;
    String cep;
    String nomeBairro;
    double quantidade;
    public Bairro(String cep){
        // The CEP needs at least three characters. Example: "01310100" is grouped under "013".
        this.cepSub = cep.substring(0, 3);
        this.cep = cep;
        this.nomeBairro = cep;
        this.quantidade = 1;
    }

    public double getQuantidade(){
        return this.quantidade;
    }
}

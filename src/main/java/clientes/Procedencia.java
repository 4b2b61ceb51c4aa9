/*
 * Pairs an origin name with a count that starts at one.
 */
package clientes;

class Procedencia {
    String nome;
    double quantidade;
    public Procedencia(String nome){
        this.nome = nome;
        this.quantidade = 1;
    }

    public double getQuantidade(){
        return this.quantidade;
    }
}

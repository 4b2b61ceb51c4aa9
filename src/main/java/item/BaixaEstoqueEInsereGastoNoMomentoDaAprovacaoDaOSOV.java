/*
 * Runs on its own thread to work through the items of the Ordem given to the constructor. For each
 * item with a positive total cost, it builds a Gasto and inserts it unless a matching one already
 * exists. For each part item (type 'P'), it lowers that part's stock in the PECAS table, and in
 * autocenter mode it records a part exit. Each item is handled inside its own try, so an exception
 * on one item is printed and the loop goes on with the next. After the loop it starts the AllPecas
 * and UpdateGastosTable threads.
 */
package item;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import dalroLor.SaidasPecas;

import gastos.Gasto;
import gastos.UpdateGastosTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import ordem.Ordem;

import pecas.AllPecas;
import pecas.Peca;

import windowApp.Main;

/**
 * Classe que da baixa no estoque e insere os gastos dos itens de uma OSOV. Não é Singleton, pode ser usada multiplas vezes e verifica se cada gasto já existe antes de inserir, a fim de evitar duplicatas.
 */
public class BaixaEstoqueEInsereGastoNoMomentoDaAprovacaoDaOSOV extends Thread {
    
    /**
     * Set only by the constructor; run reads its item list on every step, so it must be non-null
     * before the thread runs.
     */
    Ordem ordem;

    @Override
    public void run() {
        
        try {
            Statement st = Main.con.createStatement();
            // The item list is fetched again on every pass and every access, so the loop always
            // works on whatever list the Ordem currently returns.
            for (int x = 0; x < ordem.getListaItensOSOV().size(); x++) {
                
                
                try {
                    
                    // Items with a zero or negative total create no expense, but part items still
                    // go through the stock step below.
                    if (ordem.getListaItensOSOV().get(x).getTotalGasto() > 0){

                        String categoriaDoGasto = "SERVIÇO";

                        if (ordem.getListaItensOSOV().get(x).getTipo() == 'P'){
                            categoriaDoGasto = "PEÇA";
                        }
                        
                        // The category tags the expense with the order and item, e.g. a part item
                        // 3 of osov 12 gives "PEÇA ([O12] ITEM 3)".
                        categoriaDoGasto += " ([O" + ordem.getOsov() + "] ITEM " + ordem.getListaItensOSOV().get(x).getItemNum() + ")";

                        Gasto gastoOfThisItem = new Gasto(ordem.getOsov(), ordem.getNumeroOSOV(), 
                                                      ordem.getListaItensOSOV().get(x).getTipo(), 
                                                      ordem.getListaItensOSOV().get(x).getDescricaoGasto(), 
                                                      categoriaDoGasto,
                                                      ordem.getDataVendaOSOV(), 
                                                      ordem.getListaItensOSOV().get(x).getTotalGasto());
                        
                        /*São possíveis diversas instancias da baixa automatica. Este IF verifica se já não existe uma linha correspondente na tabela ANTES de inserir, a fim de evitar duplicatas;*/
                        if (!gastoOfThisItem.jaExiste(ordem.getListaItensOSOV().get(x))){
                            // Duplicate check is done per item, so running this thread twice for
                            // the same order inserts each expense once.
                            gastoOfThisItem.insertIntoDatabase();
                        }
                        
                    }
                    
                    if (ordem.getListaItensOSOV().get(x).getTipo() == 'P'){

                        // The part is looked up by the item's description; null means no match,
                        // which skips the stock update but still marks the item below.
                        Peca toUse = Peca.getPecaByNomeDaPeca(ordem.getListaItensOSOV().get(x).getDescricao());

                        // Parts with no stock left are not updated at all.
                        if (toUse != null && toUse.getQuantidadeEmEstoque() > 0) {

                            double newQuantity = toUse.getQuantidadeEmEstoque() -(ordem.getListaItensOSOV().get(x).getQuantidade().doubleValue());

                            // Stock is clamped at zero, e.g. 5 in stock minus 8 used gives -3,
                            // stored as 0.
                            if (newQuantity < 0) {
                                newQuantity = 0;
                            }

                            try {

                                // This concatenated text is only handed to EasyLog; the actual
                                // write goes through atualizaEstoque with bound parameters.
                                String sql = "UPDATE PECAS SET QUANTIDADE_EM_ESTOQUE = " + newQuantity + " "
                                        + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
                                        + "AND NOME_DA_PECA = '" + toUse.getNomeDaPeca() + "' "
                                        + "AND CODIGO_INTERNO = '" + toUse.getCodigoInterno() + "' "
                                        + "AND FORNECEDOR_PRINCIPAL = '" + toUse.getFornecedorPrincipal() + "'";

                                try {

                                    Thread log = new EasyLog(sql);
                                    // run() is called directly rather than start(), so the log
                                    // entry is written on this thread before the update.
                                    log.run();

                                    atualizaEstoque(Main.con, newQuantity, toUse);

                                } catch (CommunicationsException ce) {

                                    // On a lost connection the shared Main.con is replaced and the
                                    // update retried once; a second failure falls to the catch
                                    // below and is printed.
                                    Main.con = Connect.connect(Main.DBC);
                                    atualizaEstoque(Main.con, newQuantity, toUse);

                                }
                                // Reached only when the stock update did not throw, so a part exit
                                // is recorded only after a successful write.
                                if (Main.EASY_OFICINA.getEasySettings().isAutocenter()){
                                    SaidasPecas sp = new SaidasPecas(ordem, ordem.getListaItensOSOV().get(x));
                                    sp.inserIntoDatabase();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                        }
                        
                        // Runs for every part item, even when the stock was not changed; intValue
                        // truncates, e.g. 2.7 is recorded as 2.
                        ordem.getListaItensOSOV().get(x).setJaSubtraidoDoEstoque(ordem.getListaItensOSOV().get(x).getQuantidade().intValue());
                        
                        System.out.println("dando baixa em " + ordem.getListaItensOSOV().get(x).getQuantidade() + " " + ordem.getListaItensOSOV().get(x).getDescricao());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            st.close();

            // Both threads are started but not joined, so run returns without waiting for them.
            Thread updateAllPecas = new AllPecas();
            updateAllPecas.start();

            Thread updateGastosTable = new UpdateGastosTable();
            updateGastosTable.start();

        } catch (Exception e) {
        }

    }   

    // Atualiza a quantidade em estoque da peça com parâmetros, sem concatenar os valores na consulta.
    private static void atualizaEstoque(Connection con, double newQuantity, Peca toUse) throws SQLException {
        // The statement is closed by try-with-resources; values bind in the same order as the five
        // placeholders, with the workshop id set as an Object.
        try (PreparedStatement ps = con.prepareStatement("UPDATE PECAS SET QUANTIDADE_EM_ESTOQUE = ? "
                + "WHERE ID_OFICINA = ? AND NOME_DA_PECA = ? AND CODIGO_INTERNO = ? AND FORNECEDOR_PRINCIPAL = ?")) {
            ps.setDouble(1, newQuantity);
            ps.setObject(2, Main.EASY_OFICINA.getIdOficina());
            ps.setString(3, String.valueOf(toUse.getNomeDaPeca()));
            ps.setString(4, String.valueOf(toUse.getCodigoInterno()));
            ps.setString(5, String.valueOf(toUse.getFornecedorPrincipal()));
            ps.executeUpdate();
        }
    }
    
    /**
     * Construtor necessário para que a OSOV seja posteriormente analisada e para que os itens da OSOV possam ser filtrados.
     * @param ordem a OSOV cujos itens serão processados
     */
    public BaixaEstoqueEInsereGastoNoMomentoDaAprovacaoDaOSOV(Ordem ordem){
        this.ordem = ordem;
    }
    
}

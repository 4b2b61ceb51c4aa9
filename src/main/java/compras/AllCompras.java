/*
 * Loads the purchase orders that the current workshop placed as buyer and shows them in the
 * purchases table. The run method calls updateAllCompras first and then updateComprasTable. The
 * table step reads only the shared static list that the load fills, so calling it alone redraws
 * whatever the last load left. Queries go through the shared Main.con connection. If the link has
 * dropped, that connection is replaced once and the query is retried.
 */
package compras;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import documents.TelCel;

import ixneno.EasyOficina;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.DefaultTableModel;

import marketplace.Pedido;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * The raw new ArrayList() calls in this class are what produce the unchecked warnings suppressed
 * here.
 */
@SuppressWarnings("unchecked")
public class AllCompras extends Thread {

    /*
        VARIÁVEIS INTERNAS DA CLASSE:
     */
    public static ArrayList<Pedido> allCompras = new ArrayList();

    /*
        MÉTODOS PRINCIPAIS:
     */
    @Override
    public void run() {
        /*
            ATUALIZANDO AS COMPRAS E A TABELA:
         */
        updateAllCompras();
        // Runs after the load, on this same thread, so the table reflects the list just rebuilt.
        updateComprasTable();
    }

    /**
     * Rebuilds allCompras from every PEDIDOS row whose buyer id equals the current workshop id.
     * Any exception is printed and swallowed, so callers get no signal and the list keeps whatever
     * it held when the failure happened.
     */
    public static void updateAllCompras() {
        try {

            /*
                SELECIONA TODOS OS PEDIDOS DA OFICINA NO BANCO DE DADOS:
             */
            Statement st = Main.con.createStatement();
            String sql = "SELECT "
                    + "* "
                    + "FROM "
                    + "PEDIDOS "
                    + "WHERE "
                    + "ID_OFICINA_COMPRADORA = " + Main.EASY_OFICINA.getIdOficina();
            ResultSet rs;
            try {
                rs = st.executeQuery(sql);
            } catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
                // On a CommunicationsException, a new connection is stored back in Main.con so
                // later queries reuse it, and the same SQL runs once more. A second failure falls
                // through to the outer catch.
                Main.con = database.Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }

            // Cleared only after the query has succeeded, so a failed query leaves the previous
            // list untouched.
            allCompras.clear();

            while (rs.next()) {

                allCompras.add(new Pedido(
                        rs.getInt("ID_OFICINA_COMPRADORA"),
                        rs.getInt("ID_OFICINA_VENDEDORA"),
                        rs.getTimestamp("TIMESTAMP_PEDIDO"),
                        rs.getTimestamp("TIMESTAMP_CONFIRMACAO"),
                        rs.getTimestamp("TIMESTAMP_SAIDA"),
                        rs.getTimestamp("TIMESTAMP_ENTREGA")
                ));

            }

            st.close();
            rs.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills minhasComprasTable with one row per selected order, using the search text upper-cased
     * and stripped of accents as toGet.
     */
    public static void updateComprasTable() {
        /*
            VARIÁVEIS LOCAIS EXCLUSIVAS DO MÉTODOS:
         */
        String  toGet = FilterString.removeAcentos(AppFrame.buscarClienteTF.getText().toUpperCase()); 
        ArrayList<Pedido> selectedCompras = new ArrayList();
        
        /*
            FILTRANDO TODAS AS COMPRAS:
         */
        if(toGet.length() == 0){
            // This assigns the shared list itself rather than a copy, so the sort below reorders
            // allCompras in place, newest TIMESTAMP_PEDIDO first.
            selectedCompras = allCompras;
            Collections.sort(selectedCompras, Comparator.comparing(Pedido::getTimestampPedido).reversed());
        }
        
        /*
            MODELANDO NA TABELA:
         */
        String[][] toModel = new String[selectedCompras.size()][4]; 
        for (int x = 0; x < selectedCompras.size(); x ++) {
            // Every row looks up its selling workshop by id to show that workshop's legal name and
            // first phone number, formatted by TelCel.
            EasyOficina vendedora = EasyOficina.getOficinaById(
                    selectedCompras.get(x).getIdOficinaVendedora()
            );
            toModel[x][0] = " " + String.valueOf(selectedCompras.get(x).getNumeroDoPedido());
            toModel[x][1] = selectedCompras.get(x).getStatus();
            toModel[x][2] = vendedora.getRazaoSocial();
            toModel[x][3] = TelCel.beautifulFormatTelCel(vendedora.getTelCel1());
        }
        DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{ "Nº", "STATUS", "LOJA", "TELEFONE"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Every cell is read-only, so the table only displays the orders.
                return false;
            }
        };
        AppFrame.minhasComprasTable.setModel(tableModel);    
        
        /*
            AJUSTANDO LARGURA DA TABELA COM A STRING:
         */
        AppFrame.minhasComprasTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        // Preferred widths are relative shares: the status and shop columns get the most space,
        // and the number column gets the least.
        AppFrame.minhasComprasTable.getColumnModel().getColumn(1).setPreferredWidth(460);
        AppFrame.minhasComprasTable.getColumnModel().getColumn(2).setPreferredWidth(460);
        AppFrame.minhasComprasTable.getColumnModel().getColumn(3).setPreferredWidth(90);

    }

}

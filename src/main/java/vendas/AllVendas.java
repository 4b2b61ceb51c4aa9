/*
 * Loads the orders in which the current office is the seller into a shared static list, then
 * renders that list into the main window's sales table. Running it as a thread calls
 * updateAllVendas and then updateVendasTable, so the table is built from the list just reloaded.
 * Both methods are public and static, can be called on their own, and share the allVendas list.
 */
package vendas;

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

public class AllVendas extends Thread {

    /**
     * Shared by the loader and the table builder; updateVendasTable sorts this same list in place,
     * so its order changes after each render.
     */
    public static ArrayList<Pedido> allVendas = new ArrayList<>();

    public void run() {
        updateAllVendas();
        updateVendasTable();
    }

    public static void updateAllVendas() {
        try {
            Statement st = Main.con.createStatement();
            String sql = "SELECT * FROM PEDIDOS WHERE ID_OFICINA_VENDEDORA = "
                    + Main.EASY_OFICINA.getIdOficina();
            ResultSet rs;
            try {
                // On a CommunicationsException the global connection Main.con is replaced and the
                // query is retried once on a new statement; a second failure falls to the outer
                // catch.
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            // Cleared only after a query has succeeded, so a failure before this point leaves the
            // previously loaded orders in place.
            allVendas.clear();
            while (rs.next()) {
                allVendas.add(new Pedido(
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

    public static void updateVendasTable() {
        // The search text is uppercased and stripped of accents before its length is checked.
        String toGet = FilterString.removeAcentos(AppFrame.buscarClienteTF.getText().toUpperCase());
        ArrayList<Pedido> selectedVendas = new ArrayList<>();
        if (toGet.length() == 0) {
            // Aliases the shared list rather than copying it, so the descending sort below
            // reorders allVendas itself, newest order first.
            selectedVendas = allVendas;
            Collections.sort(selectedVendas, Comparator.comparing(pedido -> pedido.getTimestampPedido(),
                    Comparator.reverseOrder()));
        }

        String[][] toModel = new String[selectedVendas.size()][4];
        for (int x = 0; x < selectedVendas.size(); x++) {
            // The buyer office is looked up by id for each row to fill the name and phone columns.
            EasyOficina compradora = EasyOficina.getOficinaById(selectedVendas.get(x).getIdOficinaCompradora());
            toModel[x][0] = " " + String.valueOf(selectedVendas.get(x).getNumeroDoPedido());
            toModel[x][1] = selectedVendas.get(x).getStatus();
            toModel[x][2] = compradora.getRazaoSocial();
            toModel[x][3] = TelCel.beautifulFormatTelCel(compradora.getTelCel1());
        }

        DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{
            "Nº", "STATUS", "COMPRADOR", "TELEFONE"}) {
            // Every cell of the table is read-only.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        AppFrame.minhasVendasTable.setModel(tableModel);

        AppFrame.minhasVendasTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        AppFrame.minhasVendasTable.getColumnModel().getColumn(1).setPreferredWidth(460);
        AppFrame.minhasVendasTable.getColumnModel().getColumn(2).setPreferredWidth(460);
        AppFrame.minhasVendasTable.getColumnModel().getColumn(3).setPreferredWidth(90);
    }
    
}

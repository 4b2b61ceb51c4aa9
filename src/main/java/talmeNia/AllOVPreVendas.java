/*
 * Loads the current workshop's sales orders from ORDENS_DE_VENDA into the shared static list
 * allOVPreVendas, then rebuilds the sales-order JTable from that list. run calls
 * updateAllOVPreVendas before updateOVsTable, so a started thread shows freshly loaded rows.
 * updateOVsTable can also be called alone to refilter the cached list after the search text,
 * search mode or status checkboxes change. The loading flag is raised when a load starts and
 * lowered once the list is refilled. If the connection drops, Main.con is rebuilt and the query is
 * retried once.
 */
package talmeNia;

import cliente.Cliente;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.table.DefaultTableModel;

import ordem.Ordem;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

public class AllOVPreVendas extends Thread {
    /**
     * Shared cache of orders, including rows flagged as deleted; cleared and refilled on each
     * load, then read by updateOVsTable and TalmeNia.getTalmeNiaById.
     */
    public static ArrayList<TalmeNia> allOVPreVendas = new ArrayList<>();
    /**
     * Starts true and is set false only after a load has filled the list without any exception.
     */
    public static AtomicBoolean loading = new AtomicBoolean(true);

    public AllOVPreVendas() {
    }

    @Override
    public void run() {
        // The table is built from the cached list, so the load must finish first or the table
        // would show the previous contents.
        updateAllOVPreVendas();
        updateOVsTable();
    }

    public static void updateAllOVPreVendas() {
        loading.set(true);
        try {
            Statement st = Main.con.createStatement();
            String sql = "SELECT * FROM ORDENS_DE_VENDA WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
            ResultSet rs;
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                // The connection is rebuilt and the query retried once; a second failure falls to
                // the outer catch, which only prints the trace.
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            // Cleared only after the query has succeeded, so a failed query leaves the previous
            // list in place.
            allOVPreVendas.clear();
            while (rs.next()) {
                char deleted;
                try {
                    // A null or empty DELETED value throws here and is treated as '0', which
                    // counts as not deleted everywhere below.
                    deleted = rs.getString("DELETED").charAt(0);
                } catch (Exception e) {
                    deleted = '0';
                }
                TalmeNia toAdd = new TalmeNia(
                        rs.getInt("NUMERO_DA_OV"), rs.getInt("ID_CLIENTE"),
                        DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_DO_ORCAMENTO")),
                        DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_DA_VENDA")),
                        rs.getInt("GARANTIA_OV"), rs.getDouble("DESCONTO_OV"), rs.getString("TIPO_DESCONTO_OV").charAt(0),
                        rs.getString("OBS_OV"), rs.getString("QUITADA").charAt(0), rs.getString("OBS_INTERNA"),
                        deleted
                );
                allOVPreVendas.add(toAdd);
            }
            st.close();
            rs.close();
            loading.set(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateOVsTable() {
        // Upper-cased with accents stripped so it can be compared with client names that pass
        // through the same removeAcentos call.
        String toGet = FilterString.removeAcentos(AppFrame.buscarOSVTF.getText().toUpperCase());
        ArrayList<TalmeNia> selectedOVs = new ArrayList<>();
        {
            //FILTERS AND ORDERS
            if (toGet.length() == 0) {
                // With an empty search, every order whose deleted flag is '0' is shown, newest
                // number first.
                for (int x = 0; x < allOVPreVendas.size(); x++) {
                    if (allOVPreVendas.get(x).getDeleted() == '0') {
                        selectedOVs.add(allOVPreVendas.get(x));
                        Collections.sort(selectedOVs, Comparator.comparing(Ordem::getNumeroOSOV).reversed());
                    }
                }
            } else { //toGet.length() != 0
                switch (AppFrame.buscarOSVCB.getSelectedItem().toString()) {
                    case "TODOS":
                        try {
                            // Both stay 0 when the text is not an integer, so for text such as
                            // "SILVA" only the name test can select an order, unless an order or
                            // client has number 0.
                            int ovNumero = 0;
                            int idCliente = 0;
                            try {
                                // For "15", both become 15, so an order matches if its number is
                                // 15, its client id is 15, or its client name contains "15".
                                ovNumero = Integer.parseInt(toGet);
                                idCliente = Integer.parseInt(toGet);
                            } catch (NumberFormatException nfe) {
                            }
                            for (int x = 0; x < allOVPreVendas.size(); x++) {
                                if (allOVPreVendas.get(x).getDeleted() == '0' &&
                                        (allOVPreVendas.get(x).getNumeroOSOV() == ovNumero ||
                                                (FilterString.removeAcentos(Cliente.getClienteById(allOVPreVendas.get(x).getIdCliente()).getNome()).contains(toGet)) ||
                                                (allOVPreVendas.get(x).getIdCliente() == idCliente)
                                        )
                                ) {
                                    selectedOVs.add(allOVPreVendas.get(x));
                                }
                            }
                            Collections.sort(selectedOVs, Comparator.comparing(Ordem::getNumeroOSOV).reversed());
                        } catch (NumberFormatException nfe) {
                        }//try
                        break;

                    case "NÚMERO DA OS/OV":
                        try {
                            // Non-numeric text throws here and leaves selectedOVs empty, so the
                            // table shows no rows.
                            int ovNumero = Integer.parseInt(toGet);
                            for (int x = 0; x < allOVPreVendas.size(); x++) {
                                if (allOVPreVendas.get(x).getDeleted() == '0' &&
                                        allOVPreVendas.get(x).getNumeroOSOV() == ovNumero) {
                                    selectedOVs.add(allOVPreVendas.get(x));
                                }
                            }
                            Collections.sort(selectedOVs, Comparator.comparing(Ordem::getNumeroOSOV).reversed());
                        } catch (NumberFormatException nfe) {
                        }//try
                        break;

                    case "NOME CLIENTE":
                        for (int x = 0; x < allOVPreVendas.size(); x++) {
                            if (allOVPreVendas.get(x).getDeleted() == '0' &&
                                    FilterString.removeAcentos(Cliente.getClienteById(allOVPreVendas.get(x).getIdCliente()).getNome()).contains(toGet)) {
                                selectedOVs.add(allOVPreVendas.get(x));
                            }
                        }
                        // Client-name searches are ordered alphabetically by name instead of by
                        // order number.
                        Collections.sort(selectedOVs, Comparator.comparing(TalmeNia::getNomeCliente));
                        break;

                    case "NÚMERO CLIENTE":
                        try {
                            // No sort follows, so matching orders keep the order of the cached
                            // list.
                            int idCliente = Integer.parseInt(toGet);
                            for (int x = 0; x < allOVPreVendas.size(); x++) {
                                if (allOVPreVendas.get(x).getDeleted() == '0' &&
                                        allOVPreVendas.get(x).getIdCliente() == idCliente) {
                                    selectedOVs.add(allOVPreVendas.get(x));
                                }
                            }
                        } catch (NumberFormatException nfe) {
                        }//try
                        break;
                }//case
            }//else

            //CHECKERS
            int indexOVs = 0;
            // Runs only when at least one status checkbox is cleared; with all three checked,
            // every selected order is kept.
            if (!AppFrame.showPagasCKB.isSelected() || !AppFrame.showEmAbertoCKB.isSelected() || !AppFrame.showOrcamentosCKB.isSelected()) {
                ArrayList<TalmeNia> filteredByCKBs = new ArrayList<>();
                for (int x = 0; x < selectedOVs.size(); x++) {
                    // A paid order is kept when PAGAS is checked. Otherwise it falls through: with
                    // a real sale date it fails the not-paid test and is dropped, and without one
                    // it is kept only if ORÇAMENTOS is checked.
                    if ((AppFrame.showPagasCKB.isSelected() && selectedOVs.get(x).isQuitada())) {
                        filteredByCKBs.add(selectedOVs.get(x));
                    } else if (selectedOVs.get(x).getDataVendaOSOV().isAfter(LocalDate.of(1900, 1, 1))) {
                        // An order that has a sale date and is not paid appears only when EM
                        // ABERTO is checked.
                        if (AppFrame.showEmAbertoCKB.isSelected() && !selectedOVs.get(x).isQuitada()) {
                            filteredByCKBs.add(selectedOVs.get(x));
                        }
                    } else if (AppFrame.showOrcamentosCKB.isSelected()) {
                        filteredByCKBs.add(selectedOVs.get(x));
                    }
                }
                selectedOVs = filteredByCKBs;
            }

            //TABLE MODEL
            String toModelOVs[][] = new String[selectedOVs.size()][4];
            for (int x = 0; x < selectedOVs.size(); x++) {
                // indexOVs advances together with x, so row x is always built from selectedOVs
                // element x.
                if (selectedOVs.get(indexOVs).getDataVendaOSOV().isAfter(LocalDate.of(1900, 1, 1))) {
                    toModelOVs[indexOVs][0] = (selectedOVs.get(indexOVs).isQuitada() ? " PAGA" : " EM ABERTO");
                } else {
                    toModelOVs[indexOVs][0] = " PRÉ-VENDA";
                }
                toModelOVs[indexOVs][1] = Cliente.getClienteById(selectedOVs.get(indexOVs).getIdCliente()).getNome();
                if (selectedOVs.get(indexOVs).getDataVendaOSOV().isAfter(LocalDate.of(1900, 1, 1))) {
                    toModelOVs[indexOVs][2] = DateFormatConverter.fromLocalDateToBrazil(selectedOVs.get(indexOVs).getDataVendaOSOV());
                } else {
                    // A pre-sale has no real sale date, so its quote date is shown instead.
                    toModelOVs[indexOVs][2] = DateFormatConverter.fromLocalDateToBrazil(selectedOVs.get(indexOVs).getDataOrcamentoOSOV());
                }
                toModelOVs[indexOVs][3] = String.valueOf(selectedOVs.get(indexOVs).getNumeroOSOV());
                indexOVs++;
            }
            DefaultTableModel tableModel = new DefaultTableModel(
                    toModelOVs,
                    new String[]{"STATUS", "COMPRADOR", "DATA", "Nº DA OV"}
            ) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    // Every cell is read-only, so the table can only be used for viewing and
                    // selection.
                    return false;
                }
            };//defaulttablemodel

            // With JTable's default column creation, setModel rebuilds the columns, so the
            // preferred widths must be applied again after each new model.
            AppFrame.tabelaDeOrdensDeVenda.setModel(tableModel);
            AppFrame.tabelaDeOrdensDeVenda.getColumnModel().getColumn(0).setPreferredWidth(100);
            AppFrame.tabelaDeOrdensDeVenda.getColumnModel().getColumn(1).setPreferredWidth(580);
            AppFrame.tabelaDeOrdensDeVenda.getColumnModel().getColumn(2).setPreferredWidth(60);
            AppFrame.tabelaDeOrdensDeVenda.getColumnModel().getColumn(3).setPreferredWidth(20);
        }
    }
}

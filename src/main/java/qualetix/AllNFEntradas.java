/*
 * Loads the NFS_ENTRADA rows for the current office into a shared static list, then renders that
 * list, filtered by the search field, into a read-only table on the main frame. run performs both
 * steps in that order on its own thread; the static methods can also be called directly.
 * updateNFEntradasTable only reads allNFEntradas, so it shows whatever the last load left there.
 */
package qualetix;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import strings.FilterString;

import windowApp.AppFrame;
import windowApp.Main;

public class AllNFEntradas extends Thread {

    /**
     * Shared cache that each reload clears and refills; with no search text the table method uses
     * this same list object as its selection.
     */
    public static ArrayList<NFEntrada> allNFEntradas = new ArrayList<>();

    public void run() {
        updateAllNFEntradas();
        updateNFEntradasTable();
    }

    public static void updateAllNFEntradas() {
        try {
            Statement st = Main.con.createStatement();
            ResultSet rs;
            // Only rows whose ID_OFICINA equals the current office's id are selected.
            String sql = new StringBuilder()
                    .append("SELECT * FROM NFS_ENTRADA WHERE ID_OFICINA = ")
                    .append(Main.EASY_OFICINA.getIdOficina()).toString();
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                // A dropped connection is retried once: Main.con is replaced with a fresh
                // connection from Main.DBC and the query runs again; a second failure falls to the
                // outer catch.
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            // Cleared only after the query returned, so a failed query keeps the previous
            // contents.
            allNFEntradas.clear();
            while (rs.next()) {
                try {
                    allNFEntradas.add(
                            new NFEntrada(
                                    rs.getString("CHAVE_NOTA"),
                                    rs.getString("NUMERO_NOTA"),
                                    rs.getString("FORNECEDOR"),
                                    rs.getString("NOME_FORNECEDOR"),
                                    DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_NOTA"))
                            )
                    );
                } catch (NullPointerException npe) {
                    // If building the entry throws NullPointerException, it is added again with
                    // the date 1900-01-01, which updateNFEntradasTable shows as '---'.
                    allNFEntradas.add(
                            new NFEntrada(
                                    rs.getString("CHAVE_NOTA"),
                                    rs.getString("NUMERO_NOTA"),
                                    rs.getString("FORNECEDOR"),
                                    rs.getString("NOME_FORNECEDOR"),
                                    LocalDate.of(1900, 1, 1)
                            )
                    );
                }
            }
            st.close();
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateNFEntradasTable() {
        //filtros
        String toGet = FilterString.removeAcentos(AppFrame.buscarNotaTF.getText().toUpperCase());
        ArrayList<NFEntrada> selectedNFEntradas = new ArrayList<>();
        // An empty search shows every loaded entry.
        if (toGet.length() == 0) {
            selectedNFEntradas = allNFEntradas;
        } else {

            switch (AppFrame.whereToSearchNotaCB.getSelectedItem().toString()) {
                case "TODOS":
                    for (int x = 0; x < allNFEntradas.size(); x++) {
                        // Substring match on either the number or the key; for example, typing 123
                        // keeps an entry numbered 41234.
                        if (allNFEntradas.get(x).numeroNota.contains(toGet)
                                || allNFEntradas.get(x).chave.contains(toGet)) {
                            selectedNFEntradas.add(allNFEntradas.get(x));
                        }
                    }
                    break;
            }
        }

        //modelagem de dados
        String[][] toModel = new String[selectedNFEntradas.size()][5];
        for (int x = 0; x < selectedNFEntradas.size(); x++) {
            toModel[x][0] = new StringBuilder(" ").append(selectedNFEntradas.get(x).numeroNota).toString();
            toModel[x][1] = selectedNFEntradas.get(x).chave;
            toModel[x][2] = selectedNFEntradas.get(x).cpfCnpjFornecedor;
            toModel[x][3] = String.valueOf(selectedNFEntradas.get(x).nomeFornecedor);
            toModel[x][4] = DateFormatConverter.fromLocalDateToBrazil(selectedNFEntradas.get(x).dataNota);
            // The 1900-01-01 placeholder from updateAllNFEntradas shows as '---' instead of a
            // formatted date.
            if (selectedNFEntradas.get(x).dataNota.equals(LocalDate.of(1900, 1, 1))) {
                toModel[x][4] = "---";
            }
        }

        //tabela que está no frame
        DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"Nº", "CHAVE", "CNPJ", "FORNECEDOR", "DATA EMISSÃO"}) {
            // Returning false for every cell makes the whole table read-only.
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        }; //não pode editar a tabela
        AppFrame.tabelaDeNFEntradas.setModel(tableModel);
        // Widths are set after setModel because the new model rebuilds the table's columns,
        // dropping earlier widths.
        AppFrame.tabelaDeNFEntradas.getColumnModel().getColumn(0).setPreferredWidth(25);
        AppFrame.tabelaDeNFEntradas.getColumnModel().getColumn(1).setPreferredWidth(270);
        AppFrame.tabelaDeNFEntradas.getColumnModel().getColumn(2).setPreferredWidth(75);
        AppFrame.tabelaDeNFEntradas.getColumnModel().getColumn(3).setPreferredWidth(280);
        AppFrame.tabelaDeNFEntradas.getColumnModel().getColumn(4).setPreferredWidth(100);
    }

}

/*
 * Loads the rows of the PECAS table whose ID_OFICINA matches Main.EASY_OFICINA.getIdOficina() into
 * shared static lists, then filters, sorts and shows them in the stock tables of AppFrame. run
 * calls updateAllPecas to rebuild allPecas and allPecasProduzidas from the database, then calls
 * updatePecasTable. It calls updatePecasProduzidasTable only when hasIndustria() is true. The
 * table methods are static and read only the in-memory lists plus AppFrame's search field,
 * order-by combo box and check boxes, so each search can call them again without a query.
 * updatePecasListTemporarilyOnlyByName fills a caller's JList from the same allPecas list.
 */
package pecas;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Extends Thread so the load and table refresh in run can be started on a thread of their own; the
 * instance carries only simpleMode, all other state is static.
 */
public class AllPecas extends Thread {

    public static boolean admin;
    /**
     * Passed by run to updatePecasProduzidasTable: true selects the three-column layout, false the
     * six-column one.
     */
    public boolean simpleMode;

    public AllPecas() {

    }

    /**
     * Every part read by the last successful query, in result order; only updateAllPecas clears
     * and refills it, and the table and list methods only read it.
     */
    public static ArrayList <Peca> allPecas = new ArrayList<Peca>();
    /**
     * Subset of allPecas whose isProduzida() is true, holding the same Peca objects rather than
     * copies.
     */
    public static ArrayList <Peca> allPecasProduzidas = new ArrayList<Peca>();
    /**
     * Cleared together with the other two lists on each load.
     */
    public static ArrayList <Peca> allPecasCompradas = new ArrayList<Peca>();

    //função para gerar todas as peças em total
    @Override
    public void run() {
        // Order matters: both table methods read the static lists, so they must run after the load
        // has refilled them.
        updateAllPecas();
        updatePecasTable();

        // The produced-parts table is refreshed only when hasIndustria() is true, using this
        // instance's simpleMode.
        if (Main.EASY_OFICINA.getEasySettings().hasIndustria()) {
            updatePecasProduzidasTable(simpleMode);
        }
    }

    /**
     * Runs one SELECT, retries once on a new connection if the driver reports a lost link, then
     * rebuilds the lists from the rows. Any other exception is printed and swallowed, so callers
     * get no signal and the lists may be left as before, or partly filled.
     */
    private void updateAllPecas() {

        long start = System.currentTimeMillis();

        try {
            // Uses the shared Main.con; the reconnect below replaces that field for every other
            // reader of it too.
            Statement st = Main.con.createStatement();
            String sql = "SELECT NOME_DA_PECA, CODIGO_INTERNO, CATEGORIA_DA_PECA, QUANTIDADE_EM_ESTOQUE, QUANTIDADE_MINIMA, VALOR_DE_COMPRA, " +
                         "MARGEM_LUCRO, VALOR_DE_VENDA, VALOR_DOLARES, PART_NUMBER, FORNECEDOR_PRINCIPAL, LOCALIZACAO, NCM, OFERECER, " +
                         "OBS, PRODUZIDA, ULTIMA_COMPRA FROM PECAS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
            // For id 135 the query also fetches VALOR_COMISSAO and TIPO_COMISSAO; for every other
            // id those columns are absent from the result and the per-row reads below fall back to
            // their defaults.
            if (Main.EASY_OFICINA.getIdOficina() == 135) {
                sql = "SELECT NOME_DA_PECA, CODIGO_INTERNO, CATEGORIA_DA_PECA, QUANTIDADE_EM_ESTOQUE, QUANTIDADE_MINIMA, VALOR_DE_COMPRA, " +
                         "MARGEM_LUCRO, VALOR_DE_VENDA, VALOR_DOLARES, PART_NUMBER, FORNECEDOR_PRINCIPAL, LOCALIZACAO, NCM, OFERECER, " +
                         "OBS, PRODUZIDA, ULTIMA_COMPRA, VALOR_COMISSAO, TIPO_COMISSAO FROM PECAS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();

            }
            ResultSet rs;
            // On CommunicationsException, Main.con is replaced by Connect.connect(Main.DBC) and
            // the same SQL runs once more; a second failure goes to the outer catch.
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }

            // The lists are cleared only after the query succeeded, so a failed query leaves the
            // previous contents and the tables built from them in place.
            allPecas.clear();
            allPecasProduzidas.clear();
            allPecasCompradas.clear();

            while (rs.next()) {
                // Per-row defaults for the four optional values: 1900-01-01 as last purchase date,
                // zero margin, zero commission and 'R' as commission type; each stays when its
                // read below throws.
                LocalDate ultimaCompra = LocalDate.of(1900, 1, 1);
                BigDecimal margemLucro = BigDecimal.valueOf(0);
                BigDecimal valorComissao = BigDecimal.valueOf(0);
                char tipoComissao = 'R';
                try {
                    ultimaCompra = DateFormatConverter.fromMySQLToLocalDate(rs.getString("ULTIMA_COMPRA"));
                } catch (NullPointerException ne) {
                    //não precisa
                }
                try {
                    margemLucro = BigDecimal.valueOf(rs.getDouble("MARGEM_LUCRO"));
                } catch (NullPointerException ne) {
                    //will be 0
                }
                // Catches Exception rather than NullPointerException because, outside the id 135
                // query, reading the absent VALOR_COMISSAO column throws an SQLException.
                try {
                    valorComissao = BigDecimal.valueOf(rs.getDouble("VALOR_COMISSAO"));
                } catch (Exception e) {
                    //will be 0
                }
                // Likewise for TIPO_COMISSAO: an absent column, or a null value that makes charAt
                // fail, keeps 'R'; only the first character of the stored text is used.
                try {
                    tipoComissao = rs.getString("TIPO_COMISSAO").charAt(0);
                } catch (Exception e) {
                    //will be 'R'
                }

                // OFERECER and PRODUZIDA are reduced to their first character here; a null or
                // empty value in either throws, which ends the loop through the outer catch and
                // keeps only the rows added before it.
                allPecas.add(new Peca(rs.getString("NOME_DA_PECA"), rs.getString("CODIGO_INTERNO"), rs.getString("CATEGORIA_DA_PECA"),
                              rs.getInt("QUANTIDADE_EM_ESTOQUE"), rs.getInt("QUANTIDADE_MINIMA"), BigDecimal.valueOf(rs.getDouble("VALOR_DE_COMPRA")),
                              margemLucro, BigDecimal.valueOf(rs.getDouble("VALOR_DE_VENDA")), BigDecimal.valueOf(rs.getDouble("VALOR_DOLARES")),
                              rs.getString("PART_NUMBER"), rs.getString("FORNECEDOR_PRINCIPAL"), rs.getString("LOCALIZACAO"), rs.getString("NCM"),
                              rs.getString("OFERECER").charAt(0), rs.getString("OBS"), rs.getString("PRODUZIDA").charAt(0), ultimaCompra, valorComissao, tipoComissao));
                // The Peca just appended is also put into allPecasProduzidas when isProduzida() is
                // true, so both lists share that object.
                if (allPecas.get(allPecas.size() - 1).isProduzida()) allPecasProduzidas.add(allPecas.get(allPecas.size() - 1));
            }

            st.close();
            rs.close();

            // Elapsed milliseconds since method entry, including any reconnect, printed to
            // standard output.
            System.out.println("tempo para as PECAS virem do DB: " + (System.currentTimeMillis() - start));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds AppFrame.estoqueTable from allPecas using the search text and the order-by choice.
     * Each case keeps the parts whose chosen field contains the query, sums pieces in stock, stock
     * cost and stock sale value as it goes, then sorts by that field. PART NUMBER and OBS build
     * their own narrow tables and return early; the others continue to the shared filters and wide
     * layout below. Totals are summed while matching, before the produced and in-stock filters, so
     * they also count parts those filters hide.
     */
    public static void updatePecasTable () {

        double totalEstoque = 0;
        double totalVendaEstoque = 0;
        // Uppercased once here; String.contains is case-sensitive, so a part matches only if its
        // stored field uses the same case as the query.
        String toGet = AppFrame.buscarEstoqueTF.getText().toUpperCase();

        ArrayList <Peca> selectedPecas = new ArrayList<Peca>();
        int totalPecas = 0;

        // An order-by value not listed below matches no case, leaving selectedPecas empty, so the
        // table is rebuilt with no rows and zero totals.
        switch (AppFrame.orderByEstoqueCB.getSelectedItem().toString().toUpperCase()) {

            case "NOME":

                //grupo bts
                if (Main.grupoBTS) {

                    // Splits the query on spaces into words, skipping runs of spaces; a part is
                    // kept only when its name contains every word, in any order. Example: "FILTRO
                    // OLEO" gives [FILTRO, OLEO], so "OLEO FILTRO 10" matches but "FILTRO AR" does
                    // not.
                    ArrayList<String> allWords = new ArrayList<String>();
                    String thisWord = "";

                    for (int x = 0; x < toGet.length(); x++) {

                        if (toGet.charAt(x) == ' ') {
                            if (!thisWord.isEmpty()) {
                                allWords.add(thisWord);
                            }
                            thisWord = "";
                        } else {

                            thisWord += toGet.charAt(x);
                        }
                    }
                    // The last word is added even when empty; an empty word is contained in every
                    // name, so an empty query lists all parts and a trailing space adds no extra
                    // condition.
                    allWords.add(thisWord);

                    for (int x = 0; x < allPecas.size(); x++) {
                        boolean addThis = true;

                        for (int y = 0; y < allWords.size(); y++) {
                            if (!allPecas.get(x).getNomeDaPeca().contains(allWords.get(y))) {
                                addThis = false;
                                break;
                            }
                        }
                        if (addThis) {
                            selectedPecas.add(allPecas.get(x));
                            // Stock cost and sale value are unit price times quantity in stock,
                            // summed as double; e.g. 3 units bought at 12.50 add 37.50 to
                            // totalEstoque.
                            totalPecas += allPecas.get(x).getQuantidadeEmEstoque();
                            totalEstoque += (allPecas.get(x).getValorCompra().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                            totalVendaEstoque += (allPecas.get(x).getValorVenda().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                        }
                    }

                    //grupo não bts
                } else {
                    // Without grupoBTS the whole query, spaces included, must appear as one
                    // substring of the name.
                    for (int x = 0; x < allPecas.size(); x++) {
                        if (allPecas.get(x).getNomeDaPeca().contains(toGet)) {
                            selectedPecas.add(allPecas.get(x));
                            totalPecas += allPecas.get(x).getQuantidadeEmEstoque();
                            totalEstoque += (allPecas.get(x).getValorCompra().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                            totalVendaEstoque += (allPecas.get(x).getValorVenda().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                        }
                    }
                }

                // String natural order compares character codes, not locale rules.
                Collections.sort(selectedPecas, Comparator.comparing(Peca::getNomeDaPeca));

                break;

            case "CÓDIGO INTERNO":
                for (int x = 0; x < allPecas.size(); x++) {

                    // For id 236 the internal code must equal the query exactly, with an empty
                    // query listing every part; other ids use substring matching, where an empty
                    // query also matches all.
                    if (Main.EASY_OFICINA.getIdOficina() == 236) {

                        if (toGet.isEmpty() || allPecas.get(x).getCodigoInterno().equals(toGet)) {
                            selectedPecas.add(allPecas.get(x));
                            totalPecas += allPecas.get(x).getQuantidadeEmEstoque();
                            totalEstoque += (allPecas.get(x).getValorCompra().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                            totalVendaEstoque += (allPecas.get(x).getValorVenda().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                        }

                    } else if (allPecas.get(x).getCodigoInterno().contains(toGet)) {
                        selectedPecas.add(allPecas.get(x));
                        totalPecas += allPecas.get(x).getQuantidadeEmEstoque();
                        totalEstoque += (allPecas.get(x).getValorCompra().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                        totalVendaEstoque += (allPecas.get(x).getValorVenda().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                    }
                }
                // Codes are sorted as text, so "10" comes before "9".
                Collections.sort(selectedPecas, Comparator.comparing(Peca::getCodigoInterno));
                break;

            case "LOCALIZAÇÃO":
                for (int x = 0; x < allPecas.size(); x++) {
                    if (allPecas.get(x).getLocalizacao().contains(toGet)) {
                        selectedPecas.add(allPecas.get(x));
                        totalPecas += allPecas.get(x).getQuantidadeEmEstoque();
                        totalEstoque += (allPecas.get(x).getValorCompra().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                        totalVendaEstoque += (allPecas.get(x).getValorVenda().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                    }
                }
                Collections.sort(selectedPecas, Comparator.comparing(Peca::getLocalizacao));
                break;

            case "PART NUMBER":
                for (int x = 0; x < allPecas.size(); x++) {
                    if (allPecas.get(x).getPartNumber().contains(toGet)) {
                        selectedPecas.add(allPecas.get(x));
                        totalPecas += allPecas.get(x).getQuantidadeEmEstoque();
                        totalEstoque += (allPecas.get(x).getValorCompra().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                        totalVendaEstoque += (allPecas.get(x).getValorVenda().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                    }

                }
                // Sorting happens before the filters below; removing items keeps the relative
                // order of the rest.
                Collections.sort(selectedPecas, Comparator.comparing(Peca::getPartNumber));

                // This case applies the produced and in-stock filters itself because it returns
                // before the shared ones at the end of the method.
                if (Main.EASY_OFICINA.getEasySettings().hasIndustria() && !AppFrame.mostrarProduzidasCKB.isSelected()) {
                    for (int x = 0; x < selectedPecas.size(); x++) {
                        if (selectedPecas.get(x).isProduzida()) {
                            // Stepping x back after remove makes the next check see the element
                            // that shifted into position x; without it the part right after each
                            // removed one would be skipped.
                            selectedPecas.remove(x);
                            x--;
                        }
                    }
                }

                if (AppFrame.apenasEmEstoqueCKB.isSelected()) {
                    for (int x = 0; x < selectedPecas.size(); x++) {
                        // Only a quantity of exactly zero is hidden; any other value, negative
                        // included, stays visible.
                        if (selectedPecas.get(x).getQuantidadeEmEstoque() == 0) {
                            selectedPecas.remove(x);
                            x--;
                        }
                    }
                }

                // The fourth slot holds the main supplier; the view column for it is removed
                // below, so the data stays in the model but is not shown.
                String[][] toModel = new String[selectedPecas.size()][4];

                for (int x = 0; x < selectedPecas.size(); x++) {
                    toModel[x][0] = selectedPecas.get(x).getCodigoInterno();
                    toModel[x][1] = selectedPecas.get(x).getNomeDaPeca();
                    toModel[x][2] = selectedPecas.get(x).getPartNumber();
                    toModel[x][3] = selectedPecas.get(x).getFornecedorPrincipal();
                }

                // Overrides isCellEditable so no cell can be edited in place; every table model
                // built in this document does the same.
                DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"CÓDIGO", "NOME DA PEÇA", "PART NUMBER", ""}) {
                    @Override
                    public boolean isCellEditable(int row, int column) {
                        return false;
                    }
                };

                AppFrame.estoqueTable.setModel(tableModel);
                AppFrame.estoqueTable.getColumnModel().getColumn(0).setPreferredWidth(80);
                AppFrame.estoqueTable.getColumnModel().getColumn(1).setPreferredWidth(750);
                AppFrame.estoqueTable.getColumnModel().getColumn(2).setPreferredWidth(200);
                // removeColumn changes only the column model, so tableModel still holds the
                // supplier at model index 3.
                AppFrame.estoqueTable.getColumnModel().removeColumn(AppFrame.estoqueTable.getColumnModel().getColumn(3));
                // Value totals are hidden in this layout; only the piece count, summed before
                // filtering, is shown.
                AppFrame.valorTotalEmEstoqueLBL.setVisible(false);
                AppFrame.valorTotalVendaEstoqueLBL.setVisible(false);
                AppFrame.totalPecasLBL.setText("TOTAL PEÇAS: " + totalPecas);

                return;

            // Mirrors PART NUMBER, with the observations text as both the match field and the
            // third column.
            case "OBS":
                for (int x = 0; x < allPecas.size(); x++) {
                    if (allPecas.get(x).getObs().contains(toGet)) {
                        selectedPecas.add(allPecas.get(x));
                        totalPecas += allPecas.get(x).getQuantidadeEmEstoque();
                        totalEstoque += (allPecas.get(x).getValorCompra().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                        totalVendaEstoque += (allPecas.get(x).getValorVenda().doubleValue() * allPecas.get(x).getQuantidadeEmEstoque());
                    }

                }
                Collections.sort(selectedPecas, Comparator.comparing(Peca::getObs));

                if (Main.EASY_OFICINA.getEasySettings().hasIndustria() && !AppFrame.mostrarProduzidasCKB.isSelected()) {
                    for (int x = 0; x < selectedPecas.size(); x++) {
                        if (selectedPecas.get(x).isProduzida()) {
                            selectedPecas.remove(x);
                            x--;
                        }
                    }
                }

                if (AppFrame.apenasEmEstoqueCKB.isSelected()) {
                    for (int x = 0; x < selectedPecas.size(); x++) {
                        if (selectedPecas.get(x).getQuantidadeEmEstoque() == 0) {
                            selectedPecas.remove(x);
                            x--;
                        }
                    }
                }

                String[][] toModelObs = new String[selectedPecas.size()][4];

                for (int x = 0; x < selectedPecas.size(); x++) {
                    toModelObs[x][0] = selectedPecas.get(x).getCodigoInterno();
                    toModelObs[x][1] = selectedPecas.get(x).getNomeDaPeca();
                    toModelObs[x][2] = selectedPecas.get(x).getObs();
                    toModelObs[x][3] = selectedPecas.get(x).getFornecedorPrincipal();
                }

                DefaultTableModel tableModelObs = new DefaultTableModel(toModelObs, new String[]{"CÓDIGO", "NOME DA PEÇA", "OBSERVAÇÕES", ""}) {
                    @Override
                    public boolean isCellEditable(int row, int column) {
                        return false;
                    }
                };

                AppFrame.estoqueTable.setModel(tableModelObs);
                AppFrame.estoqueTable.getColumnModel().getColumn(0).setPreferredWidth(40);
                AppFrame.estoqueTable.getColumnModel().getColumn(1).setPreferredWidth(550);
                AppFrame.estoqueTable.getColumnModel().getColumn(2).setPreferredWidth(500);
                AppFrame.estoqueTable.getColumnModel().removeColumn(AppFrame.estoqueTable.getColumnModel().getColumn(3));
                AppFrame.valorTotalEmEstoqueLBL.setVisible(false);
                AppFrame.valorTotalVendaEstoqueLBL.setVisible(false);
                AppFrame.totalPecasLBL.setText("TOTAL PEÇAS: " + totalPecas);

                return;
        }

        //então apenas se tiver option produzida para ocultar
        if (Main.EASY_OFICINA.getEasySettings().hasIndustria() && !AppFrame.mostrarProduzidasCKB.isSelected()) {
            for (int x = 0; x < selectedPecas.size(); x++) {
                if (selectedPecas.get(x).isProduzida()) {
                    selectedPecas.remove(x);
                    x--;
                }
            }
        }

        //and only display 'EM ESTOQUE'
        if (AppFrame.apenasEmEstoqueCKB.isSelected()) {
            for (int x = 0; x < selectedPecas.size(); x++) {
                if (selectedPecas.get(x).getQuantidadeEmEstoque() == 0) {
                    selectedPecas.remove(x);
                    x--;
                }
            }
        }

        // Sized for the wider layout; when values are hidden only seven slots per row are filled
        // and the model gets seven column names.
        String[][] toModel = new String[selectedPecas.size()][8];

        // One right-aligning renderer is shared by the price and quantity columns of either
        // layout.
        DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
        ra.setHorizontalAlignment(SwingConstants.RIGHT);

        // With values shown, both purchase and sale price appear; otherwise only sale price, which
        // moves the quantity columns one place left.
        if (AppFrame.mostrarValoresEstoqueCKB.isSelected()) {
            for (int x = 0; x < selectedPecas.size(); x++) {
                toModel[x][0] = selectedPecas.get(x).getCodigoInterno();
                toModel[x][1] = selectedPecas.get(x).getNomeDaPeca();
                toModel[x][2] = selectedPecas.get(x).getLocalizacao();
                toModel[x][3] = Display.valorFormat(selectedPecas.get(x).getValorCompra().doubleValue(), true);
                toModel[x][4] = Display.valorFormat(selectedPecas.get(x).getValorVenda().doubleValue(), true);
                toModel[x][5] = String.valueOf(selectedPecas.get(x).getQuantidadeMinima());
                toModel[x][6] = String.valueOf(selectedPecas.get(x).getQuantidadeEmEstoque());
                toModel[x][7] = selectedPecas.get(x).getFornecedorPrincipal();
            }

            DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"CÓDIGO", "NOME DA PEÇA", "LOCALIZAÇÃO", "VALOR COMPRA",
                "VALOR VENDA", "QTD. MÍNIMA", "DISPONÍVEL", ""}) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };

            AppFrame.estoqueTable.setModel(tableModel);
            AppFrame.estoqueTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            AppFrame.estoqueTable.getColumnModel().getColumn(1).setPreferredWidth(350);
            AppFrame.estoqueTable.getColumnModel().getColumn(2).setPreferredWidth(300);
            AppFrame.estoqueTable.getColumnModel().getColumn(3).setPreferredWidth(30);
            AppFrame.estoqueTable.getColumnModel().getColumn(4).setPreferredWidth(30);
            AppFrame.estoqueTable.getColumnModel().getColumn(5).setPreferredWidth(30);
            AppFrame.estoqueTable.getColumnModel().getColumn(6).setPreferredWidth(30);
            // The supplier column is removed last, after the widths are set, so view indices 3 to
            // 6 still point at the same columns when renderers are attached.
            AppFrame.estoqueTable.getColumnModel().removeColumn(AppFrame.estoqueTable.getColumnModel().getColumn(7));

            AppFrame.estoqueTable.getColumnModel().getColumn(3).setCellRenderer(ra);
            AppFrame.estoqueTable.getColumnModel().getColumn(4).setCellRenderer(ra);
            AppFrame.estoqueTable.getColumnModel().getColumn(5).setCellRenderer(ra);
            AppFrame.estoqueTable.getColumnModel().getColumn(6).setCellRenderer(ra);

        } else {
            for (int x = 0; x < selectedPecas.size(); x++) {
                toModel[x][0] = selectedPecas.get(x).getCodigoInterno();
                toModel[x][1] = selectedPecas.get(x).getNomeDaPeca();
                toModel[x][2] = selectedPecas.get(x).getLocalizacao();
                toModel[x][3] = Display.valorFormat(selectedPecas.get(x).getValorVenda().doubleValue(), true);
                toModel[x][4] = String.valueOf(selectedPecas.get(x).getQuantidadeMinima());
                toModel[x][5] = String.valueOf(selectedPecas.get(x).getQuantidadeEmEstoque());
                toModel[x][6] = selectedPecas.get(x).getFornecedorPrincipal();
            }

            DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"CÓDIGO", "NOME DA PEÇA", "LOCALIZAÇÃO", "VALOR VENDA",
                "QTD. MÍNIMA", "DISPONÍVEL", ""}) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };

            AppFrame.estoqueTable.setModel(tableModel);
            AppFrame.estoqueTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            AppFrame.estoqueTable.getColumnModel().getColumn(1).setPreferredWidth(400);
            AppFrame.estoqueTable.getColumnModel().getColumn(2).setPreferredWidth(350);
            AppFrame.estoqueTable.getColumnModel().getColumn(3).setPreferredWidth(30);
            AppFrame.estoqueTable.getColumnModel().getColumn(4).setPreferredWidth(30);
            AppFrame.estoqueTable.getColumnModel().getColumn(5).setPreferredWidth(30);
            // The supplier is at index 6 in this layout because the purchase-price column is
            // absent.
            AppFrame.estoqueTable.getColumnModel().removeColumn(AppFrame.estoqueTable.getColumnModel().getColumn(6));

            AppFrame.estoqueTable.getColumnModel().getColumn(3).setCellRenderer(ra);
            AppFrame.estoqueTable.getColumnModel().getColumn(4).setCellRenderer(ra);
            AppFrame.estoqueTable.getColumnModel().getColumn(5).setCellRenderer(ra);
        }

        // T.C. and T.V. show the summed cost and sale values only when values are shown; the piece
        // count label is updated in both branches.
        if (AppFrame.mostrarValoresEstoqueCKB.isSelected()) {
            AppFrame.valorTotalEmEstoqueLBL.setText("T.C.: " + Display.valorFormat(totalEstoque, true));
            AppFrame.valorTotalVendaEstoqueLBL.setText("T.V.: " + Display.valorFormat(totalVendaEstoque, true));
            AppFrame.valorTotalEmEstoqueLBL.setVisible(true);
            AppFrame.valorTotalVendaEstoqueLBL.setVisible(true);
            AppFrame.totalPecasLBL.setText("TOTAL PEÇAS: " + totalPecas);
        } else {
            AppFrame.valorTotalEmEstoqueLBL.setVisible(false);
            AppFrame.valorTotalVendaEstoqueLBL.setVisible(false);
            AppFrame.totalPecasLBL.setText("TOTAL PEÇAS: " + totalPecas);
        }
    }

    /**
     * Fills the caller's list with part names: with nome true the query is matched against names,
     * otherwise against internal codes, but the entries are names in both cases. Matches keep
     * allPecas order, an empty query lists every part, and parts sharing a name each add their own
     * entry.
     */
    public static void updatePecasListTemporarilyOnlyByName(JList<String> listaDeItens, JTextField nomeOuCodigoTF, boolean nome) {
        String toGet = nomeOuCodigoTF.getText().toUpperCase();

        DefaultListModel<String> dlm = new DefaultListModel<String>();

        try {
            if (nome) {

                for (int x = 0; x < allPecas.size(); x++) {
                    if (allPecas.get(x).getNomeDaPeca().contains(toGet)) {
                        dlm.addElement(allPecas.get(x).getNomeDaPeca());
                    }
                }
            } else {
                for (int x = 0; x < allPecas.size(); x++) {
                    if (allPecas.get(x).getCodigoInterno().contains(toGet)) {
                        dlm.addElement(allPecas.get(x).getNomeDaPeca());
                    }
                }
            }

            // The list gets its new model in one step after matching, so an exception while
            // matching leaves the old entries shown.
            listaDeItens.setModel(dlm);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //função para gerar todas as peças produzidas
    public static void updatePecasProduzidasTable (boolean simpleMode) {

        // Rebuilds AppFrame.pecasProduzidasTable from allPecasProduzidas only, using the same
        // search text and order-by choice as the main table but with no totals and no check-box
        // filters.
        String toGet = AppFrame.buscarEstoqueTF.getText().toUpperCase();

        ArrayList <Peca> selectedPecas = new ArrayList<Peca>();

        // There is no PART NUMBER case here, so with that choice selectedPecas stays empty and the
        // produced table is left with no rows.
        switch (AppFrame.orderByEstoqueCB.getSelectedItem().toString().toUpperCase()) {

            case "NOME":
                for (int x = 0; x < allPecasProduzidas.size(); x++) {
                    if (allPecasProduzidas.get(x).getNomeDaPeca().contains(toGet)) {
                        selectedPecas.add(allPecasProduzidas.get(x));
                    }
                }
                Collections.sort(selectedPecas, Comparator.comparing(Peca::getNomeDaPeca));
                break;

            case "CÓDIGO INTERNO":
                for (int x = 0; x < allPecasProduzidas.size(); x++) {
                    if (allPecasProduzidas.get(x).getCodigoInterno().contains(toGet)) {
                        selectedPecas.add(allPecasProduzidas.get(x));
                    }
                }
                Collections.sort(selectedPecas, Comparator.comparing(Peca::getCodigoInterno));
                break;

            case "LOCALIZAÇÃO":
                for (int x = 0; x < allPecasProduzidas.size(); x++) {
                    if (allPecasProduzidas.get(x).getLocalizacao().contains(toGet)) {
                        selectedPecas.add(allPecasProduzidas.get(x));
                    }
                }
                Collections.sort(selectedPecas, Comparator.comparing(Peca::getLocalizacao));
                break;

            case "OBS":
                for (int x = 0; x < allPecasProduzidas.size(); x++) {
                    if (allPecasProduzidas.get(x).getObs().contains(toGet)) {
                        selectedPecas.add(allPecasProduzidas.get(x));
                    }
                }
                Collections.sort(selectedPecas, Comparator.comparing(Peca::getObs));
                break;
        }

        // simpleMode shows code, name and stock quantity; otherwise location, sale price and
        // minimum quantity are shown as well.
        if (simpleMode) {
            String[][] toModel = new String[selectedPecas.size()][3];

            for (int x = 0; x < selectedPecas.size(); x++) {
                toModel[x][0] = selectedPecas.get(x).getCodigoInterno();
                toModel[x][1] = selectedPecas.get(x).getNomeDaPeca();
                toModel[x][2] = String.valueOf(selectedPecas.get(x).getQuantidadeEmEstoque());
            }

            DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"CÓDIGO", "NOME DA PEÇA", "QTD EM ESTOQUE"}) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };

            AppFrame.pecasProduzidasTable.setModel(tableModel);
            AppFrame.pecasProduzidasTable.getColumnModel().getColumn(0).setPreferredWidth(90);
            AppFrame.pecasProduzidasTable.getColumnModel().getColumn(1).setPreferredWidth(600);
            AppFrame.pecasProduzidasTable.getColumnModel().getColumn(2).setPreferredWidth(70);

            // In the three-column layout column 2 is the stock quantity, which is right-aligned.
            DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
            ra.setHorizontalAlignment(SwingConstants.RIGHT);
            AppFrame.pecasProduzidasTable.getColumnModel().getColumn(2).setCellRenderer(ra);

        } else {
            String[][] toModel = new String[selectedPecas.size()][6];

            for (int x = 0; x < selectedPecas.size(); x++) {
                toModel[x][0] = selectedPecas.get(x).getCodigoInterno();
                toModel[x][1] = selectedPecas.get(x).getNomeDaPeca();
                toModel[x][2] = selectedPecas.get(x).getLocalizacao();
                toModel[x][3] = Display.valorFormat(selectedPecas.get(x).getValorVenda().doubleValue(), true);
                toModel[x][4] = String.valueOf(selectedPecas.get(x).getQuantidadeMinima());
                toModel[x][5] = String.valueOf(selectedPecas.get(x).getQuantidadeEmEstoque());
            }

            DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"CÓDIGO", "NOME DA PEÇA", "LOCALIZAÇÃO", "VALOR VENDA",
                "QTD. MÍNIMA", "DISPONÍVEL"}) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };

            AppFrame.pecasProduzidasTable.setModel(tableModel);
            // Only the first three columns get preferred widths; the other three keep the widths
            // the table gives them.
            AppFrame.pecasProduzidasTable.getColumnModel().getColumn(0).setPreferredWidth(90);
            AppFrame.pecasProduzidasTable.getColumnModel().getColumn(1).setPreferredWidth(600);
            AppFrame.pecasProduzidasTable.getColumnModel().getColumn(2).setPreferredWidth(70);

            DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
            ra.setHorizontalAlignment(SwingConstants.RIGHT);
            AppFrame.pecasProduzidasTable.getColumnModel().getColumn(2).setCellRenderer(ra);
        }
    }

}

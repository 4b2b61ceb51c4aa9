/*
 * Records one payment received against a service or sales order, moving it between Swing form
 * fields and the RECEBIMENTOS table through the shared connection Main.con. The usual path is
 * checkForDatabase, which validates the form and returns either a new Recebimento or null, and
 * then insertRecebimentoIntoDatabase on that object, which writes the row, marks the order paid
 * when its total is reached and may record a card-fee expense. deleteFromDatabase reverses one
 * row, clears the order's paid flag and calls deleteGasto to remove a matching fee expense. Each
 * SQL call is retried once on a fresh connection after a CommunicationsException.
 * updateGastosComTaxasTF fills the fee field from the selected card machine's percentages.
 */
package recebimentos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import gastos.Gasto;
import gastos.UpdateGastosTable;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import quarelin.AllQuarelin;
import quarelin.CadastroMaquininha;
import quarelin.Maquininha;

import money.Display;

import ordem.CadastroEasyOSOV;
import ordem.Ordem;

import obsaTro.AllOSOrcamentos;

import talmeNia.AllOVPreVendas;

import org.jdesktop.swingx.JXDatePicker;

import warns.Warn;

import windowApp.Main;

public class Recebimento {

    //osov eh a letra referente a OS ou OV a partir da qual foi gerado o recebimento
    //assim se puder identificar qual o numero da ordem
    private char osov;
    private int osovRef;

    /**
     * insertRecebimentoIntoDatabase and deleteFromDatabase read the order's letter and number from
     * here, so they need an object built with an Ordem; the second constructor leaves this null.
     */
    private Ordem ordemRef;
    private String tipoPagamento;
    private LocalDate dataClientePagou;
    private LocalDate dataRecebimento;
    private BigDecimal valorRecebido;

    /**
     * This is the constructor checkForDatabase uses, so its results carry ordemRef and both dates
     * but the default osov and osovRef.
     */
    public Recebimento(Ordem ordemRef, String tipoPagamento, LocalDate dataClientePagou, LocalDate dataRecebimento, BigDecimal valorRecebido) {
        this.ordemRef = ordemRef;
        this.tipoPagamento = tipoPagamento;
        this.dataClientePagou = dataClientePagou;
        this.dataRecebimento = dataRecebimento;
        this.valorRecebido = valorRecebido;
    }

    /**
     * Builds a payment from the order's letter and number alone, with no Ordem object.
     */
    public Recebimento(char osov, int osovRef, String tipoPagamento, LocalDate dataClientePagou, LocalDate dataRecebimento, BigDecimal valorRecebido) {
        this.osov = osov;
        this.osovRef = osovRef;
        this.tipoPagamento = tipoPagamento;
        this.dataClientePagou = dataClientePagou;
        this.dataRecebimento = dataRecebimento;
        this.valorRecebido = valorRecebido;
    }

    /**
     * Copies the letter and number from the order, so both identifications agree; dataClientePagou
     * stays null.
     */
    public Recebimento(Ordem ordemRef, String tipoPagamento, LocalDate dataRecebimento, BigDecimal valorRecebido) {
        this.ordemRef = ordemRef;
        this.osov = ordemRef.getOsov();
        this.osovRef = ordemRef.getNumeroOSOV();
        this.dataRecebimento = dataRecebimento;
        this.tipoPagamento = tipoPagamento;
        this.valorRecebido = valorRecebido;
    }

    //ESCAPA ASPAS E BARRAS PARA USO DENTRO DE LITERAIS SQL
    private static String escapeSql(String valor) {
        // Null passes through unchanged; otherwise backslashes are doubled and each single quote
        // becomes two, so a\b'c comes out as a\\b''c.
        if (valor == null) {
            return null;
        }
        return valor.replace("\\", "\\\\").replace("'", "''");
    }

    //CHECAGEM SE EH POSSIVEL INSERIR AQUELE RECEBIMENTO
    public static Recebimento checkForDatabase(Ordem ordemRef, JComboBox<String> formaDePagamentoCB, JXDatePicker dataClientePagouDP, JXDatePicker dataRecebimentoDP, JTextField valorRecebimentoTF, JTextField gastoComTaxasTF, JComboBox<String> quarelinCB, boolean enter) {
        // Each check below returns null at the first failure, and the enter flag only decides
        // whether a warning is shown, so the method can run silently. It never touches the
        // database; a non-null result still has to be passed to insertRecebimentoIntoDatabase.
        BigDecimal valorRecebido = BigDecimal.valueOf(0);

        //CHECA O VALOR QUE ESTA SENDO COLOCADO
        try {
            // Swapping the comma for a dot lets input typed with a comma as the decimal separator
            // parse as a double.
            String valorRecebidoString = valorRecebimentoTF.getText().replace(",", ".");

            //SE TIVER MAIS DE DOIS DIGITOS DE CENTAVOS
            if (valorRecebidoString.contains(".")) {
                for (int x = 0; x < valorRecebidoString.length(); x++) {
                    char c = valorRecebidoString.charAt(x);
                    if (c == '.') {
                        String next5 = valorRecebidoString.substring(x);
                        // The substring from the dot includes the dot itself, so more than 3 chars
                        // means more than two decimals. Example: "12.345" has its dot at x = 2,
                        // ".345" has length 4, and the value is cut to "12.34", truncated rather
                        // than rounded.
                        if (next5.length() > 3) {
                            String invalido = valorRecebidoString;
                            valorRecebidoString = valorRecebidoString.substring(0, x + 3);
                            Warn.warn("<html><center>VOCÊ TENTOU COLOCAR UM VALOR COM MAIS DE 2 DÍGITOS DE CENTAVOS.<br/>"
                                    + "ELE FOI CONSIDERADO " + valorRecebidoString.replace(".", ",") + " AO INVÉS DE " + invalido.replace(".", ",") + ".", "WARNING");
                            break;
                        }
                    }
                }
            }

            // Empty or non-numeric text throws NumberFormatException here, which the catch turns
            // into null.
            valorRecebido = BigDecimal.valueOf(Double.parseDouble(valorRecebidoString));
        } catch (Exception e) {
            if (enter) {
                Warn.warn("<html><center>O VALOR INSERIDO PARA REGISTRAR O RECEBIMENTO É INVÁLIDO.<br/>"
                        + "VERIFIQUE O CAMPO DO TOTAL RECEBIDO E TENTE NOVAMENTE.", "ERROR");
            }
            return null;
        }

        //checando se eh 0
        if (valorRecebido.compareTo(BigDecimal.valueOf(0)) <= 0) {
            if (enter) {
                Warn.warn("<html><center>NÃO É POSSÍVEL REGISTRAR UM RECEBIMENTO DE '0'.<br/>"
                        + "VERIFIQUE O CAMPO DO TOTAL RECEBIDO E TENTE NOVAMENTE.", "ERROR");
            }
            return null;
        }
        //TERMINOU CHECAR O VALOR E AGORA CHECA A FORMA DE PAGAMENTO

        String formaDePagamento = formaDePagamentoCB.getSelectedItem().toString();

        // Card payments get the machine name appended, for example "CRÉDITO (name)", and that full
        // text becomes tipoPagamento. With no machine selected getSelectedItem is null and
        // toString throws, which is read as no machine registered.
        if (formaDePagamentoCB.getSelectedItem().toString().equals("DÉBITO")
                || formaDePagamentoCB.getSelectedItem().toString().equals("CRÉDITO")
                || formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO")) {
            try {
                formaDePagamento += " (" + quarelinCB.getSelectedItem().toString() + ")";
            } catch (Exception e) {
                if (enter) {
                    Warn.warn("<html><center>VOCÊ AINDA NÃO ADICIONOU NENHUMA MAQUININHA DE CARTÃO.<br/>"
                            + "<br/>A OPERAÇÃO NÃO PODE SER CONCLUÍDA ATÉ QUE ISTO SEJA CORRIGIDO, "
                            + "<br/>POIS O SISTEMA PRECISA DOS VALORES DAS TAXAS PARA PODER CALCULAR O VALOR GASTO COM AS MESMAS.", "ERROR");
                }
                return null;
            }
        }

        LocalDate dataClientePagou;
        try {
            // A NullPointerException from the converter is treated as no date picked.
            dataClientePagou = DateFormatConverter.fromDatePickerToLocalDate(dataClientePagouDP);
        } catch (NullPointerException npe) {
            if (enter) {
                Warn.warn("IMPOSSÍVEL REGISTRAR UM RECEBIMENTO SEM ESPECIFICAR A DATA NA QUAL O CLIENTE PAGOU.", "ERROR");
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        LocalDate dataRecebimento;
        try {
            dataRecebimento = DateFormatConverter.fromDatePickerToLocalDate(dataRecebimentoDP);
        } catch (NullPointerException npe) {
            // A missing receipt date returns null without any warning, unlike the payment date
            // above.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        //agora verifico se está ultrapassando o valor da OSOV
        //CHECAGEM DE VALOR COM OSOV ------------------------------------------------------------------------------
        try {
            // Example: an order total of 500 with 300 already received rejects 250 (550 > 500) and
            // accepts 200, which reaches exactly 500. If any of this throws, the trace is printed
            // and the check is skipped, so the object is still returned.
            BigDecimal totalOSOV = ordemRef.getTotalRealDaOrdem();
            BigDecimal quantoJaFoiPago = ordemRef.getTotalRecebidoReal();
            BigDecimal totalComEste = quantoJaFoiPago.add(valorRecebido);
            if (totalComEste.compareTo(totalOSOV) > 0) {
                if (enter) {
                    Warn.warn("<html><center>VOCÊ ESTÁ TENTANDO REGISTRAR UM PAGAMENTO QUE ULTRAPASSARIA O VALOR TOTAL DA OS.<br/>"
                            + "ESTA OPERAÇÃO NÃO SERÁ REALIZADA.<br/>ATUALIZE O VALOR QUE ESTÁ RECEBENDO E TENTE NOVAMENTE.", "ERROR");
                }
                return null;
            }
            // Reaching the total exactly marks the order as paid off only after the payment is
            // inserted, in insertRecebimentoIntoDatabase.
        } catch (Exception e) {
            e.printStackTrace();
        }
        //FIM DA CHECAGEM DE VALOR COM OSOV ------------------------------------------------------------------------------

        return new Recebimento(ordemRef, formaDePagamento, dataClientePagou, dataRecebimento, valorRecebido);
    }

    /**
     * Meant for an object from checkForDatabase. Steps run in order: fee expense prepared,
     * paid-off state computed, row inserted, order marked paid, expense inserted, list refreshed.
     */
    public void insertRecebimentoIntoDatabase(JXDatePicker dataRecebimentoDP, JComboBox<String> formaDePagamentoCB, JTextField gastoComTaxasTF, JComboBox<String> quarelinCB) {

        Gasto toAddGasto = null;
        //VERIFICO SE PRECISA REGISTRAR GASTO COM TAXA
        try {
            // Only a positive fee yields a validated Gasto; zero or negative adds none.
            // Unparseable text is cleared and then still sent to the same check.
            if (Double.parseDouble(gastoComTaxasTF.getText().replace(",", ".")) > 0) {
                toAddGasto = Gasto.rigorosaChecagemDeGastoComTaxa(ordemRef.getOsov(), ordemRef.getNumeroOSOV(), formaDePagamentoCB, quarelinCB, dataRecebimentoDP, gastoComTaxasTF);
            }
        } catch (NumberFormatException nfe) {
            gastoComTaxasTF.setText("");
            toAddGasto = Gasto.rigorosaChecagemDeGastoComTaxa(ordemRef.getOsov(), ordemRef.getNumeroOSOV(), formaDePagamentoCB, quarelinCB, dataRecebimentoDP, gastoComTaxasTF);
        }

        boolean quitaOrdem = false;
        try {
            // Computed before the insert, from the order's totals. compareTo ignores scale, so
            // 500.0 and 500.00 count as equal, where BigDecimal.equals would not.
            quitaOrdem = ordemRef.getTotalRecebidoReal().add(valorRecebido).compareTo(ordemRef.getTotalRealDaOrdem()) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //REGISTRAR NO BANCO
        try {
            Statement st = Main.con.createStatement();

            // Dates go in as yyyy-MM-dd through LocalDate.toString, the amount through
            // BigDecimal.toString, and only tipoPagamento passes through escapeSql.
            String sql = "INSERT INTO RECEBIMENTOS (ID_OFICINA, OSOV, OSOV_REF, TIPO_PAGAMENTO, DATA_CLIENTE_PAGOU, DATA_RECEBIMENTO, VALOR_RECEBIDO) VALUES "
                    + "("
                    + Main.EASY_OFICINA.getIdOficina() + ", "
                    + "'" + ordemRef.getOsov() + "', "
                    + ordemRef.getNumeroOSOV() + ", "
                    + "'" + escapeSql(tipoPagamento) + "', "
                    + "'" + dataClientePagou + "', "
                    + "'" + dataRecebimento + "', "
                    + valorRecebido + "" + ")";

            try {
                //INICIANDO LOG COM A THREAD "EVENTUAL"
                Thread log = new EasyLog(sql);
                // Calling run() rather than start() executes EasyLog's run on this thread, so
                // logging finishes before the statement runs.
                log.run();

                st.executeUpdate(sql);
            } catch (CommunicationsException ce) {
                // The new connection replaces the shared Main.con so later callers use it too; the
                // retry happens once, and a second failure falls to the outer catch.
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                st.executeUpdate(sql);
            }

            // The order is flagged paid only after its final payment row has been written.
            if (quitaOrdem) {
                ordemRef.quitaOSOVInDatabase(true, "checando se um recebimento eh valido no valor de " + valorRecebido);
                // Also updates the order object held by the registration form, if one is open.
                if (CadastroEasyOSOV.ordemStatic != null) CadastroEasyOSOV.ordemStatic.quita();
            }

            if (toAddGasto != null) {
                toAddGasto.insertIntoDatabase();
            }

            st.close();
            AllRecebimentos.updateAllRecebimentos();
        } catch (Exception e) {
            // Failures are only printed and the caller gets no signal; every step after the
            // failing one, such as inserting the fee expense, is skipped.
            e.printStackTrace();
        }
    }

    public void deleteFromDatabase() {
        try {
            //RETIRO O VALOR RECEBIDO
            Statement st = Main.con.createStatement();

            // Rows are matched on office, order, payment type, receipt date and amount but not on
            // the date the client paid. LIMIT 1 means two identical payments lose only one row per
            // call.
            String sql = "DELETE FROM RECEBIMENTOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
                    + "AND OSOV = '" + ordemRef.getOsov() + "' " + "AND OSOV_REF = " + ordemRef.getNumeroOSOV() + " "
                    + "AND TIPO_PAGAMENTO = '" + escapeSql(tipoPagamento) + "' "
                    + "AND DATA_RECEBIMENTO = '" + dataRecebimento + "' "
                    + "AND VALOR_RECEBIDO = " + valorRecebido + " "
                    + "LIMIT 1";
            try {
                //INICIANDO LOG COM A THREAD "EVENTUAL"
                Thread log = new EasyLog(sql);
                log.run();

                st.executeUpdate(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                st.executeUpdate(sql);
            }

            //ATUALIZO SE ELA ESTAVA QUITADA TRUE PARA FALSE
            sql = "UPDATE ORDENS_DE_"
                    + ((ordemRef.getOsov() == 'S') ? ("SERVICO") : ("VENDA"))
                    + " SET QUITADA = '0' " + "WHERE " + "ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
                    + "AND NUMERO_DA_O" + ordemRef.getOsov() + " = '" + osovRef + "'";
            try {
                //INICIANDO LOG COM A THREAD "EVENTUAL"
                Thread log = new EasyLog("classe RECEBIMENTO linha 238 - " + sql);
                log.run();

                st.executeUpdate(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                st.executeUpdate(sql);
            }
            st.close();
            //ATUALIZO A TELA DE OS/OVS
            if (ordemRef.getOsov() == 'S') {
                Thread updateAllOSOrcamentos = new AllOSOrcamentos(false);
                updateAllOSOrcamentos.start();
            } else {
                Thread updateAllOVPreVendas = new AllOVPreVendas();
                updateAllOVPreVendas.start();
            }

            // Its boolean result is ignored here.
            deleteGasto();

            AllRecebimentos.updateAllRecebimentos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds one fee expense (type 'T') for the same order and receipt date whose description
     * contains tipoPagamento, then deletes it with the same conditions. It returns true even when
     * nothing matched, and false only if an exception was caught.
     */
    boolean deleteGasto() {

        try {
            Statement st = Main.con.createStatement();

            String sql = "SELECT * FROM GASTOS WHERE GASTOS.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
                    + "AND OSOV = '" + osov + "' " + "AND OSOV_REF = '" + osovRef + "' "
                    + "AND DATA_DO_GASTO = '" + dataRecebimento + "' "
                    + "AND TIPO_GASTO = 'T' "
                    + "AND DESCRICAO_DO_GASTO LIKE '%" + escapeSql(tipoPagamento) + "%' "
                    + "LIMIT 1";

            ResultSet rs;
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }

            // isBeforeFirst is true only when the query returned at least one row, so the DELETE
            // runs only when a match exists.
            if (rs.isBeforeFirst()) {
                Statement st2 = Main.con.createStatement();
                String sql2 = "DELETE FROM GASTOS WHERE GASTOS.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
                        + "AND OSOV = '" + osov + "' " + "AND OSOV_REF = '" + osovRef + "' "
                        + "AND DATA_DO_GASTO = '" + dataRecebimento + "' "
                        + "AND TIPO_GASTO = 'T' "
                        + "AND DESCRICAO_DO_GASTO LIKE '%" + escapeSql(tipoPagamento) + "%' "
                        + "LIMIT 1";
                System.out.println(sql2);
                try {
                    //INICIANDO LOG COM A THREAD "EVENTUAL"
                    Thread log = new EasyLog(sql2);
                    log.run();
                    st2.execute(sql2);
                } catch (CommunicationsException ce) {
                    Main.con = Connect.connect(Main.DBC);
                    st2 = Main.con.createStatement();
                    st2.execute(sql2);
                }
                st2.close();
            }
            st.close();
            rs.close();
            // The expense table is refreshed whether or not a row was deleted.
            UpdateGastosTable.updateGastosTable();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes every TAXAS row for this office that carries the selected machine's name, then
     * resets the combo to its first entry and clears the rate field; the entry stays in the combo.
     * With nothing selected, toString throws and the trace is only printed.
     */
    public static void removeMaquininha(JComboBox<String> quarelinCB, JTextField taxaTF) {
        try {
            Statement st = Main.con.createStatement();
            String sql = "DELETE FROM TAXAS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND NOME_DA_MAQUINA = '" + escapeSql(quarelinCB.getSelectedItem().toString()) + "'";
            try {
                st.executeUpdate(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                st.executeUpdate(sql);
            }
            quarelinCB.setSelectedIndex(0);
            taxaTF.setText("");
            st.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateGastosComTaxasTF(JComboBox<String> formaDePagamentoCB, JComboBox<String> quarelinCB, JTextField valorRecebimentoTF, JTextField gastoComTaxasTF) {
        //agora gero o valor dos gastos com taxas -----------------------------------
        boolean isCartao = (formaDePagamentoCB.getSelectedItem().toString().contains("BITO")
                || formaDePagamentoCB.getSelectedItem().toString().contains("DITO")
                || formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO"));
        if (isCartao) {
            try {
                BigDecimal valorRecebido = BigDecimal.valueOf(0);

                try {
                    // An amount that won't parse clears the fee field and returns without a
                    // warning.
                    valorRecebido = BigDecimal.valueOf(Double.parseDouble(valorRecebimentoTF.getText().replace(",", ".")));
                } catch (Exception e) {
                    //caso de erro
                    gastoComTaxasTF.setText("");
                    return;
                }

                String nomeMaquininha = quarelinCB.getSelectedItem().toString();
                Maquininha maquininha = null;
                // Linear search by exact name. If nothing matches, maquininha stays null and the
                // getter below throws, which lands in the catch that opens the machine
                // registration.
                for (int x = 0; x < AllQuarelin.allQuarelin.size(); x++) {
                    if (AllQuarelin.allQuarelin.get(x).getNome().equals(nomeMaquininha)) {
                        maquininha = AllQuarelin.allQuarelin.get(x);
                        break;
                    }
                }

                //DEFINIR PORCENTAGEM
                BigDecimal porcento = BigDecimal.valueOf(0);
                // Each branch matches a distinct label. A card type matching none, such as CRÉDITO
                // text that differs from the exact label, keeps porcento at 0 and gives a fee of
                // 0.
                if (formaDePagamentoCB.getSelectedItem().toString().equals("DÉBITO")) {
                    porcento = maquininha.getDebito();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().equals("CRÉDITO")) {
                    porcento = maquininha.getCredito();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 2X")) {
                    porcento = maquininha.getParcelado2();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 3X")) {
                    porcento = maquininha.getParcelado3();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 4X")) {
                    porcento = maquininha.getParcelado4();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 5X")) {
                    porcento = maquininha.getParcelado5();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 6X")) {
                    porcento = maquininha.getParcelado6();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 7X")) {
                    porcento = maquininha.getParcelado7();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 8X")) {
                    porcento = maquininha.getParcelado8();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 9X")) {
                    porcento = maquininha.getParcelado9();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 10X")) {
                    porcento = maquininha.getParcelado10();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 11X")) {
                    porcento = maquininha.getParcelado11();
                }
                if (formaDePagamentoCB.getSelectedItem().toString().contains("PARCELADO 12X")) {
                    porcento = maquininha.getParcelado12();
                }

                //GERAR VALOR TAXA
                BigDecimal valorTaxa = (valorRecebido.divide(BigDecimal.valueOf(100))).multiply(porcento);
                gastoComTaxasTF.setText(Display.valorFormat(valorTaxa.doubleValue(), false));

            } catch (Exception e) {
                // Any exception here, including a missing or unknown machine, is treated as none
                // registered; the registration window gets the four fields, and the fee is set to
                // "0" meanwhile.
                Warn.warn("<html><center>VOCÊ AINDA NÃO ADICIONOU NENHUMA MAQUININHA DE CARTÃO.<br/>"
                        + "<br/>VOCÊ SERÁ DIRECIONADO PARA A TELA DE CADASTRO DE QUARELIN.", "ERROR");
                CadastroMaquininha cm = new CadastroMaquininha(formaDePagamentoCB, quarelinCB, valorRecebimentoTF, gastoComTaxasTF, true);
                cm.setVisible(true);
                gastoComTaxasTF.setText("0");
                return;
            }
        } else {
            gastoComTaxasTF.setText("0");
        }
    }

    public Ordem getOrdemRef() {
        return ordemRef;
    }

    public void setOrdemRef(Ordem ordemRef) {
        this.ordemRef = ordemRef;
    }

    public String getTipoPagamento() {
        return tipoPagamento;
    }

    public void setTipoPagamento(String tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    public LocalDate getDataClientePagou() {
        return dataClientePagou;
    }

    public void setDataClientePagou(LocalDate dataClientePagou) {
        this.dataClientePagou = dataClientePagou;
    }

    public LocalDate getDataRecebimento() {
        return dataRecebimento;
    }

    public void setDataRecebimento(LocalDate dataRecebimento) {
        this.dataRecebimento = dataRecebimento;
    }

    public BigDecimal getValorRecebido() {
        return valorRecebido;
    }

    public void setValorRecebido(BigDecimal valorRecebido) {
        this.valorRecebido = valorRecebido;
    }

    public char getOsov() {
        return osov;
    }

    public void setOsov(char osov) {
        this.osov = osov;
    }

    /**
     * 0 unless set by the second or third constructor or by setOsovRef.
     */
    public int getOsovRef() {
        return osovRef;
    }

    public void setOsovRef(int osovRef) {
        this.osovRef = osovRef;
    }

}

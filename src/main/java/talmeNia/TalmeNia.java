/*
 * Represents a pre-sale or sales order as a kind of Ordem, marked with osov 'V' and linked to a
 * client by idCliente. Instances are built from database rows loaded by AllOVPreVendas. They are
 * also built for a new client, which inserts a row at once, and by checkForDatabase, which
 * validates form fields and returns an object the caller can write with updateInDatabase.
 * getTalmeNiaById searches the list cached by AllOVPreVendas, so that list must be loaded first.
 * Every SQL call uses the shared Main.con, and a CommunicationsException triggers one reconnect
 * and retry.
 */
package talmeNia;

import cliente.Cliente;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import item.Item;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ordem.OSOVTotals;
import ordem.Ordem;

import org.jdesktop.swingx.JXDatePicker;

import strings.CheckString;

import warns.Warn;

import windowApp.Main;

//THE PRE ORDEM DE VENDA + ORDEM DE VENDA
public class TalmeNia extends Ordem {
    /**
     * Client key written to ID_CLIENTE and used by the filters in AllOVPreVendas.
     */
    private int idCliente;
    /**
     * Set independently of idCliente; the row constructors build it from idCliente, and
     * getNomeCliente reads through it.
     */
    private Cliente cliente;

    /**
     * Builds a shell that holds only the number. getTalmeNiaById creates one but returns null
     * when no order matches.
     */
    public TalmeNia(int numeroOV) {
        this.numeroOSOV = numeroOV;
    }

    public TalmeNia(Cliente cliente) {
        // Creates a new pre-sale for the client: quote date today, sale date 1900-01-01 to mark it
        // as not yet sold, and empty item list and notes.
        idCliente = cliente.getId();
        setOsov('V');
        setListaItensOSOV(new ArrayList<Item>());
        this.cliente = cliente;
        setDataOrcamentoOSOV(LocalDate.now());
        setDataVendaOSOV(LocalDate.of(1900, 1, 1));
        setObsOSOV("");
        setObsInternaOSOV("");

        // Must run after every field above is set, because the INSERT statement reads them;
        // constructing this object therefore writes to the database.
        insertOVIntoDatabase();
    }

    public TalmeNia(int numeroOSOV, int idCliente, LocalDate dataOrcamentoOSOV,
                        LocalDate dataVendaOSOV, BigDecimal valorDescontoOV, char tipoDescontoOSOV,
                        int garantiaOSOV, String obsOSOV, ArrayList<Item> globalItensOV, String obsInternaOSOV) {
        setOsov('V');
        // Built by checkForDatabase from validated form values; the BigDecimal discount is stored
        // as a double, and neither the paid flag nor the deleted flag is set here.
        cliente = new Cliente(idCliente);
        this.numeroOSOV = numeroOSOV;
        this.idCliente = idCliente;
        this.dataOrcamentoOSOV = dataOrcamentoOSOV;
        this.dataVendaOSOV = dataVendaOSOV;
        descontoRusticoOSOV = valorDescontoOV.doubleValue();
        this.tipoDescontoOSOV = tipoDescontoOSOV;
        this.garantiaOSOV = garantiaOSOV;
        this.obsOSOV = obsOSOV;
        this.listaItensOSOV = globalItensOV;
        this.obsInternaOSOV = obsInternaOSOV;
    }

    public static TalmeNia getTalmeNiaById(int numeroOV) {
        // Scans the cached list in order and returns the first order with a matching number, the
        // cached instance itself, so any change to it is also seen through the list.
        TalmeNia toReturn = new TalmeNia(numeroOV);
        for (int x = 0; x < AllOVPreVendas.allOVPreVendas.size(); x++) {
            try {
                if (AllOVPreVendas.allOVPreVendas.get(x).getNumeroOSOV() == numeroOV) {
                    toReturn = AllOVPreVendas.allOVPreVendas.get(x);
                    // The item list is refreshed each time an order is looked up.
                    toReturn.updateItens();
                    return toReturn;
                }
            } catch (Exception e) {
                // An exception on one entry is printed, and the scan moves on to the next entry.
                e.printStackTrace();
            }
        }
        return null;
    }

    //usado comumente nos statements
    public TalmeNia(int numeroOSOV, int idCliente, LocalDate dataOrcamentoOSOV,
                        LocalDate dataVendaOSOV, int garantiaOSOV,
                        double descontoRusticoOV, char tipoDescontoOSOV, String obsOSOV,
                        char quitadaOSOV, String obsInternaOSOV, char deleted) {
        // Parameters follow the ORDENS_DE_VENDA columns read by AllOVPreVendas; the paid flag is
        // set through setQuitadaOSOV rather than assigned directly.
        setOsov('V');
        this.numeroOSOV = numeroOSOV;
        this.idCliente = idCliente;
        this.dataOrcamentoOSOV = dataOrcamentoOSOV;
        this.dataVendaOSOV = dataVendaOSOV;
        descontoRusticoOSOV = descontoRusticoOV;
        this.tipoDescontoOSOV = tipoDescontoOSOV;
        this.garantiaOSOV = garantiaOSOV;
        this.obsOSOV = obsOSOV;
        setQuitadaOSOV(quitadaOSOV);
        this.obsInternaOSOV = obsInternaOSOV;
        cliente = new Cliente(idCliente);
        this.deleted = deleted;
    }

    public static TalmeNia checkForDatabase(TalmeNia ov,
                                                JXDatePicker datePickerdataVendaOSOV, JTextField garantiaOVTF, JTextArea obsOVTA,
                                                JTextField subtotalOVTF, JTextField valorDescontoOVTF,
                                                JCheckBox porcentoCKB, JCheckBox aprovadoOVCKB,
                                                ArrayList<Item> globalItensOV, JTextArea obsInternaTA) {

        // Validates the form in order: warranty, subtotal, discount text, discount against
        // subtotal, then the length of both notes. The first failure returns null, with a warning
        // in every case except a bad subtotal. On success it returns a new object carrying ov's
        // number and client; nothing is written to the database here.
        int numeroOSOV = ov.numeroOSOV;

        // The quote date comes from the same picker as the sale date; the sale date takes that
        // value only when the approved box is checked and otherwise keeps the 1900-01-01 marker.
        LocalDate dataOrcamentoOSOV = DateFormatConverter.fromDatePickerToLocalDate(datePickerdataVendaOSOV);
        LocalDate dataVendaOSOV = LocalDate.of(1900, 1, 1);
        int garantiaOV = 0;
        BigDecimal subtotalOV = BigDecimal.valueOf(0);
        BigDecimal valorDescontoOV = BigDecimal.valueOf(0);
        char tipo = '%';
        // The checkbox decides whether the discount is checked as a percentage or in reais. It
        // also picks the stored type, 'R' for reais, after that check passes.
        boolean porcento = porcentoCKB.isSelected();
        String obsOV = "";
        String obsInternaOV = "";

        if (!checkGarantiaOS(garantiaOVTF)) {
            warns.Warn.warn("NÃO FOI POSSÍVEL SALVAR ESTA O.V. POIS O TEMPO DE GARANTIA DIGITADO É INVÁLIDO.", "ERROR");
            return null;
        }
        try {
            // An empty field passes checkGarantiaOS but fails this parse, so it is stored as 0.
            garantiaOV = Integer.parseInt(garantiaOVTF.getText());
        } catch (java.lang.NumberFormatException nfe) {
            garantiaOV = 0;
        }

        if (aprovadoOVCKB.isSelected()) {
            dataVendaOSOV = DateFormatConverter.fromDatePickerToLocalDate(datePickerdataVendaOSOV);
        }

        try {
            // A comma is accepted as the decimal separator: "12,50" becomes 12.50.
            subtotalOV = BigDecimal.valueOf(Double.parseDouble(subtotalOVTF.getText().replace(',', '.')));
        } catch (Exception e) {
            // An unparseable subtotal returns null without any warning.
            return null;
        }
        try {
            // An empty discount field leaves the discount at 0.
            if (valorDescontoOVTF.getText().length() > 0) {
                valorDescontoOV = BigDecimal.valueOf(Double.parseDouble(valorDescontoOVTF.getText().replace(',', '.')));
            }
        } catch (Exception e) {
            warns.Warn.warn("ERRO NO VALOR DESCONTO.<br/>" +
                    "VERIFIQUE O VALOR E SE VOCÊ DESEJA QUE SEJA DESCONTO EM REAIS OU EM %.", "ERROR");
            return null;
        }

        if (OSOVTotals.checkDiscountOSOV(subtotalOV, valorDescontoOV, porcento)) {
            if (!porcentoCKB.isSelected()) {
                tipo = 'R';
            }
        } else {
            warns.Warn.warn("VALOR DO DESCONTO INVÁLIDO.<br/>" +
                    "VERIFIQUE O VALOR E SE VOCÊ DESEJA QUE SEJA DESCONTO EM REAIS OU EM %.", "ERROR");
            return null;
        }

        //VERY IMPORTANT TO AVOID CRASHES
        try {
            // Text is upper-cased before the 40000-character check; a null text area is caught
            // below and leaves the note empty.
            obsOV = obsOVTA.getText().toUpperCase();
            if (obsOV.length() > 40000) {
                warns.Warn.warn("SÓ É PERMITIDO SALVAR OBSERVAÇÕES COM ATÉ 40000 CARACTERES.<br/>" +
                        "VOCÊ ESTÁ TENTANDO SALVAR COM " + obsOV.length() + ".", "ERROR");
                return null;
            }
        } catch (NullPointerException npe) {
        }

        try {
            // Same rule as the customer note: upper-cased, at most 40000 characters, and empty if
            // the area is null.
            obsInternaOV = obsInternaTA.getText().toUpperCase();
            if (obsInternaOV.length() > 40000) {
                warns.Warn.warn("SÓ É PERMITIDO SALVAR OBSERVAÇÕES COM ATÉ 40000 CARACTERES.<br/>" +
                        "VOCÊ ESTÁ TENTANDO SALVAR COM " + obsInternaOV.length() + ".", "ERROR");
                return null;
            }
        } catch (NullPointerException npe) {
        }

        //IF GOT NO RETURN NULL EARLY, CAN returnS THIS PRE-ORDEM
        return new TalmeNia(numeroOSOV, ov.idCliente, dataOrcamentoOSOV, dataVendaOSOV,
                valorDescontoOV, tipo, garantiaOV, obsOV, globalItensOV, obsInternaOV);
    }

    // Escapes backslashes and single quotes so the text fits inside a quoted MySQL literal
    private static String escapeSql(String value) {
        // Null is passed through unchanged.
        if (value == null) {
            return null;
        }
        // O'BRIEN becomes O''BRIEN, and a single backslash becomes two.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public void insertOVIntoDatabase() {
        // The row is written only if getNextNumero returns true and numeroOSOV is positive.
        if (getNextNumero() && numeroOSOV > 0) {
            try {
                Statement st = Main.con.createStatement();
                // New rows are always stored unpaid with QUITADA '0'; DELETED is not in the column
                // list.
                String sql = "INSERT INTO ORDENS_DE_VENDA (ID_OFICINA, NUMERO_DA_OV, ID_CLIENTE, DATA_DO_ORCAMENTO, " +
                        "DATA_DA_VENDA, GARANTIA_OV, DESCONTO_OV, TIPO_DESCONTO_OV, OBS_OV, QUITADA, OBS_INTERNA) " +
                        "VALUES (" + Main.EASY_OFICINA.getIdOficina() + ", " + numeroOSOV + ", '" + idCliente + "', '" + dataOrcamentoOSOV +
                        "', '" + dataVendaOSOV + "', " +
                        "'" + garantiaOSOV + "', " + descontoRusticoOSOV + ", '" + tipoDescontoOSOV + "', '" +
                        escapeSql(obsOSOV) + "', '0', '" + escapeSql(obsInternaOSOV) + "')";
                try {
                    Thread log = new EasyLog(sql);
                    // Calling run directly, not start, makes the log entry on this thread before
                    // the INSERT executes.
                    log.run();
                    st.executeUpdate(sql);
                } catch (CommunicationsException ce) {
                    Main.con = Connect.connect(Main.DBC);
                    st = Main.con.createStatement();
                    st.executeUpdate(sql);
                } catch (SQLIntegrityConstraintViolationException sqlicve) {
                    Warn.warn("JA EXISTE O.V. COM ESTE NUMERO, AVISE DESTE ERRO PARA A CAMILA NO TELEFONE 00 00000-0000", "ERROR");
                }
                st.close();
            } catch (Exception e) {
                e.printStackTrace();
                warns.Warn.warn("TIRE FOTO DESTA MENSAGEM E ENVIE PARA O DESENVOLVEDOR DO SISTEMA:<br/>" +
                        e.getMessage(), "ERROR");
            }
        }
    }

    public void updateInDatabase(boolean forPagamentos) {
        try {
            String sql;

            Statement stOS = Main.con.createStatement();
            // Rewrites the editable columns of the row keyed by workshop and order number;
            // QUITADA, DELETED and NUMERO_DA_OV are left unchanged.
            sql = "UPDATE ORDENS_DE_VENDA SET ID_CLIENTE = " + idCliente + ", DATA_DO_ORCAMENTO = '" +
                    dataOrcamentoOSOV + "', DATA_DA_VENDA = '" +
                    dataVendaOSOV + "', " +
                    "GARANTIA_OV = '" + garantiaOSOV + "', DESCONTO_OV = '" + descontoRusticoOSOV + "', TIPO_DESCONTO_OV = '"
                    + tipoDescontoOSOV + "', " + "OBS_OV = '" + escapeSql(obsOSOV) +
                    "', OBS_INTERNA  = '" + escapeSql(obsInternaOSOV) + "' " +
                    "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND NUMERO_DA_OV = " + numeroOSOV;

            try {
                Thread log = new EasyLog(sql);
                // Logged synchronously before the UPDATE, as in insertOVIntoDatabase.
                log.run();
                stOS.executeUpdate(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                stOS = Main.con.createStatement();
                stOS.executeUpdate(sql);
            }

        } catch (Exception e) {
            e.printStackTrace();
            warns.Warn.warn("ERRO AO FAZER O UPDATE DESTA O.V. (periodo de testes), AVISE DESTE ERRO E MANDE FOTO DESTA MENSAGEM PARA A CAMILA NO TELEFONE 00 00000-0000", "ERROR");
        }
    }

    public static boolean checkGarantiaOS(JTextField garantiaOSTF) {
        // An empty warranty is accepted and later parsed as 0; any other text must consist only of
        // digits.
        if (garantiaOSTF.getText().length() == 0) {
            return true;
        }
        if (CheckString.hasOnlyDigits(garantiaOSTF.getText())) {
            return true;
        }
        return false;
    }

    public static boolean checkSubtotalOS(JTextField subtotalOSTF) {
        // Accepts only a parseable value strictly above zero, with a comma allowed as the
        // separator: "12,5" passes, while "0,00" and "abc" fail.
        if (subtotalOSTF.getText().length() < 1) {
            return false;
        } else {
            try {
                double subT = Double.parseDouble(subtotalOSTF.getText().replace(",", "."));
                if (subT > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (java.lang.NumberFormatException nfe) {
                return false;
            }
        }
    }

    /**
     * Reports whether the quote has expired, meaning its quote date plus the configured validity
     * days is before today. With 10 days of validity, a quote from 11 days ago is expired, but one
     * from 10 days ago is not, because the deadline is today.
     */
    public static boolean orcamentoVencido(int numeroDoOrcamento) {
        try {
            Statement st = Main.con.createStatement();
            ResultSet rs;
            try {
                rs = st.executeQuery(
                        "SELECT DATA_DO_ORCAMENTO FROM ORDENS_DE_VENDA " +
                                "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND NUMERO_DA_OV = " + numeroDoOrcamento
                );
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(
                        "SELECT DATA_DO_ORCAMENTO FROM ORDENS_DE_VENDA " +
                                "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND NUMERO_DA_OV = " + numeroDoOrcamento
                );
            }
            // If no row matches, getString below throws, the catch prints it, and the method
            // returns false.
            rs.next();
            // The stored date is converted from MySQL text to Brazilian text and then to a
            // LocalDate.
            if (DateFormatConverter.fromBrazilToLocalDate(DateFormatConverter.fromMySQLToBrazil(rs.getString("DATA_DO_ORCAMENTO")))
                    .plusDays(Main.EASY_OFICINA.getEasySettings().getValidadeOrcamento())
                    .isBefore(LocalDate.now())) {
                st.close();
                rs.close();
                return true;
            } else {
                st.close();
                rs.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public int getIdCliente() {
        return idCliente;
    }

    @Override
    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    /**
     * Used as the sort key for client-name searches in AllOVPreVendas, so it requires a non-null
     * cliente.
     */
    public String getNomeCliente() {
        return getCliente().getNome();
    }

    public Cliente getCliente() {
        return cliente;
    }

    /**
     * Does not change idCliente; the two must be kept in step by the caller.
     */
    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }
}

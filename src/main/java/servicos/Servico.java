/*
 * Holds one service offered by the workshop and keeps it in step with the SERVICOS table.
 * checkForDatabase turns the registration form into a Servico, warning and returning null at the
 * first invalid field. The instance is then saved with insertIntoDatabase or updateInDatabase, and
 * deleteFromDatabase removes a row by name. Each write is scoped to the current workshop's id,
 * passed to EasyLog before it runs, and retried once on a fresh connection if the link to the
 * database was lost. getServicoById looks a service up by name in the list cached by AllServicos,
 * not in the database.
 */
package servicos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.math.BigDecimal;
import java.sql.PreparedStatement;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import warns.Warn;

import windowApp.Main;

public class Servico {
    private String nomeServico, nomeValtaVan;
    private double tempo; //Em horas. 0,5 = 30 minutos, 1,5 = 1 hora e 30 min, 0,75 = 45 minutos, 2,25 = 2 horas e 15 min.
    /**
     * Both validities are zero when their form field was left empty.
     */
    private int validadeDias, validadeKm;
    private double valorServico;
    private BigDecimal valorComissao;
    /**
     * checkForDatabase sets 'R' or '%'; the value is written as a one-character string and read
     * back with charAt(0).
     */
    private char tipoComissao; //R$ ou %

    
    public Servico(String nomeServico, String nomeValtaVan, double tempo, int validadeDias, int validadeKm, double valorServico, BigDecimal valorComissao, char tipoComissao) {
        this.nomeServico    = nomeServico;
        this.nomeValtaVan  = nomeValtaVan;
        this.tempo          = tempo;
        this.validadeDias   = validadeDias;
        this.validadeKm     = validadeKm;
        this.valorServico   = valorServico;
        this.valorComissao  = valorComissao;
        this.tipoComissao   = tipoComissao;
    }
    
    
    
    public static Servico checkForDatabase(JTextField nomeServicoTF, JComboBox<String> tipoValtaVanCB, JComboBox<String> horasCB, JComboBox<String> minutosCB, JTextField validadeDiasTF, JTextField validadeKmTF, JTextField valorServicoTF, JTextField valorComissaoTF, JCheckBox tipoComissaoCKB) {
        
        String nomeServico = nomeServicoTF.getText().toUpperCase();
        // The check runs on the upper-cased text, so "ABC" is rejected and "FREIO" passes.
        if (nomeServico.length() < 4) {
            Warn.warn("O NOME DO SERVIÇO DEVE CONTER PELO MENOS 4 LETRAS.", "ERROR");
            return null;
        }
        
        int validadeDias = 0;
        int validadeKm = 0;
        // An empty field keeps the validity at 0, while any other non-integer text, such as "30d",
        // stops with a warning.
        if (!validadeDiasTF.getText().isEmpty()) {
            try {
                validadeDias = Integer.parseInt(validadeDiasTF.getText());
            } catch (NumberFormatException nfe) {
                Warn.warn("VALIDADE EM DIAS INVÁLIDA", "ERROR");
                return null;
            }
        }
        
        if (!validadeKmTF.getText().isEmpty()) {
            try {
                validadeKm = Integer.parseInt(validadeKmTF.getText());
            } catch (NumberFormatException nfe) {
                Warn.warn("VALIDADE EM KM INVÁLIDA", "ERROR");
                return null;
            }
        }
        
        // The duration in hours comes from CadastroServico.getTempo().
        double tempo = CadastroServico.getTempo();
        
        double valorServico;
        try {
            // A comma decimal separator is accepted, so "150,50" becomes 150.5; an empty field
            // also throws NumberFormatException and is rejected, since the price is required.
            valorServico = Double.parseDouble(valorServicoTF.getText().replace(',', '.'));
        } catch (NumberFormatException nfe) {
            Warn.warn("VALOR DO SERVIÇO INVÁLIDO.", "ERROR");
            return null;
        }
        
        String nomeValtaVan = tipoValtaVanCB.getSelectedItem().toString().toUpperCase();
        
        BigDecimal valorComissao = BigDecimal.valueOf(0);
        char tipoComissao = 'R'; 
        if (tipoComissaoCKB.isSelected()) {
            tipoComissao = '%';
        }
        // comissão inválida ou vazia fica em zero
        try {
            // Parsed the same way as the price, so "10,5" gives 10.5; BigDecimal.valueOf goes
            // through Double.toString, giving 10.5 rather than the binary expansion of the double.
            valorComissao = BigDecimal.valueOf(Double.parseDouble(valorComissaoTF.getText().replace(',', '.')));
        } catch (NumberFormatException nfe) {  }

        
        return new Servico(nomeServico, nomeValtaVan, tempo, validadeDias, validadeKm, valorServico, valorComissao, tipoComissao);
    }
    

    /**
     * Inserts this service as a new row for the current workshop and returns true once the
     * statement runs, or false after printing any other exception.
     */
    public boolean insertIntoDatabase() {
        try {
            String sql = "INSERT INTO SERVICOS (ID_OFICINA, NOME_SERVICO, TIPO_MAO_DE_OBRA, TEMPO_SERVICO, VALIDADE_DIAS, VALIDADE_KM, VALOR_SERVICO, VALOR_COMISSAO, TIPO_COMISSAO ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setObject(1, Main.EASY_OFICINA.getIdOficina());
            st.setString(2, this.nomeServico);
            st.setString(3, this.nomeValtaVan);
            st.setDouble(4, this.tempo);
            st.setInt(5, this.validadeDias);
            st.setInt(6, this.validadeKm);
            st.setDouble(7, this.valorServico);
            st.setBigDecimal(8, this.valorComissao);
            st.setString(9, String.valueOf(this.tipoComissao));
            try {
                // run() is called directly, so EasyLog's work happens on this thread and completes
                // before the insert; on the retry path it is not repeated.
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate();
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                // Connect.prepara receives the values in placeholder order, so any change to the
                // column list must be mirrored here and in the setters above.
                st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), this.nomeServico, this.nomeValtaVan, this.tempo, this.validadeDias, this.validadeKm, this.valorServico, this.valorComissao, String.valueOf(this.tipoComissao));
                st.executeUpdate();
            }
            st.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    

    
    
    /**
     * Updates the row whose name matches servicoOld's, so a renamed service keeps its row, and
     * takes the new values from this instance. It returns true even when no row matched, since the
     * update count is not checked.
     */
    public boolean updateInDatabase(Servico servicoOld) {
        try {
            String sql =    "UPDATE SERVICOS SET NOME_SERVICO = ?" +
                            ", TIPO_MAO_DE_OBRA = ?" +
                            ", TEMPO_SERVICO = ?" +
                            ", " + "VALIDADE_DIAS = ?" +
                            ", VALIDADE_KM = ?" +
                            ", VALOR_SERVICO = ?" +
                            ", " + "VALOR_COMISSAO = ?" +
                            ", TIPO_COMISSAO = ?" + 
                            " WHERE ID_OFICINA = ?" +
                            " AND NOME_SERVICO = ?";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setString(1, this.nomeServico);
            st.setString(2, this.nomeValtaVan);
            st.setDouble(3, this.tempo);
            st.setInt(4, this.validadeDias);
            st.setInt(5, this.validadeKm);
            st.setDouble(6, this.valorServico);
            st.setBigDecimal(7, this.valorComissao);
            st.setString(8, String.valueOf(this.tipoComissao));
            st.setObject(9, Main.EASY_OFICINA.getIdOficina());
            // The old name goes last to match the WHERE clause; passing this.nomeServico here
            // would miss the row after a rename.
            st.setString(10, servicoOld.nomeServico);
            try {
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate();
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                // Same ten values as the setters above, with the workshop id and the old name
                // last.
                st = Connect.prepara(sql, this.nomeServico, this.nomeValtaVan, this.tempo, this.validadeDias, this.validadeKm, this.valorServico, this.valorComissao, String.valueOf(this.tipoComissao), Main.EASY_OFICINA.getIdOficina(), servicoOld.nomeServico);
                st.executeUpdate();
            }
            st.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    
    
    /**
     * Deletes the current workshop's service with exactly this name; like the other writes, it
     * returns true whether or not a row was removed.
     */
    public static boolean deleteFromDatabase(String nomeServico) {
        try {
            String sql = "DELETE FROM SERVICOS WHERE ID_OFICINA = ? AND NOME_SERVICO = ?";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setObject(1, Main.EASY_OFICINA.getIdOficina());
            st.setString(2, nomeServico);
            try {
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate();
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), nomeServico);
                st.executeUpdate();
            }
            st.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    
    /**
     * Matches nomeServico exactly, case included, against the cached list, and returns the first
     * match, or null when none matches or the list is empty.
     */
    public static Servico getServicoById(String nomeServico) {
        Servico servico = null;
        for (int x = 0; x < AllServicos.allServicos.size(); x++) {
            if (AllServicos.allServicos.get(x).getNomeServico().equals(nomeServico)) {
                servico = AllServicos.allServicos.get(x);
                break;
            }
        }
        return servico;
    }


    public String getNomeServico() { return nomeServico; }
    public void setNomeServico(String nomeServico) { this.nomeServico = nomeServico; }
    public int getValidadeDias() { return validadeDias; }
    public void setDiasValidade(int diasValidade) { this.validadeDias = diasValidade; }
    /**
     * getKm and getValidadeKm both return validadeKm, and setDiasValidade and setValidadeDias both
     * set validadeDias.
     */
    public int getKm() { return validadeKm; }
    public void setValidadeKm(int quilometragem) { this.validadeKm = quilometragem; }
    public double getTempo() { return tempo; }
    public void setTempo(double tempo) { this.tempo = tempo; }
    public String getNomeValtaVan() { return nomeValtaVan; }
    public void setNomeValtaVan(String nomeValtaVan) { this.nomeValtaVan = nomeValtaVan; }
    public double getValorServico() { return valorServico; }
    public void setValorServico(double valorServico) { this.valorServico = valorServico; }
    public BigDecimal getValorComissao() { return valorComissao; }
    public void setValorComissao(BigDecimal valorComissao) { this.valorComissao = valorComissao; }
    public char getTipoComissao() { return tipoComissao; }
    public void setTipoComissao(char tipoComissao) { this.tipoComissao = tipoComissao; }
    public int getValidadeKm() { return validadeKm; }
    public void setValidadeDias(int tempo) { this.validadeDias = tempo; }
    
}

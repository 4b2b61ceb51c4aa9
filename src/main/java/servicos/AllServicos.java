/*
 * Loads the current workshop's services from the SERVICOS table into a shared static list and
 * shows them in the main window's services table, filtered by the search field. Running the thread
 * first reloads the list and then redraws the table. updateServicosTable can also be called on its
 * own to refilter the cached list without touching the database.
 */
package servicos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;

public class AllServicos extends Thread {
    /**
     * Shared cache read by updateServicosTable and Servico.getServicoById; each reload empties and
     * refills it in place.
     */
    public static ArrayList<Servico> allServicos = new ArrayList<>();

    
    @Override
    public void run() {
        updateAllServicos();
        updateServicosTable();
    }
    
    
    private void updateAllServicos() {
        try{
            Statement st = Main.con.createStatement();
            String sql ="SELECT * FROM SERVICOS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
            ResultSet rs;
            // On a dropped connection the shared connection is replaced and the query is retried
            // once; a second failure falls to the outer catch, which only prints it.
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            // The list is cleared only after a query has succeeded, so a failed load leaves the
            // previous list in place.
            allServicos.clear();
            while(rs.next()) {
                allServicos.add(new Servico(rs.getString("NOME_SERVICO"), rs.getString("TIPO_MAO_DE_OBRA"), rs.getDouble("TEMPO_SERVICO"), rs.getInt("VALIDADE_DIAS"), rs.getInt("VALIDADE_KM"), rs.getDouble("VALOR_SERVICO"), BigDecimal.valueOf(rs.getDouble("VALOR_COMISSAO")), rs.getString("TIPO_COMISSAO").charAt(0)));
            }
            st.close();
            rs.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateServicosTable() {
        // Names are saved in upper case, so upper-casing the search text makes the match ignore
        // case; an empty field matches every service because contains("") is true.
        String toGet = AppFrame.buscarServicoTF.getText().toUpperCase();
        ArrayList<Servico> selectedServicos = new ArrayList<>();
        for (int x = 0; x < allServicos.size(); x++) {
            if (allServicos.get(x).getNomeServico().contains(toGet)) {
                selectedServicos.add(allServicos.get(x));
            }
        }
        
        String[][] toModel = new String [selectedServicos.size()][3];
        for (int x = 0; x < selectedServicos.size(); x++) {
            toModel[x][0] = " " + selectedServicos.get(x).getNomeServico();
            toModel[x][1] = String.valueOf(selectedServicos.get(x).getTempo());
            toModel[x][2] = Display.valorFormat(selectedServicos.get(x).getValorServico(), true);
        }
                DefaultTableModel tableModel = new DefaultTableModel(toModel, new String [] { "NOME DO SERVIÇO", "TEMPO DE EXECUÇÃO", "VALOR" }) {
                    @Override
                    public boolean isCellEditable(int row, int column) { return false; }
                };
        AppFrame.servicosTable.setModel(tableModel);
        AppFrame.servicosTable.getColumnModel().getColumn(0).setPreferredWidth(650);
        AppFrame.servicosTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        AppFrame.servicosTable.getColumnModel().getColumn(2).setPreferredWidth(100);
    }
    
    
}

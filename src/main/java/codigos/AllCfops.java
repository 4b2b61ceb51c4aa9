/*
 * Loads every row of the CFOPS table into the static list allCfops through the shared connection
 * Main.con, and fills Swing combo boxes from that list, filtered by type. The load can run on its
 * own thread through run, or be called directly. updateCfopCB reads only what the last finished
 * load left in the list, so it shows nothing before any load has completed.
 */
package codigos;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import windowApp.Main;

public class AllCfops extends Thread{
    
    public static ArrayList<Cfop> allCfops = new ArrayList<>();
    
    @Override
    public void run(){
        
        updateAllCfops();
        
    }
    
    public static void updateAllCfops(){
        
        try{
            
            Statement st = Main.con.createStatement();
            
            String sql = "SELECT * FROM CFOPS";
            
            ResultSet rs;
            
            try{
                rs = st.executeQuery(sql);
            }
            catch(CommunicationsException ce){
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            
            // Clearing happens only after the query succeeded, so a failed load keeps the previous
            // entries.
            allCfops.clear();

            while (rs.next()) {
                allCfops.add(new Cfop(rs.getString("TIPO"), rs.getString("CFOP"), rs.getString("NATUREZA_DA_OPERACAO")));
            }

            st.close();
            rs.close();
            
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }
    
    public static void updateCfopCB(JComboBox<String> toUpdate, String tipo){
        
        DefaultComboBoxModel<String> cfopsToAdd = new DefaultComboBoxModel<>();

        for(int x = 0; x < allCfops.size(); x++){
            if(allCfops.get(x).getTipo().equals(tipo)){
                // Each match becomes "cfop - natureza" text; for example, cfop "A" with natureza
                // "B" gives "A - B".
                cfopsToAdd.addElement(allCfops.get(x).getCfop() + " - " + allCfops.get(x).getNaturezaOperacao());
            }
        }

        // The old model is replaced, not appended to, so earlier items vanish; a type with no
        // matches leaves the box empty.
        toUpdate.setModel(cfopsToAdd);
        
    }
    
}

/*
 * Logs each SQL statement it is given, on its own thread, into the LOG table with the workshop id,
 * current time, logged user, a device label and a fixed version string, and passes the same text
 * to BrasaToTXT. load() sets the static DEVICE and PC_NAME that make up that label, so it should
 * run before logging for the label to carry the device id. Both database paths retry once on
 * CommunicationsException after replacing the shared Main.con with a new connection.
 */
package database;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import brasaTo.BrasaToTXT;

import strings.FilterString;

import windowApp.Main;

public class EasyLog extends Thread{
    
    public static String DEVICE;
    /**
     * Taken from the user home path through FilterString.startAtLast at the last backslash; load()
     * overrides it in test mode.
     */
    public static String PC_NAME = FilterString.startAtLast(System.getProperty("user.home"), '\\', false);
    private String sql = "";

    public EasyLog(String sql) {
        this.sql = sql;
    }
    
    @Override
    public void run(){
        
        // Kept when getUserLogged() or getUserName() throws, for example before login; that
        // exception is swallowed.
        String userLogged = "NOT LOGGED YET";
        
        try{
            userLogged = Main.EASY_OFICINA.getUserLogged().getUserName();
        }
        catch(Exception e){}
        
        // The text log runs in parallel with the database insert below, so neither waits for the
        // other.
        Thread logTXT = new BrasaToTXT(this.sql);
        logTXT.start();
        
        try{
            
            String log = ""
                    + "INSERT INTO LOG ("
                    + "ID_OFICINA, "
                    + "HORA, "
                    + "USER_LOGGED, "
                    + "DEVICE, "
                    + "VERSION, "
                    + "STATEMENT) VALUES(?, ?, ?, ?, ?, ?)";
            
            PreparedStatement st = Main.con.prepareStatement(log);
            st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
            st.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
            st.setString(3, userLogged);
            st.setString(4, EasyLog.DEVICE+" - "+EasyLog.PC_NAME);
            st.setString(5, "5.4.6");
            st.setString(6, this.sql);
            
            System.out.println(st);
            
            try{
                st.execute();
                
            }
            catch(CommunicationsException ce){
                
                // The old statement belongs to the dropped connection, so it is rebuilt on the new
                // Main.con with a fresh timestamp. There is only one retry; a second failure, or a
                // null connection, ends in the outer catch.
                Main.con = Connect.connect(Main.DBC);
                st = Connect.prepara(log, String.valueOf(Main.EASY_OFICINA.getIdOficina()), new Timestamp(System.currentTimeMillis()), userLogged, EasyLog.DEVICE+" - "+EasyLog.PC_NAME, "5.4.6", this.sql);
                st.execute();
                
            }
            
            st.close();
            
        }
        catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    public static void load(){
        
        // Test mode uses fixed labels and touches neither the file nor the database.
        if(Main.TEST_OFICINA>0){
            EasyLog.DEVICE = "0";
            EasyLog.PC_NAME = "ANA PEREIRA";
            return;
            
        }
        
        try{
            
            //CRIA A PASTA DE CONFIGURACOES CASO NAO EXISTIR
            File deviceDir = new File(Main.SETTINGS.PATH);
            File thisDeviceFile = new File(deviceDir+"\\DEVICE.txt");
            
            if(!deviceDir.isDirectory())
                deviceDir.mkdirs();

            // The device number is computed only when DEVICE.txt is missing; later loads reuse the
            // stored value.
            if(!thisDeviceFile.isFile()){
                
                thisDeviceFile.createNewFile();
                PrintWriter pw = new PrintWriter(new FileWriter(thisDeviceFile.getAbsolutePath(), false));
                
                try{
                    
                    Statement st = Main.con.createStatement();
                    ResultSet rs = null;
                    String sql = "SELECT COUNT(*) FROM DEVICES WHERE ID_OFICINA = '"+Main.EASY_OFICINA.getIdOficina()+"'";
                    
                    try{
                        rs = st.executeQuery(sql);
                    }
                    catch(CommunicationsException ce){
                        
                        Main.con = Connect.connect(Main.DBC);
                        st = Main.con.createStatement();
                        rs = st.executeQuery(sql);
                        
                    }
                    catch(Exception e){
                        e.printStackTrace(); 
                    }
                    
                    // If the query failed above with a non-communication error, rs is still null
                    // and this throws, reaching the catch that deletes DEVICE.txt so the next load
                    // tries again.
                    rs.next();
                
                    int thisDevice = rs.getInt(1);
                    // Next number after those already registered: with 3 DEVICES rows for this
                    // workshop, this device becomes 4.
                    thisDevice++;

                    st.close();
                    rs.close();

                    // The file is written before the DEVICES insert, so a failed insert only
                    // prints its error and the file keeps the number.
                    pw.println(thisDevice);
                    pw.close(); //SALVA A INFORMACAO DO ID DO DEVICE
                    
                    Statement st2 = Main.con.createStatement();
                    String sql2 = "INSERT INTO DEVICES (ID_OFICINA, DEVICE) VALUES "
                            + "('"+Main.EASY_OFICINA.getIdOficina()+"', '"+thisDevice+"')";
                    
                    try{
                        st2.execute(sql2);
                        
                    }
                    catch(Exception e){
                        e.printStackTrace(); 
                    }
                    
                    st2.close();
                    
                }
                catch(Exception e){
                    e.printStackTrace();
                    // Removes the partly written file so the next load recomputes the number.
                    pw.close();
                    thisDeviceFile.delete();
                }
                
            }
            
            // Reads the whole file one character at a time.
            FileReader fr = new FileReader(thisDeviceFile);
            String dataFromFile = "";
            int lendoCharNumero;

            while((lendoCharNumero = fr.read()) != -1)
                    dataFromFile = dataFromFile+String.valueOf((char)lendoCharNumero);

            // Drops the line separator after the id.
            EasyLog.DEVICE = dataFromFile.trim();
            
        }
        catch(Exception e){
            // On any failure DEVICE keeps its previous value.
            e.printStackTrace();
        }
        
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
    
}

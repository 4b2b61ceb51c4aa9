package ralneNo;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;

import windowApp.Main;

/**
 * Value object for one QR record: its number, the owning office and the device string; no database
 * access happens in the constructor.
 */
public class RalneNo {

    int idQR;
    int idOficina;
    String idDevice;

    public RalneNo (int idQR, int idOficina, String idDevice) {

        this.idQR=idQR;
        this.idOficina=idOficina;
        this.idDevice=idDevice;
    }

    /**
     * Returns the next QR number: highest ID_QR in QR_EASY_QRS plus one, or 1 when the table is
     * empty. Any failure returns 0, so callers must treat 0 as "unknown".
     */
    public static int getLastRalneNo(){

        int toReturn = 0;
        
        try{
            
            Statement st = Main.con.createStatement();
            String sql="SELECT ID_QR FROM QR_EASY_QRS ORDER BY ID_QR DESC LIMIT 1";
            ResultSet rs;
            try{ rs= st.executeQuery(sql);}
            catch(CommunicationsException ce){
                // On a dropped connection a fresh one is stored in Main.con, and the retry uses
                // a Statement made from the new connection.
                Main.con=Connect.connect(Main.DBC);
                st=Main.con.createStatement();
                rs=st.executeQuery(sql);
            }
            
            // isBeforeFirst is true only when the result has at least one row; e.g. a top ID_QR of
            // 480 yields 481.
            if(rs.isBeforeFirst()){
            
                rs.next();
                toReturn=rs.getInt(1)+1;
            
            }
            else toReturn=1;
            
            st.close();rs.close();
            return toReturn;
        
        }catch(Exception e){ e.printStackTrace(); return toReturn; }
    }

    public int getIdQR() {
        return idQR;
    }

    public void setIdQR(int idQR) {
        this.idQR = idQR;
    }

    public int getIdOficina() {
        return idOficina;
    }

    public void setIdOficina(int idOficina) {
        this.idOficina = idOficina;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

}

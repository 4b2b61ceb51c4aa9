/*
 * Runs on its own thread and exports the XML of every fiscal note the current workshop issued
 * between startDate and endDate into one folder. Afterwards it opens that folder in Windows
 * Explorer. A wait screen stays visible for the whole run and is disposed in finally, even on
 * failure. Each note is handed to CriaXML.CreateXMLFile, and the refs it reports as failed are
 * gathered into a single warning.
 */
package contabilidade;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;

import warns.Warn;

import windowApp.Main;
import windowApp.WaitScreen;

@SuppressWarnings("unchecked")
public class GetXMLsByPeriod extends Thread {

    /*
        VARIÁVEIS INTERNAS DA CLASSE:
     */
    public static LocalDate startDate;
    /**
     * Both dates are static and must be set before start(), because run reads them directly.
     */
    public static LocalDate endDate;

    @Override
    public void run() {

        WaitScreen ws = new WaitScreen("");
        ws.setVisible(true);

        try {

            /*
            SELECIONA A LISTA DE NOTAS FISCAIS:
             */
            Statement st = Main.con.createStatement();
            ResultSet rs;
            try {
                // Both bounds are inclusive. Each LocalDate prints as yyyy-MM-dd inside the
                // quotes, a form MySQL compares as a date.
                rs = st.executeQuery(
                        "SELECT "
                        + "REF "
                        + "FROM "
                        + "NOTAS_FISCAIS "
                        + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
                        + "AND DATA_EMISSAO >= '" + startDate + "' AND DATA_EMISSAO <= '" + endDate + "'"
                );
            } catch (com.mysql.cj.jdbc.exceptions.CommunicationsException ce) {
                Main.con = database.Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(
                        "SELECT "
                        + "REF "
                        + "FROM "
                        + "NOTAS_FISCAIS "
                        + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
                        + "AND DATA_EMISSAO >= '" + startDate + "' AND DATA_EMISSAO <= '" + endDate + "'"
                );
            }

            // The folder under SETTINGS.PATH is named after both dates, so repeated exports of the
            // same period write into the same folder.
            String pathDir = Main.SETTINGS.PATH + "NOTAS FISCAIS\\XML\\" + startDate + " - " + endDate;
            String errosRef = "";

            while (rs.next()) {

                /*
                VARÁVEIS LOCAIS EXCLUSIVA DO MÉTODO:
                 */
                String ref = rs.getString("REF");

                if (!CriaXML.CreateXMLFile(pathDir, ref)) {
                    // Each failed ref is followed by <br/>, so the HTML warning lists one ref per
                    // line.
                    errosRef += ref + " <br/>";
                }

                // Waits at least 601 ms after each note, so 100 notes take more than 60 seconds.
                Thread.sleep(601);

            }

            if (errosRef.length() > 0) {
                Warn.warn("ERRO AO GERAR ARQUIVO XML DAS NOTAS:<br/>" + errosRef, "ERROR");
            }

            System.out.println(pathDir);
            // cmd /C runs explorer on the folder path and then exits; the started process is not
            // waited on.
            ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", "explorer " + pathDir);
            pb.start();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disposed whether the export finished or threw.
            ws.dispose();
        }

    }

}

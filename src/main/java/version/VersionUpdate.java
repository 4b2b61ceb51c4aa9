/*
 * Checks the running client, whose version is the literal 5.4.6 used throughout, against the
 * versions listed in the database. It also records which version each office uses, and downloads
 * and starts a newer build. latestVersion reads CURRENT_VERSION, stores the newest version in
 * Main.LATEST_VERSION and shows a compulsory or optional update warning; download compares against
 * that stored value. Running the class as a thread only records the client version. Every database
 * access goes through the global connection Main.con and rebuilds it when a
 * CommunicationsException is raised.
 */
package version;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

import warnings.LWarn;

import warns.Warn;

import windowApp.Main;
import windowApp.WaitScreen;

public class VersionUpdate extends Thread {

    double version;
    boolean compulsory;
    boolean offer;
    LocalDate releaseDate;
    String details;

    /**
     * Records the version in use; the boolean result of updateUsingVersion is discarded here.
     */
    public void run() {
        updateUsingVersion();
    }

    /**
     * Downloads the newer build into a desktop folder, then launches it and exits this process;
     * askSure adds a confirmation dialog, and declining skips everything.
     */
    public static void download(boolean askSure) {
        // Equality only: any latest value other than exactly 5.4.6, even an older one, leads on to
        // the download.
        if ("5.4.6".compareTo(Main.LATEST_VERSION) == 0) {
            Warn.warn("VOCÊ JÁ ESTÁ USANDO A VERSÃO MAIS MODERNA!<br/>", "OK");
        } else {
            // The Windows setting selects the executable download, and offices with id 200 or 201
            // get the jar; both flags can be true at once, giving two downloads.
            boolean exe = Main.SETTINGS.WINDOWS;
            boolean jar = (Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201);

            // Makes the dialog's default button follow keyboard focus, so Enter acts on the
            // focused button.
            UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);

            boolean doIt = true;
            if (askSure) {
                if (!Warn.confirm("SALVE TODO O SEU TRABALHO ANTES DE CONFIRMAR.<br/>"
                        + "<br/>DESEJA FAZER A ATUALIZAÇÃO PARA A"
                        + "<br/>NOVA VERSÃO " + Main.LATEST_VERSION + " AGORA?", "CONFIRMAR")) {
                    doIt = false;
                }
            }

            if (doIt) {
                // The wait screen stays visible through the blocking download and is hidden on
                // both the failure and the success path.
                WaitScreen ws = new WaitScreen("DOWNLOAD");
                ws.setVisible(true);

                try {
                    if (exe) {
                        // Three target folders are tried in turn: Desktop under the home folder,
                        // then OneDrive's Desktop, then OneDrive's Portuguese-named desktop
                        // folder. Any exception in one attempt moves on to the next, including a
                        // failure to open the output file when the folder does not exist.
                        try {
                            URL urlToDownloadExe = new URL("https://www.app-updates.example/downloads/Easy%20Oficina.exe");

                            BufferedInputStream bisExe = new BufferedInputStream(urlToDownloadExe.openStream());
                            FileOutputStream fileOutputStreamExeDesktop = new FileOutputStream(System.getProperty("user.home") + "\\Desktop\\Easy Oficina.exe");

                            byte[] dataBufferExe = new byte[1024];
                            int bytesRead;

                            // Copies the stream in 1024-byte chunks until read returns -1 at end
                            // of stream.
                            while ((bytesRead = bisExe.read(dataBufferExe, 0, 1024)) != -1) {
                                fileOutputStreamExeDesktop.write(dataBufferExe, 0, bytesRead);
                            }
                            bisExe.close();
                            fileOutputStreamExeDesktop.close();
                        } catch (Exception e) {
                            try {
                                URL urlToDownloadExe = new URL("https://www.app-updates.example/downloads/Easy%20Oficina.exe");

                                BufferedInputStream bisExe = new BufferedInputStream(urlToDownloadExe.openStream());
                                FileOutputStream fileOutputStreamExeDesktop = new FileOutputStream(System.getProperty("user.home") + "\\OneDrive\\Desktop\\Easy Oficina.exe");

                                byte[] dataBufferExe = new byte[1024];
                                int bytesRead;

                                while ((bytesRead = bisExe.read(dataBufferExe, 0, 1024)) != -1) {
                                    fileOutputStreamExeDesktop.write(dataBufferExe, 0, bytesRead);
                                }
                                bisExe.close();
                                fileOutputStreamExeDesktop.close();
                            } catch (Exception f) {
                                // This last attempt has no handler of its own, so its exception
                                // reaches the outer catch, which reports the failure and returns
                                // before anything is launched.
                                URL urlToDownloadExe = new URL("https://www.app-updates.example/downloads/Easy%20Oficina.exe");

                                BufferedInputStream bisExe = new BufferedInputStream(urlToDownloadExe.openStream());
                                FileOutputStream fileOutputStreamExeDesktop = new FileOutputStream(System.getProperty("user.home") + "\\OneDrive\\" + "Área" + " de trabalho\\Easy Oficina.exe");

                                byte[] dataBufferExe = new byte[1024];
                                int bytesRead;

                                while ((bytesRead = bisExe.read(dataBufferExe, 0, 1024)) != -1) {
                                    fileOutputStreamExeDesktop.write(dataBufferExe, 0, bytesRead);
                                }
                                bisExe.close();
                                fileOutputStreamExeDesktop.close();
                            }
                        }
                    }

                    // Same three-folder fallback as the executable, writing Easy_Oficina.jar
                    // instead.
                    if (jar) {
                        try {
                            URL urlToDownloadjar = new URL("https://www.app-updates.example/downloads/Easy_Oficina.jar");

                            BufferedInputStream bisJar = new BufferedInputStream(urlToDownloadjar.openStream());
                            FileOutputStream fileOutputStreamJarDesktop = new FileOutputStream(System.getProperty("user.home") + "\\Desktop\\Easy_Oficina.jar");

                            byte[] dataBufferExe = new byte[1024];
                            int bytesRead;

                            while ((bytesRead = bisJar.read(dataBufferExe, 0, 1024)) != -1) {
                                fileOutputStreamJarDesktop.write(dataBufferExe, 0, bytesRead);
                            }
                            bisJar.close();
                            fileOutputStreamJarDesktop.close();
                        } catch (Exception e) {
                            try {
                                URL urlToDownloadjar = new URL("https://www.app-updates.example/downloads/Easy_Oficina.jar");

                                BufferedInputStream bisJar = new BufferedInputStream(urlToDownloadjar.openStream());
                                FileOutputStream fileOutputStreamJarDesktop = new FileOutputStream(System.getProperty("user.home") + "\\OneDrive\\Desktop\\Easy_Oficina.jar");

                                byte[] dataBufferExe = new byte[1024];
                                int bytesRead;

                                while ((bytesRead = bisJar.read(dataBufferExe, 0, 1024)) != -1) {
                                    fileOutputStreamJarDesktop.write(dataBufferExe, 0, bytesRead);
                                }
                                bisJar.close();
                                fileOutputStreamJarDesktop.close();
                            } catch (Exception f) {
                                URL urlToDownloadjar = new URL("https://www.app-updates.example/downloads/Easy_Oficina.jar");

                                BufferedInputStream bisJar = new BufferedInputStream(urlToDownloadjar.openStream());
                                FileOutputStream fileOutputStreamJarDesktop = new FileOutputStream(System.getProperty("user.home") + "\\OneDrive\\" + "Área" + " de trabalho\\Easy_Oficina.jar");

                                byte[] dataBufferExe = new byte[1024];
                                int bytesRead;

                                while ((bytesRead = bisJar.read(dataBufferExe, 0, 1024)) != -1) {
                                    fileOutputStreamJarDesktop.write(dataBufferExe, 0, bytesRead);
                                }
                                bisJar.close();
                                fileOutputStreamJarDesktop.close();
                            }
                        }
                    }
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                    ws.setVisible(false);
                    Warn.warn("NÃO FOI POSSÍVEL BAIXAR A NOVA VERSÃO."
                            + "<br/>VERIFIQUE SUA CONEXÃO E TENTE NOVAMENTE.", "OK");
                    return;
                }

                ws.setVisible(false);

                // Only the executable path shows the migration message; jar installs go straight
                // to the relaunch.
                if (!jar) {
                    Warn.warn("A NOVA VERSÃO PARA WINDOWS FOI BAIXADA COM SUCESSO!"
                            + "<br/>O SISTEMA SE REINICIARÁ, JÁ CONTANDO COM AS NOVAS FUNCIONALIDADES."
                            + "<br/><br/>ESTE DISPOSITIVO MIGROU DE VERSÃO:"
                            + "<br/>5.4.6"
                            + "<br/>|"
                            + "<br/>\\/"
                            + "<br/>" + Main.LATEST_VERSION, "OK");
                }
                try {
                    // When jar is true the jar is started even if the executable was also
                    // downloaded; with a non-Windows setting nothing is started, and the method
                    // returns with this process still running.
                    if (jar) {
                        if (Main.SETTINGS.WINDOWS) {
                            // Starts a separate java -jar process on the downloaded file and
                            // exits; if starting the Desktop copy throws, the OneDrive Desktop
                            // copy is started instead.
                            try {
                                List<String> command = new ArrayList<>();
                                command.add("java");
                                command.add("-jar");
                                command.add(System.getProperty("user.home") + "\\Desktop\\Easy_Oficina.jar");

                                ProcessBuilder builder = new ProcessBuilder(command);
                                builder.start();

                                System.exit(0);
                            } catch (Exception e) {
                                List<String> command = new ArrayList<>();
                                command.add("java");
                                command.add("-jar");
                                command.add(System.getProperty("user.home") + "\\OneDrive\\Desktop\\Easy_Oficina.jar");

                                ProcessBuilder builder = new ProcessBuilder(command);
                                builder.start();

                                System.exit(0);
                            }
                        }
                    } else {
                        // Runs the downloaded executable from Desktop, falling back to the
                        // OneDrive Desktop copy, then exits this process.
                        try {
                            Runtime.getRuntime().exec(System.getProperty("user.home") + "\\Desktop\\Easy Oficina.exe");
                            System.exit(0);
                        } catch (Exception e) {
                            Runtime.getRuntime().exec(System.getProperty("user.home") + "\\OneDrive\\Desktop\\Easy Oficina.exe");
                            System.exit(0);
                        }
                    }
                } catch (IOException e) {
                    // An IOException from a fallback launch is printed and the application keeps
                    // running.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads every published version newest first and decides which warning, if any, to show for
     * the running version.
     */
    public static void latestVersion() {
        try {
            Statement st = Main.con.createStatement();
            String sql = "SELECT * FROM CURRENT_VERSION ORDER BY RELEASE_DATE DESC";
            ResultSet rs;
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }

            // "0" marks that no row has been read yet; releaseDate keeps its 1900 default when the
            // table is empty.
            String latestVersion = "0", laterVersion = "0";
            LocalDate releaseDate = LocalDate.of(1900, 1, 1);
            boolean hasAnyCompulsory = false;
            boolean hasAnyOffer = false;

            while (rs.next()) {
                // The first row, the most recent release, fixes the version and date shown in
                // every message and is published to Main.LATEST_VERSION.
                if (latestVersion.equals("0")) {
                    latestVersion = rs.getString("VERSION");
                    releaseDate = DateFormatConverter.fromMySQLToLocalDate(rs.getString("RELEASE_DATE"));
                    Main.LATEST_VERSION = latestVersion;
                }
                laterVersion = rs.getString("VERSION");
                // Rows are scanned only while they are newer than the running version, and the
                // first row at or below it ends the loop. Example: rows 5.5.0, 5.4.10, 5.4.6 stop
                // at 5.4.6 after flags are read from the first two.
                if (compareVersions("5.4.6", laterVersion) >= 0) {
                    break;
                }
                // A compulsory newer release ends the scan at once, so offer flags on the rows
                // after it are not read.
                if (rs.getString("COMPULSORY").equals("1")) {
                    hasAnyCompulsory = true;
                    break;
                }
                if (rs.getString("OFFER").equals("1")) {
                    hasAnyOffer = true;
                }
            }

            // Warnings appear only when the running version is older than the newest row, and a
            // compulsory release outranks an offer.
            if (compareVersions("5.4.6", latestVersion) < 0) {
                if (hasAnyCompulsory) {
                    LWarn.warn("UMA VERSÃO MAIS NOVA DO SISTEMA EASY OS "
                            + "FOI LANÇADA EM " + DateFormatConverter.fromLocalDateToBrazil(releaseDate) + "."
                            + "<br/><br/>ESTA ATUALIZAÇÃO É OBRIGATÓRIA."
                            + "<br/><br/>CLIQUE NO BOTÃO ABAIXO PARA INICIAR A ATUALIZAÇÃO.", "DOWNLOAD", 0L, BigDecimal.valueOf(0L));
                } else {
                    if (hasAnyOffer) {
                        boolean has = false;
                        // Re-executing on the same Statement replaces the first result set, which
                        // JDBC closes; this second pass looks for the first offered row newer than
                        // the running version.
                        rs = st.executeQuery(sql);
                        while (rs.next()) {
                            // The date in the message is still the newest release's date, not the
                            // date of the row that matched.
                            if ((rs.getString("OFFER").charAt(0) == '1') && compareVersions("5.4.6", rs.getString("VERSION")) < 0) {

                                LWarn.warn("UMA VERSÃO MAIS NOVA DO SISTEMA EASY OS "
                                        + "FOI LANÇADA EM " + DateFormatConverter.fromLocalDateToBrazil(releaseDate) + "."
                                        + "<br/><br/>APERTE F12 NO MOMENTO EM QUE DESEJAR REALIZAR ESTA ATUALIZAÇÃO.", "ENTENDI!", 0L, BigDecimal.valueOf(0L));
                                has = true;
                                break;
                            }
                        }

                        // Reached only when the second pass finds no offered newer row; this
                        // message goes to the console only.
                        if (!has) {
                            System.out.println("EXISTE UMA VERSÃO *OPCIONAL* MAIS ATUAL, "
                                    + "LANÇADA EM " + DateFormatConverter.fromLocalDateToBrazil(releaseDate) + ".");
                        }
                    }
                }
            } else {
                System.out.println("VOCÊ ESTÁ USANDO A VERSÃO MAIS ATUAL, "
                        + "LANÇADA EM " + DateFormatConverter.fromLocalDateToBrazil(releaseDate) + ".");
            }
            st.close();
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores this office's version and today's date in CLIENT_VERSION, trying an INSERT first and
     * sending an UPDATE when the INSERT raises an SQLException. Returns false only when an
     * exception escapes to the outer catch.
     */
    public static boolean updateUsingVersion() {
        try {
            Statement st = Main.con.createStatement();
            String sql = "INSERT INTO CLIENT_VERSION (ID_OFICINA, VERSION, LAST_LOGIN) "
                    + "VALUES "
                    + "('" + Main.EASY_OFICINA.getIdOficina() + "', '5.4.6', '" + LocalDate.now() + "')";
            try {
                try {
                    // Calling run rather than start executes the logging in this thread, before
                    // the statement is sent.
                    Thread log = new EasyLog(sql);
                    log.run();
                    st.execute(sql);
                } catch (SQLException sqle) {
                    sql = "UPDATE CLIENT_VERSION SET "
                            + "VERSION = '5.4.6', LAST_LOGIN = '" + LocalDate.now() + "' "
                            + "WHERE ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina() + "'";
                    try {
                        Thread log = new EasyLog(sql);
                        log.run();
                        st.execute(sql);
                    } catch (CommunicationsException ce) {
                        Main.con = Connect.connect(Main.DBC);
                        st = Main.con.createStatement();
                        st.execute(sql);
                    }
                }
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                st.execute(sql);
            }
            st.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Compares dotted versions part by part and returns a negative, zero or positive value, like
     * compareTo. Missing parts count as "0", so 5.4 equals 5.4.0. Callers only test the sign.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            // Two all-digit parts of different length are ordered by length; otherwise string
            // order applies, which matches numeric order for equal-length digits. Example: 5.4.6
            // against 5.4.10 ties on 5 and 4, then 6 and 10 differ in length, giving -1, so 5.4.10
            // counts as newer.
            int c = (x.length() != y.length() && x.matches("\\d+") && y.matches("\\d+"))
                    ? Integer.compare(x.length(), y.length()) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}

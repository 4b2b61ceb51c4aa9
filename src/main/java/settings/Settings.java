/*
 * Loads the current workshop's settings from the database and keeps derived values in public
 * fields for other code. loadSettings runs one joined query by workshop id and fills the address,
 * license, settings and, when invoices are enabled, emitter objects on Main.EASY_OFICINA. It then
 * builds the header text lines, starts a KeepAlive thread, creates the local folder named in PATH
 * and writes the stored logo there. alterarLogoBLOB uploads a chosen image and reloads it through
 * loadCurrentLogo, which relies on PATH having been set by loadSettings first; database calls
 * retry once on CommunicationsException after reconnecting Main.con.
 */
package settings;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;
import database.KeepAlive;

import documents.Cep;
import documents.Cnpj;
import documents.TelCel;

import easy_enderecos.EasyEndereco;

import renlevo.EasyLicense;

import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JFrame;

import users.AllUsers;

import version.VersionUpdate;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class Settings {
    public final Image ICON_EASY_OFICINA = Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/Icon_Easy_Oficina_white.png"));
    /**
     * Computed once when the object is created, from the os.name system property.
     */
    public final boolean WINDOWS = isWindows();
    /**
     * Set by loadSettings and ending in a backslash, so file names are appended directly, as in
     * PATH + "LOGOIMG.JPG".
     */
    public String PATH;
    public File OPENING_BACKUP_DIR;
    public File OPENING_IMG_DIR;
    
    public String CITY_DDD;
    /**
     * Defaults for cars; loadSettings switches both for the MOTO and EMPILHADEIRA workshop types.
     */
    public String ARTIGO = "O";
    public String motoCarroImgPath = "/img/camaro-icon48.png";
    
    public File logoBlob;
    public String LINE1_HEADER;
    public String LINE2_HEADER;
    
    public String LINE1_HEADER_HALF;
    public String LINE2_HEADER_HALF;
    
    public boolean loadSettings() {
	try {
	    System.out.println("START LOADING SETTINGS:");
	    Statement st = Main.con.createStatement();
	    // Because all joins are inner joins, a workshop missing its row in any of the three tables
	    // yields no rows at all.
	    String sql = "SELECT EASY_SETTINGS.*, EASY_ENDERECOS.*, EMITENTES.* FROM EASY_SETTINGS INNER JOIN EASY_ENDERECOS ON EASY_SETTINGS.ID_OFICINA = EASY_ENDERECOS.ID_OFICINA INNER JOIN EMITENTES ON EASY_ENDERECOS.ID_OFICINA = EMITENTES.ID_OFICINA WHERE EASY_SETTINGS.ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
	    ResultSet rs;
	    try {
		rs = st.executeQuery(sql);
	    } catch (CommunicationsException ce) {
		// reconectar e tentar de novo
		Main.con = Connect.connect(Main.DBC);
		// The retry uses a new statement created on the new connection.
		st = Main.con.createStatement();
		rs = st.executeQuery(sql);
	    }
	    
	    // isBeforeFirst is false for an empty result, so with no rows none of the objects on
	    // Main.EASY_OFICINA is set, yet the PATH, logo and backup steps below still run.
	    if (rs.isBeforeFirst()) {
		// só fazer Settings, se existir settings cadastradas
		rs.next();
		System.out.print("EASY_ENDERECO... ");
		EasyEndereco easyEndereco = new EasyEndereco(Main.EASY_OFICINA.getIdOficina(), rs.getString("CEP"), rs.getString("LOGRADOURO"), rs.getString("NUMERO"), rs.getString("BAIRRO"), rs.getString("CIDADE"), rs.getString("UF"));
		Main.EASY_OFICINA.setEasyEndereco(easyEndereco);
		System.out.println("LOADED!");
		System.out.print("EASY_LICENSE... ");
		// EasyLicense não vem no inner join
		EasyLicense easyLicense = new EasyLicense(Main.EASY_OFICINA.getIdOficina());
		Main.EASY_OFICINA.setEasyLicense(easyLicense);
		System.out.println("LOADED!");
		System.out.print("EASY_SETTINGS... ");
		// Each charAt(0) throws on a null or empty column, which ends in the outer catch and makes
		// loadSettings return false.
		EasySettings easySettings = new EasySettings(Main.EASY_OFICINA.getIdOficina(), rs.getInt("GARANTIA_OS_PADRAO"), rs.getInt("VALIDADE_ORCAMENTO"), rs.getString("LOGO_PATH"), rs.getString("SHOW_CNPJ").charAt(0), rs.getString("OBS_PADRAO_OS"), rs.getString("QR_CODE").charAt(0), rs.getString("FUNILARIA").charAt(0), rs.getString("INDUSTRIA").charAt(0), rs.getString("NF").charAt(0), rs.getString("FIRST_TYPE_OF_ITEM").charAt(0), rs.getString("FOTO_PECAS").charAt(0), rs.getString("FOTO_COMPROVANTES").charAt(0), rs.getString("MULTI_CLIENT").charAt(0), rs.getString("ZENTARIO").charAt(0), rs.getString("JALVOTO").charAt(0), rs.getString("PRINCIPAL_OV").charAt(0), rs.getString("SPLIT_TYPES").charAt(0), rs.getString("REABRIR_JANELA_ITEM").charAt(0), rs.getString("AUTOCENTER").charAt(0));
		Main.EASY_OFICINA.setEasySettings(easySettings);
		System.out.println("LOADED!");
		if (Main.EASY_OFICINA.getTipo().equals("MOTO")) {
		    ARTIGO = "A";
		    motoCarroImgPath = "/img/Motorcycle-icon32.png";
		} else if (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")) {
		    ARTIGO = "A";
		    motoCarroImgPath = "/img/forklift-icon.png";
		}

		// Takes the first two characters of the first phone; e.g. "1133334444" gives "11", while a
		// phone shorter than two characters throws and loadSettings returns false.
		CITY_DDD = Main.EASY_OFICINA.getTelCel1().substring(0, 2);

		LINE1_HEADER = Main.EASY_OFICINA.getEasyEndereco().getLogradouro() + ", " + Main.EASY_OFICINA.getEasyEndereco().getNumero() + " - " + Main.EASY_OFICINA.getEasyEndereco().getBairro();
		LINE2_HEADER = Main.EASY_OFICINA.getEasyEndereco().getCidade() + " - " + Main.EASY_OFICINA.getEasyEndereco().getUf() + "; CEP: " + Cep.beautifulFormatCep(Main.EASY_OFICINA.getEasyEndereco().getCep() + "; TEL.: " + TelCel.beautifulFormatTelCel(Main.EASY_OFICINA.getTelCel1()));

		LINE1_HEADER_HALF = Main.EASY_OFICINA.getEasyEndereco().getLogradouro() + ", " + Main.EASY_OFICINA.getEasyEndereco().getNumero() + " - " + Main.EASY_OFICINA.getEasyEndereco().getBairro()
		+ ", " + Main.EASY_OFICINA.getEasyEndereco().getCidade() + " - " + Main.EASY_OFICINA.getEasyEndereco().getUf() + "; CEP: " + Cep.beautifulFormatCep(Main.EASY_OFICINA.getEasyEndereco().getCep() + ";");

		// This line uses the unformatted phone, whereas LINE2_HEADER formats it.
		LINE2_HEADER_HALF = "TEL.: " + Main.EASY_OFICINA.getTelCel1() + "; " 
				+ (!Main.EASY_OFICINA.getCpfCnpj().isEmpty() && !Main.EASY_OFICINA.getCpfCnpj().equals("00000000000000") && Main.EASY_OFICINA.getEasySettings().hasShowCnpj() ? Cnpj.beautifulFormatCnpj(Main.EASY_OFICINA.getCpfCnpj()) + ";" : "");
		
		AllUsers.updateUsersOfOficina();
		// Errors here are only printed and do not fail the load; since the emitter is read first,
		// an exception there means KeepAlive is never started.
		try {
		    if (Main.EASY_OFICINA.getEasySettings().hasNf()) {
			System.out.print("EASY_EMITENTE... ");
			EasyEmitente easyEmitente = new EasyEmitente(rs.getString("EMITENTES.TOKEN_HOMOLOGACAO"), rs.getString("EMITENTES.TOKEN_PRODUCAO"), rs.getString("EMITENTES.REGIME_TRIBUTARIO").charAt(0), rs.getDouble("EMITENTES.ALIQUOTA_SERVICO"), rs.getString("EMITENTES.CFOP_PADRAO"), rs.getString("EMITENTES.CSON_PADRAO"));
			Main.EASY_OFICINA.setEasyEmitente(easyEmitente);
			System.out.println("LOADED!");
		    } else {
			System.out.println("OFICINA NÃO EMITENTE...");
		    }
		    Thread keepAlive = new KeepAlive();
		    keepAlive.start();
		    System.out.println("STARTING KEEPING ALIVE... (SINCE 12/04/2021, EVERYONE HAS)");
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    	    
	    // On Windows the folder sits under the user's Documents and includes the workshop id;
	    // otherwise it uses a fixed root and only the trade name.
	    if (WINDOWS) {
		PATH = System.getProperty("user.home") + "\\Documents\\Easy Oficina\\" + Main.EASY_OFICINA.getIdOficina() + " - " + Main.EASY_OFICINA.getNomeFantasia() + "\\";
	    } else {
		PATH = "C:\\Easy Oficina\\" + Main.EASY_OFICINA.getNomeFantasia() + "\\";
	    }
	    File pathFile = new File(PATH);
	    if (!pathFile.isDirectory()) {
		pathFile.mkdirs();
	    }
	    
	    // Needs PATH set above, since the logo file is written inside it.
	    loadCurrentLogo(rs);
	    
	    st.close();
	    rs.close();
	    
	    // WITHOUT CONNECTION TO THE DATABASE...
	    OPENING_BACKUP_DIR = new File(PATH + "\\BACKUPS");
	    if (!OPENING_BACKUP_DIR.isDirectory()) {
		OPENING_BACKUP_DIR.mkdirs();
	    }
	    
	    EasyLog.load();

	    VersionUpdate.latestVersion();
	    
	    // True whenever no exception escapes, including when the query found no settings row.
	    return true;
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	}
    }
    
    /**
     * If the dialog is cancelled, getFile() is null, so opening the file throws and the catch
     * prints the cancellation message instead of updating anything.
     */
    public void alterarLogoBLOB(JFrame frame) {
	try {
	    OPENING_IMG_DIR = new File(this.PATH);
	} catch (Exception e) {}
	FileDialog fd = new FileDialog(frame, "SELECIONE A SUA LOGO", FileDialog.LOAD);
	fd.setDirectory(OPENING_IMG_DIR.getAbsolutePath());
	fd.setLocationRelativeTo(null);
	fd.setFile("*.jpg;*.jpeg;*.png;*.bmp");
	fd.setVisible(true);
	File fileToUpload = new File(fd.getDirectory() + fd.getFile());

	try {
	    PreparedStatement pstm = Main.con.prepareStatement("UPDATE EASY_SETTINGS SET LOGO_IMG=? WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
	    File blobToUpload = fileToUpload;
	    FileInputStream fis = new FileInputStream(blobToUpload);
	    pstm.setBinaryStream(1, fis);
	    try {
		pstm.executeUpdate();
	    } catch (CommunicationsException ce) {
		// A new stream is opened for the retry because the failed attempt may already have read
		// from the first one.
		Main.con = Connect.connect(Main.DBC); // tentar conectar de novo
		fis.close();
		fis = new FileInputStream(blobToUpload);
		pstm = Main.con.prepareStatement("UPDATE EASY_SETTINGS SET LOGO_IMG=? WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
		pstm.setBinaryStream(1, fis);
		pstm.executeUpdate();
	    }
	    fis.close();
	    pstm.close();

	    Statement st = Main.con.createStatement();
	    ResultSet rs = st.executeQuery("SELECT LOGO_IMG FROM EASY_SETTINGS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina());
	    rs.next();
	    // Reading the column back writes the newly stored image to the local logo file and
	    // repoints the logo path to it.
	    loadCurrentLogo(rs);

	    st.close();
	    rs.close();
	    Warn.warn("LOGO ALTERADO COM SUCESSO!", "OK");
	} catch (Exception e) {
	    e.printStackTrace();
	    System.out.println("CHANGE LOGO_IMG - OPERATION CANCELLED.");
	}
    }

    /**
     * The output file is opened before the blob is read, so it exists even when there is no logo.
     * A null LOGO_IMG makes blob.length() throw NullPointerException, which is treated as no logo
     * and leaves the current logo path unchanged; other errors are printed.
     */
    public void loadCurrentLogo(ResultSet rs) {
	    try {
		    logoBlob = new File(PATH + "LOGOIMG.JPG");
		    FileOutputStream fos = new FileOutputStream(logoBlob);
		    Blob blob = rs.getBlob("LOGO_IMG");
		    try {
			InputStream is = blob.getBinaryStream(1, blob.length());
			byte[] buffer = blob.getBytes(1, (int) blob.length());
			while (is.read(buffer) > 0) {
			    fos.write(buffer);
			}
			is.close(); 
			fos.close();
			// Reached only after the image bytes are written and both streams are closed.
			Main.EASY_OFICINA.getEasySettings().setLogoPath(logoBlob.getAbsolutePath());
		    } catch (NullPointerException e) {
			// sem logo cadastrada
		    }
	    } catch (Exception e) {
		e.printStackTrace();
	    }
    }
    
    /**
     * True when os.name starts with 'W' or 'w'; e.g. "Windows 10" gives true, "Linux" gives false.
     */
    boolean isWindows() {
	    if (System.getProperty("os.name").charAt(0) != 'W' && System.getProperty("os.name").charAt(0) != 'w') {
		    return false;
	    } else {
		    return true;
	    }
    }
}

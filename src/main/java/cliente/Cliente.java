/*
 * Loads, checks and saves one workshop client, and turns it into the recipient of a product note
 * or the taker of a service note. A form goes through checkForDatabase, which yields a new Cliente
 * or null. insertIntoDatabase or updateInDatabase then binds that client's fields through execute.
 * Every query uses the shared connection Main.con. On a CommunicationsException it reconnects once
 * with Connect.connect, prepares the statement again and retries. Lookups by id read the list
 * AllClientes.allClientes, and the note conversions report empty fields through the shared list
 * PreDefinicoesNF.missingFields.
 */
package cliente;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import destinatario.Destinatario;

import documents.TelCel;

import frames.PreDefinicoesNF;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import pelsaZo.DTextArea;
import pelsaZo.DTextField;

import strings.FilterString;

import tomador.Tomador;

import warns.Warn;

import windowApp.Main;

/**
 * One client row of table CLIENTES (scoped by ID_OFICINA). Phones are stored as DDD + number, CPF/CNPJ
 * and CEP as digits only, and the birthday in the year 2012 (1900-01-01 when there is none), so that
 * AlertasAniversariantes can compare it with day and month alone.
 */
public class Cliente {

	private int id;
	private String nome;
	private String telCel1;
	private char telCel1whatsapp;
	private String telCel2;
	private char telCel2whatsapp;
	private String email;
	private String cep;
	private String logradouro;
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	private String uf;
	private String cpf;
	private String inscricaoEstadual;
	private String inscricaoMunicipal;
	private LocalDate aniversario;
	private String comoNosConheceu;
	private String obs;

	public Cliente(int id, String nome, String telCel1, char telCel1whatsapp, String telCel2, char telCel2whatsapp, String email,
			String cep, String logradouro, String numero, String complemento, String bairro, String cidade, String uf, String cpf,
			String inscricaoEstadual, String inscricaoMunicipal, LocalDate aniversario, String comoNosConheceu, String obs) {
		this.id = id;
		this.nome = nome;
		this.telCel1 = telCel1;
		this.telCel1whatsapp = telCel1whatsapp;
		this.telCel2 = telCel2;
		this.telCel2whatsapp = telCel2whatsapp;
		this.email = email;
		this.cep = cep;
		this.logradouro = logradouro;
		this.numero = numero;
		this.complemento = complemento;
		this.bairro = bairro;
		this.cidade = cidade;
		this.uf = uf;
		this.cpf = cpf;
		this.inscricaoEstadual = inscricaoEstadual;
		this.inscricaoMunicipal = inscricaoMunicipal;
		this.aniversario = aniversario;
		this.comoNosConheceu = comoNosConheceu;
		this.obs = obs;
	}

	/**
	 * Reads the client from the database; when no row has this id every field stays empty (id 0).
	 */
	public Cliente(int id) {
		// Any SQL or read error is only printed, and the object keeps whatever fields were set
		// before the error.
		try {
			PreparedStatement st = Main.con.prepareStatement("SELECT * FROM CLIENTES WHERE ID_OFICINA = ? AND ID_CLIENTE = ?");
			st.setLong(1, Main.EASY_OFICINA.getIdOficina());
			st.setInt(2, id);
			ResultSet rs;
			try {
				rs = st.executeQuery();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement("SELECT * FROM CLIENTES WHERE ID_OFICINA = ? AND ID_CLIENTE = ?");
				st.setLong(1, Main.EASY_OFICINA.getIdOficina());
				st.setInt(2, id);
				rs = st.executeQuery();
			}
			if (rs.next()) {
				// Columns are read by name, so their order in the table does not matter.
				this.id = rs.getInt("ID_CLIENTE");
				nome = rs.getString("NOME_CLIENTE");
				telCel1 = rs.getString("TELCEL1_CLIENTE");
				// Each WhatsApp flag is kept as the first character of its column, '1' or '0' as
				// checkForDatabase writes them.
				telCel1whatsapp = rs.getString("TELCEL1_WHATSAPP").charAt(0);
				telCel2 = rs.getString("TELCEL2_CLIENTE");
				telCel2whatsapp = rs.getString("TELCEL2_WHATSAPP").charAt(0);
				email = rs.getString("EMAIL_CLIENTE");
				cep = rs.getString("CEP");
				logradouro = rs.getString("LOGRADOURO");
				numero = rs.getString("NUMERO");
				complemento = rs.getString("COMPLEMENTO");
				bairro = rs.getString("BAIRRO");
				cidade = rs.getString("CIDADE");
				uf = rs.getString("UF");
				cpf = rs.getString("CPF_CLIENTE");
				inscricaoEstadual = rs.getString("INSCRICAO_ESTADUAL");
				inscricaoMunicipal = rs.getString("INSCRICAO_MUNICIPAL");
				// Read as text and converted, so the 1900-01-01 marker for no birthday also comes
				// back as a date.
				aniversario = DateFormatConverter.fromMySQLToLocalDate(rs.getString("ANIVERSARIO"));
				comoNosConheceu = rs.getString("COMO_NOS_CONHECEU");
				obs = rs.getString("OBS");
			}
			st.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id and name come from the clients table; the rest is read from the database.
	 */
	public Cliente(int id, String nome) {
		// Only the id is used: the name is also read from the row by the id constructor.
		this(id);
	}

	/**
	 * Linear search of the cache AllClientes.allClientes; null when no client has this id.
	 */
	public static Cliente getClienteById(int id) {
		// The first match wins, so with duplicate ids the earlier entry is returned.
		for (int x = 0; x < AllClientes.allClientes.size(); x++) {
			if (AllClientes.allClientes.get(x).getId() == id) {
				return AllClientes.allClientes.get(x);
			}
		}
		return null;
	}

	/**
	 * True when the cached list has the id; the database is not queried.
	 */
	public static boolean clientExists(int id) {
		return getClienteById(id) != null;
	}

	/**
	 * Returns the field's clean text, "" for an optional field left empty, or null (warning only if
	 * enter) when it does not pass its own check.
	 */
	private static String campo(DTextField dtf, boolean obrigatorio, String aviso, boolean enter) {
		// An optional empty field returns before checkData runs, so it never warns; a required
		// empty field is left to checkData.
		if (!obrigatorio && dtf.getCleanText().isEmpty()) {
			return "";
		}
		// A non-empty field is kept only when its own checkData passes, and its clean text is what
		// gets stored.
		if (dtf.checkData()) {
			return dtf.getCleanText();
		}
		if (enter) {
			Warn.warn(aviso, "ERROR");
		}
		return null;
	}

	/**
	 * Checks the form of CadastroCliente and returns the client it describes, or null when a field
	 * does not pass (the warning is shown only when enter is true).
	 */
	public static Cliente checkForDatabase(DTextField idDTF, DTextField nomeDTF, DTextField dddTel1DTF, DTextField tel1DTF, JCheckBox wpp1CKB,
			DTextField dddTel2DTF, DTextField tel2DTF, JCheckBox wpp2CKB, DTextField emailDTF, DTextField cepDTF, DTextField logradouroDTF,
			DTextField numeroDTF, DTextField complementoDTF, DTextField bairroDTF, DTextField cidadeDTF, JComboBox<String> ufCB,
			DTextField cpfDTF, DTextField ieDTF, DTextField imDTF, JComboBox<String> diaNiverCB, JComboBox<String> mesNiverCB,
			JComboBox<String> comoNosConheceuCB, DTextArea obsDTA, boolean enter) {
		// Fields are checked in form order and the first failure ends the method, so at most one
		// warning is shown.
		String nome = campo(nomeDTF, true, "O NOME DO CLIENTE DEVE TER PELO MENOS 4 LETRAS.", enter);
		if (nome == null) return null;
		String ddd1 = campo(dddTel1DTF, true, "DDD DO TEL/CEL INVÁLIDO.", enter);
		if (ddd1 == null) return null;
		String tel1 = campo(tel1DTF, true, "TEL/CEL INVÁLIDO.", enter);
		if (tel1 == null) return null;
		String tel2 = campo(tel2DTF, false, "TEL/CEL 2 INVÁLIDO.", enter);
		if (tel2 == null) return null;
		// The second DDD only counts when there is a second number.
		if (!tel2.isEmpty()) {
			String ddd2 = campo(dddTel2DTF, true, "DDD DO TEL/CEL 2 INVÁLIDO.", enter);
			if (ddd2 == null) return null;
			// tel2 becomes the DDD followed by the filtered number; an empty second number stays
			// "" with no DDD.
			tel2 = ddd2 + FilterString.getOnlyTheDigits(tel2);
		}
		String email = campo(emailDTF, false, "ENDEREÇO DE E-MAIL INVÁLIDO!", enter);
		if (email == null) return null;
		// CEP and CPF/CNPJ are filtered to digits when the Cliente is built below.
		String cep = campo(cepDTF, false, "CEP INVÁLIDO.", enter);
		if (cep == null) return null;
		String logradouro = campo(logradouroDTF, false, "LOGRADOURO INVÁLIDO.", enter);
		if (logradouro == null) return null;
		String numero = campo(numeroDTF, false, "NÚMERO INVÁLIDO.", enter);
		if (numero == null) return null;
		String complemento = campo(complementoDTF, false, "COMPLEMENTO INVÁLIDO.", enter);
		if (complemento == null) return null;
		String bairro = campo(bairroDTF, false, "BAIRRO INVÁLIDO.", enter);
		if (bairro == null) return null;
		String cidade = campo(cidadeDTF, false, "CIDADE INVÁLIDA.", enter);
		if (cidade == null) return null;
		String cpf = campo(cpfDTF, false, "CPF OU CNPJ INVÁLIDO.<br/>O CPF DEVE CONTER APENAS 11 DÍGITOS E O CNPJ 14.", enter);
		if (cpf == null) return null;
		String ie = campo(ieDTF, false, "INSCRIÇÃO ESTADUAL INVÁLIDA.", enter);
		if (ie == null) return null;
		String im = campo(imDTF, false, "INSCRIÇÃO MUNICIPAL INVÁLIDA.", enter);
		if (im == null) return null;

		// "-" (index 0) in either combo means no birthday; the index of the others is the day/month.
		LocalDate aniversario = LocalDate.of(1900, 1, 1);
		if (diaNiverCB.getSelectedIndex() > 0 && mesNiverCB.getSelectedIndex() > 0) {
			try {
				// 2012 is a leap year, so 29/02 is accepted. An impossible pair, such as day 31
				// with month 4, makes LocalDate.of throw and the form is refused.
				aniversario = LocalDate.of(2012, mesNiverCB.getSelectedIndex(), diaNiverCB.getSelectedIndex());
			} catch (DateTimeException dte) {
				if (enter) {
					Warn.warn("DATA DE ANIVERSÁRIO INVÁLIDA.", "ERROR");
				}
				return null;
			}
		}

		// The id comes from the form's id field, and insertIntoDatabase replaces it with the next
		// free number. Phone one is the DDD plus the filtered digits, and the flags become '1' or
		// '0' from the check boxes.
		return new Cliente(Integer.parseInt(idDTF.getCleanText()), nome, ddd1 + FilterString.getOnlyTheDigits(tel1), wpp1CKB.isSelected() ? '1' : '0',
				tel2, wpp2CKB.isSelected() ? '1' : '0', email, FilterString.getOnlyTheDigits(cep), logradouro, numero, complemento, bairro, cidade,
				ufCB.getSelectedItem().toString(), FilterString.getOnlyTheDigits(cpf), ie, im, aniversario,
				comoNosConheceuCB.getSelectedItem().toString(), obsDTA.getCleanText());
	}

	/**
	 * Inserts the client under the next free number of the oficina, which also becomes its id.
	 */
	public boolean insertIntoDatabase() {
		try {
			// IFNULL gives the first client of an oficina the number 1; when the highest id is 41,
			// the new client gets 42.
			PreparedStatement stId = Main.con.prepareStatement("SELECT IFNULL(MAX(ID_CLIENTE), 0) + 1 FROM CLIENTES WHERE ID_OFICINA = ?");
			stId.setLong(1, Main.EASY_OFICINA.getIdOficina());
			ResultSet rs;
			try {
				rs = stId.executeQuery();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				stId = Main.con.prepareStatement("SELECT IFNULL(MAX(ID_CLIENTE), 0) + 1 FROM CLIENTES WHERE ID_OFICINA = ?");
				stId.setLong(1, Main.EASY_OFICINA.getIdOficina());
				rs = stId.executeQuery();
			}
			// An aggregate query without GROUP BY returns exactly one row, so the result of next()
			// is not checked.
			rs.next();
			this.id = rs.getInt(1);
			stId.close();
			rs.close();

			// ID_OFICINA and ID_CLIENTE are the last two columns, so the insert matches the value
			// order that execute shares with the update's WHERE clause.
			String sql = "INSERT INTO CLIENTES (NOME_CLIENTE, TELCEL1_CLIENTE, TELCEL1_WHATSAPP, TELCEL2_CLIENTE, TELCEL2_WHATSAPP, EMAIL_CLIENTE, "
					+ "CEP, LOGRADOURO, NUMERO, COMPLEMENTO, BAIRRO, CIDADE, UF, CPF_CLIENTE, INSCRICAO_ESTADUAL, INSCRICAO_MUNICIPAL, "
					+ "ANIVERSARIO, COMO_NOS_CONHECEU, OBS, ID_OFICINA, ID_CLIENTE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			// execute binds the id read above last, so the row is stored under that number.
			return execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Keeps the existing id, which goes last in the WHERE clause together with the oficina.
	 */
	public boolean updateInDatabase() {
		String sql = "UPDATE CLIENTES SET NOME_CLIENTE = ?, TELCEL1_CLIENTE = ?, TELCEL1_WHATSAPP = ?, TELCEL2_CLIENTE = ?, TELCEL2_WHATSAPP = ?, "
				+ "EMAIL_CLIENTE = ?, CEP = ?, LOGRADOURO = ?, NUMERO = ?, COMPLEMENTO = ?, BAIRRO = ?, CIDADE = ?, UF = ?, CPF_CLIENTE = ?, "
				+ "INSCRICAO_ESTADUAL = ?, INSCRICAO_MUNICIPAL = ?, ANIVERSARIO = ?, COMO_NOS_CONHECEU = ?, OBS = ? "
				+ "WHERE ID_OFICINA = ? AND ID_CLIENTE = ?";
		return execute(sql);
	}

	/**
	 * Runs the insert or the update: both take the 19 values in the same order, then oficina and id.
	 */
	private boolean execute(String sql) {
		// Returns true only when the update ran without throwing; any failure is printed and gives
		// false.
		try {
			PreparedStatement st = Main.con.prepareStatement(sql);
			// This order must match the placeholders of both statements: 19 data values, then the
			// oficina, then the id. The birthday goes as ISO text, yyyy-MM-dd.
			Object[] valores = {nome, telCel1, String.valueOf(telCel1whatsapp), telCel2, String.valueOf(telCel2whatsapp), email, cep, logradouro,
					numero, complemento, bairro, cidade, uf, cpf, inscricaoEstadual, inscricaoMunicipal, aniversario.toString(), comoNosConheceu,
					obs, Main.EASY_OFICINA.getIdOficina(), id};
			for (int x = 0; x < valores.length; x++) {
				st.setObject(x + 1, valores[x]);
			}
			try {
				// run() is called directly, so the log entry is written on this thread before the
				// update.
				Thread log = new EasyLog(sql); // log
				log.run();
				st.executeUpdate();
			} catch (CommunicationsException ce) {
				// The new connection needs a new statement, so every value is bound again; the log
				// entry is not repeated.
				Main.con = Connect.connect(Main.DBC); // reconecta ao servidor
				st = Main.con.prepareStatement(sql);
				for (int x = 0; x < valores.length; x++) {
					st.setObject(x + 1, valores[x]);
				}
				st.executeUpdate();
			}
			st.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Fills the client panel: [0] name, [1] phone, [2] second phone, [3] e-mail, [4] birthday.
	 */
	public void updateClientesInfo(JLabel[] labels) {
		labels[0].setText("CLIENTE: " + nome);
		labels[1].setText("TEL/CEL: " + TelCel.beautifulFormatTelCel(telCel1) + (telCel1whatsapp == '1' ? " (WHATSAPP)" : ""));
		// An empty second phone leaves the label with only its caption.
		labels[2].setText("TEL/CEL 2: " + (telCel2.isEmpty() ? "" : TelCel.beautifulFormatTelCel(telCel2) + (telCel2whatsapp == '1' ? " (WHATSAPP)" : "")));
		labels[3].setText("E-MAIL: " + email);
		// The 1900-01-01 marker shows as blank. A real birthday shows as day and month only,
		// because the stored year carries no meaning.
		labels[4].setText("ANIVERSÁRIO: " + (aniversario.equals(LocalDate.of(1900, 1, 1)) ? "" : aniversario.format(DateTimeFormatter.ofPattern("dd/MM"))));
	}

	/**
	 * Adds each empty field a note needs to PreDefinicoesNF.missingFields (once) and says whether
	 * there was none.
	 */
	private boolean temCamposDaNF() {
		String[][] campos = {{"CPF/CNPJ", cpf}, {"CEP", cep}, {"LOGRADOURO", logradouro}, {"NÚMERO", numero}, {"BAIRRO", bairro}, {"CIDADE", cidade}, {"UF", uf}};
		boolean completo = true;
		// Every field is checked without stopping early, so one call lists all the gaps at once.
		for (String[] campo : campos) {
			if (campo[1] == null || campo[1].isEmpty()) {
				completo = false;
				// The contains test keeps each field listed once when both conversions run against
				// the same list.
				if (!PreDefinicoesNF.missingFields.contains(campo[0])) {
					PreDefinicoesNF.missingFields.add(campo[0]);
				}
			}
		}
		return completo;
	}

	/**
	 * The client as the NF-e recipient, or null when a needed field is empty.
	 */
	public Destinatario fromClienteToDestinatario() {
		if (!temCamposDaNF()) return null;
		// The recipient gets telCel1 as its phone and the state registration; the municipal
		// registration goes only to the Tomador.
		return new Destinatario(nome, cpf, inscricaoEstadual, telCel1, logradouro, numero, bairro, cidade, uf, cep, email);
	}

	/**
	 * The client as the NFS-e service taker, or null when a needed field is empty.
	 */
	public Tomador fromClienteToTomador() {
		// Uses the same seven checks as the recipient, so a client missing any of them gets
		// neither note.
		if (!temCamposDaNF()) return null;
		return new Tomador(cpf, nome, email, cep, numero, logradouro, bairro, cidade, uf, inscricaoMunicipal);
	}

	public int getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public String getTelCel1() {
		return telCel1;
	}

	public char getTelCel1whatsapp() {
		return telCel1whatsapp;
	}

	public String getTelCel2() {
		return telCel2;
	}

	public char getTelCel2whatsapp() {
		return telCel2whatsapp;
	}

	public String getEmail() {
		return email;
	}

	public String getCep() {
		return cep;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public String getNumero() {
		return numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public String getUf() {
		return uf;
	}

	public String getCpf() {
		return cpf;
	}

	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public LocalDate getAniversario() {
		return aniversario;
	}

	public String getComoNosConheceu() {
		return comoNosConheceu;
	}

	public String getObs() {
		return obs;
	}
}

/*
 * Turns the supplier form into a Fornecedor, writes it to FORNECEDORES and builds the recipient of
 * a return note from it. rigorosaChecagemDeFornecedor always returns an object, flagged as refused
 * when a field fails. insertIntoDatabase and editInDatabase both pass through executar. executar
 * skips refused objects, binds the values in prepara and retries once on a new connection. Lookups
 * read the list AllFornecedores.allFornecedores, and missing note fields are reported through
 * PreDefinicoesNF.missingFields.
 */
package fornecedores;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import destinatario.Destinatario;

import frames.PreDefinicoesNF;

import java.sql.PreparedStatement;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

import pelsaZo.DTextField;

import strings.FilterString;

import warns.Warn;

import windowApp.Main;

/**
 * Um fornecedor da tabela FORNECEDORES. Telefones são gravados com o DDD na frente; CEL1, CEL2 e
 * INSCRICAO_ESTADUAL vazios são gravados como "".
 */
public class Fornecedor {

	private String cpfCnpj;
	private String razaoSocial;
	private String nomeFantasia;
	private String telCel;
	private String cel1;
	private String cel2;
	private String inscricaoEstadual;
	private String email;
	private String cep;
	private String logradouro;
	private String numero;
	private String bairro;
	private String cidade;
	private String uf;
	private String obs;
	private boolean recusado; //NÃO PASSOU NA rigorosaChecagemDeFornecedor: NÃO É GRAVADO

	public Fornecedor(String cpfCnpj, String razaoSocial, String nomeFantasia, String telCel, String cel1, String cel2, String inscricaoEstadual,
			String email, String cep, String logradouro, String numero, String bairro, String cidade, String uf, String obs) {
		this.cpfCnpj = cpfCnpj;
		this.razaoSocial = razaoSocial;
		this.nomeFantasia = nomeFantasia;
		this.telCel = telCel;
		this.cel1 = cel1;
		this.cel2 = cel2;
		this.inscricaoEstadual = inscricaoEstadual;
		this.email = email;
		this.cep = cep;
		this.logradouro = logradouro;
		this.numero = numero;
		this.bairro = bairro;
		this.cidade = cidade;
		this.uf = uf;
		this.obs = obs;
	}

	//PROCURA NA LISTA CARREGADA POR AllFornecedores; null QUANDO NÃO EXISTE
	public static Fornecedor getFornecedorByCpfCnpj(String cpfCnpj) {
		// The match is exact on the stored digits, and the first entry wins.
		for (int x = 0; x < AllFornecedores.allFornecedores.size(); x++) {
			if (AllFornecedores.allFornecedores.get(x).getCpfCnpj().equals(cpfCnpj)) {
				return AllFornecedores.allFornecedores.get(x);
			}
		}
		return null;
	}

	//O COMBO É PREENCHIDO POR AllFornecedores.setFornecedoresComboBox: "N/D" NO ÍNDICE 0, DEPOIS A LISTA NA MESMA ORDEM
	public static String getCpfCnpjByComboBox(JComboBox<String> fornecedorCB) {
		int index = fornecedorCB.getSelectedIndex();
		// Index 0 and index -1 (no selection) both give "N/D". Index 3 maps to zero-based list
		// position 2 because of the leading "N/D".
		if (index <= 0 || index > AllFornecedores.allFornecedores.size()) {
			return "N/D";
		}
		return AllFornecedores.allFornecedores.get(index - 1).getCpfCnpj();
	}

	//CAMPO OPCIONAL VAZIO PASSA; O RESTO PRECISA PASSAR NO checkData DO PRÓPRIO CAMPO
	private static boolean campoOk(DTextField campo, boolean obrigatorio) {
		// An empty optional field passes without calling checkData: an empty e-mail passes, while
		// an empty CPF/CNPJ must still pass checkData.
		return (!obrigatorio && campo.getCleanText().isEmpty()) || campo.checkData();
	}

	private static String telefone(DTextField ddd, DTextField numero) {
		// A blank number gives "" even when its DDD is filled. DDD "11" with number text
		// "9876-5432" becomes "1198765432".
		return numero.getCleanText().isEmpty() ? "" : ddd.getCleanText() + numero.getCleanText().replace("-", "").replace(" ", "");
	}

	public static Fornecedor rigorosaChecagemDeFornecedor(DTextField cpfCnpjDTF, DTextField nomeFantasiaDTF, DTextField razaoSocialDTF,
			DTextField dddTelCelDTF, DTextField telCelDTF, DTextField dddCel1DTF, DTextField cel1DTF, DTextField dddCel2DTF, DTextField cel2DTF,
			DTextField inscricaoEstadualDTF, DTextField emailDTF, DTextField cepDTF, DTextField numeroDTF, DTextField logradouroDTF,
			DTextField bairroDTF, DTextField cidadeDTF, JComboBox<String> ufCB, JTextArea obsTA) {
		String erro = null;
		// The else-if chain stops at the first failing field, so the warning names only one
		// problem.
		if (!campoOk(cpfCnpjDTF, true))
			erro = "CPF OU CNPJ INVÁLIDO.<br/>O CPF DEVE CONTER APENAS 11 DÍGITOS E O CNPJ 14.";
		else if (!campoOk(razaoSocialDTF, true))
			erro = "A RAZÃO SOCIAL DEVE TER PELO MENOS 5 LETRAS.";
		else if (!campoOk(nomeFantasiaDTF, true))
			erro = "O NOME FANTASIA DEVE TER PELO MENOS 5 LETRAS.";
		else if (!campoOk(dddTelCelDTF, true) || !campoOk(telCelDTF, true))
			erro = "TELEFONE OU CELULAR INVÁLIDO.";
		else if (!cel1DTF.getCleanText().isEmpty() && (!campoOk(dddCel1DTF, true) || !campoOk(cel1DTF, true)))
			erro = "O SEGUNDO TELEFONE É INVÁLIDO.";
		else if (!cel2DTF.getCleanText().isEmpty() && (!campoOk(dddCel2DTF, true) || !campoOk(cel2DTF, true)))
			erro = "O CELULAR 2 É INVÁLIDO.";
		else if (!campoOk(inscricaoEstadualDTF, false))
			erro = "INSCRIÇÃO ESTADUAL INVÁLIDA.";
		else if (!campoOk(emailDTF, false))
			erro = "E-MAIL INVÁLIDO.";
		else if (!campoOk(cepDTF, false))
			erro = "CEP INVÁLIDO.";
		else if (!campoOk(logradouroDTF, false) || !campoOk(numeroDTF, false) || !campoOk(bairroDTF, false) || !campoOk(cidadeDTF, false))
			erro = "ENDEREÇO INVÁLIDO.";
		// No flag silences this warning: every failed check shows it.
		if (erro != null) {
			Warn.warn("<html><center>" + erro + "<br/>CORRIJA ISTO PARA PODER SALVAR ESTE FORNECEDOR!", "ERROR");
		}
		//O CHAMADOR GRAVA O RESULTADO DIRETO (toAdd.insertIntoDatabase()), ENTÃO UM FORNECEDOR RECUSADO VOLTA MARCADO E NÃO É GRAVADO
		Fornecedor fornecedor = new Fornecedor(FilterString.getOnlyTheDigits(cpfCnpjDTF.getCleanText()), razaoSocialDTF.getCleanText(), nomeFantasiaDTF.getCleanText(),
				telefone(dddTelCelDTF, telCelDTF), telefone(dddCel1DTF, cel1DTF), telefone(dddCel2DTF, cel2DTF), inscricaoEstadualDTF.getCleanText(),
				emailDTF.getCleanText(), cepDTF.getCleanText(), logradouroDTF.getCleanText(), numeroDTF.getCleanText(), bairroDTF.getCleanText(),
				cidadeDTF.getCleanText(), String.valueOf(ufCB.getSelectedItem()), obsTA.getText().toUpperCase());
		fornecedor.recusado = erro != null;
		return fornecedor;
	}

	public boolean insertIntoDatabase() {
		// Sixteen placeholders: the fifteen values in prepara's order plus the oficina; no old
		// CPF/CNPJ is bound.
		String sql = "INSERT INTO FORNECEDORES (CPF_CNPJ, RAZAO_SOCIAL, NOME_FANTASIA, TELCEL, CEL1, CEL2, INSCRICAO_ESTADUAL, EMAIL, "
				+ "CEP, LOGRADOURO, NUMERO, BAIRRO, CIDADE, UF, OBS, ID_OFICINA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		return executar(sql, null);
	}

	public static boolean editInDatabase(String oldCpfCnpj, DTextField cpfCnpjDTF, DTextField nomeFantasiaDTF, DTextField razaoSocialDTF,
			DTextField dddTelCelDTF, DTextField telCelDTF, DTextField dddCel1DTF, DTextField cel1DTF, DTextField dddCel2DTF, DTextField cel2DTF,
			DTextField inscricaoEstadualDTF, DTextField emailDTF, DTextField cepDTF, DTextField numeroDTF, DTextField logradouroDTF,
			DTextField bairroDTF, DTextField cidadeDTF, JComboBox<String> ufCB, JTextArea obsTA) {
		// A refused check still returns an object. That flagged result reaches executar, which
		// returns false without touching the row.
		Fornecedor toEdit = rigorosaChecagemDeFornecedor(cpfCnpjDTF, nomeFantasiaDTF, razaoSocialDTF, dddTelCelDTF, telCelDTF, dddCel1DTF, cel1DTF,
				dddCel2DTF, cel2DTF, inscricaoEstadualDTF, emailDTF, cepDTF, numeroDTF, logradouroDTF, bairroDTF, cidadeDTF, ufCB, obsTA);
		// The WHERE uses the old CPF/CNPJ, so the key itself can be changed to the one typed in
		// the form.
		String sql = "UPDATE FORNECEDORES SET CPF_CNPJ = ?, RAZAO_SOCIAL = ?, NOME_FANTASIA = ?, TELCEL = ?, CEL1 = ?, CEL2 = ?, "
				+ "INSCRICAO_ESTADUAL = ?, EMAIL = ?, CEP = ?, LOGRADOURO = ?, NUMERO = ?, BAIRRO = ?, CIDADE = ?, UF = ?, OBS = ? "
				+ "WHERE ID_OFICINA = ? AND CPF_CNPJ = ?";
		return toEdit.executar(sql, oldCpfCnpj);
	}

	//INSERT E UPDATE USAM OS MESMOS 15 VALORES SEGUIDOS DA OFICINA; O UPDATE ACRESCENTA O CPF/CNPJ ANTIGO
	private boolean executar(String sql, String oldCpfCnpj) {
		// A refused supplier gives false without a database call or a second warning.
		if (recusado) {
			return false;
		}
		try {
			PreparedStatement st = prepara(sql, oldCpfCnpj);
			try {
				// run() writes the log on this thread before the statement runs, with the CPF/CNPJ
				// appended to the logged SQL.
				Thread log = new EasyLog(sql + " [" + cpfCnpj + "]");
				log.run();
				st.executeUpdate();
			} catch (CommunicationsException ce) {
				// On a dropped connection the statement is rebuilt on the new Main.con and run
				// once more; a second failure reaches the outer catch.
				Main.con = Connect.connect(Main.DBC);
				st = prepara(sql, oldCpfCnpj);
				st.executeUpdate();
			}
			st.close();
			return true;
		} catch (Exception e) {
			// Any other failure, SQL errors included, warns the user and returns false.
			Warn.warn("NÃO FOI POSSÍVEL SALVAR ESTE FORNECEDOR.", "ERROR");
			e.printStackTrace();
			return false;
		}
	}

	private PreparedStatement prepara(String sql, String oldCpfCnpj) throws Exception {
		PreparedStatement st = Main.con.prepareStatement(sql);
		// These fifteen values must be in the same order as the columns of both the INSERT and the
		// UPDATE.
		String[] valores = { cpfCnpj, razaoSocial, nomeFantasia, telCel, cel1, cel2, inscricaoEstadual, email, cep, logradouro, numero, bairro,
				cidade, uf, obs };
		for (int x = 0; x < valores.length; x++) {
			st.setString(x + 1, valores[x]);
		}
		// The oficina always takes placeholder 16, which is the INSERT's last column and the
		// UPDATE's first WHERE term.
		st.setInt(16, Main.EASY_OFICINA.getIdOficina());
		// Only the UPDATE has a 17th placeholder, so the old CPF/CNPJ is bound only when one is
		// given.
		if (oldCpfCnpj != null) {
			st.setString(17, oldCpfCnpj);
		}
		return st;
	}

	//DADOS DO FORNECEDOR PARA A NOTA DE DEVOLUÇÃO; OS CAMPOS QUE FALTAM VÃO PARA PreDefinicoesNF.missingFields E VOLTA null
	public Destinatario fromFornecedorToDestinatario() {
		// The names and values arrays run in parallel: index x names the value at the same index.
		String[] nomes = { "RAZÃO SOCIAL", "CPF/CNPJ", "LOGRADOURO", "NÚMERO", "BAIRRO", "CIDADE", "UF", "CEP" };
		String[] valores = { razaoSocial, cpfCnpj, logradouro, numero, bairro, cidade, uf, cep };
		for (int x = 0; x < valores.length; x++) {
			// A value that is blank after trim counts as missing. There is no contains test here,
			// so a name may be added even if it is already listed.
			if (valores[x] == null || valores[x].trim().isEmpty()) {
				PreDefinicoesNF.missingFields.add(nomes[x]);
			}
		}
		// The test is on the whole shared list, so entries already there before this call also
		// make it return null.
		if (!PreDefinicoesNF.missingFields.isEmpty()) {
			return null;
		}
		// A null state registration or e-mail is sent as "", since both are optional here.
		return new Destinatario(razaoSocial, cpfCnpj, inscricaoEstadual == null ? "" : inscricaoEstadual, telCel, logradouro, numero, bairro, cidade,
				uf, cep, email == null ? "" : email);
	}

	//getters and setters
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public String getTelCel() {
		return telCel;
	}

	public void setTelCel(String telCel) {
		this.telCel = telCel;
	}

	public String getCel1() {
		return cel1;
	}

	public String getCel2() {
		return cel2;
	}

	public String getObs() {
		return obs;
	}
}

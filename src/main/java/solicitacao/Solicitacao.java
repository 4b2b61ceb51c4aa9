/*
 * Holds one credit request for an O.S./O.V. and writes it to the database. The long constructor
 * mirrors a stored row. The Ordem constructor takes the order number, total, vehicle data and
 * client from a live order. getUltimaSolicitacao finds the highest request number stored for the
 * order. existsInDatabase adopts that number, and insertIntoDatabase takes the next one and writes
 * the header row and then the order's current items under it. The setters let the request form
 * fill in client and vehicle fields before the insert.
 */
package solicitacao;

import cliente.Cliente;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import obsaTro.ObsaTro;

import ordem.Ordem;

import veiculos.Veiculo;

import windowApp.Main;

/**
 * Uma solicitação de crédito para uma O.S./O.V. (tabela JALVOTO_SOLICITACOES, itens em
 * JALVOTO_ITENS). Os dados do cliente, do veículo e da oficina são copiados na solicitação.
 */
public class Solicitacao {

	/**
	 * Values stored in STATUS_ATUAL; insertIntoDatabase always starts a request at
	 * AGUARDANDO_LEITURA.
	 */
	public static final String AGUARDANDO_LEITURA = "AGUARDANDO LEITURA";
	public static final String APROVADO = "APROVADO";
	public static final String NEGADO = "NEGADO";

	private int idOficina;
	private char osov;
	private int osovRef;
	private int solicitacao;
	private BigDecimal valorTotalOSOV, valorSolicitado;
	private int idCliente;
	private String nomeCliente, telCel1Cliente, telCel2Cliente, rg, cpf, cepCliente, logradouroCliente, numeroCliente, complementoCliente, bairroCliente,
			cidadeCliente, ufCliente, placa, renavam, chassis, marcaModelo, ano, km, obs, notasOsov;
	private Timestamp dataSolicitacao;
	private String statusAtual;

	/**
	 * Only the Ordem constructor fills ordem and cliente, and it fills veiculo only for an
	 * ObsaTro; a row built by the long constructor leaves all three null.
	 */
	private Ordem ordem;
	private Cliente cliente;
	private Veiculo veiculo;

	/**
	 * Linha de JALVOTO_SOLICITACOES, na ordem das colunas (AllSolicitacoes). O valor aprovado, as notas,
	 * as datas de leitura/análise/resposta e os comunicados são da financeira e o programa só os lê no PDF.
	 */
	public Solicitacao(int idOficina, char osov, int osovRef, int solicitacao, BigDecimal valorTotalOSOV, BigDecimal valorSolicitado, BigDecimal valorAprovado,
			String notasCondicoes, int idCliente, String nomeCliente, String telCel1Cliente, String telCel2Cliente, String rg, String cpf, String cepCliente,
			String logradouroCliente, String numeroCliente, String complementoCliente, String bairroCliente, String cidadeCliente, String ufCliente, String placa,
			String renavam, String chassis, String marcaModelo, String ano, String km, String obs, String notasOsov, Timestamp dataSolicitacao,
			Timestamp dataLeitura, Timestamp dataResposta, Timestamp dataAnalise, Timestamp dataRespostaFinal, String statusAtual, String comunicados) {
		this.idOficina = idOficina;
		this.osov = osov;
		this.osovRef = osovRef;
		this.solicitacao = solicitacao;
		this.valorTotalOSOV = valorTotalOSOV;
		this.valorSolicitado = valorSolicitado;
		this.idCliente = idCliente;
		this.nomeCliente = nomeCliente;
		this.telCel1Cliente = telCel1Cliente;
		this.telCel2Cliente = telCel2Cliente;
		this.rg = rg;
		this.cpf = cpf;
		this.cepCliente = cepCliente;
		this.logradouroCliente = logradouroCliente;
		this.numeroCliente = numeroCliente;
		this.complementoCliente = complementoCliente;
		this.bairroCliente = bairroCliente;
		this.cidadeCliente = cidadeCliente;
		this.ufCliente = ufCliente;
		this.placa = placa;
		this.renavam = renavam;
		this.chassis = chassis;
		this.marcaModelo = marcaModelo;
		this.ano = ano;
		this.km = km;
		this.obs = obs;
		this.notasOsov = notasOsov;
		this.dataSolicitacao = dataSolicitacao;
		this.statusAtual = statusAtual;
	}

	/**
	 * Solicitação número 'solicitacao' da ordem; o cliente vem do dono do veículo (O.S.) ou da O.V.
	 */
	public Solicitacao(Ordem ordem, int solicitacao) {
		this.ordem = ordem;
		// The workshop id comes from the running workshop, not from the order.
		this.idOficina = Main.EASY_OFICINA.getIdOficina();
		this.osov = ordem.getOsov();
		this.osovRef = ordem.getNumeroOSOV();
		this.solicitacao = solicitacao;
		this.valorTotalOSOV = ordem.getTotalRealDaOrdem();
		// For an ObsaTro the vehicle supplies the model, year and km, and the vehicle's owner
		// becomes the client.
		if (ordem instanceof ObsaTro) {
			this.veiculo = ((ObsaTro) ordem).getVeiculo();
			this.marcaModelo = veiculo.getMarca() + " " + veiculo.getModelo();
			this.ano = veiculo.getAnoModelo();
			this.km = ((ObsaTro) ordem).getKm();
		}
		// veiculo is still null for orders that are not an ObsaTro, and that is what makes this
		// fall back to the order's client id.
		this.cliente = Cliente.getClienteById(veiculo != null ? veiculo.getIdDono() : ordem.getIdCliente());
		this.notasOsov = ordem.getObsOSOV();
		// the request form asks no RG: stored empty, printed as " --- "
		this.rg = "";
	}

	/**
	 * Se a ordem já tem solicitação, fica com o número da última (a que o PDF mostra).
	 */
	public boolean existsInDatabase() {
		// Any exception is printed and treated the same as having no request, returning false.
		try {
			int ultima = getUltimaSolicitacao();
			if (ultima > 0) {
				solicitacao = ultima;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private int getUltimaSolicitacao() throws Exception {
		// MAX over no rows still returns one row holding NULL, and getInt reads NULL as 0, so 0
		// means the order has no request yet.
		String sql = "SELECT MAX(SOLICITACAO) FROM JALVOTO_SOLICITACOES WHERE ID_OFICINA = ? AND OSOV = ? AND OSOV_REF = ?";
		PreparedStatement st;
		ResultSet rs;
		try {
			st = Main.con.prepareStatement(sql);
			st.setInt(1, idOficina);
			st.setString(2, String.valueOf(osov));
			st.setInt(3, osovRef);
			rs = st.executeQuery();
		} catch (CommunicationsException ce) {
			Main.con = Connect.connect(Main.DBC);
			return getUltimaSolicitacao();
		}
		rs.next();
		int ultima = rs.getInt(1);
		st.close();
		rs.close();
		return ultima;
	}

	/**
	 * Grava como nova solicitação (a próxima da ordem), aguardando leitura, com os itens da ordem.
	 */
	public boolean insertIntoDatabase() {
		try {
			// Numbering runs per workshop, type and order. Example: with requests 1 and 2 stored,
			// MAX is 2 and this one becomes 3; with none stored, it becomes 1.
			solicitacao = getUltimaSolicitacao() + 1;
			dataSolicitacao = new Timestamp(System.currentTimeMillis());
			statusAtual = AGUARDANDO_LEITURA;
			// NOTAS_CONDICOES and COMUNICADOS are written as empty literals. The values array
			// below must follow the placeholders in order and skip those two, so adding a column
			// means changing both together.
			String sql = "INSERT INTO JALVOTO_SOLICITACOES (ID_OFICINA, OSOV, OSOV_REF, SOLICITACAO, VALOR_TOTAL_OSOV, VALOR_SOLICITADO, NOTAS_CONDICOES, ID_CLIENTE, "
					+ "NOME_CLIENTE, TELCEL1_CLIENTE, TELCEL2_CLIENTE, RG, CPF, CEP_CLIENTE, LOGRADOURO_CLIENTE, NUMERO_CLIENTE, COMPLEMENTO_CLIENTE, BAIRRO_CLIENTE, "
					+ "CIDADE_CLIENTE, UF_CLIENTE, PLACA, RENAVAM, CHASSIS, MARCA_MODELO, ANO, KM, OBS, NOTAS_OSOV, DATA_SOLICITACAO, STATUS_ATUAL, COMUNICADOS, "
					+ "CNPJ, NOME_OFICINA, TELCEL_OFICINA, ENDERECO_COMPLETO_OFICINA, CONTA_BANCARIA, VALOR_PECAS, VALOR_SERVICOS, VALOR_DESCONTO) "
					+ "VALUES (?, ?, ?, ?, ?, ?, '', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '', ?, ?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement st = Main.con.prepareStatement(sql);
			// Services are the item subtotal minus the parts. Example: a subtotal of 800 with 300
			// in parts stores 500 as services.
			BigDecimal pecas = ordem.getSubtotalKindFromListaItens('P');
			Object[] valores = { idOficina, String.valueOf(osov), osovRef, solicitacao, valorTotalOSOV, valorSolicitado, idCliente, nomeCliente, telCel1Cliente,
					telCel2Cliente, rg, cpf, cepCliente, logradouroCliente, numeroCliente, complementoCliente, bairroCliente, cidadeCliente, ufCliente, placa, renavam,
					chassis, marcaModelo, ano, km, obs, notasOsov, dataSolicitacao, statusAtual, Main.EASY_OFICINA.getCpfCnpj(), Main.EASY_OFICINA.getNomeFantasia(),
					Main.EASY_OFICINA.getTelCel1(), Main.SETTINGS.LINE1_HEADER_HALF, Main.EASY_OFICINA.getDadosBancarios(), pecas,
					ordem.getSubtotalFromItensOSOV().subtract(pecas), ordem.getValorDescontoFromOrdem() };
			for (int x = 0; x < valores.length; x++) {
				st.setObject(x + 1, valores[x]);
			}
			// Calling run() rather than start() runs the log on this thread, before the insert.
			Thread log = new EasyLog(sql);
			log.run();
			st.executeUpdate();
			st.close();
			// os itens da ordem, como estão agora, ficam com a solicitação
			Statement stItens = Main.con.createStatement();
			for (int x = 0; x < ordem.getListaItensOSOV().size(); x++) {
				ordem.getListaItensOSOV().get(x).insertItemIntoJalvotoSolicitacoes(stItens, solicitacao);
			}
			stItens.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Ordem getOrdem() { return ordem; }

	public Cliente getCliente() { return cliente; }

	public Veiculo getVeiculo() { return veiculo; }

	public char getOsov() { return osov; }

	public int getOsovRef() { return osovRef; }

	public int getSolicitacao() { return solicitacao; }

	public BigDecimal getValorTotalOSOV() { return valorTotalOSOV; }

	public BigDecimal getValorSolicitado() { return valorSolicitado; }

	public String getNomeCliente() { return nomeCliente; }

	public String getTelCel2Cliente() { return telCel2Cliente; }

	public String getPlaca() { return placa; }

	public String getMarcaModelo() { return marcaModelo; }

	public String getObs() { return obs; }

	public Timestamp getDataSolicitacao() { return dataSolicitacao; }

	public String getStatusAtual() { return statusAtual; }

	/**
	 * These setters fill the fields that insertIntoDatabase writes, so they must be called before
	 * it.
	 */
	public void setOsov(char osov) { this.osov = osov; }

	public void setOsovRef(int osovRef) { this.osovRef = osovRef; }

	public void setValorTotalOSOV(BigDecimal valorTotalOSOV) { this.valorTotalOSOV = valorTotalOSOV; }

	public void setValorSolicitado(BigDecimal valorSolicitado) { this.valorSolicitado = valorSolicitado; }

	public void setIdCliente(int idCliente) { this.idCliente = idCliente; }

	public void setNomeCliente(String nomeCliente) { this.nomeCliente = nomeCliente; }

	public void setTelCel1Cliente(String telCel1Cliente) { this.telCel1Cliente = telCel1Cliente; }

	public void setTelCel2Cliente(String telCel2Cliente) { this.telCel2Cliente = telCel2Cliente; }

	public void setRg(String rg) { this.rg = rg; }

	public void setCpf(String cpf) { this.cpf = cpf; }

	public void setCepCliente(String cepCliente) { this.cepCliente = cepCliente; }

	public void setLogradouroCliente(String logradouroCliente) { this.logradouroCliente = logradouroCliente; }

	public void setNumeroCliente(String numeroCliente) { this.numeroCliente = numeroCliente; }

	public void setComplementoCliente(String complementoCliente) { this.complementoCliente = complementoCliente; }

	public void setBairroCliente(String bairroCliente) { this.bairroCliente = bairroCliente; }

	public void setCidadeCliente(String cidadeCliente) { this.cidadeCliente = cidadeCliente; }

	public void setUfCliente(String ufCliente) { this.ufCliente = ufCliente; }

	public void setPlaca(String placa) { this.placa = placa; }

	public void setRenavam(String renavam) { this.renavam = renavam; }

	public void setChassis(String chassis) { this.chassis = chassis; }

	public void setObs(String obs) { this.obs = obs; }
}

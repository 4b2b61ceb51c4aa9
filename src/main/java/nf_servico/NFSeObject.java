/*
 * Service note model with three ways in. It is built from an order and a tomador for sending,
 * rebuilt from a NOTAS_FISCAIS row for the list, or parsed by ConsultaNFSe through Gson and the
 * ref setters. Each way sets ordem and osovRef, and finds the client and plate through
 * setClienteEPlaca or, for a new note, takes the tomador's name as the recipient.
 */
package nf_servico;

import brabeza.ItemNF;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;

import nota.NFObject;

import ordem.Ordem;

import tomador.Tomador;

import windowApp.Main;

/**
 * Service note (tipo "NFS"), twin of brabeza.NFeObject; ConsultaNFSe fills one with Gson from the
 * API's answer.
 */
public class NFSeObject extends NFObject {
	/**
	 * Transient, so Gson neither reads nor writes them; after parsing, ordem stays null until
	 * setFromRefToOSOV runs.
	 */
	private transient Ordem ordem;
	private transient Tomador tomador;
	private transient ArrayList<ItemNF> itensDestaNF = new ArrayList<>();
	private transient ServicoNFSe servicoNFSe;
	/**
	 * Package-private so AllNFSes can read it directly for the CLIENTE column.
	 */
	transient String destinatarioString;

	//campos da resposta da API
	private String status;
	/**
	 * Named as the API's JSON keys, which is how Gson maps them.
	 */
	private String mensagem_sefaz;
	private String url;
	private String caminho_danfe;
	private String caminho_xml_nota_fiscal;
	private String caminho_xml_cancelamento;

	public NFSeObject(Ordem ordem, Tomador tomador, boolean producao) {
		this.tipo = "NFS";
		this.ordem = ordem;
		this.tomador = tomador;
		this.destinatarioString = tomador.getNome_tomador();
		this.osovRef = ordem.getNumeroOSOV();
		this.dataEmissao = LocalDate.now();
		// The current time's text is cut to its first eight characters: 14:05:09.123 gives
		// 14:05:09.
		this.dataHora = dataEmissao + "T" + String.valueOf(LocalTime.now()).substring(0,8);
		// Needs ordem to be set above, since the ref is built from it.
		this.getNextRef(producao);
	}

	public NFSeObject(String ref, LocalDate dataEmissao, Ordem ordem, String destinatario, String lastStatus) {
		this.tipo = "NFS";
		this.ref = ref;
		this.dataEmissao = dataEmissao;
		this.ordem = ordem;
		this.destinatarioString = destinatario;
		this.status = lastStatus;
		this.osovRef = ordem.getNumeroOSOV();
		// Runs after osovRef is set; searches the loaded OS/OV lists for the client and plate.
		setClienteEPlaca(ordem.getOsov(), osovRef);
	}

	//uma ref por ordem: "NFS-<oficina>_<S|V><numero>", "-H" em homologacao
	@Override
	public void getNextRef(boolean producao) {
		// Workshop 3, order S12 and homologation give NFS-3_S12-H; the same order always yields
		// the same ref.
		this.ref = tipo + "-" + Main.EASY_OFICINA.getIdOficina() + "_" + ordem.getOsov() + ordem.getNumeroOSOV() + (producao ? "" : "-H");
	}

	public boolean insertNFIntoDatabase() {
		return insertNFIntoDatabase(ordem.getOsov(), ordem.getNumeroOSOV(), destinatarioString);
	}

	//a resposta da API nao traz a ordem: O., numero e cliente vem da ref
	public void setFromRefToOSOV() {
		// Replaces any ordem with one that holds only the type parsed from the ref, e.g. S from
		// NFS-3_S12-H.
		ordem = new Ordem();
		ordem.setOsov(getOsovFromRef());
	}

	public void setFromRefToOsovRef() {
		// The same ref gives 12. The number is also copied into ordem, so setFromRefToOSOV must
		// run first.
		osovRef = getNumeroFromRef();
		ordem.setNumeroOSOV(osovRef);
		setClienteEPlaca(ordem.getOsov(), osovRef);
	}

	public Ordem getOrdem() {
		return ordem;
	}

	public Tomador getTomador() {
		return tomador;
	}

	public ArrayList<ItemNF> getItensDestaNF() {
		return itensDestaNF;
	}

	public void setItensDestaNF(ArrayList<ItemNF> itensDestaNF) {
		this.itensDestaNF = itensDestaNF;
	}

	public ServicoNFSe getServicoNFSe() {
		return servicoNFSe;
	}

	public void setServicoNFSe(ServicoNFSe servicoNFSe) {
		this.servicoNFSe = servicoNFSe;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getMensagem_sefaz() {
		return mensagem_sefaz;
	}

	@Override
	public void setMensagem_sefaz(String mensagem_sefaz) {
		this.mensagem_sefaz = mensagem_sefaz;
	}

	@Override
	public String getCaminho_danfe() {
		return caminho_danfe;
	}

	@Override
	public void setCaminho_danfe(String caminho_danfe) {
		this.caminho_danfe = caminho_danfe;
	}

	@Override
	public String getCaminho_xml_nota_fiscal() {
		return caminho_xml_nota_fiscal;
	}

	@Override
	public void setCaminho_xml_nota_fiscal(String caminho_xml_nota_fiscal) {
		this.caminho_xml_nota_fiscal = caminho_xml_nota_fiscal;
	}

	public String getCaminho_xml_cancelamento() {
		return caminho_xml_cancelamento;
	}
}

/*
 * Holds one product note through its whole life. The transient fields carry what the program
 * builds from an order and its recipient, and Gson leaves them out. The six non-transient fields
 * are the ones filled from the API's answer. A note built from an order gets today's date, an
 * ISO-style date-time and a fresh ref. A stored one keeps its ref and last status and gets the
 * client and plate through setClienteEPlaca. A note read from the API has no order, so
 * setFromRefToOSOV must run before setFromRefToOsovRef, which writes into the order the first one
 * creates.
 */
package brabeza;

import destinatario.Destinatario;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;

import nota.NFObject;

import ordem.Ordem;

import windowApp.Main;

/**
 * Product note (tipo "NFE", also for NFC-e). One constructor starts a new note from an order, the
 * other rebuilds a stored one; ConsultaNFe fills one with Gson from the API's answer.
 */
public class NFeObject extends NFObject {
	/**
	 * Transient, like every field down to valorDesconto, so Gson neither writes nor reads it.
	 */
	private transient Ordem ordem;
	private transient Destinatario destinatario;
	private transient ArrayList<ItemNF> itensDestaNF = new ArrayList<>();
	private transient boolean nfce;
	transient String destinatarioString;
	private transient String natureza_operacao;
	private transient char saidaEntrada;
	private transient String finalidade_emissao;
	private transient String informacoesAdicionais;
	private transient String cfop;
	private transient String cson;
	private transient double valorDesconto;

	//campos da resposta da API
	private String status;
	private String mensagem_sefaz;
	private String caminho_danfe;
	private String caminho_xml_nota_fiscal;
	private String caminho_xml_cancelamento;
	private String caminho_pdf_carta_correcao;

	/**
	 * finalidade_emissao "1" and saidaEntrada '1' are fixed here; natureza, CFOP, items and
	 * discount come later through the setters.
	 */
	public NFeObject(Ordem ordem, Destinatario destinatario, boolean nfce, boolean producao) {
		this.tipo = "NFE";
		this.ordem = ordem;
		this.destinatario = destinatario;
		this.destinatarioString = destinatario.getNome_destinatario();
		this.nfce = nfce;
		this.osovRef = ordem.getNumeroOSOV();
		this.finalidade_emissao = "1";
		this.saidaEntrada = '1';
		this.dataEmissao = LocalDate.now();
		// LocalTime's text is cut to its first eight characters, HH:mm:ss, which drops any
		// fraction of a second, and joined to the ISO date with "T".
		this.dataHora = dataEmissao + "T" + String.valueOf(LocalTime.now()).substring(0,8);
		// Runs last because the ref needs tipo, ordem and nfce already set; for oficina 7 and
		// order S 42, a coupon in homologation gets "NFE-7_S42-C-H".
		this.getNextRef(producao);
	}

	/**
	 * Used for notes already stored: there is no recipient object, no items and no new ref, only
	 * the recipient's name, the date and the last status.
	 */
	public NFeObject(String ref, LocalDate dataEmissao, Ordem ordem, String destinatario, String lastStatus) {
		this.tipo = "NFE";
		this.ref = ref;
		this.dataEmissao = dataEmissao;
		this.ordem = ordem;
		this.destinatarioString = destinatario;
		this.status = lastStatus;
		this.osovRef = ordem.getNumeroOSOV();
		setClienteEPlaca(ordem.getOsov(), osovRef);
	}

	//uma ref por ordem: "NFE-<oficina>_<S|V><numero>", "-C" no cupom fiscal, "-H" em homologacao
	@Override
	public void getNextRef(boolean producao) {
		this.ref = tipo + "-" + Main.EASY_OFICINA.getIdOficina() + "_" + ordem.getOsov() + ordem.getNumeroOSOV()
				+ (nfce ? "-C" : "") + (producao ? "" : "-H");
	}

	/**
	 * Passes the order's letter, its number and the recipient name to the inherited overload.
	 */
	public boolean insertNFIntoDatabase() {
		return insertNFIntoDatabase(ordem.getOsov(), ordem.getNumeroOSOV(), destinatarioString);
	}

	//a resposta da API nao traz a ordem: O. e numero vem da ref
	public void setFromRefToOSOV() {
		ordem = new Ordem();
		ordem.setOsov(getOsovFromRef());
	}

	/**
	 * Call after setFromRefToOSOV, which creates the Ordem that this number is written into.
	 */
	public void setFromRefToOsovRef() {
		osovRef = getNumeroFromRef();
		ordem.setNumeroOSOV(osovRef);
	}

	public double getDescontoNaOrdem() {
		return ordem.getValorDescontoFromOrdem().doubleValue();
	}

	//desconto da ordem na proporcao das pecas sobre o subtotal
	public double getDescontoProporcional() {
		BigDecimal subtotal = ordem.getSubtotalFromItensOSOV();
		// A zero subtotal returns 0 instead of dividing by zero.
		if (subtotal.signum() == 0) {
			return 0;
		}
		// The order's discount is scaled by the parts' share: a discount of 10, a parts subtotal
		// of 60 and a subtotal of 100 give 10 × 60 / 100 = 6.
		return ordem.getValorDescontoFromOrdem().multiply(ordem.getSubtotalKindFromListaItens('P')).doubleValue() / subtotal.doubleValue();
	}

	public Ordem getOrdem() {
		return ordem;
	}

	public Destinatario getDestinatario() {
		return destinatario;
	}

	public ArrayList<ItemNF> getItensDestaNF() {
		return itensDestaNF;
	}

	public void setItensDestaNF(ArrayList<ItemNF> itensDestaNF) {
		this.itensDestaNF = itensDestaNF;
	}

	public String getNatureza_operacao() {
		return natureza_operacao;
	}

	public void setNatureza_operacao(String natureza_operacao) {
		this.natureza_operacao = natureza_operacao;
	}

	public char getSaidaEntrada() {
		return saidaEntrada;
	}

	public void setSaidaEntrada(char saidaEntrada) {
		this.saidaEntrada = saidaEntrada;
	}

	public String getFinalidade_emissao() {
		return finalidade_emissao;
	}

	public String getInformacoesAdicionais() {
		return informacoesAdicionais;
	}

	public void setInformacoesAdicionais(String informacoesAdicionais) {
		this.informacoesAdicionais = informacoesAdicionais;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public void setCson(String cson) {
		this.cson = cson;
	}

	public void setValorDesconto(double valorDesconto) {
		this.valorDesconto = valorDesconto;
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

	public String getCaminho_pdf_carta_correcao() {
		return caminho_pdf_carta_correcao;
	}
}

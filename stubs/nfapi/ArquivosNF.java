/*
 * Builds the XML and PDF bytes that NFeApiServer saves for a note and its events, all taken from
 * JSON. xmlNota and evento nest JsonObjects under fixed tag names. documento adds an XML
 * declaration, and xml turns each field into an element: an array repeats its tag, a null
 * disappears, and text escapes &, < and >. danfe and cartaCorrecao collect label/value rows. In
 * danfe, achatar flattens the request into dotted keys, numbering array entries from 1 and leaving
 * out top-level items. pdf lays those rows into an A4 two-column table and appends a fixed-column
 * items table when items are given.
 */
package nfapi;

// Part of the NF-e web API stand-in (see NFeApiServer): writes a note's XML, its DANFE-like PDF and the XML/PDF of
// its events (cancelling, correction letter) from the data the client sent.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArquivosNF {

	static final String[] COLUNAS_ITENS = {"numero_item", "codigo_produto", "descricao", "codigo_ncm", "cfop", "unidade_comercial",
			"quantidade_comercial", "valor_unitario_comercial", "valor_desconto", "valor_bruto"};
	static final String[] TITULOS_ITENS = {"Item", "Código", "Descrição", "NCM", "CFOP", "Un", "Qtd", "V. unit.", "Desc.", "V. bruto"};

	static byte[] xmlNota(String tipo, JsonObject pedido, JsonObject resposta, String chave, boolean producao) {
		JsonObject proc = new JsonObject();
		JsonObject nota = pedido.deepCopy();
		if (tipo.equals("nfse")) {
			nota.addProperty("Numero", resposta.get("numero").getAsString());
			nota.addProperty("CodigoVerificacao", resposta.get("codigo_verificacao").getAsString());
			proc.add("Nfse", objeto("InfNfse", nota));
			return documento("CompNfse", proc);
		}
		nota.addProperty("chNFe", chave);
		nota.addProperty("nNF", resposta.get("numero").getAsString());
		nota.addProperty("serie", "1");
		nota.addProperty("mod", tipo.equals("nfce") ? "65" : "55");
		nota.addProperty("tpAmb", producao ? "1" : "2");
		proc.add("NFe", objeto("infNFe", nota));
		JsonObject prot = new JsonObject();
		prot.addProperty("tpAmb", producao ? "1" : "2");
		prot.addProperty("chNFe", chave);
		prot.addProperty("dhRecbto", LocalDateTime.now().withNano(0).toString());
		prot.addProperty("nProt", resposta.get("protocolo").getAsString());
		prot.addProperty("cStat", "100");
		prot.addProperty("xMotivo", resposta.get("mensagem_sefaz").getAsString());
		proc.add("protNFe", objeto("infProt", prot));
		return documento("nfeProc", proc);
	}

	static byte[] evento(String chave, String ref, boolean producao, String tipoEvento, String descricao, String campo, String texto, int seq) {
		JsonObject info = new JsonObject();
		info.addProperty("tpAmb", producao ? "1" : "2");
		info.addProperty("chNFe", chave);
		info.addProperty("ref", ref);
		info.addProperty("dhEvento", LocalDateTime.now().withNano(0).toString());
		info.addProperty("tpEvento", tipoEvento);
		info.addProperty("nSeqEvento", String.valueOf(seq));
		JsonObject det = new JsonObject();
		det.addProperty("descEvento", descricao);
		det.addProperty(campo, texto);
		info.add("detEvento", det);
		JsonObject ret = new JsonObject();
		ret.addProperty("cStat", "135");
		ret.addProperty("xMotivo", "Evento registrado e vinculado a NF-e");
		JsonObject proc = new JsonObject();
		proc.add("evento", objeto("infEvento", info));
		proc.add("retEvento", objeto("infEvento", ret));
		return documento("procEventoNFe", proc);
	}

	static JsonObject objeto(String nome, JsonElement valor) {
		JsonObject o = new JsonObject();
		o.add(nome, valor);
		return o;
	}

	static byte[] documento(String raiz, JsonObject conteudo) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml(raiz, conteudo)).getBytes(StandardCharsets.UTF_8);
	}

	/** One element per JSON field, a repeated element per array entry. */
	static String xml(String tag, JsonElement e) {
		StringBuilder sb = new StringBuilder();
		if (e == null || e.isJsonNull()) {
			return "";
		} else if (e.isJsonArray()) {
			e.getAsJsonArray().forEach(x -> sb.append(xml(tag, x)));
		} else if (e.isJsonObject()) {
			sb.append('<').append(tag).append('>');
			e.getAsJsonObject().entrySet().forEach(c -> sb.append(xml(c.getKey(), c.getValue())));
			sb.append("</").append(tag).append('>');
		} else {
			sb.append('<').append(tag).append('>').append(e.getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(tag).append('>');
		}
		return sb.toString();
	}

	/** A DANFE-like page: the note's identification, every field it was sent with, and its items. */
	static byte[] danfe(String tipo, JsonObject pedido, JsonObject resposta, boolean producao) throws Exception {
		List<String[]> linhas = new ArrayList<>();
		for (Map.Entry<String, JsonElement> c : resposta.entrySet()) {
			if (!c.getKey().startsWith("caminho") && !c.getKey().equals("url")) {
				linhas.add(new String[] {c.getKey(), c.getValue().getAsString()});
			}
		}
		achatar("", pedido, linhas);
		String titulo = tipo.equals("nfse") ? "NFS-e - NOTA FISCAL DE SERVIÇOS ELETRÔNICA"
				: tipo.equals("nfce") ? "DANFE NFC-e - DOCUMENTO AUXILIAR DA NOTA FISCAL DE CONSUMIDOR ELETRÔNICA"
				: "DANFE - DOCUMENTO AUXILIAR DA NOTA FISCAL ELETRÔNICA";
		return pdf(titulo + (producao ? "" : "\nEMITIDA EM AMBIENTE DE HOMOLOGAÇÃO - SEM VALOR FISCAL"), linhas,
				pedido.has("items") && pedido.get("items").isJsonArray() ? pedido.getAsJsonArray("items") : null);
	}

	static byte[] cartaCorrecao(String chave, String ref, boolean producao, String correcao, int seq) throws Exception {
		List<String[]> linhas = new ArrayList<>();
		linhas.add(new String[] {"Chave de acesso", chave});
		linhas.add(new String[] {"Referência", ref});
		linhas.add(new String[] {"Sequência do evento", String.valueOf(seq)});
		linhas.add(new String[] {"Data do evento", LocalDateTime.now().withNano(0).toString()});
		linhas.add(new String[] {"Correção", correcao});
		return pdf("CARTA DE CORREÇÃO ELETRÔNICA" + (producao ? "" : "\nAMBIENTE DE HOMOLOGAÇÃO - SEM VALOR FISCAL"), linhas, null);
	}

	static void achatar(String prefixo, JsonElement e, List<String[]> linhas) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
				if (!(prefixo.isEmpty() && c.getKey().equals("items"))) {
					achatar(prefixo + c.getKey() + ".", c.getValue(), linhas);
				}
			}
		} else if (e.isJsonArray()) {
			for (int x = 0; x < e.getAsJsonArray().size(); x++) {
				achatar(prefixo + (x + 1) + ".", e.getAsJsonArray().get(x), linhas);
			}
		} else if (!e.isJsonNull()) {
			linhas.add(new String[] {prefixo.substring(0, prefixo.length() - 1), e.getAsString()});
		}
	}

	static byte[] pdf(String titulo, List<String[]> linhas, com.google.gson.JsonArray itens) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document doc = new Document(PageSize.A4, 28, 28, 28, 28);
		PdfWriter.getInstance(doc, out);
		doc.open();
		Font fonte = FontFactory.getFont(FontFactory.HELVETICA, 8);
		doc.add(new Paragraph(titulo, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 12)));
		doc.add(new Paragraph(" "));
		PdfPTable dados = new PdfPTable(new float[] {2, 5});
		dados.setWidthPercentage(100);
		for (String[] l : linhas) {
			dados.addCell(new Phrase(l[0], fonte));
			dados.addCell(new Phrase(l[1], fonte));
		}
		doc.add(dados);
		if (itens != null) {
			doc.add(new Paragraph("ITENS", FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10)));
			PdfPTable tabela = new PdfPTable(new float[] {1, 2, 6, 2, 1.5f, 1, 1.5f, 2, 1.5f, 2});
			tabela.setWidthPercentage(100);
			for (String t : TITULOS_ITENS) {
				tabela.addCell(new Phrase(t, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 7)));
			}
			for (JsonElement item : itens) {
				for (String c : COLUNAS_ITENS) {
					tabela.addCell(new Phrase(NFeApiServer.texto(item.getAsJsonObject(), c), fonte));
				}
			}
			doc.add(tabela);
		}
		doc.close();
		return out.toByteArray();
	}
}

/*
 * Serves a JSON API over HTTPS. atender holds the class lock, so requests run one at a time, and
 * rotear dispatches them. GET arquivos/... returns saved files without a token. Other paths need a
 * Basic token whose user part is listed for the environment, which is homologation when the Host
 * starts with "homologacao". POST v2/tipo?ref= stores the note as processing, and the next GET of
 * v2/tipo/ref runs autorizar. autorizar either refuses the note or numbers it, builds a 44-digit
 * key ending in a mod-11 check digit, and writes its XML and PDF. DELETE cancels and
 * carta_correcao adds numbered letters, both only for authorised notes. Each ref's JSON file holds
 * its state.
 */
package nfapi;

// Stand-in for the NF-e web API (production and homologation hosts) that brabeza.EnvioNFe/ConsultaNFe/
// CancelamentoNF/CartaCorrecaoNF, raldedor.EnvioNFDev, the NFC-e/NFS-e senders and contabilidade.CriaXML call.
// HTTPS on this machine: the client JVM maps the two host names to this address with -Djdk.net.hosts.file and
// trusts stubs/truststore.p12 with -Djavax.net.ssl.trustStore. The host of each request picks the environment.
// Notes are kept by ref as JSON files under the data folder; XML and PDF files are made from the note's own data.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NFeApiServer {

	static final String UFS = "RO11AC12AM13RR14PA15AP16TO17MA21PI22CE23RN24PB25PE26AL27SE28BA29MG31ES32RJ33SP35PR41SC42RS43MS50MT51GO52DF53";
	static Path dados;
	static Set<String> tokensProducao, tokensHomologacao;

	/**
	 * Properties: nfapi.dir (folder of keystore.p12, default stubs/nfapi), nfapi.dados (notes and files, default
	 * <java.io.tmpdir>/nfapi-dados), nfapi.tokens.producao / nfapi.tokens.homologacao (accepted tokens, comma separated),
	 * nfapi.endereco (default 127.0.0.1), nfapi.porta (default 443), nfapi.senha (keystore password, default changeit).
	 */
	public static void main(String[] args) throws Exception {
		String dir = System.getProperty("nfapi.dir", "stubs/nfapi");
		dados = Paths.get(System.getProperty("nfapi.dados", System.getProperty("java.io.tmpdir") + "/nfapi-dados"));
		tokensProducao = new HashSet<>(Arrays.asList(System.getProperty("nfapi.tokens.producao", "").split(",")));
		tokensHomologacao = new HashSet<>(Arrays.asList(System.getProperty("nfapi.tokens.homologacao", "").split(",")));
		tokensProducao.remove("");
		tokensHomologacao.remove("");
		char[] senha = System.getProperty("nfapi.senha", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(dir, "keystore.p12"))) {
			ks.load(in, senha);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, senha);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("nfapi.endereco", "127.0.0.1"),
				Integer.getInteger("nfapi.porta", 443)), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", NFeApiServer::atender);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("NF-e API stand-in em " + server.getAddress() + ", dados em " + dados.toAbsolutePath());
	}

	static void atender(HttpExchange ex) {
		try {
			synchronized (NFeApiServer.class) {
				rotear(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				responder(ex, 500, erro("erro_interno", String.valueOf(e)));
			} catch (Exception ignored) {}
		} finally {
			ex.close();
		}
	}

	static void rotear(HttpExchange ex) throws Exception {
		String metodo = ex.getRequestMethod();
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String caminho = ex.getRequestURI().getPath().replaceAll("/+", "/");
		System.out.println(metodo + " " + host + caminho);
		// files are served without authentication, for both environments (CriaXML always uses the production host);
		// their paths are given without a leading "/" because the client joins them to "https://host/" and this
		// server refuses a request path starting with "//"
		if (caminho.startsWith("/arquivos/") && metodo.equals("GET")) {
			Path arquivo = dados.resolve(caminho.substring(1)).normalize();
			if (!arquivo.startsWith(dados.normalize()) || !Files.isRegularFile(arquivo)) {
				responder(ex, 404, erro("nao_encontrado", "Arquivo não encontrado"));
				return;
			}
			byte[] bytes = Files.readAllBytes(arquivo);
			ex.getResponseHeaders().set("Content-Type", caminho.endsWith(".pdf") ? "application/pdf" : "application/xml");
			ex.getResponseHeaders().set("Status", "200 OK");
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			return;
		}
		boolean producao = !host.startsWith("homologacao");
		String amb = producao ? "producao" : "homologacao";
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String token = auth == null || !auth.startsWith("Basic ") ? ""
				: new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).replaceAll(":.*$", "");
		if (!(producao ? tokensProducao : tokensHomologacao).contains(token)) {
			responder(ex, 401, erro("permissao_negada", "Token de acesso inválido para o ambiente de " + amb));
			return;
		}
		String[] p = caminho.split("/");
		if (p.length < 3 || !p[1].equals("v2") || !p[2].matches("nfe|nfce|nfse")) {
			responder(ex, 404, erro("nao_encontrado", "Endereço não encontrado: " + caminho));
			return;
		}
		String tipo = p[2];
		byte[] corpo = ex.getRequestBody().readAllBytes();
		if (p.length == 3 && metodo.equals("POST")) {
			emitir(ex, amb, tipo, parametro(ex.getRequestURI().getRawQuery(), "ref"), corpo);
			return;
		}
		Path arquivoNota = p.length < 4 ? null : dados.resolve(amb).resolve(tipo.equals("nfse") ? "nfse" : "nfe").resolve(p[3] + ".json");
		JsonObject nota = arquivoNota != null && Files.isRegularFile(arquivoNota)
				? JsonParser.parseString(Files.readString(arquivoNota)).getAsJsonObject() : null;
		if (nota == null) {
			responder(ex, 404, erro("nao_encontrado", "Nota fiscal não encontrada"));
			return;
		}
		JsonObject resposta = nota.getAsJsonObject("resposta");
		String status = resposta.get("status").getAsString();
		if (p.length == 4 && metodo.equals("GET")) {
			// a note sent for authorisation is decided on the next query
			if (status.equals("processando_autorizacao")) {
				autorizar(nota, amb, host, arquivoNota);
			}
			responder(ex, 200, resposta);
			return;
		}
		boolean cancelar = p.length == 4 && metodo.equals("DELETE");
		if (!cancelar && !(p.length == 5 && p[4].equals("carta_correcao") && metodo.equals("POST"))) {
			responder(ex, 404, erro("nao_encontrado", "Endereço não encontrado: " + caminho));
			return;
		}
		JsonObject pedido = objeto(corpo);
		String texto = pedido == null ? "" : texto(pedido, cancelar ? "justificativa" : "correcao");
		if (texto.length() < 15 || texto.length() > (cancelar ? 255 : 1000)) {
			responder(ex, 400, erro("requisicao_invalida", (cancelar ? "Justificativa" : "Correção") + " deve ter entre 15 e "
					+ (cancelar ? 255 : 1000) + " caracteres"));
			return;
		}
		if (!status.equals("autorizado")) {
			responder(ex, 422, erro("nfe_nao_autorizada", "Nota fiscal com status " + status + " não pode receber este evento"));
			return;
		}
		String base = nota.get("base").getAsString();
		String chave = texto(resposta, "chave_nfe").replace("NFe", "");
		JsonObject evento = new JsonObject();
		evento.addProperty("status_sefaz", "135");
		evento.addProperty("mensagem_sefaz", "Evento registrado e vinculado a NF-e");
		if (cancelar) {
			resposta.addProperty("status", "cancelado");
			resposta.addProperty("mensagem_sefaz", "Cancelamento homologado");
			resposta.addProperty("caminho_xml_cancelamento", base + "-can.xml");
			escrever(base + "-can.xml", ArquivosNF.evento(chave, ref(resposta), producao, "110111", "Cancelamento", "xJust", texto, 1));
			evento.addProperty("status", "cancelado");
			evento.addProperty("caminho_xml_cancelamento", base + "-can.xml");
		} else {
			int seq = resposta.has("numero_carta_correcao") ? resposta.get("numero_carta_correcao").getAsInt() + 1 : 1;
			escrever(base + "-cce-" + seq + ".xml", ArquivosNF.evento(chave, ref(resposta), producao, "110110", "Carta de Correcao", "xCorrecao", texto, seq));
			escrever(base + "-cce-" + seq + ".pdf", ArquivosNF.cartaCorrecao(chave, ref(resposta), producao, texto, seq));
			resposta.addProperty("numero_carta_correcao", seq);
			resposta.addProperty("caminho_xml_carta_correcao", base + "-cce-" + seq + ".xml");
			resposta.addProperty("caminho_pdf_carta_correcao", base + "-cce-" + seq + ".pdf");
			evento.addProperty("status", "autorizado");
			evento.addProperty("numero_carta_correcao", seq);
			evento.addProperty("caminho_xml_carta_correcao", base + "-cce-" + seq + ".xml");
			evento.addProperty("caminho_pdf_carta_correcao", base + "-cce-" + seq + ".pdf");
		}
		Files.writeString(arquivoNota, nota.toString());
		responder(ex, 200, evento);
	}

	/** POST v2/nfe|nfce|nfse?ref=R: keeps the note as processing; a ref already used (unless it failed) is refused. */
	static void emitir(HttpExchange ex, String amb, String tipo, String ref, byte[] corpo) throws Exception {
		JsonObject pedido = objeto(corpo);
		if (ref == null || ref.isEmpty() || ref.contains("/") || pedido == null) {
			responder(ex, 400, erro("requisicao_invalida", ref == null || ref.isEmpty() ? "Parâmetro ref não informado" : "Requisição inválida"));
			return;
		}
		Path arquivoNota = dados.resolve(amb).resolve(tipo.equals("nfse") ? "nfse" : "nfe").resolve(ref + ".json");
		if (Files.isRegularFile(arquivoNota)) {
			String status = JsonParser.parseString(Files.readString(arquivoNota)).getAsJsonObject()
					.getAsJsonObject("resposta").get("status").getAsString();
			if (!status.equals("erro_autorizacao")) {
				responder(ex, 422, erro("already_processed", "Nota fiscal já emitida com a referência " + ref + " (status " + status + ")"));
				return;
			}
		}
		JsonObject resposta = new JsonObject();
		resposta.addProperty("cnpj_emitente", cnpj(pedido));
		resposta.addProperty("ref", ref);
		resposta.addProperty("status", "processando_autorizacao");
		JsonObject nota = new JsonObject();
		nota.addProperty("tipo", tipo);
		nota.add("pedido", pedido);
		nota.add("resposta", resposta);
		Files.createDirectories(arquivoNota.getParent());
		Files.writeString(arquivoNota, nota.toString());
		responder(ex, 202, resposta);
	}

	/** Checks the note as the tax office would and, if it passes, numbers it and writes its XML and PDF. */
	static void autorizar(JsonObject nota, String amb, String host, Path arquivoNota) throws Exception {
		String tipo = nota.get("tipo").getAsString();
		boolean producao = amb.equals("producao");
		JsonObject pedido = nota.getAsJsonObject("pedido");
		JsonObject resposta = nota.getAsJsonObject("resposta");
		String recusa = tipo.equals("nfse") ? null : recusa(pedido);
		if (recusa != null) {
			resposta.addProperty("status", "erro_autorizacao");
			resposta.addProperty("status_sefaz", "225");
			resposta.addProperty("mensagem_sefaz", "Rejeicao: " + recusa);
		} else {
			long numero;
			try (var notas = Files.list(arquivoNota.getParent())) {
				numero = notas.count();
			}
			String data = texto(pedido, "data_emissao");
			LocalDate dia = data.matches("\\d{4}-\\d{2}-\\d{2}.*") ? LocalDate.parse(data.substring(0, 10)) : LocalDate.now();
			String cnpj = String.format("%14s", cnpj(pedido)).replace(' ', '0');
			String uf = texto(pedido, "uf_emitente");
			int i = uf.length() == 2 ? UFS.indexOf(uf) : -1;
			String cuf = i >= 0 ? UFS.substring(i + 2, i + 4) : "35";
			String chave = cuf + String.format("%ty%<tm", dia) + cnpj.substring(cnpj.length() - 14) + (tipo.equals("nfce") ? "65" : "55")
					+ "001" + String.format("%09d", numero) + "1" + String.format("%08d", Math.abs(ref(resposta).hashCode()) % 100000000);
			int soma = 0;
			for (int x = 0; x < 43; x++) {
				soma += (chave.charAt(42 - x) - '0') * (2 + x % 8);
			}
			chave += soma % 11 < 2 ? 0 : 11 - soma % 11;
			String base = "arquivos/" + amb + "/" + cnpj + "/" + String.format("%tY%<tm", dia) + "/" + (tipo.equals("nfse") ? ref(resposta) : chave);
			resposta.addProperty("status", "autorizado");
			resposta.addProperty("numero", String.valueOf(numero));
			resposta.addProperty("serie", "1");
			resposta.addProperty("caminho_xml_nota_fiscal", base + "-" + tipo + ".xml");
			if (tipo.equals("nfse")) {
				resposta.addProperty("codigo_verificacao", chave.substring(35, 43));
				resposta.addProperty("data_emissao", LocalDateTime.now().withNano(0).toString());
				resposta.addProperty("url", "https://" + host + "/" + base + ".pdf");
			} else {
				resposta.addProperty("status_sefaz", "100");
				resposta.addProperty("mensagem_sefaz", "Autorizado o uso da NF-e");
				resposta.addProperty("chave_nfe", "NFe" + chave);
				resposta.addProperty("protocolo", (producao ? "1" : "2") + cuf + String.format("%ty%010d", dia, numero));
				resposta.addProperty("caminho_danfe", base + ".pdf");
			}
			nota.addProperty("base", base);
			escrever(base + "-" + tipo + ".xml", ArquivosNF.xmlNota(tipo, pedido, resposta, chave, producao));
			escrever(base + ".pdf", ArquivosNF.danfe(tipo, pedido, resposta, producao));
		}
		Files.writeString(arquivoNota, nota.toString());
	}

	/** The tax office's refusal for an NF-e/NFC-e, or null when it passes. */
	static String recusa(JsonObject pedido) {
		JsonArray itens = pedido.has("items") && pedido.get("items").isJsonArray() ? pedido.getAsJsonArray("items") : new JsonArray();
		if (itens.size() == 0) {
			return "Nota fiscal sem itens";
		}
		for (int x = 0; x < itens.size(); x++) {
			JsonObject item = itens.get(x).getAsJsonObject();
			if (!texto(item, "codigo_ncm").matches("\\d{8}")) {
				return "NCM invalido [nItem:" + (x + 1) + "]";
			}
			if (!texto(item, "cfop").matches("\\d{4}")) {
				return "CFOP invalido [nItem:" + (x + 1) + "]";
			}
		}
		return null;
	}

	static String cnpj(JsonObject pedido) {
		String cnpj = texto(pedido, "cnpj_emitente");
		return (cnpj.isEmpty() ? texto(pedido, "prestador", "cnpj") : cnpj).replaceAll("\\D", "");
	}

	static String ref(JsonObject resposta) {
		return resposta.get("ref").getAsString();
	}

	/** The text at a path of fields, or "" when absent or null. */
	static String texto(JsonObject o, String... campos) {
		JsonElement e = o;
		for (String campo : campos) {
			e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(campo) : null;
		}
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	static JsonObject objeto(byte[] corpo) {
		try {
			JsonElement e = JsonParser.parseString(new String(corpo, StandardCharsets.UTF_8));
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (Exception e) {
			return null;
		}
	}

	static String parametro(String query, String nome) {
		for (String par : query == null ? new String[0] : query.split("&")) {
			if (par.startsWith(nome + "=")) {
				return URLDecoder.decode(par.substring(nome.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	static void escrever(String caminho, byte[] conteudo) throws Exception {
		Path arquivo = dados.resolve(caminho);
		Files.createDirectories(arquivo.getParent());
		Files.write(arquivo, conteudo);
	}

	static JsonObject erro(String codigo, String mensagem) {
		JsonObject o = new JsonObject();
		o.addProperty("codigo", codigo);
		o.addProperty("mensagem", mensagem);
		return o;
	}

	/** JSON answer with a "Status: code reason" header, which the NFC-e frame reads. */
	static void responder(HttpExchange ex, int codigo, JsonObject corpo) throws Exception {
		byte[] bytes = new Gson().toJson(corpo).getBytes(StandardCharsets.UTF_8);
		String razao = switch (codigo) {
			case 200 -> "OK";
			case 202 -> "Accepted";
			case 400 -> "Bad Request";
			case 401 -> "Unauthorized";
			case 404 -> "Not Found";
			case 422 -> "Unprocessable Entity";
			default -> "Internal Server Error";
		};
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.getResponseHeaders().set("Status", codigo + " " + razao);
		ex.sendResponseHeaders(codigo, bytes.length);
		ex.getResponseBody().write(bytes);
		System.out.println("  -> " + codigo + " " + new String(bytes, StandardCharsets.UTF_8));
	}
}

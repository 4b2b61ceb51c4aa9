package cep;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CEP pages documents.Cep reads (http://www.qualocep.com/busca-cep/<cep>).
 * Answers GET /busca-cep/<cep> from a tab-separated file (CEP, LOGRADOURO, BAIRRO, CIDADE, UF, one
 * header line) with the parts Cep parses: the spans streetAddress / addressLocality / addressRegion
 * and a table whose third cell of the row is the bairro. An unknown CEP answers 404.
 * Run: java -cp <classes> cep.CepServer [data file, default stubs/cep/ceps.tsv] [port, default 80]
 */
public class CepServer {

	public static void main(String[] args) throws Exception {
		Map<String, String[]> ceps = new HashMap<>();
		List<String> linhas = Files.readAllLines(Paths.get(args.length > 0 ? args[0] : "stubs/cep/ceps.tsv"), StandardCharsets.UTF_8);
		for (String linha : linhas.subList(1, linhas.size())) {
			String[] campos = linha.split("\t");
			ceps.put(campos[0].replaceAll("\\D", ""), campos);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(args.length > 1 ? Integer.parseInt(args[1]) : 80), 0);
		server.createContext("/busca-cep/", (HttpExchange ex) -> {
			String[] c = ceps.get(ex.getRequestURI().getPath().substring("/busca-cep/".length()).replaceAll("\\D", ""));
			String pagina = c == null ? "<html><body>CEP NÃO ENCONTRADO</body></html>"
					: "<html><head><title>CEP " + c[0] + "</title></head><body>"
					+ "<div itemscope itemtype=\"http://schema.org/PostalAddress\">"
					+ "<span itemprop=\"streetAddress\">" + c[1] + "</span> - <span itemprop=\"addressLocality\">" + c[3]
					+ "</span>/<span itemprop=\"addressRegion\">" + c[4] + "</span> <span itemprop=\"postalCode\">" + c[0] + "</span></div>"
					+ "<table><tr><th>LOGRADOURO</th><th>CEP</th><th>BAIRRO</th><th>CIDADE</th><th>UF</th></tr>"
					+ "<tr><td>" + c[1] + "</td><td>" + c[0] + "</td><td>" + c[2] + "</td><td>" + c[3] + "</td><td>" + c[4] + "</td></tr></table>"
					+ "</body></html>";
			byte[] corpo = pagina.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(c == null ? 404 : 200, corpo.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(corpo);
			}
		});
		server.start();
		System.out.println("CepServer: " + ceps.size() + " CEPs on port " + server.getAddress().getPort());
	}
}

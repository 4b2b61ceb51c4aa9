/*
 * Queries the note API for one service note by its ref and keeps both the HTTP code and the note
 * parsed from the answer. The constructor makes the whole request; the getters only return its
 * results.
 */
package nf_servico;

import com.google.gson.Gson;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import windowApp.Main;

public class ConsultaNFSe {
    private int httpCode;
    private NFSeObject nfse;

    public ConsultaNFSe(String ref) {

        // Any "H" in the reference selects homologation, as in ConsultaNFe.
        boolean producao = ref.contains("H") ? false : true;
        String server;
        String token;
        if (producao){
            System.out.println(" *** *  CONSULTANDO NOTA DE SERVICO PRODUZIDA  * *** ");
            System.out.println(ref);
            server = "https://api.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getProducaoToken();
        } else {
            System.out.println(" * CONSULTANDO NOTA DE SERVICO HOMOLOGADA * ");
            server = "https://homologacao.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getHomologacaoToken();
        }

        String url = server.concat("v2/nfse/" + ref);

        ClientConfig config = new DefaultClientConfig();
        Client client = Client.create(config);
        // Basic auth uses the workshop's token as user and an empty password.
        client.addFilter(new HTTPBasicAuthFilter(token,""));
        WebResource request = client.resource(url);
        ClientResponse resposta = request.get(ClientResponse.class);

        // Stored for callers; the body is parsed whatever the code is.
        httpCode = resposta.getStatus();
        String body = resposta.getEntity(String.class);

        System.out.println("HTTP Code: " + httpCode);
        System.out.print("BODY CONSULTA: " + body);

        Gson g = new Gson();

        // Gson fills only the non-transient fields named like the JSON keys, such as status and
        // mensagem_sefaz. Ordem, tomador and the service stay unset.
        nfse = g.fromJson(body,NFSeObject.class);
        // The OS/OV type, number and client are taken from the reference.
        nfse.setFromRefToOSOV();
        // Must follow setFromRefToOSOV, which creates the Ordem this call writes the number into.
        nfse.setFromRefToOsovRef();
        System.out.println("este status = " + nfse.getStatus());
    }

    public int getHttpCode() {
        return httpCode;
    }

    public NFSeObject getNfse() {
        return nfse;
    }
}

/*
 * Sends a cancellation request for one note to the invoicing API and returns the raw response. The
 * reference string alone chooses the environment and the note kind. The request is a DELETE that
 * carries the justification as JSON and is authenticated with the emitter's token.
 */
package brabeza;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import java.util.HashMap;

import org.codehaus.jettison.json.JSONObject;

import windowApp.Main;

public class CancelamentoNF {

    public static ClientResponse cancelNF(String ref, String justificativaString){
        // Any 'H' in the reference selects homologation and its token; otherwise production is
        // used. A reference containing 'NFS' switches to the service-note path.
        boolean producao = ref.contains("H") ? false : true;
        boolean servico = ref.contains("NFS") ? true : false;
        String server;
        String token;

        if (producao) {
            System.out.println(" *** *  CANCELANDO NOTA PRODUZIDA  * *** ");

            server = "https://api.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getProducaoToken();
        } else {
            System.out.println(" * CANCELANDO NOTA HOMOLOGADA * ");
            server = "https://homologacao.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getHomologacaoToken();
        }

        // For example, ref 'NFS9' builds base + 'v2/nfse/NFS9', while 'A9' builds base +
        // 'v2/nfe/A9'.
        String url = server.concat("v2/nf" + (servico ? "s" : "") + "e/" + ref);

        System.out.println("TENTANDO CANCELAR NF " + (servico ? "S" : "") + "E REF '" + ref + "'");
        System.out.println(url);

        HashMap<String,String> justificativa = new HashMap<>();
        justificativa.put("justificativa",justificativaString);

        JSONObject json = new JSONObject(justificativa);
        ClientConfig config = new DefaultClientConfig();
        Client client = Client.create(config);
        // Basic authentication sends the token as the user name with an empty password.
        client.addFilter(new HTTPBasicAuthFilter(token,""));
        WebResource request = client.resource(url);
        ClientResponse resposta = request.delete(ClientResponse.class,json);


        int httpCode = resposta.getStatus();
        // The body is read here for logging, so callers should rely on getStatus of the returned
        // response.
        String body = resposta.getEntity(String.class);

        System.out.print("HTTP Code: ");
        System.out.print(httpCode);
        System.out.print(body);

        return resposta;

    }
}

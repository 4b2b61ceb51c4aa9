/*
 * Requests a correction letter for one note from the invoicing API and returns the raw response.
 * It picks the environment and note kind in the same way as the cancellation call, but POSTs the
 * correction text as JSON to the note's carta_correcao path.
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

public class CartaCorrecaoNF {

    public static ClientResponse corrigirNF(String ref, String textoCorrecao){
        // An 'H' anywhere in the reference means homologation; 'NFS' means a service note, which
        // adds an 's' to the path.
        boolean producao = ref.contains("H") ? false : true;
        boolean servico = ref.contains("NFS") ? true : false;
        String server;
        String token;

        if (producao) {
            System.out.println(" *** *  GERANDO CARTA-CORREÇÃO NOTA PRODUZIDA  * *** ");

            server = "https://api.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getProducaoToken();
        } else {
            System.out.println(" *** *  GERANDO CARTA-CORREÇÃO NOTA HOMOLOGADA * ");
            server = "https://homologacao.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getHomologacaoToken();
        }

        // For example, ref 'X5' gives base + 'v2/nfe/X5/carta_correcao'.
        String url = server.concat("v2/nf" + (servico ? "s" : "") + "e/" + ref + "/carta_correcao");

        System.out.println("TENTANDO GERAR CARTA-CORREÇÃO NF " + (servico ? "S" : "") + "E REF '" + ref + "'");
        System.out.println(url);

        HashMap<String,String> correcao = new HashMap<>();
        // The API receives the text under the key 'correcao', and the token goes as the basic-auth
        // user name with an empty password.
        correcao.put("correcao",textoCorrecao);

        JSONObject json = new JSONObject(correcao);
        ClientConfig config = new DefaultClientConfig();
        Client client = Client.create(config);
        client.addFilter(new HTTPBasicAuthFilter(token,""));
        WebResource request = client.resource(url);
        ClientResponse resposta = request.post(ClientResponse.class,json);


        int httpCode = resposta.getStatus();
        // This logging read consumes the entity before the response is returned.
        String body = resposta.getEntity(String.class);

        System.out.print("HTTP Code: ");
        System.out.print(httpCode);
        System.out.print(body);

        return resposta;

    }
}

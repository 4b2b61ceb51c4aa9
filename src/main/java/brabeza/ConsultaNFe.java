/*
 * Queries the invoicing API for one note's current state and keeps the HTTP code and the parsed
 * note. All the work happens in the constructor: it picks production or homologation from the
 * reference and issues a GET. It then maps the JSON body onto an NFeObject with Gson, fills the
 * OS/OV fields from the reference, and logs file paths according to the status. Callers read the
 * result through getHttpCode and getNfe.
 */
package brabeza;

import com.google.gson.Gson;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import windowApp.Main;

public class ConsultaNFe {
    private int httpCode;
    private NFeObject nfe;

    public ConsultaNFe(String ref) {

        // Only the 'H' test selects the environment; this query always uses the nfe path, never
        // nfse.
        boolean producao = ref.contains("H") ? false : true;
        String server;
        String token;
        if (producao){
            System.out.println(" *** *  CONSULTANDO NOTA DE PECAS PRODUZIDA  * *** ");
            System.out.println(ref);
            server = "https://api.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getProducaoToken();
        } else {
            System.out.println(" * CONSULTANDO NOTA HOMOLOGADA * ");
            server = "https://homologacao.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getHomologacaoToken();
        }

        String url = server.concat("v2/nfe/" + ref + "?completa=0");

        ClientConfig config = new DefaultClientConfig();
        Client client = Client.create(config);
        client.addFilter(new HTTPBasicAuthFilter(token,""));
        WebResource request = client.resource(url);
        ClientResponse resposta = request.get(ClientResponse.class);

        httpCode = resposta.getStatus();
        String body = resposta.getEntity(String.class);

        System.out.println("HTTP Code: " + httpCode);
        System.out.print("BODY CONSULTA: " + body);

        Gson g = new Gson();

        // An empty body makes Gson return null, and the next call then throws, so construction
        // fails rather than leaving a null note.
        nfe = g.fromJson(body,NFeObject.class);
        // Both OS/OV fields are filled from the reference after parsing.
        nfe.setFromRefToOSOV();
        nfe.setFromRefToOsovRef();
        // A status of 'processando_autorizacao' only logs the file paths. Any other status logs
        // the SEFAZ message and, when present, the correction-letter path; a null path is ignored.
        System.out.println("este status = " + nfe.getStatus());

        // APENAS COLOCA O STATUS, NÃO COLOCA NADA NA PASTA "ARQUIVOS" E NEM NA TABELA NOTAS_FISCAIS  //
        if (nfe.getStatus().equals("processando_autorizacao")){

            System.out.println("pdf = " + nfe.getCaminho_danfe());
            System.out.println("xml = " + nfe.getCaminho_xml_nota_fiscal());

        } else{
            System.out.println("mensagem sefaz = " + nfe.getMensagem_sefaz());

            try {
                if(!nfe.getCaminho_pdf_carta_correcao().equals("null")) {
                    System.out.println("caminho carta correcao = " + nfe.getCaminho_pdf_carta_correcao());
                }
            } catch (NullPointerException npe){}


        }
        if (nfe.getStatus().equals("cancelado")){
            System.out.println("xml = " + nfe.getCaminho_xml_nota_fiscal());
            System.out.println("xml_cancelamento = " + nfe.getCaminho_xml_nota_fiscal());
        }
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * The setters let callers replace the stored code and note after construction.
     */
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public NFeObject getNfe() {
        return nfe;
    }

    public void setNfe(NFeObject nfe) {
        this.nfe = nfe;
    }
}

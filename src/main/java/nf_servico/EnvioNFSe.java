/*
 * Sends one service note to be issued. The workshop's data becomes prestador, the note's Tomador
 * becomes tomador, and its ServicoNFSe plus the workshop's tax rate become servico, all in one
 * JSON object. That object is posted to the server chosen by the production flag.
 */
package nf_servico;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import java.util.HashMap;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import strings.FilterString;

import tomador.Tomador;

import windowApp.Main;

public class EnvioNFSe {

    /**
     * Builds the NFS-e JSON (prestador, tomador, servico) from the note, its ServicoNFSe and the
     * workshop's settings, then POSTs it to the production or homologation API. The response is
     * returned unchecked.
     */
    public static ClientResponse sendNFSe(NFSeObject nf, boolean issRetido, boolean producao) throws JSONException {
        String server;
        String token;
        if (producao) {
            System.out.println(" *** *  EMITINDO NOTA DE SERVICO EM PRODUCAO  * *** ");
            server = "https://api.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getProducaoToken();
        } else {
            System.out.println(" * EMITINDO NOTA DE SERVICO EM HOMOLOGACAO * ");
            server = "https://homologacao.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getHomologacaoToken();
        }
        // The note's ref goes as a query parameter; ConsultaNFSe later reads the same note at
        // v2/nfse/<ref>.
        String url = server.concat("v2/nfse?ref=" + nf.getRef());
        System.out.println("URL =     \"" + url + "\"");
        ClientConfig config = new DefaultClientConfig();
        Client client = Client.create(config);
        client.addFilter(new HTTPBasicAuthFilter(token, ""));

        HashMap<String, String> prestador = new HashMap<String, String>();
        prestador.put("cnpj", Main.EASY_OFICINA.getCpfCnpj());
        prestador.put("inscricao_municipal", Main.EASY_OFICINA.getIm());
        // Resolved from the workshop's UF and city name; an unknown city gives an empty code.
        prestador.put("codigo_municipio", MunicipioIbge.getCodigoMunicipio(Main.EASY_OFICINA.getEasyEndereco().getUf(),
                Main.EASY_OFICINA.getEasyEndereco().getCidade()));

        Tomador t = nf.getTomador();
        HashMap<String, String> endereco = new HashMap<String, String>();
        endereco.put("logradouro", FilterString.removeAcentos(t.getLogradouro_tomador()));
        endereco.put("numero", t.getNumero_tomador());
        endereco.put("bairro", FilterString.removeAcentos(t.getBairro_tomador()));
        endereco.put("codigo_municipio", t.getCodigo_municipio());
        endereco.put("uf", t.getUf_tomador());
        endereco.put("cep", t.getCep_tomador());

        HashMap<String, String> tomador = new HashMap<String, String>();
        // Tomador keeps "" in the document it does not have.
        if (t.getCnpj_tomador() != null && !t.getCnpj_tomador().isEmpty()) {
            tomador.put("cnpj", t.getCnpj_tomador());
        } else {
            // CPF is used whenever the CNPJ is null or empty.
            tomador.put("cpf", t.getCpf_tomador());
        }
        tomador.put("razao_social", FilterString.removeAcentos(t.getNome_tomador()));
        tomador.put("email", t.getEmail_tomador());
        // Inscricao municipal is sent only when the tomador has one.
        if (t.getInscricao_municipal() != null && !t.getInscricao_municipal().isEmpty()) {
            tomador.put("inscricao_municipal", t.getInscricao_municipal());
        }
        JSONObject jsonTomador = new JSONObject(tomador);
        // The address is nested inside the tomador object.
        jsonTomador.put("endereco", new JSONObject(endereco));

        HashMap<String, String> servico = new HashMap<String, String>();
        servico.put("discriminacao", nf.getServicoNFSe().getDiscriminacao());
        // Every servico value goes as a string: a value of 150.5 is sent as "150.5", and a
        // retained ISS as "true".
        servico.put("valor_servicos", String.valueOf(nf.getServicoNFSe().getValorServicos()));
        servico.put("aliquota", String.valueOf(Main.EASY_OFICINA.getEasyEmitente().getAliquotaServico()));
        servico.put("iss_retido", String.valueOf(issRetido));
        servico.put("item_lista_servico", "14.01");   //conserto e manutencao de veiculos (LC 116)

        JSONObject jsonNFSe = new JSONObject();
        // dataHora was set when the note was built: the date, a T, then the first eight characters
        // of the time.
        jsonNFSe.put("data_emissao", nf.getDataHora());
        jsonNFSe.put("prestador", new JSONObject(prestador));
        jsonNFSe.put("tomador", jsonTomador);
        jsonNFSe.put("servico", new JSONObject(servico));
        System.out.println(jsonNFSe);

        WebResource request = client.resource(url);
        // Needs nf to carry a Tomador and a ServicoNFSe. Only the (Ordem, Tomador, producao)
        // constructor sets the Tomador, and only setServicoNFSe sets the service.
        ClientResponse resposta = request.post(ClientResponse.class, jsonNFSe);
        return resposta;
    }
}

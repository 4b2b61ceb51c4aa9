/*
 * Issues a consumer fiscal coupon through the Focus NFe v2 API. The environment flag picks both
 * the host and the emitter token held by Main.EASY_OFICINA. Header fields and totals are read from
 * the NFeObject, item serialization is delegated to EnvioNFe.putItem, and a single cash payment is
 * appended. The finished JSON is posted with Jersey under HTTP basic auth.
 */
package nf_consumidor;

import brabeza.EnvioNFe;
import brabeza.NFeObject;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import java.math.BigDecimal;
import java.util.HashMap;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import strings.FilterString;

import windowApp.Main;

public class EnvioNFCe {

    /**
     * Builds the NFC-e (fiscal coupon) JSON and POSTs it to the production or homologation API,
     * as EnvioNFe does for the NF-e. The note's CFOP goes on every item, each item keeps its own
     * CSON, and the whole value is paid in cash. The response is returned unchecked.
     */
    public static ClientResponse sendNFCe(NFeObject nf, boolean producao) throws JSONException {
        String server;
        String token;
        // The server and the token must come from the same environment: a production token sent to
        // the homologation host, or the other way round, would not authenticate.
        if (producao) {
            System.out.println(" *** *  EMITINDO CUPOM EM PRODUCAO  * *** ");
            server = "https://api.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getProducaoToken();
        } else {
            System.out.println(" * EMITINDO CUPOM EM HOMOLOGACAO * ");
            server = "https://homologacao.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getHomologacaoToken();
        }
        // The note's ref goes in the query string and names the coupon on the API side, so a
        // second send with the same ref targets the same coupon.
        String url = server.concat("v2/nfce?ref=" + nf.getRef());
        System.out.println("URL =     \"" + url + "\"");
        ClientConfig config = new DefaultClientConfig();
        Client client = Client.create(config);
        // The token is the basic-auth user name and the password is empty.
        client.addFilter(new HTTPBasicAuthFilter(token, ""));

        HashMap<String, String> nfce = new HashMap<String, String>();
        HashMap<String, String> itens = new HashMap<String, String>();
        nfce.put("data_emissao", nf.getDataHora());
        nfce.put("natureza_operacao", nf.getNatureza_operacao());
        nfce.put("presenca_comprador", "1");        // 1 -> presencial
        nfce.put("modalidade_frete", "9");          // 9 -> sem frete
        nfce.put("local_destino", "1");             // 1 -> operacao interna
        nfce.put("cnpj_emitente", Main.EASY_OFICINA.getCpfCnpj());
        // Outside production the recipient name is replaced by the fixed homologation text.
        nfce.put("nome_destinatario", (producao ? FilterString.removeAcentos(nf.getDestinatario().getNome_destinatario())
                : "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL"));
        // The document's length decides its field: 11 characters go to cpf_destinatario and 14 to
        // cnpj_destinatario. Any other length, including an empty string, sends no recipient
        // document.
        if (nf.getDestinatario().getCpf_destinatario().length() == 11) {
            nfce.put("cpf_destinatario", nf.getDestinatario().getCpf_destinatario());
        } else if (nf.getDestinatario().getCpf_destinatario().length() == 14) {
            nfce.put("cnpj_destinatario", nf.getDestinatario().getCpf_destinatario());
        }
        // Each item's double is converted with BigDecimal.valueOf before summing, so the sum keeps
        // the decimal form of each double. For example, items of 100.0 and 50.5 give "150.5".
        BigDecimal valorTotalDaNota = BigDecimal.ZERO;
        BigDecimal valorProdutos = BigDecimal.ZERO;
        BigDecimal valorDescontos = BigDecimal.valueOf(0);
        for (int x = 0; x < nf.getItensDestaNF().size(); x++) {
            valorTotalDaNota = valorTotalDaNota.add(BigDecimal.valueOf(nf.getItensDestaNF().get(x).getTotalDoItemDouble()));
            valorProdutos = valorProdutos.add(BigDecimal.valueOf(nf.getItensDestaNF().get(x).getTotalDoItemSemDesconto()));
            valorDescontos = valorDescontos.add(BigDecimal.valueOf(nf.getItensDestaNF().get(x).getValorDoDesconto()));
        }
        nfce.put("valor_total", valorTotalDaNota.toPlainString());
        nfce.put("valor_produtos", valorProdutos.toPlainString());
        nfce.put("valor_desconto", String.valueOf(valorDescontos));
        nfce.put("informacoes_adicionais_contribuinte", nf.getInformacoesAdicionais());

        // The header map becomes the JSON object before the items are added. The same itens map is
        // reused for every call to putItem.
        JSONObject jsonNFCe = new JSONObject(nfce);

        for (int x = 0; x < nf.getItensDestaNF().size(); x++) {
            // This writes the note's CFOP into the NFeObject's own item objects, so the change
            // stays on nf after the call.
            nf.getItensDestaNF().get(x).setCfop(nf.getCfop());
            EnvioNFe.putItem(jsonNFCe, itens, nf.getItensDestaNF(), x, "UN", false);
        }

        HashMap<String, String> pagamento = new HashMap<String, String>();
        pagamento.put("forma_pagamento", "01");     // 01 -> dinheiro
        // The payment equals the discounted total, which makes the single cash payment cover the
        // whole coupon.
        pagamento.put("valor_pagamento", valorTotalDaNota.toPlainString());
        // Jettison's append stores the value inside a JSONArray, so formas_pagamento is sent as an
        // array with one element.
        jsonNFCe.append("formas_pagamento", new JSONObject(pagamento));

        System.out.println(jsonNFCe);
        WebResource request = client.resource(url);
        ClientResponse resposta = request.post(ClientResponse.class, jsonNFCe);
        return resposta;
    }
}

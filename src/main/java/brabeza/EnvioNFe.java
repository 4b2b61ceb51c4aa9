/*
 * Builds an NF-e issuance request from an NFeObject and the emitter data held in
 * Main.EASY_OFICINA, then posts it as JSON to a remote NF-e API. sendNFe picks the server and
 * token by environment. It fills a flat string map with header, emitter, recipient and totals,
 * converts it to a JSONObject, and calls putItem once per item. Each putItem call appends one
 * object to the items array. putItem reuses a single map across calls, so a key that only some
 * items carry must be removed when absent. The raw ClientResponse is returned for the caller to
 * inspect.
 */
package brabeza;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import strings.FilterString;

import windowApp.Main;

public class EnvioNFe {

    /**
     * producao selects the production or homologation server and token. outroEstado makes putItem
     * switch same-state CFOPs to interstate ones. tipoUnidade is written as both the commercial
     * and the taxable unit of every item.
     */
    public static ClientResponse sendNFe(NFeObject nf, String tipoUnidade, boolean outroEstado, boolean producao) throws JSONException {
        String server;
        String token;
        if (producao) {
            /*EMITINDO NOTA EM PRODUCAO*/
            System.out.println(" *** *  EMITINDO NOTA EM PRODUCAO  * *** ");
            server = "https://api.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getProducaoToken();
        } else {
            /*EMITINDO NOTA EM HOMOLOGACAO*/
            System.out.println(" * EMITINDO NOTA EM HOMOLOGACAO * ");
            server = "https://homologacao.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getHomologacaoToken();
        }
        // The note's reference travels as the ref query parameter; for example, ref 123 gives
        // v2/nfe?ref=123 under the chosen server.
        String url = server.concat("v2/nfe?ref=" + nf.getRef());
        System.out.println("URL =     \"" + url + "\"");
        System.out.println("REF =     \"" + nf.getRef() + "\"");
        // The token is masked in the log; only the URL and the reference are printed in full.
        System.out.println("TOKEN =   \"***\"");
        ClientConfig config = new DefaultClientConfig();
        // A new Jersey client is built on every call. The filter below adds a Basic authorization
        // header to each request, with the environment token as the user name.
        Client client = Client.create(config);
//Filtro de autenticacao Basica
        client.addFilter(new HTTPBasicAuthFilter(
                token,
                ""));

        // nfe holds the top-level fields as strings. itens is one map handed to putItem for every
        // item and overwritten each time.
        HashMap<String, String> nfe = new HashMap<String, String>();
        HashMap<String, String> itens = new HashMap<String, String>();
        nfe.put("data_emissao", nf.getDataHora());

        nfe.put("natureza_operacao", nf.getNatureza_operacao());

        nfe.put("forma_pagamento", "0");            //0 = A vista | 1 = a prazo | 2 = outros
        nfe.put("tipo_documento", String.valueOf(nf.getSaidaEntrada()));      //1 -> saida   //0 -> entrada

        nfe.put("presenca_comprador", "1");         // 1 -> presencial
        nfe.put("consumidor_final", "1");
        nfe.put("finalidade_emissao", nf.getFinalidade_emissao());     //1 -> NFe NORMAL
        // Emitter fields all come from the global Main.EASY_OFICINA. Text fields go through
        // removeAcentos, so names and addresses are sent without accents, while number, UF, CEP,
        // phone and IE are sent as stored.
        nfe.put("cnpj_emitente", Main.EASY_OFICINA.getCpfCnpj());
        nfe.put("nome_emitente", FilterString.removeAcentos(Main.EASY_OFICINA.getRazaoSocial()));
        nfe.put("nome_fantasia_emitente", FilterString.removeAcentos(Main.EASY_OFICINA.getNomeFantasia()));
        nfe.put("logradouro_emitente", FilterString.removeAcentos(Main.EASY_OFICINA.getEasyEndereco().getLogradouro()));
        nfe.put("numero_emitente", Main.EASY_OFICINA.getEasyEndereco().getNumero());
        nfe.put("bairro_emitente", FilterString.removeAcentos(Main.EASY_OFICINA.getEasyEndereco().getBairro()));
        nfe.put("municipio_emitente", FilterString.removeAcentos(Main.EASY_OFICINA.getEasyEndereco().getCidade()));
        nfe.put("uf_emitente", Main.EASY_OFICINA.getEasyEndereco().getUf());
        nfe.put("cep_emitente", Main.EASY_OFICINA.getEasyEndereco().getCep());
        nfe.put("telefone_emitente", Main.EASY_OFICINA.getTelCel1());
        nfe.put("inscricao_estadual_emitente", Main.EASY_OFICINA.getIe());
        // In homologation the recipient name is replaced by a fixed notice, so test notes do not
        // carry the customer's name.
        nfe.put("nome_destinatario", (producao ? FilterString.removeAcentos(nf.getDestinatario().getNome_destinatario())
                : "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL"));
        // The document length decides the recipient kind. 11 characters is sent as CPF with state
        // registration ISENTO, and 14 as CNPJ with the recipient's own registration. Any other
        // length sends neither a document key nor a registration.
        if (nf.getDestinatario().getCpf_destinatario().length() == 11) {
            nfe.put("cpf_destinatario", nf.getDestinatario().getCpf_destinatario());
            nfe.put("inscricao_estadual_destinatario", "ISENTO");
        } else if (nf.getDestinatario().getCpf_destinatario().length() == 14) {
            nfe.put("cnpj_destinatario", nf.getDestinatario().getCpf_destinatario());
            nfe.put("inscricao_estadual_destinatario", nf.getDestinatario().getInscricao_estadual_destinatario());
        }
        nfe.put("telefone_destinatario", nf.getDestinatario().getTelefone_destinatario());
        nfe.put("logradouro_destinatario", FilterString.removeAcentos(nf.getDestinatario().getLogradouro_destinatario()));
        nfe.put("numero_destinatario", nf.getDestinatario().getNumero_destinatario());
        nfe.put("bairro_destinatario", FilterString.removeAcentos(nf.getDestinatario().getBairro_destinatario()));
        nfe.put("municipio_destinatario", FilterString.removeAcentos(nf.getDestinatario().getMunicipio_destinatario()));
        nfe.put("uf_destinatario", nf.getDestinatario().getUf_destinatario());
        nfe.put("pais_destinatario", "Brasil");
        nfe.put("cep_destinatario", nf.getDestinatario().getCep_destinatario());
        // Totals are summed per item with BigDecimal built from each item's double results. For
        // one item of 50.0 x 2 with a 10 percent discount, valorProdutos gets 100.0,
        // valorDescontos 10.0 and valorTotalDaNota 90.0. An empty item list leaves all three at
        // zero.
        BigDecimal valorTotalDaNota = BigDecimal.ZERO;
        BigDecimal valorProdutos = BigDecimal.ZERO;
        BigDecimal valorDescontos = BigDecimal.valueOf(0);
        for (int x = 0; x < nf.getItensDestaNF().size(); x++) {
            valorTotalDaNota = valorTotalDaNota.add(BigDecimal.valueOf(nf.getItensDestaNF().get(x).getTotalDoItemDouble()));
            valorProdutos = valorProdutos.add(BigDecimal.valueOf(nf.getItensDestaNF().get(x).getTotalDoItemSemDesconto()));
            valorDescontos = valorDescontos.add(BigDecimal.valueOf(nf.getItensDestaNF().get(x).getValorDoDesconto()));
        }

        /*CONFIGURADO PARA NAO COBRAR ICMS*/
        nfe.put("icms_base_calculo", "0");
        // ICMS, IPI, freight and insurance totals are sent as zero whatever the items hold.
        nfe.put("icms_valor_total", "0");
        nfe.put("icms_base_calculo_st", "0");
        nfe.put("icms_valor_total_st", "0");
        nfe.put("icms_modalidade_base_calculo", "0");
        nfe.put("icms_valor", "0");
        nfe.put("valor_frete", "0");
        nfe.put("valor_seguro", "0");
        // toPlainString writes the totals as plain decimals rather than in exponent notation.
        nfe.put("valor_total", valorTotalDaNota.toPlainString());
        nfe.put("valor_produtos", valorProdutos.toPlainString());
        nfe.put("valor_desconto", String.valueOf(valorDescontos));
        nfe.put("valor_ipi", "0");
        nfe.put("modalidade_frete", "1");   //0 - Por conta do emitente;  1 - Por conta do destinatario
        nfe.put("informacoes_adicionais_contribuinte", nf.getInformacoesAdicionais());
        System.out.println("indeed is put: " + nf.getInformacoesAdicionais());

        //  THIS IS WHERE THE OBJECT IS CONVERTED
        JSONObject jsonNFe = new JSONObject(nfe);

        // Items are added in list order, and putItem numbers each one from its index plus one.
        for (int x = 0; x < nf.getItensDestaNF().size(); x++) {
            putItem(jsonNFe, itens, nf.getItensDestaNF(), x, tipoUnidade, outroEstado);
        }

        System.out.println(jsonNFe);
        System.out.println(" - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");

        valorTotalDaNota = BigDecimal.ZERO;
        WebResource request = client.resource(url);
        // The JSON object is posted to the URL and the response is returned without being read, so
        // handling status and body is left to the caller.
        ClientResponse resposta = request.post(ClientResponse.class, jsonNFe);
        return resposta;
    }

    /**
     * Adds the item at indexArray to the items array of jsonNFe. itensHashMap is the caller's
     * shared map: each call overwrites every key it always sets, so only conditionally set keys
     * could carry over from an earlier item.
     */
    public static void putItem(JSONObject jsonNFe, HashMap<String, String> itensHashMap, ArrayList<ItemNF> itensDestaNF, int indexArray, String tipoUnidade, boolean outroEstado) {
        itensHashMap.put("numero_item", String.valueOf(indexArray + 1));
        // An item whose product code is an empty string is sent with its NCM code as the product
        // code instead.
        itensHashMap.put("codigo_produto", itensDestaNF.get(indexArray).getCodigo_produto().equals("")
                ? itensDestaNF.get(indexArray).getCodigo_ncm() : itensDestaNF.get(indexArray).getCodigo_produto());
        String descricao = itensDestaNF.get(indexArray).getDescricao();

        /*Filtra acentos na descricao do produto*/
        descricao = FilterString.removeAcentos(descricao);

        // Descriptions are cut at 120 characters after accent removal, and the rest goes to the
        // item's additional information. A 150-character description sends its first 120
        // characters as descricao and the last 30 as informacoes_adicionais_item.
        if (descricao.length() > 120) {
            String informacoesAdicionaisItem = descricao.substring(120);
            descricao = descricao.substring(0, 120);
            itensHashMap.put("informacoes_adicionais_item", informacoesAdicionaisItem);
        } else {
            // the map is shared between items, so drop the previous item's leftover text
            itensHashMap.remove("informacoes_adicionais_item");
        }
        itensHashMap.put("descricao", descricao);

        String cfop = itensDestaNF.get(indexArray).getCfop();
        // For an operation to another state, a CFOP starting with 5 gets its first digit replaced
        // by 6, so 5102 becomes 6102. Other CFOPs pass unchanged. The CFOP must be non-empty,
        // because its first character is read.
        if (outroEstado && cfop.charAt(0) == '5') {
            cfop = "6" + cfop.substring(1);
        }

        itensHashMap.put("cfop", cfop);
        itensHashMap.put("unidade_comercial", tipoUnidade);
        // Commercial quantity comes from the numeric quantity field, while taxable quantity comes
        // from the string field. ItemNF's Item constructor and convertArrayListOfPecas fill both
        // from the same source quantity.
        itensHashMap.put("quantidade_comercial", String.valueOf(itensDestaNF.get(indexArray).getQuantidadeITEM()));
        itensHashMap.put("valor_unitario_comercial", String.valueOf(itensDestaNF.get(indexArray).getValor_unitario_comercial()));
        // The commercial unit price is also sent as the taxable unit price.
        itensHashMap.put("valor_unitario_tributavel", String.valueOf(itensDestaNF.get(indexArray).getValor_unitario_comercial()));
        itensHashMap.put("unidade_tributavel", tipoUnidade);
        itensHashMap.put("codigo_ncm", itensDestaNF.get(indexArray).getCodigo_ncm());
        itensHashMap.put("valor_frete", "0");
        // The item discount is the stored valor_desconto string, whereas the note-level
        // valor_desconto adds getValorDoDesconto of each item.
        itensHashMap.put("valor_desconto", itensDestaNF.get(indexArray).getValor_desconto());
        itensHashMap.put("quantidade_tributavel", String.valueOf(itensDestaNF.get(indexArray).getQuantidade_comercial()));
        itensHashMap.put("valor_bruto", String.valueOf(itensDestaNF.get(indexArray).getValor_bruto()));
        // The ICMS situation comes from the item's cson field. Origin and the PIS, COFINS and IPI
        // codes below are fixed for every item.
        itensHashMap.put("icms_situacao_tributaria", itensDestaNF.get(indexArray).getCson());
        itensHashMap.put("icms_origem", "0");   //0 -> Nacional

        itensHashMap.put("pis_situacao_tributaria", "07");     //Operacao Isenta De PIS
        itensHashMap.put("cofins_situacao_tributaria", "07");   //Operacao Isenta De Cofins
        itensHashMap.put("ipi_situacao_tributaria", "53");     //Saida Tributada Com Aliquota Zero
        itensHashMap.put("ipi_codigo_enquadramento_legal", "999");

        // append creates the items array on its first use and adds one entry per later call. A
        // JSONException is only printed, so the request still goes out without that item.
        JSONObject jsonItens = new JSONObject(itensHashMap);
        try {
            jsonNFe.append("items", jsonItens);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

}

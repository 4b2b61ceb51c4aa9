/*
 * Builds the JSON body of an NF-e from an NFDevObject and posts it to the v2/nfe endpoint of
 * either the production or the homologation host, chosen by the producao flag. sendNFe fills the
 * header fields from the issuing shop held in Main.EASY_OFICINA and from the note's recipient. It
 * then calls putItem once per item, in list order, passing one shared map that putItem refills and
 * appends to the "items" array. The referenced note key is appended last, and the raw
 * ClientResponse is returned for the caller to inspect.
 */
package raldedor;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import brabeza.ItemNF;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import strings.FilterString;

import windowApp.Main;

public class EnvioNFDev {

    /**
     * producao picks both the host and the token, while outroEstado is only passed on to putItem,
     * where it may rewrite each item's CFOP. JSONException can only come from appending
     * notas_referenciadas, because putItem handles its own.
     */
    public static ClientResponse sendNFe(NFDevObject nf, boolean outroEstado, boolean producao) throws JSONException {
        String server = "";
        String token = "";

        if(producao) {
            System.out.println(" *** *  EMITINDO NOTA EM PRODUCAO  * *** ");
            server = "https://api.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getProducaoToken();

        } else {
            System.out.println(" * EMITINDO NOTA EM HOMOLOGACAO * ");
            server = "https://homologacao.focusnfe.com.br/";
            token = Main.EASY_OFICINA.getEasyEmitente().getHomologacaoToken();
        }

        String url = server.concat("v2/nfe?ref=" + nf.getRef());
        System.out.println("URL =     " + "\"" + url + "\"");
        System.out.println("REF =     " + "\"" + nf.getRef() + "\"");

        ClientConfig config = new DefaultClientConfig();
        Client client = Client.create(config);
        // The token becomes the Basic-auth user name with an empty password, so it must belong to
        // the same environment as the host chosen above.
        client.addFilter(new HTTPBasicAuthFilter(token, ""));

        HashMap<String, String> nfe = new HashMap<>();//principal
        // One map is reused for every item, and putItem overwrites its keys on each call. A key
        // that putItem sets only conditionally therefore carries over to the next item unless
        // putItem removes it.
        HashMap<String, String> itens = new HashMap<>(); //Variavel para armazenar os dados a ser enviado dos itens
        // The note-level valor_desconto is sent from this zero, as "0"; per-item discounts travel
        // in each item's own valor_desconto.
        BigDecimal totalDescontoDaNFD = BigDecimal.valueOf(0L);

        nfe.put("data_emissao", nf.getDataHora());
        nfe.put("natureza_operacao", nf.getNatureza_operacao());
        nfe.put("forma_pagamento", "0");
        nfe.put("tipo_documento", "1");
        nfe.put("presenca_comprador", "1");

        // Unless the note's CFOP is one of these two codes, the note's own finalidade_emissao is
        // sent ("4" for notes built by the new-note constructor); for these two codes it is forced
        // to "1".
        if(!nf.getCfop().equals("5949") && !nf.getCfop().equals("6915")){
            nfe.put("finalidade_emissao", nf.getFinalidade_emissao());
        } else {
            nfe.put("finalidade_emissao", "1");
        }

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

        // In homologation the recipient name is replaced by a fixed notice text, so only
        // production notes carry the real name.
        nfe.put("nome_destinatario", (producao ? FilterString.removeAcentos(nf.getDestinatario().getNome_destinatario()) : "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL"));
        // The document number's length picks the key: 11 characters go as cpf_destinatario, 14 as
        // cnpj_destinatario, and any other length sends neither.
        if(nf.getDestinatario().getCpf_destinatario().length() == 11) {
            nfe.put("cpf_destinatario", nf.getDestinatario().getCpf_destinatario());

        } else if(nf.getDestinatario().getCpf_destinatario().length() == 14){
            nfe.put("cnpj_destinatario", nf.getDestinatario().getCpf_destinatario());
        }
        nfe.put("inscricao_estadual_destinatario", nf.getDestinatario().getInscricao_estadual_destinatario());
        nfe.put("telefone_destinatario", nf.getDestinatario().getTelefone_destinatario());

        nfe.put("logradouro_destinatario", FilterString.removeAcentos(nf.getDestinatario().getLogradouro_destinatario()));
        nfe.put("numero_destinatario", nf.getDestinatario().getNumero_destinatario());
        nfe.put("bairro_destinatario", FilterString.removeAcentos(nf.getDestinatario().getBairro_destinatario()));
        nfe.put("municipio_destinatario", FilterString.removeAcentos(nf.getDestinatario().getMunicipio_destinatario()));
        nfe.put("uf_destinatario", nf.getDestinatario().getUf_destinatario());
        nfe.put("pais_destinatario", "Brasil");
        nfe.put("cep_destinatario", nf.getDestinatario().getCep_destinatario());

        nfe.put("valor_seguro", "0");
        nfe.put("valor_desconto", String.valueOf(totalDescontoDaNFD));
        nfe.put("valor_ipi", "0");

        // frete is a char, so '9' is sent as "9"; valorFrete is sent as the BigDecimal's string
        // form.
        nfe.put("modalidade_frete", String.valueOf(nf.getFrete()));
        nfe.put("valor_frete", String.valueOf(nf.getValorFrete()));

        nfe.put("informacoes_adicionais_contribuinte", nf.getInformacoesAdicionais());

        // The header map is turned into a JSONObject before items are added, because items and
        // notas_referenciadas are arrays appended to that object rather than map entries.
        JSONObject jsonNFe = new JSONObject(nfe);

        //adiciona cada item da nota ao array "items" do JSON
        for(int x=0; x<(nf.getItensDestaNF().size()); x++) {
            // The list index sets numero_item, so index 0 becomes item 1.
            putItem(jsonNFe, itens, nf, x, outroEstado);
        }

        // Exactly one referenced note is sent, built from chaveDaNota; append creates the
        // notas_referenciadas array with it as the only element.
        HashMap<String, String> notasReferenciadas = new HashMap<>();
        notasReferenciadas.put("chave_nfe", nf.getChaveDaNota());

        JSONObject jsonNotasReferenciadas = new JSONObject(notasReferenciadas);
        jsonNFe.append("notas_referenciadas", jsonNotasReferenciadas);

        System.out.println(jsonNFe);
        System.out.println(" - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");

        WebResource request = client.resource(url);
        // The post blocks until the host answers, and the response is returned unread, so checking
        // the status and body falls to the caller.
        ClientResponse resposta = request.post(ClientResponse.class, jsonNFe);

        return resposta;
    }

    //monta os dados de um item e adiciona ao array "items" da nota
    public static void putItem(JSONObject jsonNFe, HashMap<String, String> itensHashMap, NFDevObject nf, int indexArray, boolean outroEstado) {
        //aqui são pegadas algumas informacoes especificas contidas nas variaveis do constructor
        ArrayList<ItemNF> itensDestaNF = nf.getItensDestaNF();
        // cfop is a local copy, so the rewrite below changes only what this item sends, not the
        // CFOP stored in the note.
        String cfop = nf.getCfop();
        String cson = nf.getCson();


        itensHashMap.put("numero_item", String.valueOf(indexArray+1));
        // An empty product code falls back to the NCM code, so codigo_produto is empty only when
        // both codes are empty.
        itensHashMap.put("codigo_produto", (itensDestaNF.get(indexArray).getCodigo_produto().equals("") ? itensDestaNF.get(indexArray).getCodigo_ncm() : itensDestaNF.get(indexArray).getCodigo_produto()));

        //aqui é adicionado toda a string de "descricao" e caso tenha mais de 120 caracteres, ira jogar dentro de "informacoes_adicionais_item"
        String descricao = FilterString.removeAcentos(itensDestaNF.get(indexArray).getDescricao());
        // The split happens after accents are removed. For example, a 150-character description
        // sends its first 120 characters as descricao and the remaining 30 as
        // informacoes_adicionais_item.
        if(descricao.length() > 120) {
            String informacoesAdicionaisItem = descricao.substring(120);
            descricao = descricao.substring(0, 120);

            itensHashMap.put("informacoes_adicionais_item", informacoesAdicionaisItem);

        } else {
            // Removing the key matters because the map is shared: without it, a short description
            // would inherit the previous item's overflow text.
            itensHashMap.remove("informacoes_adicionais_item");
        }
        itensHashMap.put("descricao", descricao);
        // For another state, a CFOP whose first digit is '5' gets '6' in its place, so 5202
        // becomes 6202; any other CFOP passes unchanged.
        if(outroEstado){
            if(cfop.charAt(0) == '5'){
                cfop = ("6" + cfop.substring(1));
            }
        }
        itensHashMap.put("cfop", cfop);

        itensHashMap.put("unidade_comercial", "un");
        itensHashMap.put("quantidade_comercial", String.valueOf(itensDestaNF.get(indexArray).getQuantidadeITEM()));
        itensHashMap.put("valor_unitario_comercial", itensDestaNF.get(indexArray).getValor_unitario_comercial());
        itensHashMap.put("valor_unitario_tributavel", String.valueOf(itensDestaNF.get(indexArray).getValor_unitario_comercial()));
        itensHashMap.put("unidade_tributavel", "un");
        itensHashMap.put("codigo_ncm", itensDestaNF.get(indexArray).getCodigo_ncm());
        itensHashMap.put("valor_frete", "0"); //NAO EXISTE VALOR DE FRETE DISCRIMINADO NAS ITENS

        itensHashMap.put("valor_desconto", itensDestaNF.get(indexArray).getValor_desconto());
        itensHashMap.put("quantidade_tributavel", String.valueOf(itensDestaNF.get(indexArray).getQuantidade_comercial()));
        itensHashMap.put("valor_bruto", itensDestaNF.get(indexArray).getValor_bruto());
        itensHashMap.put("icms_situacao_tributaria", cson);

        // The ICMS fields are added only for these two codes, with icms_valor = valor_bruto / 100
        // * aliquota. Because cson is the same for every item of a note, these keys are set either
        // on every item or on none.
        if(cson.equals("900") || cson.equals("500")) {
            // valor_bruto is parsed as a double first, so it must be a dot-decimal string;
            // "250,00" throws NumberFormatException. For example, "250.00" with aliquota 12 gives
            // 2.5 * 12 = 30.0.
            BigDecimal vBC = BigDecimal.valueOf(Double.parseDouble(itensDestaNF.get(indexArray).getValor_bruto()));
            BigDecimal aliquota = nf.getAliquota();
            BigDecimal icmsValor = (vBC.divide(BigDecimal.valueOf(100))).multiply(aliquota);

            itensHashMap.put("icms_base_calculo", itensDestaNF.get(indexArray).getValor_bruto());
            itensHashMap.put("icms_valor", icmsValor.toString());
            itensHashMap.put("inclui_no_total", "1");
            itensHashMap.put("icms_percentual_partilha", "100.0000");
            itensHashMap.put("icms_modalidade_base_calculo", "3");
            itensHashMap.put("icms_aliquota", aliquota.toString());
        }

        // This check runs after the rewrite above, so the fuel fields are added only when the CFOP
        // being sent is still 5661, which never happens for another-state notes.
        if(cfop.equals("5661")){
            itensHashMap.put("combustivel_codigo_anp", "620503001");
            itensHashMap.put("combustivel_descricao_anp", "TRANSMISSES E SISTEMAS HIDRULICOS");
            itensHashMap.put("combustivel_sigla_uf", "PR");
        }

        itensHashMap.put("icms_origem", String.valueOf(nf.getOrigem()));

        itensHashMap.put("pis_situacao_tributaria", "07");
        itensHashMap.put("cofins_situacao_tributaria", "07");
        itensHashMap.put("ipi_situacao_tributaria", "53");
        itensHashMap.put("ipi_codigo_enquadramento_legal", "999");

        // Outras despesas belong to the whole note, so they go on the first item only and are
        // counted once. For example, 15.50 is sent as "15.5" on item 1 and as "0" on every other
        // item.
        if(indexArray == 0 ) {
            itensHashMap.put("valor_outras_despesas", String.valueOf(nf.getOutrasDespesas().doubleValue()));
        } else {
            itensHashMap.put("valor_outras_despesas", "0");
        }

        JSONObject jsonItens = new JSONObject(itensHashMap);
        try {
            // append adds to the "items" array and creates it on the first call, so the items keep
            // the order of the calls.
            jsonNFe.append("items", jsonItens);

        } catch (JSONException e) {
            // The failure is printed and swallowed, so sendNFe carries on without this item.
            e.printStackTrace();
        }
    }

}

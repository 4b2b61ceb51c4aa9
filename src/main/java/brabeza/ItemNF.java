/*
 * Holds one NF-e line in two forms. The String fields mirror the item keys that EnvioNFe sends,
 * and the double *_ITEM fields keep the numbers used for discount and total math. One constructor
 * converts a sold Item and the other a returned Peca; the static converters map whole lists.
 * Product codes are looked up by name in AllPecas.allPecas, and for sold items CFOP and CSON come
 * from the emitter in Main.EASY_OFICINA. EnvioNFe reads the strings for each item and uses the
 * total methods for the note's sums.
 */
package brabeza;

import item.Item;

import java.math.BigDecimal;
import java.util.ArrayList;

import pecas.AllPecas;
import pecas.Peca;

import windowApp.Main;

public class ItemNF {
    /**
     * Item type as read from the source; returned parts are set to 'P'.
     */
    private char tipo_ITEM;
    private double valorUnitario_ITEM;
    private double quantidade_ITEM;
    private double desconto_ITEM;
    /**
     * The discount type is kept as a double. getValorDoDesconto compares it with the character
     * '%', which Java widens to its numeric code.
     */
    private double tipoDesconto_ITEM;
    private double valorRealDesconto_ITEM;

    /*NFE*/
    private String numero_item;
    private String codigo_produto;
    private String descricao;
    private String cfop;      //CFOP = codigo fiscal de operacoes e prestacoes
    private String cson;      //CSON = codigo de situacao da operacao
    private String unidade_comercial;
    private String quantidade_comercial;
    private String valor_unitario_comercial;

    private String valor_unitario_tributavel;
    private String unidade_tributavel;

    /*CODIGO NCM - código de classificação de produtos padrão Mercosul. Significa NOMENCLATURA COMUN DO MERCOSUL */
    private String codigo_ncm;
    private String valor_frete;
    private String valor_desconto;
    private String quantidade_tributavel;
    private String valor_bruto;

    /**
     * Fills both the string fields and the numeric fields from the same Item, so the string
     * quantity and quantidade_ITEM agree. valor_bruto holds unit price times quantity; for
     * example, 12.5 and 3 give a value of 37.5.
     */
    public ItemNF(Item toConvert) { //convert normal item into nf item

        this.tipo_ITEM = toConvert.getTipo();
        // The product code is found by matching the description against part names. No match gives
        // an empty code, which EnvioNFe replaces with the NCM.
        this.codigo_produto = getCodigoInterno(toConvert.getDescricao());
        this.descricao = toConvert.getDescricao();
        this.cfop = Main.EASY_OFICINA.getEasyEmitente().getCfop();
        this.cson = Main.EASY_OFICINA.getEasyEmitente().getCson();
        this.quantidade_comercial = String.valueOf(toConvert.getQuantidade());
        this.valor_unitario_comercial = String.valueOf(toConvert.getValorUnitario());
        this.valor_unitario_tributavel = String.valueOf(toConvert.getValorUnitario());
        this.codigo_ncm = toConvert.getNcmIfExists();       //PEGAR O CODIGO NCM DO ITEM
        this.valor_desconto = String.valueOf(toConvert.getValorRealDesconto());
        this.quantidade_tributavel = String.valueOf(toConvert.getQuantidade());
        this.valor_bruto = String.valueOf(toConvert.getValorUnitario().multiply(BigDecimal.valueOf(Double.parseDouble(this.quantidade_comercial))));

        this.valorUnitario_ITEM = toConvert.getValorUnitario().doubleValue();
        this.quantidade_ITEM = toConvert.getQuantidade().doubleValue();
        this.desconto_ITEM = toConvert.getValorDesconto().doubleValue();
        this.tipoDesconto_ITEM = toConvert.getTipoDesconto();
        this.valorRealDesconto_ITEM = toConvert.getValorRealDesconto().doubleValue();
    }

    /*DEVOLUCAO*/
    public ItemNF(Peca toConvert) { //convert normal peca into nf item (DEVOLUCAO)

        // Builds a return line priced at the part's purchase value, with a discount of 0. The
        // quantidadeParaDevolucao text fills the quantity fields, including the commercial unit.
        // CFOP, CSON and the numeric *_ITEM fields are not set here; convertArrayListOfPecas sets
        // the numeric quantity afterwards.
        this.tipo_ITEM = 'P';
        this.codigo_produto = toConvert.getCodigoInterno();
        this.descricao = toConvert.getNomeDaPeca();
        this.unidade_comercial = toConvert.quantidadeParaDevolucao;
        this.quantidade_comercial = toConvert.quantidadeParaDevolucao;
        this.valor_unitario_comercial = String.valueOf(toConvert.getValorCompra());
        this.valor_unitario_tributavel = String.valueOf(toConvert.getValorCompra());
        this.codigo_ncm = toConvert.getNcm();       //PEGAR O CODIGO NCM DO ITEM
        this.valor_desconto = "0";
        this.quantidade_tributavel = toConvert.quantidadeParaDevolucao;
        // valor_bruto is purchase value times the parsed return quantity, so that quantity must be
        // numeric text.
        this.valor_bruto = String.valueOf(toConvert.getValorCompra().doubleValue() * Double.parseDouble(toConvert.quantidadeParaDevolucao));
    }

    /**
     * Linear search over AllPecas.allPecas by exact, case-sensitive name. The first match wins,
     * and no match returns an empty string.
     */
    public static String getCodigoInterno(String nomeDaPeca) {
        for (int x = 0; x < AllPecas.allPecas.size(); x++) {
            if (AllPecas.allPecas.get(x).getNomeDaPeca().equals(nomeDaPeca)) {
                return AllPecas.allPecas.get(x).getCodigoInterno();
            }
        }
        return "";
    }

    /**
     * Converts each Item in order, so the result has the same size and order as the input.
     */
    public static ArrayList<ItemNF> convertArrayListOfItems(ArrayList<Item> itensNormais) {
        ArrayList<ItemNF> toReturn = new ArrayList<>();
        for (int x = 0; x < itensNormais.size(); x++) {
            toReturn.add(new ItemNF(itensNormais.get(x)));
        }
        return toReturn;
    }

    /*DEVOLUCAO*/
    public static ArrayList<ItemNF> convertArrayListOfPecas(ArrayList<Peca> pecasNormais) {
        // Besides converting, sets the numeric quantity from quantidadeParaDevolucao with
        // Integer.parseInt. Each return quantity must therefore be whole-number text, or a
        // NumberFormatException ends the conversion. Index x matches the new item because items
        // are added in order.
        ArrayList<ItemNF> toReturn = new ArrayList<>();
        for (int x = 0; x < pecasNormais.size(); x++) {
            toReturn.add(new ItemNF(pecasNormais.get(x)));
            toReturn.get(x).setQuantidade_ITEM(Integer.parseInt(pecasNormais.get(x).quantidadeParaDevolucao));
            toReturn.get(x).setQuantidade_comercial(pecasNormais.get(x).quantidadeParaDevolucao);
        }
        return toReturn;
    }

    /**
     * A '%' discount type takes desconto_ITEM as a percentage of unit times quantity; any other
     * type takes it as an amount. For example, 50.0 x 2 at 10 gives 10.0.
     */
    public double getValorDoDesconto() {
        // For returned parts both discount fields stay 0, so the result is 0.
        if (tipoDesconto_ITEM == '%') {
            double subtotalGeral = (valorUnitario_ITEM * quantidade_ITEM);
            return (subtotalGeral / 100.0) * desconto_ITEM;
        } else {
            return desconto_ITEM;
        }
    }

    /**
     * Gross line total from the string fields: 50.0 and 2 give 100.0. Text that cannot be parsed
     * throws NumberFormatException.
     */
    public double getTotalDoItemSemDesconto() {
        return Double.parseDouble(valor_unitario_comercial) * Double.parseDouble(quantidade_comercial);
    }

    /**
     * Same product as getTotalDoItemSemDesconto, but it uses the numeric quantity and returns a
     * BigDecimal built from doubles.
     */
    public BigDecimal getValorDoItem() {
        return BigDecimal.valueOf(Double.parseDouble(valor_unitario_comercial)).multiply(BigDecimal.valueOf(quantidade_ITEM));
    }

    /**
     * Net line total is the gross amount from the string fields minus getValorDoDesconto, so 100.0
     * minus 10.0 gives 90.0. EnvioNFe sums this value into valor_total.
     */
    public double getTotalDoItemDouble() {
        return (Double.parseDouble(valor_unitario_comercial) * Double.parseDouble(quantidade_comercial)) - this.getValorDoDesconto();
    }

    /**
     * Adds the net totals of all items as doubles; an empty list gives 0.
     */
    public static double getSum(ArrayList<ItemNF> itensToGetSum) {
        double total = 0;
        for (int x = 0; x < itensToGetSum.size(); x++) {
            total += itensToGetSum.get(x).getTotalDoItemDouble();
        }
        return total;
    }

    public String getNumero_item() {
        return numero_item;
    }

    public void setNumero_item(String numero_item) {
        this.numero_item = numero_item;
    }

    public String getCodigo_produto() {
        return codigo_produto;
    }

    public void setCodigo_produto(String codigo_produto) {
        this.codigo_produto = codigo_produto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public String getCson() {
        return cson;
    }

    public void setCson(String cson) {
        this.cson = cson;
    }

    public String getUnidade_comercial() {
        return unidade_comercial;
    }

    public void setUnidade_comercial(String unidade_comercial) {
        this.unidade_comercial = unidade_comercial;
    }

    public String getQuantidade_comercial() {
        return quantidade_comercial;
    }

    public void setQuantidade_comercial(String quantidade_comercial) {
        this.quantidade_comercial = quantidade_comercial;
    }

    public String getValor_unitario_comercial() {
        return valor_unitario_comercial;
    }

    public void setValor_unitario_comercial(String valor_unitario_comercial) {
        this.valor_unitario_comercial = valor_unitario_comercial;
    }

    public String getValor_unitario_tributavel() {
        return valor_unitario_tributavel;
    }

    public void setValor_unitario_tributavel(String valor_unitario_tributavel) {
        this.valor_unitario_tributavel = valor_unitario_tributavel;
    }

    public String getUnidade_tributavel() {
        return unidade_tributavel;
    }

    public void setUnidade_tributavel(String unidade_tributavel) {
        this.unidade_tributavel = unidade_tributavel;
    }

    public String getCodigo_ncm() {
        return codigo_ncm;
    }

    public void setCodigo_ncm(String codigo_ncm) {
        this.codigo_ncm = codigo_ncm;
    }

    public String getValor_frete() {
        return valor_frete;
    }

    public void setValor_frete(String valor_frete) {
        this.valor_frete = valor_frete;
    }

    public String getValor_desconto() {
        return valor_desconto;
    }

    public void setValor_desconto(String valor_desconto) {
        this.valor_desconto = valor_desconto;
    }

    public String getQuantidade_tributavel() {
        return quantidade_tributavel;
    }

    public void setQuantidade_tributavel(String quantidade_tributavel) {
        this.quantidade_tributavel = quantidade_tributavel;
    }

    public String getValor_bruto() {
        return valor_bruto;
    }

    public void setValor_bruto(String valor_bruto) {
        this.valor_bruto = valor_bruto;
    }

    public char getTipo_ITEM() {
        return tipo_ITEM;
    }

    public void setTipo_ITEM(char tipo_ITEM) {
        this.tipo_ITEM = tipo_ITEM;
    }

    public double getValorUnitario_ITEM() {
        return valorUnitario_ITEM;
    }

    public void setValorUnitario_ITEM(double valorUnitario_ITEM) {
        this.valorUnitario_ITEM = valorUnitario_ITEM;
    }

    /**
     * getQuantidadeITEM and getQuantidade_ITEM read the same field, and the two setters differ
     * only in taking a double or an int.
     */
    public double getQuantidadeITEM() {
        return quantidade_ITEM;
    }

    public void setQuantidadeITEM(double quantidadeITEM) {
        this.quantidade_ITEM = quantidadeITEM;
    }

    public double getDesconto_ITEM() {
        return desconto_ITEM;
    }

    public void setDesconto_ITEM(double desconto_ITEM) {
        this.desconto_ITEM = desconto_ITEM;
    }

    public double getTipoDesconto_ITEM() {
        return tipoDesconto_ITEM;
    }

    public void setTipoDesconto_ITEM(double tipoDesconto_ITEM) {
        this.tipoDesconto_ITEM = tipoDesconto_ITEM;
    }

    public double getQuantidade_ITEM() {
        return quantidade_ITEM;
    }

    public void setQuantidade_ITEM(int quantidade_ITEM) {
        this.quantidade_ITEM = quantidade_ITEM;
    }

    public double getValorRealDesconto_ITEM() {
        return valorRealDesconto_ITEM;
    }

    public void setValorRealDesconto_ITEM(double valorRealDesconto_ITEM) {
        this.valorRealDesconto_ITEM = valorRealDesconto_ITEM;
    }
}

/*
 * Records parts leaving stock in SAIDAS_PECAS, either tied to an Ordem and its Item or standalone.
 * The (ordem, item) constructor finds the Peca from the item's description and internal code and
 * takes the item's quantity. The (peca, quantidade) form has no ordem. The eight-argument form
 * only holds stored values and resolves the supplier. inserIntoDatabase uses peca, quantidade and,
 * when present, ordem and item, and retries once on a new connection after a
 * CommunicationsException.
 */
package dalroLor;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import fornecedores.Fornecedor;

import item.Item;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.time.LocalDate;

import ordem.Ordem;

import pecas.Peca;

import windowApp.Main;

public class SaidasPecas {

    Ordem ordem;
    Item item;
    Peca peca;
    BigDecimal quantidade;

    LocalDate dataInsercao;
    String codigo;
    String nome;
    Fornecedor fornecedor;
    /**
     * Filled only by the eight-argument constructor. inserIntoDatabase takes the equivalent values
     * from ordem instead.
     */
    char osov;
    int osovRef;
    BigDecimal valorVenda;

    //CONSTRUCTOR TO INSER INTO DATABASE
    public SaidasPecas(Ordem ordem, Item itemParam) {
        this.ordem = ordem;
        this.item = itemParam;
        // inserIntoDatabase reads code, name and supplier from this field, so this lookup must
        // resolve to a Peca.
        this.peca = Peca.getPecaById(itemParam.getDescricao(), itemParam.getCodigoInterno(), false);
        this.quantidade = itemParam.getQuantidade();
    }

    public SaidasPecas(Peca peca, BigDecimal quantidade) {
        this.peca = peca;
        this.quantidade = quantidade;
    }

    public SaidasPecas(LocalDate dataInsercao, String codigo, String nome, BigDecimal quantidade, String cpfCnpjFornecedor, char osov, int osovRef, BigDecimal valorVenda) {
        this.dataInsercao = dataInsercao;
        this.codigo = codigo;
        this.nome = nome;
        this.quantidade = quantidade;
        this.fornecedor = Fornecedor.getFornecedorByCpfCnpj(cpfCnpjFornecedor);
        this.osov = osov;
        this.osovRef = osovRef;
        this.valorVenda = valorVenda;
    }

    /**
     * Inserts one row dated today. The supplier column is always the part's main supplier.
     * Exceptions are printed and not rethrown.
     */
    public void inserIntoDatabase() {
        LocalDate today = LocalDate.now();
        try {
            String sql = "INSERT INTO SAIDAS_PECAS (ID_OFICINA, DATA_INSERCAO, CODIGO_INTERNO, NOME, QUANTIDADE, FORNECEDOR, OSOV, OSOV_REF, VALOR_VENDA) "
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setObject(1, Main.EASY_OFICINA.getIdOficina());
            st.setString(2, String.valueOf(today));
            st.setString(3, String.valueOf(peca.getCodigoInterno()));
            st.setString(4, String.valueOf(peca.getNomeDaPeca()));
            st.setString(5, String.valueOf(quantidade));
            st.setString(6, String.valueOf(peca.getFornecedorPrincipal()));
            // Without an ordem, as with the two-argument constructor, OSOV is empty and OSOV_REF
            // and VALOR_VENDA are "0". With an ordem, item must also be set, since the sale value
            // is the item's unit price.
            if (ordem == null) {
                st.setString(7, "");
                st.setString(8, "0");
                st.setString(9, "0");
            } else {
                st.setString(7, String.valueOf(ordem.getOsov()));
                st.setString(8, String.valueOf(ordem.getNumeroOSOV()));
                st.setString(9, String.valueOf(item.getValorUnitario()));
            }
            try {
                Thread log = new EasyLog(sql);
                // run() is called directly, so logging happens synchronously before the update.
                log.run();
                st.executeUpdate();
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                // The retry binds the same nine values in placeholder order, repeating the ordem
                // null checks inline.
                st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), String.valueOf(today), String.valueOf(peca.getCodigoInterno()), String.valueOf(peca.getNomeDaPeca()), String.valueOf(quantidade), String.valueOf(peca.getFornecedorPrincipal()), ordem == null ? "" : String.valueOf(ordem.getOsov()), ordem == null ? "0" : String.valueOf(ordem.getNumeroOSOV()), ordem == null ? "0" : String.valueOf(item.getValorUnitario()));
                st.executeUpdate();
            } 
            st.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain accessors. dataInsercao, codigo, nome, fornecedor, osov, osovRef and valorVenda are
     * filled only by the eight-argument constructor.
     */
    public Ordem getOrdem() {
        return ordem;
    }

    public void setOrdem(Ordem ordem) {
        this.ordem = ordem;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Peca getPeca() {
        return peca;
    }

    public void setPeca(Peca peca) {
        this.peca = peca;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public LocalDate getDataInsercao() {
        return dataInsercao;
    }

    public void setDataInsercao(LocalDate dataInsercao) {
        this.dataInsercao = dataInsercao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public char getOsov() {
        return osov;
    }

    public void setOsov(char osov) {
        this.osov = osov;
    }

    public int getOsovRef() {
        return osovRef;
    }

    public void setOsovRef(int osovRef) {
        this.osovRef = osovRef;
    }

    public BigDecimal getValorVenda() {
        return valorVenda;
    }

    public void setValorVenda(BigDecimal valorVenda) {
        this.valorVenda = valorVenda;
    }

}

/*
 * Records parts entering stock in the ENTRADAS_PECAS table and reads them back, using the shared
 * connection in Main.con and scoping every row to Main.EASY_OFICINA.getIdOficina(). Each
 * constructor fills the fields for one use. The two- and three-argument forms feed
 * inserIntoDatabase, which takes code, name, supplier and purchase price from the Peca. The
 * four-argument form holds rows from loadEntradasPecas. The seven-argument form rebuilds a stored
 * row and resolves its date and supplier. When a statement fails with CommunicationsException, the
 * code reconnects through Connect and runs it once more.
 */
package dalroLor;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import fornecedores.Fornecedor;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;

import qualetix.NFEntrada;

import pecas.Peca;

import windowApp.Main;

public class EntradasPecas {

    /**
     * Set only by the three-argument constructor or setNf. When it is null, inserIntoDatabase
     * writes placeholder nota values instead.
     */
    NFEntrada nf;
    Peca peca;
    BigDecimal quantidade;
    String codigoInterno;
    String nome;
    /**
     * Filled only by the four- and seven-argument constructors. inserIntoDatabase ignores it and
     * writes peca.getValorCompra().
     */
    BigDecimal valorCompra;
    LocalDate dataNota;
    Fornecedor fornecedor;

    //CONSTRUCTOR TO INSER INTO DATABASE
    public EntradasPecas(NFEntrada nf, Peca peca, BigDecimal quantidade) {
        this.nf = nf;
        this.peca = peca;
        this.quantidade = quantidade;
    }

    public EntradasPecas(Peca peca, BigDecimal quantidade) {
        this.peca = peca;
        this.quantidade = quantidade;
    }

    //CONSTRUCTOR TO LOAD ALL PECAS OF ENTRADAS 
    public EntradasPecas(String codigoInterno, String nome, BigDecimal quantidade, BigDecimal valorCompra) {
        this.codigoInterno = codigoInterno;
        this.nome = nome;
        this.quantidade = quantidade;
        this.valorCompra = valorCompra;
    }

    /**
     * dataNota must not be null, because equals is called on it. For example, a row written by
     * inserIntoDatabase without a nota stores 1900-01-01, so here dataNota becomes dataInsercao.
     */
    public EntradasPecas(LocalDate dataInsercao, String codigoInterno, String nome, BigDecimal quantidade, BigDecimal valorCompra, LocalDate dataNota, String cpfCnpjFornecedor) {
        this.codigoInterno = codigoInterno;
        this.nome = nome;
        this.quantidade = quantidade;
        this.valorCompra = valorCompra;
        this.dataNota = dataNota;
        // 1900-01-01 marks an entry without a nota; fall back to the insertion date
        if (dataNota.equals(LocalDate.of(1900, 1, 1))) {
            this.dataNota = dataInsercao;
        }
        // The supplier lookup runs once for each object built this way.
        this.fornecedor = Fornecedor.getFornecedorByCpfCnpj(cpfCnpjFornecedor);
    }

    /**
     * Inserts one row dated today, binding every value as text through String.valueOf, so a null
     * peca field is stored as "null". peca must be set. Any exception, including a failed retry,
     * is printed and not rethrown, so the method returns normally either way.
     */
    public void inserIntoDatabase() {
        LocalDate today = LocalDate.now();
        try {
            String sql = "INSERT INTO ENTRADAS_PECAS (ID_OFICINA, DATA_INSERCAO, CODIGO_INTERNO, NOME, QUANTIDADE, CHAVE_NOTA, DATA_NOTA, FORNECEDOR, VALOR_COMPRA) "
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setObject(1, Main.EASY_OFICINA.getIdOficina());
            st.setString(2, String.valueOf(today));
            st.setString(3, String.valueOf(peca.getCodigoInterno()));
            st.setString(4, String.valueOf(peca.getNomeDaPeca()));
            st.setString(5, String.valueOf(quantidade));
            // With a nota, the key, date and supplier come from it. Without one, the key is empty
            // and the date is the 1900-01-01 placeholder that the seven-argument constructor
            // recognises. The supplier then falls back to the part's main supplier.
            if (nf != null) {
                st.setString(6, String.valueOf(nf.getChave()));
                st.setString(7, String.valueOf(nf.getDataNota()));
                st.setString(8, String.valueOf(nf.getFornecedor().getCpfCnpj()));
            } else {
                st.setString(6, "");
                st.setString(7, "1900-01-01");
                st.setString(8, String.valueOf(peca.getFornecedorPrincipal()));
            }
            st.setString(9, String.valueOf(peca.getValorCompra()));
            try {
                // EasyLog is a Thread, but run() rather than start() is called, so the log step
                // finishes on this thread before the update.
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate();
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                // After reconnecting, the statement is rebuilt with the same nine values in the
                // same placeholder order and with the same null checks on nf. A second failure
                // reaches the outer catch.
                st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), String.valueOf(today), String.valueOf(peca.getCodigoInterno()), String.valueOf(peca.getNomeDaPeca()), String.valueOf(quantidade),
                        nf != null ? String.valueOf(nf.getChave()) : "", nf != null ? String.valueOf(nf.getDataNota()) : "1900-01-01",
                        nf != null ? String.valueOf(nf.getFornecedor().getCpfCnpj()) : String.valueOf(peca.getFornecedorPrincipal()), String.valueOf(peca.getValorCompra()));
                st.executeUpdate();
            } 
            st.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the parts stored under the given nota key. An unknown key gives an empty list, but
     * any error returns null, so callers must handle both. valorCompra is set to 0 for every entry
     * because only three columns are selected.
     */
    public static ArrayList<EntradasPecas> loadEntradasPecas(String chave) {
        ArrayList<EntradasPecas> entradasPecas = new ArrayList<>();
        try {
            PreparedStatement st = Main.con.prepareStatement("SELECT CODIGO_INTERNO, NOME, QUANTIDADE FROM ENTRADAS_PECAS WHERE ID_OFICINA = ? AND CHAVE_NOTA = ?");
            st.setObject(1, Main.EASY_OFICINA.getIdOficina());
            st.setString(2, chave);
            ResultSet rs;
            try {
                rs = st.executeQuery();
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.prepareStatement("SELECT CODIGO_INTERNO, NOME, QUANTIDADE FROM ENTRADAS_PECAS WHERE ID_OFICINA = ? AND CHAVE_NOTA = ?");
                st.setObject(1, Main.EASY_OFICINA.getIdOficina());
                st.setString(2, chave);
                rs = st.executeQuery();
            } 
            while (rs.next()) {
                // getDouble reads a NULL QUANTIDADE as 0, so that row gets quantity 0.0. For
                // example, 2.5 stays 2.5 through BigDecimal.valueOf.
                EntradasPecas toAdd = new EntradasPecas(
                        rs.getString("CODIGO_INTERNO"),
                        rs.getString("NOME"),
                        BigDecimal.valueOf(rs.getDouble("QUANTIDADE")),
                        BigDecimal.valueOf(0));
                entradasPecas.add(toAdd);
            }
            st.close();
            rs.close();
            return entradasPecas;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plain accessors. Which fields are non-null depends on the constructor used.
     */
    public NFEntrada getNf() {
        return nf;
    }

    public void setNf(NFEntrada nf) {
        this.nf = nf;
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

    public String getCodigoInterno() {
        return codigoInterno;
    }

    public void setCodigoInterno(String codigoInterno) {
        this.codigoInterno = codigoInterno;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public BigDecimal getValorCompra() {
        return valorCompra;
    }

    public void setValorCompra(BigDecimal valorCompra) {
        this.valorCompra = valorCompra;
    }

    public LocalDate getDataNota() {
        return dataNota;
    }

    public void setDataNota(LocalDate dataNota) {
        this.dataNota = dataNota;
    }

    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

}

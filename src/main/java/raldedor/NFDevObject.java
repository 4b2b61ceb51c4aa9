/*
 * Holds one NF-e of type "NFD" together with the fields EnvioNFDev reads to send it, and records
 * it in the NOTAS_FISCAIS table. One constructor rebuilds a known note from its ref, date, status
 * and supplier CNPJ. The other starts a new note from a note key, a Peca list and a recipient: it
 * asks getNextRef for a ref, then checks that ref against AllNFDevs.allNFDevs.
 * insertNFIntoDatabase then stores the row. Both database methods use the shared Main.con and
 * replace it with a new connection when a CommunicationsException occurs.
 */
package raldedor;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import destinatario.Destinatario;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;

import brabeza.ItemNF;

import nota.NFObject;

import pecas.Peca;

import strings.FilterString;

import windowApp.Main;

public class NFDevObject extends NFObject {
    private Destinatario destinatario;
    private String chaveDaNota;
    private int numeroNotaDev;
    private String finalidade_emissao;
    private String natureza_operacao;
    private String cfop;
    private String cson;
    private String informacoesAdicionais;
    private char frete;
    private BigDecimal valorFrete;
    private double valorDesconto;
    private String caminho_danfe;
    private String caminho_xml_nota_fiscal;
    private String status;
    private String mensagem_sefaz;

    private String cnpjFornecedor;
    /**
     * This is a percentage: EnvioNFDev divides valor_bruto by 100 and multiplies by it, so 12
     * means 12%.
     */
    private BigDecimal aliquota;
    /**
     * Applies to the whole note; EnvioNFDev puts it on the first item only.
     */
    private BigDecimal outrasDespesas;
    /**
     * Sent on every item as icms_origem, as its single character.
     */
    private char origem;


    /**
     * Starts empty so the first constructor leaves a non-null list; EnvioNFDev adds one "items"
     * entry per element of this list.
     */
    private ArrayList<ItemNF> itensDestaNF = new ArrayList<>();

    /**
     * Rebuilds a stored note from its row values and leaves the recipient, items and tax fields
     * unset. For ref "NFD-7_12-H", numeroNotaDev becomes 12.
     */
    public NFDevObject(String ref, LocalDate dataEmissao, String status, String cnpjFornecedor) {
        this.tipo = "NFD";
        this.ref = ref;
        this.dataEmissao = dataEmissao;
        this.status = status;
        this.cnpjFornecedor = cnpjFornecedor;
        // Only the leading digits after the last '_' are read, so "5-H" and "5(2)" both give 5.
        this.numeroNotaDev = Integer.valueOf(FilterString.startAtLast(this.ref, '_', false).replaceAll("\\D.*", ""));
    }

    /**
     * Starts a new note with finalidade_emissao fixed at "4". dataHora is the current date, then
     * "T", then the first 8 characters of the current time, which is HH:mm:ss.
     */
    public NFDevObject(String chaveDaNota, ArrayList<Peca> itensPeca, Destinatario destinatario, boolean producao) {
        this.chaveDaNota = chaveDaNota;
        this.destinatario = destinatario;
        this.finalidade_emissao = "4";
        this.tipo = "NFD";
        this.dataEmissao = LocalDate.now();
        this.dataHora = dataEmissao + "T" + String.valueOf(LocalTime.now()).substring(0,8);

        // Must run before the duplicate check, because that check compares the ref this call sets.
        this.getNextRef(producao);

        //checa se ja existe outra NF de Dev com a mesma referencia; caso positivo, adiciona (x) a referencia
        int version = 0;
        String toCompare = this.ref;

        boolean jaExiste = true;
        while(jaExiste) {
            for (int x = 0; x < AllNFDevs.allNFDevs.size(); x++) {
                if (toCompare.equals((AllNFDevs.allNFDevs.get(x)).getRef())) {
                    version++;
                }
            }

            if(version > 0) {
                toCompare = (this.ref + "(" + (version + 1) + ")");
            }

            this.ref = toCompare;
            jaExiste = false;
        }

        // Items are taken from the Peca list converted to ItemNF, the form putItem reads.
        this.itensDestaNF = ItemNF.convertArrayListOfPecas(itensPeca);
        this.valorDesconto = 0D;
    }


    @Override
    public void getNextRef(boolean producao) {
        // Stays 1 if the query fails, so a failed count produces a ref ending in "_1".
        int numeroDestaNota = 1;

        try {
            Statement st = Main.con.createStatement();
            //rs para query
            ResultSet rs;

            try{
                // The number is the count of this shop's rows whose REF contains "NFD", plus one,
                // so 4 such rows make the next note 5. Homologation refs also contain "NFD", so
                // they advance the same counter.
                rs = st.executeQuery("SELECT COUNT(*) FROM NOTAS_FISCAIS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND REF LIKE '%NFD%'");

            } catch (CommunicationsException ce) {
                // On a dropped connection, Main.con is replaced for all users and the query is
                // retried once; a second failure falls to the outer catch.
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery("SELECT COUNT(*) FROM NOTAS_FISCAIS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND REF LIKE '%NFD%'");
            }

            rs.next();
            numeroDestaNota = rs.getInt(1) + 1;

            st.close();
            rs.close();

        } catch (Exception e){
            e.printStackTrace();
        }

        // Shop id 7 and number 5 give "NFD-7_5" in production and "NFD-7_5-H" in homologation, so
        // the suffix keeps the two environments' refs apart.
        this.ref = tipo + "-" + Main.EASY_OFICINA.getIdOficina() + "_" + numeroDestaNota + (producao ? "" : "-H");
    }

    /**
     * Returns true when the row is inserted, when it is inserted after a reconnect, or when it
     * already exists. Returns false when any other exception escapes, including one thrown by the
     * retry.
     */
    public boolean insertNFIntoDatabase() {
        try{

            // OSOV is fixed at 'D' and OSOV_REF at '0', and prepareInsert binds the five
            // placeholders in the order listed.
            String sql = "INSERT INTO NOTAS_FISCAIS ("
                    + "ID_OFICINA, "
                    + "REF, "
                    + "TIPO, "
                    + "DATA_EMISSAO, "
                    + "OSOV, "
                    + "OSOV_REF, "
                    + "DESTINATARIO )"
                    + "VALUES ("
                    + "?, "
                    + "?, "
                    + "?, "
                    + "?, "
                    + "'D', "
                    + "'0', "
                    + "?"
                    + ")";
            PreparedStatement st = prepareInsert(sql);

            try {
                Thread log = new EasyLog(sql);
                // run() executes the log on this thread, so the SQL text is logged before the
                // insert runs.
                log.run();
                st.execute();
                return true;

            } catch (CommunicationsException ce) {
                // The statement is rebuilt after reconnecting because the old one was prepared on
                // the previous connection; prepareInsert reads the new Main.con.
                Main.con = Connect.connect(Main.DBC);
                st = prepareInsert(sql);
                st.execute();
                return true;
            } catch (SQLIntegrityConstraintViolationException sqlicve) {
                System.out.println("NOTA JA EXISTE NO DB, DEVE APENAS ATUALIZAR O STATUS. . .");
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //prepara o INSERT desta nota com os valores passados como parametros
    private PreparedStatement prepareInsert(String sql) throws SQLException {
        // Every value is bound as a string, so dataEmissao is sent as "yyyy-MM-dd". The recipient
        // is stored by its CPF or CNPJ, so destinatario must be set before this call.
        PreparedStatement st = Main.con.prepareStatement(sql);
        st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
        st.setString(2, String.valueOf(this.ref));
        st.setString(3, String.valueOf(this.tipo));
        st.setString(4, String.valueOf(this.dataEmissao));
        st.setString(5, String.valueOf(this.destinatario.getCpf_destinatario()));
        return st;
    }


    @Override
    public String getCaminho_danfe() {
        return caminho_danfe;
    }

    @Override
    public void setCaminho_danfe(String caminho_danfe) {
        this.caminho_danfe = caminho_danfe;
    }

    @Override
    public String getCaminho_xml_nota_fiscal() {
        return caminho_xml_nota_fiscal;
    }

    @Override
    public void setCaminho_xml_nota_fiscal(String caminho_xml_nota_fiscal) {
        this.caminho_xml_nota_fiscal = caminho_xml_nota_fiscal;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    public Destinatario getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(Destinatario destinatario) {
        this.destinatario = destinatario;
    }

    public ArrayList<ItemNF> getItensDestaNF() {
        return itensDestaNF;
    }

    public void setItensDestaNF(ArrayList<ItemNF> itensDestaNF) {
        this.itensDestaNF = itensDestaNF;
    }

    public double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    @Override
    public String getMensagem_sefaz() {
        return mensagem_sefaz;
    }

    @Override
    public void setMensagem_sefaz(String mensagem_sefaz) {
        this.mensagem_sefaz = mensagem_sefaz;
    }

    public String getNatureza_operacao() {
        return natureza_operacao;
    }

    public void setNatureza_operacao(String natureza_operacao) {
        this.natureza_operacao = natureza_operacao;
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

    public String getFinalidade_emissao() {
        return finalidade_emissao;
    }

    public void setFinalidade_emissao(String finalidade_emissao) {
        this.finalidade_emissao = finalidade_emissao;
    }

    public String getInformacoesAdicionais() {
        return informacoesAdicionais;
    }

    public void setInformacoesAdicionais(String informacoesAdicionais) {
        this.informacoesAdicionais = informacoesAdicionais;
    }

    public int getNumeroNotaDev() {
        return numeroNotaDev;
    }

    public void setNumeroNotaDev(int numeroNotaDev) {
        this.numeroNotaDev = numeroNotaDev;
    }

    public String getChaveDaNota() {
        return chaveDaNota;
    }

    public void setChaveDaNota(String chaveDaNota) {
        this.chaveDaNota = chaveDaNota;
    }

    public String getCnpjFornecedor() {
        return cnpjFornecedor;
    }

    public void setCnpjFornecedor(String cnpjFornecedor) {
        this.cnpjFornecedor = cnpjFornecedor;
    }

    public char getFrete() {
        return frete;
    }

    public void setFrete(char frete) {
        this.frete = frete;
    }

    public BigDecimal getAliquota() {
        return aliquota;
    }

    public void setAliquota(BigDecimal aliquota) {
        this.aliquota = aliquota;
    }

    public BigDecimal getOutrasDespesas() {
        return outrasDespesas;
    }

    public void setOutrasDespesas(BigDecimal outrasDespesas) {
        this.outrasDespesas = outrasDespesas;
    }

    public char getOrigem() {
        return origem;
    }

    public void setOrigem(char origem) {
        this.origem = origem;
    }

    public BigDecimal getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(BigDecimal valorFrete) {
        this.valorFrete = valorFrete;
    }
}

package galnotec;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.math.BigDecimal;
import java.sql.Statement;
import java.time.LocalDate;

import windowApp.Main;

/**
 *<p class='titulo'>Classe para representar um título do JALVOTO</p><hr>
 */
public class Titulo {
    
    private int idOficina;
    private char osov;
    private int osovRef;
    private int solicitacao;
    private LocalDate dataVencimento;
    private LocalDate dataCobranca;
    private BigDecimal valorOriginal;
    private BigDecimal valorAtual;
    private LocalDate dataPagamento;
    private BigDecimal valorPago;

    public Titulo(
            int idOficina, 
            char osov, 
            int osovRef, 
            int solicitacao, 
            LocalDate dataVencimento, 
            LocalDate dataCobranca, 
            BigDecimal valorOriginal, 
            BigDecimal valorAtual, 
            LocalDate dataPagamento, 
            BigDecimal valorPago) {
        this.idOficina = idOficina;
        this.osov = osov;
        this.osovRef = osovRef;
        this.solicitacao = solicitacao;
        this.dataVencimento = dataVencimento;
        this.dataCobranca = dataCobranca;
        this.valorOriginal = valorOriginal;
        this.valorAtual = valorAtual;
        this.dataPagamento = dataPagamento;
        this.valorPago = valorPago;
    }
    
    
    /**
     * Inserts this title as one new row. Returns true once the insert runs and false on any
     * exception, so the caller only gets a flag.
     */
    public boolean insertIntoDatabase(){
        
        try{
            
            Statement st = Main.con.createStatement();
            
            String sql;
            
            // Every field except ID_OFICINA is written as a quoted literal, or as NULL when the
            // payment date or paid value is not set. Dates use LocalDate's
            // ISO text (yyyy-MM-dd) and amounts use BigDecimal's toString.
            sql = "INSERT INTO GALNOTEC ("
                    + "ID_OFICINA, "
                    + "OSOV, "
                    + "OSOV_REF, "
                    + "SOLICITACAO, "
                    + "DATA_VENCIMENTO, "
                    + "DATA_COBRANCA, "
                    + "VALOR_ORIGINAL,"
                    + "VALOR_ATUAL, "
                    + "DATA_PAGAMENTO, "
                    + "VALOR_PAGO) VALUES ("
                    + this.idOficina+", "
                    + "'"+this.osov+"', "
                    + "'"+this.osovRef+"', "
                    + "'"+this.solicitacao+"', "
                    + "'"+this.dataVencimento+"', "
                    + "'"+this.dataCobranca+"', "
                    + "'"+this.valorOriginal+"', "
                    + "'"+this.valorAtual+"', "
                    + (this.dataPagamento == null ? "NULL" : "'"+this.dataPagamento+"'")+", "
                    + (this.valorPago == null ? "NULL" : "'"+this.valorPago+"'")+")";
            
            // The statement is logged before it is executed, so the log has the entry even if the
            // insert then fails.
            try{
                
                // run() is called directly, not start(), so logging happens synchronously on this
                // thread before the insert.
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate(sql);
                
            }catch(CommunicationsException ce){
                
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                st.executeUpdate(sql);
                
            }
            
            // Not reached when an exception is thrown, because the statement is only closed on the
            // success path.
            st.close();
            
            return true;
            
        }catch(Exception e){
            e.printStackTrace();
            
            return false;
            
        }
        
    }
    
    
    /**
     * <p>Retorna o número do id da oficina a qual esse título foi conduzido.</p>
     * @return Retorna o número do id da oficina a qual esse título foi conduzido.
     */
    public int getIdOficina() {
        return idOficina;
    }
    
    /**
     * <p>Define qual o id da oficina a qual esse título foi conduzido.</p>
     * @param idOficina Id da oficina.
     */
    public void setIdOficina(int idOficina) {
        this.idOficina = idOficina;
    }
    
    /**
     * <p>Retorna a letra de identificação do tipo de order na qual esse título é referente.</p>
     * @return Retorna a letra de identificação do tipo de order na qual esse título é referente.
     */
    public char getOsov() {
        return osov;
    }
    
    /**
     * <p>Define a letra de identificação do tipo de order na qual esse título é referente.</p>
     * @param osov Letra do tipo de order.
     */
    public void setOsov(char osov) {
        this.osov = osov;
    }
    
    /**
     * <p>Retorna o número da order na qual esse título é referente.</p>
     * @return Retorna o número da order na qual esse título é referente.
     */
    public int getOsovRef() {
        return osovRef;
    }
    
    /**
     * <p>Define o número da order na qual esse título é referente.</p>
     * @param osovRef Nùmero da order.
     */
    public void setOsovRef(int osovRef) {
        this.osovRef = osovRef;
    }
    
    /**
     * <p>Retorna o número da solicitação na qual esse título pertence.</p>
     * @return Retorna o número da solicitação na qual esse título pertence.
     */
    public int getSolicitacao() {
        return solicitacao;
    }
    
    /**
     * <p>Define o número da solicitação na qual esse título pertence.</p>
     * @param solicitacao Número da solicitação.
     */
    public void setSolicitacao(int solicitacao) {
        this.solicitacao = solicitacao;
    }
    
    /**
     * <p>Retorna a data de vencimento deste título.</p>
     * @return Retorna a data de vencimento deste título.
     */
    public LocalDate getDataVencimento() {
        return dataVencimento;
    }
    
    /**
     * <p>Define a data de vencimento deste título.</p>
     * @param dataVencimento Data de vencimento.
     */
    public void setDataVencimento(LocalDate dataVencimento) {
        this.dataVencimento = dataVencimento;
    }
    
    /**
     * <p>Retorna a data atual pela qual este título foi utilizado para definir o valor da multa e juros.</p>
     * @return Retorna a data atual pela qual este título foi utilizado para definir o valor da multa e juros.
     */
    public LocalDate getDataCobranca() {
        return dataCobranca;
    }
    
    /**
     * <p>Define a data atual pela qual este título será utilizado para definir o valor da multa e juros.</p>
     * @param dataCobranca Data atual pela qual este título foi utilizado para definir o valor da multa e juros.
     */
    public void setDataCobranca(LocalDate dataCobranca) {
        this.dataCobranca = dataCobranca;
    }
    
    /**
     * <p>Retorna o valor original deste título. Não-corrigido.</p>
     * @return Retorna o valor original deste título. Não-corrigido.
     */
    public BigDecimal getValorOriginal() {
        return valorOriginal;
    }
    
    /**
     * Define o valor original deste título. Não-corrigido.
     * @param valorOriginal Valor original deste título. Não-corrigido.
     */
    public void setValorOriginal(BigDecimal valorOriginal) {
        this.valorOriginal = valorOriginal;
    }
    
    /**
     * <p>Retorna o valor atual deste título. Corrigido.</p>
     * @return Retorna o valor atual deste título. Corrigido.
     */
    public BigDecimal getValorAtual() {
        return valorAtual;
    }
    
    /**
     * <p>Define o valor atual deste título. Corrigido.</p>
     * @param valorAtual Valor atual deste título. Corrigido.
     */
    public void setValorAtual(BigDecimal valorAtual) {
        this.valorAtual = valorAtual;
    }
    
    /**
     * <p>Retorna a data de pagamento deste título.</p>
     * @return Retorna a data de pagamento deste título.
     */
    public LocalDate getDataPagamento() {
        return dataPagamento;
    }
    
    /**
     * <p>Define a data de pagamento deste título.</p>
     * @param dataPagamento Data de pagamento deste título.
     */
    public void setDataPagamento(LocalDate dataPagamento) {
        this.dataPagamento = dataPagamento;
    }
    
    /**
     * <p>Retorna o valor corrigido pago deste título.</p>
     * @return Retorna o valor corrigido pago deste título.
     */
    public BigDecimal getValorPago() {
        return valorPago;
    }
    
    /**
     * Define o valor corrigido pago deste título.
     * @param valorPago Valor corrigido pago deste título.
     */
    public void setValorPago(BigDecimal valorPago) {
        this.valorPago = valorPago;
    }
   
}

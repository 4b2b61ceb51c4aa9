/*
 * Models an order between a buying and a selling workshop, with four lifecycle timestamps, stored
 * in the PEDIDOS table. realizarPedido builds an order from the first item in AppFrame.meuCarrinho
 * and inserts it to obtain the generated NUMERO_DO_PEDIDO. It then copies every cart item into
 * ITENS_PEDIDOS under that number. A step not yet reached is stored as new Timestamp(0), and
 * getStatus reports the latest step whose date falls after 1 January 1970. Database calls share
 * Main.con, reconnect and retry once on CommunicationsException, and print other exceptions before
 * returning a failure value.
 */
package marketplace;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.sql.ResultSet;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.ZoneId;

import vendas.AllVendas;

import windowApp.AppFrame;
import windowApp.Main;

public class Pedido {
    /**
     * Stays 0 after the six-argument constructor until insertIntoDatabase sets it; -1 after an
     * insert that returned no key.
     */
    private int numeroDoPedido;
    private int idOficinaCompradora;
    private int idOficinaVendedora;
    private Timestamp timestampPedido;
    /**
     * This and the next two timestamps hold new Timestamp(0) until their step happens.
     */
    private Timestamp timestampConfirmacao;
    private Timestamp timestampSaida;
    private Timestamp timestampEntrega;
    
    /**
     * For an order not yet stored; its number is assigned by insertIntoDatabase.
     */
    public Pedido(int idOficinaCompradora, int idOficinaVendedora, Timestamp timestampPedido, Timestamp timestampConfirmacao, Timestamp timestampSaida, Timestamp timestampEntrega) {;
        this.idOficinaCompradora = idOficinaCompradora;
        this.idOficinaVendedora = idOficinaVendedora;
        this.timestampPedido = timestampPedido;
        this.timestampConfirmacao = timestampConfirmacao;
        this.timestampSaida = timestampSaida;
        this.timestampEntrega = timestampEntrega;
    }
    
    /**
     * For an order whose number is already known.
     */
    public Pedido(int numeroDoPedido, int idOficinaCompradora, int idOficinaVendedora, Timestamp timestampPedido, Timestamp timestampConfirmacao, Timestamp timestampSaida, Timestamp timestampEntrega) {
        this.numeroDoPedido = numeroDoPedido;
        this.idOficinaCompradora = idOficinaCompradora;
        this.idOficinaVendedora = idOficinaVendedora;
        this.timestampPedido = timestampPedido;
        this.timestampConfirmacao = timestampConfirmacao;
        this.timestampSaida = timestampSaida;
        this.timestampEntrega = timestampEntrega;
    }
    
    /**
     * Checks steps from last to first, so the latest reached one wins. Dates are taken in the
     * America/Sao_Paulo zone, where Timestamp(0) falls on 31 Dec 1969 and so counts as unset. With
     * delivery and dispatch at epoch and confirmation set today, the result is "AGUARDANDO ENVIO".
     * A null timestamp throws NullPointerException.
     */
    public String getStatus() {
        final String LA_TIME = "America/Sao_Paulo";
        
        // an unset step is stored as the epoch timestamp
        if (LocalDate.ofInstant(timestampEntrega.toInstant(), ZoneId.of(LA_TIME)).isAfter(LocalDate.of(1970, 1, 1))) {
            return "ENTREGUE";
        } else if (LocalDate.ofInstant(timestampSaida.toInstant(), ZoneId.of(LA_TIME)).isAfter(LocalDate.of(1970, 1, 1))) {
            return "PEDIDO ENVIADO";
        } else if (LocalDate.ofInstant(timestampConfirmacao.toInstant(), ZoneId.of(LA_TIME)).isAfter(LocalDate.of(1970, 1, 1))) {
            return "AGUARDANDO ENVIO";
        } else if (LocalDate.ofInstant(timestampPedido.toInstant(), ZoneId.of(LA_TIME)).isAfter(LocalDate.of(1970, 1, 1))) {
            return "AGUARDANDO CONFIRMAÇÃO";
        } else {
            return "STATUS INDEFINIDO";
        }
        
    }
    
    /**
     * Buyer and seller come from the first cart item only, so the cart must hold at least one
     * item.
     */
    public static void realizarPedido() {
        Timestamp tsPedido = new Timestamp(System.currentTimeMillis());
        System.out.println("ts pedido no realizar pedido: " + tsPedido);
        Pedido pedido = new Pedido(AppFrame.meuCarrinho.getItensDoCarrinho().get(0).getIdOficinaCompradora(), AppFrame.meuCarrinho.getItensDoCarrinho().get(0).getIdOficinaVendedora(), tsPedido, new Timestamp(0), new Timestamp(0), new Timestamp(0));
        // Stops when the insert failed, or when it succeeded but no generated key was read (number
        // still -1).
        if (!pedido.insertIntoDatabase() || pedido.getNumeroDoPedido() < 0) {
            return;
        }
        // Items are linked to the key the table assigns in insertIntoDatabase, so the order must be
        // inserted first.
        insertItensPedido(pedido.getNumeroDoPedido());
    }
    
    public boolean insertIntoDatabase() {
        // The INSERT below leaves the table to assign its own key, which is read back afterwards.
        numeroDoPedido = -1;
        
        try {
            Statement st = Main.con.createStatement();
            String sql = "INSERT INTO PEDIDOS (ID_OFICINA_COMPRADORA, ID_OFICINA_VENDEDORA, TIMESTAMP_PEDIDO, TIMESTAMP_CONFIRMACAO,TIMESTAMP_SAIDA, TIMESTAMP_ENTREGA ) VALUES ('"
                    + this.idOficinaCompradora + "', '" + this.idOficinaVendedora + "', "
                    + "'" + this.timestampPedido + "', '" + this.timestampConfirmacao + "', "
                    + "'" + this.timestampSaida + "', '" + this.timestampEntrega + "')";
            
            try {
                Thread log = new EasyLog(sql);
                log.run();
                // RETURN_GENERATED_KEYS is required for getGeneratedKeys below; the retry path
                // passes it too, so the key is also available after a reconnect.
                st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
            } catch (CommunicationsException ce) {
                        Main.con = Connect.connect(Main.DBC);
                        st = Main.con.createStatement();
                        st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
                }
            ResultSet keys = st.getGeneratedKeys();
            // With no key row, numeroDoPedido stays -1 while the method still returns true, which
            // is why realizarPedido checks both.
            if (keys.next()) {
                numeroDoPedido = keys.getInt(1);
            }
            keys.close();
            st.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Counts the rows in PEDIDOS; the new order's number is that count plus one, the key the
     * table gives it. -1 is returned if any exception occurs.
     */
    public int createNumeroDoPedido() {
        int toReturn = 0;
        
        try {
            Statement st = Main.con.createStatement();
            
            String sql = "SELECT COUNT(*) FROM PEDIDOS";
            ResultSet rs;
            
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                        Main.con = Connect.connect(Main.DBC);
                        st = Main.con.createStatement();
                        rs = st.executeQuery(sql);
                }catch (SQLIntegrityConstraintViolationException sqlicve) {
                // An integrity violation makes the method call itself to count again.
                return createNumeroDoPedido();
            }
            rs.next();
            // COUNT(*) always yields one row, so next() lands on it; 41 stored orders give 42.
            toReturn = rs.getInt(1) + 1;
            st.close();
            rs.close();
            return toReturn;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * Stamps the current time into TIMESTAMP_CONFIRMACAO for this order number. The in-memory
     * timestampConfirmacao is left unchanged, so getStatus on this object does not reflect the
     * confirmation.
     */
    public boolean confirmarPedido() {
        Timestamp tsConfirmacao = new Timestamp(System.currentTimeMillis());
        
        try {
            Statement st = Main.con.createStatement();
            String sql = "UPDATE PEDIDOS SET TIMESTAMP_CONFIRMACAO = '" + tsConfirmacao + "' "
                    + "WHERE NUMERO_DO_PEDIDO = '" + this.numeroDoPedido + "'";
            
            try {
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate(sql);
            }catch (CommunicationsException ce) {
                        Main.con = Connect.connect(Main.DBC);
                        st = Main.con.createStatement();
                        st.executeUpdate(sql);
                }
            st.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

/**
 * Tags each cart item with the order number and then inserts it. Each insert also deletes that
 * item's CARRINHOS row, while the in-memory cart list is left as it was.
 */
static void insertItensPedido(int numeroDoPedido) {
    for (int x = 0; x < AppFrame.meuCarrinho.getItensDoCarrinho().size(); x++) {
        AppFrame.meuCarrinho.getItensDoCarrinho().get(x).setPedidoRef(numeroDoPedido);
        AppFrame.meuCarrinho.getItensDoCarrinho().get(x).insertIntoDatabaseAsPedido();
    }
}

/**
 * Linear search over AllVendas.allVendas that returns the first order with this number, or null
 * when none matches, so callers must handle null.
 */
public static Pedido getPedidoById(int numeroDoPedido) {
    for (int x = 0; x < AllVendas.allVendas.size(); x++) {
        if (AllVendas.allVendas.get(x).getNumeroDoPedido()== numeroDoPedido) {
            return AllVendas.allVendas.get(x);
        }
    }
    return null;
}
    
    public int getNumeroDoPedido() {
        return numeroDoPedido;
    }

    public void setNumeroDoPedido(int numeroDoPedido) {
        this.numeroDoPedido = numeroDoPedido;
    }

    public int getIdOficinaCompradora() {
        return idOficinaCompradora;
    }

    public void setIdOficinaCompradora(int idOficinaCompradora) {
        this.idOficinaCompradora = idOficinaCompradora;
    }

    public int getIdOficinaVendedora() {
        return idOficinaVendedora;
    }

    public void setIdOficinaVendedora(int idOficinaVendedora) {
        this.idOficinaVendedora = idOficinaVendedora;
    }

    public Timestamp getTimestampPedido() {
        return timestampPedido;
    }

    public void setTimestampPedido(Timestamp timestampPedido) {
        this.timestampPedido = timestampPedido;
    }

    public Timestamp getTimestampConfirmacao() {
        return timestampConfirmacao;
    }

    public void setTimestampConfirmacao(Timestamp timestampConfirmacao) {
        this.timestampConfirmacao = timestampConfirmacao;
    }

    public Timestamp getTimestampSaida() {
        return timestampSaida;
    }

    public void setTimestampSaida(Timestamp timestampSaida) {
        this.timestampSaida = timestampSaida;
    }

    public Timestamp getTimestampEntrega() {
        return timestampEntrega;
    }

    public void setTimestampEntrega(Timestamp timestampEntrega) {
        this.timestampEntrega = timestampEntrega;
    }

}

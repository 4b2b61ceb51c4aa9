/*
 * Represents one cart line (buyer workshop, seller workshop, part name, unit price and quantity)
 * and writes it to the CARRINHOS table, or to ITENS_PEDIDOS as an order item, over the shared
 * Main.con connection. Each write method binds the fields to a parameterized statement, runs an
 * EasyLog on the SQL text and then executes. On a CommunicationsException it reconnects through
 * Connect.connect and retries once with a statement rebuilt by Connect.prepara. Other failures are
 * printed and reported as false rather than thrown. Rows in CARRINHOS are found by the field
 * values themselves, so the fields must still hold the stored values when update or delete runs.
 */
package marketplace;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLIntegrityConstraintViolationException;

import windowApp.Main;

public class ItemCarrinho {
    /**
     * Order number used only by insertIntoDatabaseAsPedido; the constructor leaves it 0, and
     * Pedido.insertItensPedido sets it before each such insert.
     */
    private int pedidoRef;
    private int idOficinaCompradora;
    private int idOficinaVendedora;
    private String nomePeca;
    private BigDecimal valorPeca;
    /**
     * Held as BigDecimal and bound with setBigDecimal, so a value built from a double such as 2.0
     * keeps its scale when written and when matched.
     */
    private BigDecimal quantidade;
    
    /**
     * Leaves pedidoRef at 0, since a cart line has no order until checkout.
     */
    public ItemCarrinho(int idOficinaCompradora, int idOficinaVendedora, String nomePeca, BigDecimal valorPeca, BigDecimal quantidade) {
        this.idOficinaCompradora = idOficinaCompradora;
        this.idOficinaVendedora = idOficinaVendedora;
        this.nomePeca = nomePeca;
        this.valorPeca = valorPeca;
        this.quantidade = quantidade;
    }
    
    /**
     * Adds the line to CARRINHOS. When the insert violates a constraint, the existing row's
     * quantity is overwritten by updateInDatabase instead. Returns false only when an exception
     * reaches the outer catch, because updateInDatabase catches its own failures.
     */
    public boolean insertIntoDatabase() {
        try {
            String sql = "INSERT INTO CARRINHOS (ID_OFICINA_COMPRADORA, ID_OFICINA_VENDEDORA, NOME_PECA, VALOR_PECA, QUANTIDADE ) VALUES "
                    + "(?, ?, ?, ?, ?)";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setInt(1, this.idOficinaCompradora);
            st.setInt(2, this.idOficinaVendedora);
            st.setString(3, this.nomePeca);
            st.setBigDecimal(4, this.valorPeca);
            st.setBigDecimal(5, this.quantidade);
            
            try {
                // Calling run rather than start executes the log step on the current thread,
                // before executeUpdate.
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate();
            } catch (SQLIntegrityConstraintViolationException sqlicve) {
                // item already in the cart: only its quantity changes
                updateInDatabase();
            }catch (CommunicationsException ce) {
                        // On a lost connection a new connection is made and the statement is
                        // prepared again on it before being retried.
                        Main.con = Connect.connect(Main.DBC);
                        // Values are passed in the same order as the placeholders: buyer, seller,
                        // name, price, quantity.
                        st = Connect.prepara(sql, this.idOficinaCompradora, this.idOficinaVendedora, this.nomePeca, this.valorPeca, this.quantidade);
                    try {
                        // A constraint violation on the retry also falls back to the quantity
                        // update; any other failure here goes to the outer catch and returns
                        // false.
                        st.executeUpdate();
                    } catch (SQLIntegrityConstraintViolationException sqlicve) {
                         updateInDatabase();
                    } 
                }
            st.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Checks one line out: inserts it into ITENS_PEDIDOS under pedidoRef, then deletes its
     * CARRINHOS row. If the insert throws, the delete is never reached and false is returned.
     */
    public boolean insertIntoDatabaseAsPedido() {
        try {
            String sql = "INSERT INTO ITENS_PEDIDOS (PEDIDO_REF, NOME_PECA, VALOR_PECA, QUANTIDADE ) VALUES "
                    + "(?, ?, ?, ?)";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setInt(1, this.pedidoRef);
            st.setString(2, this.nomePeca);
            st.setBigDecimal(3, this.valorPeca);
            st.setBigDecimal(4, this.quantidade);
            
            // All five fields are match keys, quantity included. If this object holds quantity 2
            // while the row holds 3, no row is deleted and no error is raised.
            String sql2 = "DELETE FROM CARRINHOS WHERE ID_OFICINA_COMPRADORA = ? AND "
                    + "ID_OFICINA_VENDEDORA = ? AND "
                    + "NOME_PECA = ? AND VALOR_PECA = ? AND "
                    + "QUANTIDADE = ?";
            PreparedStatement st2 = Main.con.prepareStatement(sql2);
            st2.setInt(1, this.idOficinaCompradora);
            st2.setInt(2, this.idOficinaVendedora);
            st2.setString(3, this.nomePeca);
            st2.setBigDecimal(4, this.valorPeca);
            st2.setBigDecimal(5, this.quantidade);
            try {
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate();
                Thread log2 = new EasyLog(sql2);
                log2.run();
                st2.executeUpdate();
            }catch (CommunicationsException ce) {
                        Main.con = Connect.connect(Main.DBC);
                        st = Connect.prepara(sql, this.pedidoRef, this.nomePeca, this.valorPeca, this.quantidade);
                        // Both statements are rebuilt on the new connection and rerun in the same
                        // order, insert then delete.
                        st2 = Connect.prepara(sql2, this.idOficinaCompradora, this.idOficinaVendedora, this.nomePeca, this.valorPeca, this.quantidade);
                        st.executeUpdate();
                        st2.executeUpdate();
                }
            st.close();
            st2.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes this object's quantity into the row matched by buyer, seller, name and price;
     * quantity is the new value, not a key. Row (1, 2, "Filtro", 10.00, 3) with quantity 5 here
     * becomes quantity 5. When no row matches, zero rows change and true is still returned.
     */
    public boolean updateInDatabase() {
        try {
            String sql = "UPDATE CARRINHOS SET QUANTIDADE = ? "
                    + "WHERE "
                    + "ID_OFICINA_COMPRADORA = ? AND "
                    + "ID_OFICINA_VENDEDORA = ? "
                    + "AND NOME_PECA = ? AND "
                    + "VALOR_PECA = ?";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setBigDecimal(1, this.quantidade);
            st.setInt(2, this.idOficinaCompradora);
            st.setInt(3, this.idOficinaVendedora);
            st.setString(4, this.nomePeca);
            st.setBigDecimal(5, this.valorPeca);
            
            try {
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate();
            } catch (CommunicationsException ce) {
                        Main.con = Connect.connect(Main.DBC);
                        // Quantity comes first because the SET placeholder precedes the four WHERE
                        // placeholders.
                        st = Connect.prepara(sql, this.quantidade, this.idOficinaCompradora, this.idOficinaVendedora, this.nomePeca, this.valorPeca);
                        st.executeUpdate();
                }
            st.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Removes the row only when all five fields, quantity included, equal the stored values;
     * otherwise nothing is deleted and true is returned.
     */
    public boolean deleteFromDatabase() {
        try {
            String sql = "DELETE FROM CARRINHOS WHERE "
                    + "ID_OFICINA_COMPRADORA = ? AND "
                    + "ID_OFICINA_VENDEDORA = ? "
                    + "AND NOME_PECA = ? AND "
                    + "VALOR_PECA = ? AND "
                    + "QUANTIDADE = ?";
            PreparedStatement st = Main.con.prepareStatement(sql);
            st.setInt(1, this.idOficinaCompradora);
            st.setInt(2, this.idOficinaVendedora);
            st.setString(3, this.nomePeca);
            st.setBigDecimal(4, this.valorPeca);
            st.setBigDecimal(5, this.quantidade);
            
            try {
                Thread log = new EasyLog(sql);
                log.run();
                st.executeUpdate();
            } catch (CommunicationsException ce) {
                        Main.con = Connect.connect(Main.DBC);
                        st = Connect.prepara(sql, this.idOficinaCompradora, this.idOficinaVendedora, this.nomePeca, this.valorPeca, this.quantidade);
                        st.executeUpdate();
                }
            st.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public int getPedidoRef() {
        return pedidoRef;
    }

    public void setPedidoRef(int pedidoRef) {
        this.pedidoRef = pedidoRef;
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

    public String getNomePeca() {
        return nomePeca;
    }

    public void setNomePeca(String nomePeca) {
        this.nomePeca = nomePeca;
    }

    public BigDecimal getValorPeca() {
        return valorPeca;
    }

    public void setValorPeca(BigDecimal valorPeca) {
        this.valorPeca = valorPeca;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }
    
}

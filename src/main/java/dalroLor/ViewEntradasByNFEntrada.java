/*
 * Shows a window listing the parts stored in ENTRADAS_PECAS under one nota key, with code, name,
 * quantity and formatted purchase value. The constructor builds a null-layout panel with a label
 * showing the key and a scroll pane holding the table. It then calls updateEntradasTable once to
 * fill it. Unlike EntradasPecas.loadEntradasPecas, this query also selects VALOR_COMPRA. Each row
 * is copied from the EntradasPecas fields into a model whose cells cannot be edited.
 */
package dalroLor;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import money.Display;

import windowApp.Main;

@SuppressWarnings("serial")
public class ViewEntradasByNFEntrada extends JFrame {

    private JPanel contentPane;
    /**
     * Created at construction. The constructor only positions it and attaches the table.
     */
    JScrollPane entradasPecasSCP = new JScrollPane();
    JTable entradasPecasTable = new JTable();
    JLabel lblVocPrecisaResponder;

    /**
     * Create the frame.
     */
    public ViewEntradasByNFEntrada(String chave) {
        // The icon is loaded from the classpath resource under /img.
        setIconImage(Toolkit.getDefaultToolkit().getImage(ViewEntradasByNFEntrada.class.getResource("/img/Log-Out-icon32.png")));
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setSize(824, 244);
        contentPane = new JPanel();
        contentPane.setBackground(SystemColor.control);
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        contentPane.setLayout(null);
        // Called after setSize so the window is centred at its final 824x244 size.
        setLocationRelativeTo(null);
        setTitle("COMPRA DE PEÇAS");

        entradasPecasSCP.setBounds(10, 37, 788, 155);
        contentPane.add(entradasPecasSCP);
        entradasPecasSCP.setViewportView(entradasPecasTable);
        entradasPecasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        entradasPecasTable.setRowHeight(23);
        entradasPecasTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
        entradasPecasTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        entradasPecasSCP.setViewportView(entradasPecasTable);

        // The key is shown in the title label so the user can see which nota is listed.
        lblVocPrecisaResponder = new JLabel("PEÇAS ADD NA NOTA: " + chave);
        lblVocPrecisaResponder.setForeground(Color.DARK_GRAY);
        lblVocPrecisaResponder.setFont(new Font("Monospaced", Font.BOLD, 18));
        lblVocPrecisaResponder.setBounds(10, 6, 788, 25);
        contentPane.add(lblVocPrecisaResponder);

        updateEntradasTable(chave);

    }

    /**
     * Disposes the frame when Escape is pressed in a component this adapter is registered on.
     */
    KeyAdapter esc = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dispose();
            }
        }
    };

    /**
     * Rebuilds the table from the database on each call. An empty result gives a table with
     * headers only. On any exception the trace is printed and the table keeps its previous model.
     */
    void updateEntradasTable(String chave) {
        ArrayList<EntradasPecas> entradasPecas = new ArrayList<>();
        try {
            PreparedStatement st = Main.con.prepareStatement("SELECT CODIGO_INTERNO, NOME, QUANTIDADE, VALOR_COMPRA FROM ENTRADAS_PECAS WHERE ID_OFICINA = ? AND CHAVE_NOTA = ?");
            st.setObject(1, Main.EASY_OFICINA.getIdOficina());
            st.setString(2, chave);
            ResultSet rs;
            try {
                rs = st.executeQuery();
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.prepareStatement("SELECT CODIGO_INTERNO, NOME, QUANTIDADE, VALOR_COMPRA FROM ENTRADAS_PECAS WHERE ID_OFICINA = ? AND CHAVE_NOTA = ?");
                st.setObject(1, Main.EASY_OFICINA.getIdOficina());
                st.setString(2, chave);
                rs = st.executeQuery();
            } 
            while (rs.next()) {
                EntradasPecas toAdd = new EntradasPecas(
                        rs.getString("CODIGO_INTERNO"),
                        rs.getString("NOME"),
                        BigDecimal.valueOf(rs.getDouble("QUANTIDADE")),
                        BigDecimal.valueOf(rs.getDouble("VALOR_COMPRA")));
                entradasPecas.add(toAdd);
            }
            st.close();
            rs.close();

            // Four columns per row, in the same order as the headers given to the model below.
            String[][] toModel = new String[entradasPecas.size()][4];
            for (int x = 0; x < entradasPecas.size(); x++) {
                toModel[x][0] = entradasPecas.get(x).codigoInterno;
                toModel[x][1] = entradasPecas.get(x).nome;
                toModel[x][2] = entradasPecas.get(x).quantidade.toString();
                // valorCompra passes through double for Display.valorFormat. A NULL VALOR_COMPRA
                // was already read as 0.0 by getDouble.
                toModel[x][3] = Display.valorFormat(Double.valueOf(entradasPecas.get(x).valorCompra.doubleValue()), true);
            }
            DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[]{"CÓDIGO", "NOME", "QTD", "VALOR COMPRA"}) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;//not editable table...
                }
            };
            entradasPecasTable.setModel(tableModel);
            // setModel rebuilds the columns, so widths must be set after it on every refresh. The
            // values 100/400/30/70 are preferred widths that the table scales to fit the viewport.
            entradasPecasTable.getColumnModel().getColumn(0).setPreferredWidth(100);
            entradasPecasTable.getColumnModel().getColumn(1).setPreferredWidth(400);
            entradasPecasTable.getColumnModel().getColumn(2).setPreferredWidth(30);
            entradasPecasTable.getColumnModel().getColumn(3).setPreferredWidth(70);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

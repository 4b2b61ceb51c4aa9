/*
 * Small window where the user picks how many units of a part to add to the cart, or changes the
 * quantity of a part already in it. The combo box lists 1 up to the part's stock. The button
 * builds an ItemCarrinho with Main.EASY_OFICINA as buyer and inserts it, or updates its quantity
 * when editing is true. After either outcome AppFrame.meuCarrinho is rebuilt, the shop table is
 * refreshed and the window is disposed.
 */
package marketplace;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import pecas.Peca;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class SelectQuantidade extends JFrame {

    private JPanel contentPane;
    /**
     * Kept as a field so the window listener can give it focus.
     */
    JComboBox<String> quantidadeCB;

    /**
     * Create the frame.
     */
    public SelectQuantidade(Peca peca, boolean editing) {
        setIconImage(Toolkit.getDefaultToolkit().getImage(SelectQuantidade.class.getResource("/img/faq-icon32.png")));
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setSize(389, 137);
        contentPane = new JPanel();
        contentPane.setBackground(new Color(176, 150, 120));
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        contentPane.setLayout(null);

        // Centers the window on screen; it comes after setSize so the final size is used.
        setLocationRelativeTo(null);
        setTitle("SELECIONE A QUANTIDADE PARA ADD AO CARRINHO");
        
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Focus starts in the combo box, so keyboard selection works without clicking.
                quantidadeCB.requestFocus();
            }
        });

        JLabel lblQuantidade = new JLabel("QUANTIDADE:");
        lblQuantidade.setForeground(Color.WHITE);
        lblQuantidade.setFont(new Font("Monospaced", 0, 13));
        lblQuantidade.setBounds(10, 11, 150, 25);
        contentPane.add(lblQuantidade);

        quantidadeCB = new JComboBox<>();
        quantidadeCB.setBounds(130, 11, 230, 22);
        quantidadeCB.setFont(Main.FONT_13);
        // One entry per unit in stock: stock 3 gives "1", "2", "3"; stock 0 gives an empty list
        // with nothing selected.
        String[] model = new String[peca.getQuantidadeEmEstoque()];
        for (int x = 0; x < peca.getQuantidadeEmEstoque(); x++) {
            model[x] = String.valueOf(x + 1);
        }
        quantidadeCB.setModel(new DefaultComboBoxModel<>(model));

        contentPane.add(quantidadeCB);

        JButton addAoCarrinhoBTN = new JButton("<html><center>  ADICIONAR AO CARRINHO");
        addAoCarrinhoBTN.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The chosen text is parsed as a double, so "2" becomes BigDecimal 2.0 with scale
                // 1. The sale price becomes a CARRINHOS match key, alongside buyer, seller and
                // name.
                ItemCarrinho ic = new ItemCarrinho(Main.EASY_OFICINA.getIdOficina(), peca.getIdOficinaVendedora(), peca.getNomeDaPeca(), peca.getValorVenda(), BigDecimal.valueOf(Double.valueOf(quantidadeCB.getSelectedItem().toString())));
                if (!editing) {
                    if (ic.insertIntoDatabase()) {
                        Warn.warn("ITEM ADICIONADO COM SUCESSO!", "OK");
                        dispose();
                    } else {
                        Warn.warn("ERRO AO ADICIONAR ESTE ITEM AO SEU CARRINHO", "ERROR");
                    }
                } else {
                    // The update finds the cart row by buyer, seller, name and price, so the line
                    // changes only if the part's current price equals the stored one.
                    if (ic.updateInDatabase()) {
                        Warn.warn("ITEM ALTERADO COM SUCESSO!", "OK");
                        dispose();
                    } else {
                        Warn.warn("ERRO AO ALTERAR ESTE ITEM NO SEU CARRINHO", "ERROR");
                    }
                }
                // Runs after success and after failure, so the cart and shop table are reloaded
                // and the window closes either way.
                AppFrame.meuCarrinho = new Carrinho(true);
                FrameLoja.updateLojaTable();
                dispose();
            }
        });
        addAoCarrinhoBTN.setIcon(new ImageIcon(SelectQuantidade.class.getResource("/img/shop-cart-down-icon32.png")));
        addAoCarrinhoBTN.setFont(new Font("Monospaced", 0, 13));
        addAoCarrinhoBTN.setBounds(10, 44, 350, 40);
        contentPane.add(addAoCarrinhoBTN);

        addEscEnterListeners();
    }

    private void addEscEnterListeners() {
    }

    KeyAdapter esc = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dispose();
            }
        }
    };
}

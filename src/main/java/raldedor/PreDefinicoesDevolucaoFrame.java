/*
 * A window where the user picks parts, with quantities, into itensToConvertDevolucao and enters
 * the 44-digit key of a referenced note. Typing in the search field refilters the part list
 * through AllPecas. The add button asks for a quantity, appends the selected part and redraws the
 * table from the list. The confirm button checks the key. If the key is valid, it builds an
 * NFDevObject from the key, the chosen parts, the Destinatario given to the constructor and
 * Main.NOTA_PRODUCAO, opens FrameEmissaoNFDev with it and disposes this window.
 */
package raldedor;

import destinatario.Destinatario;

import frames.FrameEmissaoNFDev;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import money.Display;

import pecas.AllPecas;
import pecas.Peca;

import strings.CheckString;
import strings.FilterString;

import warns.Warn;

import windowApp.Main;

public class PreDefinicoesDevolucaoFrame extends JFrame {

    // peças escolhidas para a nota de devolução
    ArrayList<Peca> itensToConvertDevolucao = new ArrayList<>();
    private JPanel contentPane;
    private JTextField buscarPecaTF;
    private JList<String> pecasList;
    private JButton btnaddnf;
    private JScrollPane itensDevolucaoSCP;
    private JTable itensDevolucaoTable;
    private JButton btnremoverDaNf;
    private JTextField chaveDaNotaTF;
    private JLabel lblChaveNfRef;
    private JButton btnprximaTela;

    /**
     * Places every component at fixed pixel bounds in an 820x448 window; destinatario is used only
     * inside the confirm button's listener, which captures it.
     */
    public PreDefinicoesDevolucaoFrame(Destinatario destinatario) {
        setIconImage(Toolkit.getDefaultToolkit()
                .getImage(PreDefinicoesDevolucaoFrame.class.getResource("/img/Arrows-icon32.png")));
        // Closing disposes only this frame rather than exiting the program.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setSize(820, 448);
        // Runs after setSize, so the window is centred on screen using its final size.
        this.setLocationRelativeTo(null);
        this.setTitle("PRÉ-DEFINIÇÕES DE NF DE DEVOLUÇÃO");
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.setContentPane(contentPane);
        // With a null layout, each component's setBounds alone decides its position and size.
        contentPane.setLayout(null);

        JScrollPane pecasSCP = new JScrollPane();
        pecasSCP.setBounds(10, 70, 358, 258);
        contentPane.add(pecasSCP);

        pecasList = new JList<>();
        pecasList.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        pecasList.setFont(new Font("Monospaced", Font.PLAIN, 13));
        pecasSCP.setViewportView(pecasList);

        JLabel label = new JLabel("");
        label.setIcon(new ImageIcon(PreDefinicoesDevolucaoFrame.class.getResource("/img/search48.png")));
        label.setBounds(10, 10, 48, 48);
        contentPane.add(label);

        buscarPecaTF = new JTextField();
        buscarPecaTF.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Refilters the part list after every key release, passing the same true flag as
                // the initial fill below.
                AllPecas.updatePecasListTemporarilyOnlyByName(pecasList, buscarPecaTF, true);
            }
        });
        buscarPecaTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        buscarPecaTF.setBounds(68, 34, 300, 25);
        contentPane.add(buscarPecaTF);

        btnaddnf = new JButton("<html><center>ADD À NF >>>");
        btnaddnf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addInArrayList();
            }
        });
        btnaddnf.setFont(new Font("Monospaced", Font.PLAIN, 13));
        btnaddnf.setBounds(378, 29, 150, 30);
        contentPane.add(btnaddnf);

        itensDevolucaoSCP = new JScrollPane();
        itensDevolucaoSCP.setBounds(378, 70, 416, 258);
        contentPane.add(itensDevolucaoSCP);

        itensDevolucaoTable = new JTable();
        itensDevolucaoTable.setRowHeight(23);
        itensDevolucaoTable.setFont(Main.FONT_13);
        itensDevolucaoSCP.setViewportView(itensDevolucaoTable);

        btnremoverDaNf = new JButton("<html><center>REMOVER DA NF");
        btnremoverDaNf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeFromArrayList();
            }
        });
        btnremoverDaNf.setForeground(new Color(255, 0, 0));
        btnremoverDaNf.setFont(new Font("Monospaced", Font.PLAIN, 13));
        btnremoverDaNf.setBounds(644, 28, 150, 30);
        contentPane.add(btnremoverDaNf);

        chaveDaNotaTF = new JTextField();
        chaveDaNotaTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        chaveDaNotaTF.setBounds(126, 339, 508, 25);
        contentPane.add(chaveDaNotaTF);

        // Fills the list once before any typing, while the search field is still empty.
        AllPecas.updatePecasListTemporarilyOnlyByName(pecasList, buscarPecaTF, true);

        lblChaveNfRef = new JLabel("CHAVE NF REF.");
        lblChaveNfRef.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblChaveNfRef.setBounds(10, 339, 110, 25);
        contentPane.add(lblChaveNfRef);

        btnprximaTela = new JButton("<html><center>SELEÇÃO DE<br/>ITENS OK");
        btnprximaTela.setIcon(new ImageIcon(PreDefinicoesDevolucaoFrame.class.getResource("/img/check24.png")));
        btnprximaTela.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Non-digits are dropped first, so a key typed with spaces or dots passes if
                // exactly 44 digits remain; for example, 44 digits split by spaces is accepted,
                // while 43 digits brings up the warning.
                String chaveDaNota = FilterString.getOnlyTheDigits(chaveDaNotaTF.getText());
                if (chaveDaNota.length() == 44 && CheckString.hasOnlyDigits(chaveDaNota)) {
                    NFDevObject estaNota = new NFDevObject(chaveDaNota, itensToConvertDevolucao, destinatario, Main.NOTA_PRODUCAO);
                    FrameEmissaoNFDev fenfdev = new FrameEmissaoNFDev(estaNota);
                    fenfdev.setVisible(true);
                    // This window is disposed only after the emission frame is shown; with an
                    // invalid key it stays open for correction.
                    dispose();
                } else {
                    Warn.warn("ERRO COM A CHAVE DA NOTA!<br/>A CHAVE DA NOTA DE REFERÊNCIA DEVE CONTER APENAS 44 DÍGITOS E NADA MAIS.",
                            "ERROR");
                }
            }
        });
        btnprximaTela.setFont(new Font("Monospaced", Font.PLAIN, 13));
        btnprximaTela.setBounds(644, 339, 150, 60);
        contentPane.add(btnprximaTela);
    }

    void addInArrayList() {
        // With no part selected, nothing is asked and nothing is added.
        if (pecasList.getSelectedValue() == null) {
            return;
        }
        String qtd = "1";
        boolean inteiro = false;
        // Loops until the input parses to an int above zero or the dialog is cancelled; "0" or "-3" loops again silently,
        // while non-numeric text shows a warning first.
        do {
            qtd = Warn.input("DIGITE A QUANTIDADE QUE ESTÁ SENDO DEVOLVIDA DESTA PEÇA", "QUANTIDADE");
            // A null answer abandons the add and leaves the list unchanged.
            if (qtd == null) {
                return;
            }
            try {
                if (Integer.parseInt(qtd) > 0) {
                    inteiro = true;
                }
            } catch (NumberFormatException nfe) {
                Warn.warn("DIGITE UM NÚMERO VÁLIDO", "PLEASE");
            }
        } while (!inteiro);
        // A part is selected in pecasList here; with no selection the method returned before
        // asking for the quantity.
        itensToConvertDevolucao.add(Peca.getPecaByName(pecasList.getSelectedValue().toString(), qtd));
        // The table is rebuilt from the whole list after each add, so rows keep the order in which
        // parts were added; adding the same part twice gives two rows.
        String[][] toModel = new String[itensToConvertDevolucao.size()][3];
        for (int x = 0; x < itensToConvertDevolucao.size(); x++) {
            toModel[x][0] = itensToConvertDevolucao.get(x).getNomeDaPeca();
            // The purchase value is formatted by Display.valorFormat, and the third column reads
            // quantidadeParaDevolucao from the Peca built with the typed quantity.
            toModel[x][1] = Display.valorFormat(Double.valueOf(itensToConvertDevolucao.get(x).getValorCompra().doubleValue()), false);
            toModel[x][2] = itensToConvertDevolucao.get(x).quantidadeParaDevolucao;
        }

        // A plain DefaultTableModel leaves the cells editable, but edits change only this model
        // and not itensToConvertDevolucao, which the confirm button passes on.
        itensDevolucaoTable.setModel(new DefaultTableModel(toModel, new String[]{"NOME DA PEÇA", "VALOR", "QTD"}));
        // Only the first two columns get preferred widths; the QTD column keeps its default width.
        itensDevolucaoTable.getColumnModel().getColumn(0).setPreferredWidth(800);
        itensDevolucaoTable.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

    void removeFromArrayList() {

    }
}

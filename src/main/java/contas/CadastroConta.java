/*
 * Swing window that creates or edits one bill record (Conta) in the database. The constructor lays
 * out a fixed form, fills the category and supplier combo boxes, and copies the passed record into
 * the widgets when its name is not empty. The save button, the Enter key, the Escape key and
 * closing the window all call tryToAdd with different flags. tryToAdd asks Conta.checkForDatabase
 * for a new record, inserts it or updates the old one when something changed, starts an AllContas
 * thread, and stores the result in the static conta field. A receipt file is uploaded as a blob by
 * updateComprovante, and loadPicture writes it to a local folder and shows it in the label.
 */
package contas;

import zalleVel.Categorias;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import documents.Cnpj;
import documents.Cpf;

import fornecedores.AllFornecedores;
import fornecedores.Fornecedor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import money.Display;

import org.jdesktop.swingx.JXDatePicker;

import strings.FilterString;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Every database call here uses the shared Main.con. When a call throws CommunicationsException,
 * the code assigns a new connection to Main.con, rebuilds the statement and runs it once more.
 */
public class CadastroConta extends JFrame {

    private static final long serialVersionUID = 1L;

    private JPanel contentPane;
    /**
     * The widgets are static, so other classes can read them without a reference to the frame, and
     * only the latest form's widgets can be reached. The text fields are replaced by each
     * constructor. Widgets created in these declarations are built once per class load and reused
     * by every new frame, so they keep values from the previous form unless the constructor resets
     * them.
     */
    public static JTextField nomeDaContaTF;
    public static JComboBox<String> categoriaContaCB = new JComboBox<>();
    public static JTextField fornecedorRefTF;
    public static JComboBox<String> fornecedorCB = new JComboBox<>();
    public static JTextField nfRefTF;
    public static JComboBox<String> destinoCB;
    public static JTextField destinoTF;
    public static JTextField valorDaContaTF;
    public static JTextField valorPagoPelaContaTF;
    public static JComboBox<String> formaPagamentoCB = new JComboBox<>();
    public static JXDatePicker vencimentoContaDP = new JXDatePicker();
    public static JXDatePicker contaPagaDP = new JXDatePicker();
    private static JLabel comprovanteLBL;
    public static JTextArea obsTA = new JTextArea();

    JButton addEstaContaTF = new JButton("<html><center>ADICIONAR<br/>ESTA CONTA");

    /**
     * Holds the record being edited; an empty name marks a new record. After each successful save,
     * tryToAdd replaces it with the saved record, so later uploads and comparisons use the stored
     * key values.
     */
    public static Conta conta;

    /**
     * Create the frame.
     */
    public CadastroConta(Conta contaSelecionada) {

        // This is assigned first because the listeners, setFieldsForEditingConta, loadPicture and
        // tryToAdd all read the static field instead of the constructor argument.
        conta = contaSelecionada;

        // Puts the cursor in the name field once the window is first shown.
        addWindowListener(new WindowAdapter() {
            @SuppressWarnings("static-access")
            public void windowOpened(WindowEvent e) {
                nomeDaContaTF.requestFocus();
            }
        });

        // FECHANDO A JANELA TENTA ADICIONAR
        addWindowListener(new WindowAdapter() {
            // Closing the window tries to save with enter set to false. If the form is not valid,
            // tryToAdd only disposes the frame, so closing never leaves it open.
            public void windowClosing(WindowEvent e) {
                tryToAdd(false, false);
            }
        });

        // windowClosing runs before the dispose, so the save attempt above still sees the widgets'
        // values.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        setSize(672, 445);

        contentPane = new JPanel();
        contentPane.setBackground(new Color(102, 51, 51));
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        // With a null layout, every component relies on its absolute setBounds rectangle inside
        // the 672 by 445 frame, and nothing moves or resizes with the window.
        contentPane.setLayout(null);

        // This is called after setSize, so the frame is centred on the screen at its final size.
        setLocationRelativeTo(null);
        setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/money48.png")));

        JLabel lblNome = new JLabel("NOME");
        lblNome.setForeground(new Color(255, 255, 255));
        lblNome.setFont(Main.FONT_13);
        lblNome.setBounds(10, 11, 105, 25);
        contentPane.add(lblNome);

        categoriaContaCB.setFont(Main.FONT_13);
        categoriaContaCB.setBounds(130, 46, 350, 25);
        contentPane.add(categoriaContaCB);

        nomeDaContaTF = new JTextField();
        nomeDaContaTF.setHorizontalAlignment(SwingConstants.LEFT);
        nomeDaContaTF.setFont(Main.FONT_13);
        nomeDaContaTF.setBounds(130, 11, 516, 25);
        contentPane.add(nomeDaContaTF);

        JLabel lblValor = new JLabel("VALOR");
        lblValor.setForeground(new Color(255, 255, 255));
        lblValor.setFont(Main.FONT_13);
        lblValor.setBounds(10, 116, 105, 25);
        contentPane.add(lblValor);

        JLabel lblVencimento = new JLabel("VENCIMENTO");
        lblVencimento.setForeground(new Color(255, 255, 255));
        lblVencimento.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVencimento.setFont(Main.FONT_13);
        lblVencimento.setBounds(320, 116, 136, 25);
        contentPane.add(lblVencimento);

        vencimentoContaDP.getEditor().setFont(Main.FONT_13);
        // A new form defaults the due date to today. setFieldsForEditingConta overwrites it when a
        // record is being edited and its date parses.
        vencimentoContaDP.setDate(Calendar.getInstance().getTime());
        vencimentoContaDP.setBounds(466, 115, 180, 25);
        contentPane.add(vencimentoContaDP);

        valorDaContaTF = new JTextField();
        valorDaContaTF.setForeground(Color.RED);
        valorDaContaTF.setHorizontalAlignment(SwingConstants.RIGHT);
        valorDaContaTF.setFont(Main.FONT_13);
        valorDaContaTF.setBounds(130, 116, 180, 25);
        contentPane.add(valorDaContaTF);

        JLabel lblCategoria = new JLabel("CATEGORIA");
        lblCategoria.setForeground(new Color(255, 255, 255));
        lblCategoria.setFont(Main.FONT_13);
        lblCategoria.setBounds(10, 46, 111, 25);
        contentPane.add(lblCategoria);

        addEstaContaTF.setIcon(new ImageIcon(CadastroConta.class.getResource("/img/check24.png")));
        // Adiciona E Fecha O Frame
        addEstaContaTF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // enter set to true keeps the frame open and returns false when checkForDatabase
                // gives no record. On success the frame is disposed because picture is false.
                tryToAdd(true, false);
            }
        });
        addEstaContaTF.setForeground(new Color(0, 204, 0));
        addEstaContaTF.setFont(Main.FONT_13);
        addEstaContaTF.setBounds(496, 345, 150, 50);
        contentPane.add(addEstaContaTF);

        JButton btncategorias = new JButton("<html><center>CATEGORIAS");
        btncategorias.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The Categorias window receives this frame's category combo box together with the
                // "CONTAS" label.
                Categorias c = new Categorias("CONTAS", categoriaContaCB);
                c.setVisible(true);
            }
        });
        btncategorias.setForeground(new Color(0, 0, 0));
        btncategorias.setFont(Main.FONT_13);
        btncategorias.setBounds(496, 46, 150, 25);
        contentPane.add(btncategorias);

        JLabel lblFornecedor = new JLabel("CNPJ FORNEC.");
        lblFornecedor.setForeground(new Color(255, 255, 255));
        lblFornecedor.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblFornecedor.setBounds(10, 81, 111, 25);
        contentPane.add(lblFornecedor);

        fornecedorRefTF = new JTextField();
        fornecedorRefTF.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Only the digits of the typed text count. Eleven digits are looked up and shown
                // with CPF formatting, and fourteen digits with CNPJ formatting; any other length
                // is ignored. For example, "12.345.678/0001-90" reduces to 14 digits. The built
                // string must match an entry made by setFornecedoresCB exactly, or the
                // non-editable combo box keeps its current selection.
                String fornecedorClean = FilterString.getOnlyTheDigits(fornecedorRefTF.getText());
                if (fornecedorClean.length() == 11) {
                    Fornecedor fornecedor = Fornecedor.getFornecedorByCpfCnpj(fornecedorClean);
                    if (fornecedor != null) {
                        fornecedorCB.setSelectedItem(fornecedor.getNomeFantasia() + " (" + Cpf.beautifulFormatCpf(fornecedor.getCpfCnpj()) + ")");
                    }
                } else if (fornecedorClean.length() == 14) {
                    Fornecedor fornecedor = Fornecedor.getFornecedorByCpfCnpj(fornecedorClean);
                    if (fornecedor != null) {
                        fornecedorCB.setSelectedItem(fornecedor.getNomeFantasia() + " (" + Cnpj.beautifulFormatCnpj(fornecedor.getCpfCnpj()) + ")");
                    }
                }
            }
        });
        fornecedorRefTF.setHorizontalAlignment(SwingConstants.LEFT);
        fornecedorRefTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        fornecedorRefTF.setBounds(130, 81, 180, 25);
        contentPane.add(fornecedorRefTF);

        fornecedorCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
        fornecedorCB.setBounds(320, 81, 326, 25);
        contentPane.add(fornecedorCB);

        JLabel lblNaDataDe = new JLabel("NA DATA DE");
        lblNaDataDe.setForeground(new Color(255, 255, 255));
        lblNaDataDe.setBounds(346, 309, 105, 25);
        contentPane.add(lblNaDataDe);
        lblNaDataDe.setFont(Main.FONT_13);

        // The paid-on picker has no default here. The constructor clears it for new records, and
        // setFieldsForEditingConta clears it for unpaid ones.
        contaPagaDP.setBounds(466, 309, 180, 25);
        contentPane.add(contaPagaDP);
        contaPagaDP.getEditor().setFont(Main.FONT_13);

        JLabel lblValorPago = new JLabel("VALOR PAGO");
        lblValorPago.setForeground(new Color(255, 255, 255));
        lblValorPago.setBounds(10, 309, 105, 25);
        contentPane.add(lblValorPago);
        lblValorPago.setFont(Main.FONT_13);

        valorPagoPelaContaTF = new JTextField();
        valorPagoPelaContaTF.setBounds(130, 309, 180, 25);
        contentPane.add(valorPagoPelaContaTF);
        valorPagoPelaContaTF.setHorizontalAlignment(SwingConstants.RIGHT);
        valorPagoPelaContaTF.setFont(Main.FONT_13);

        JLabel lblNfRef = new JLabel("NF REF.");
        lblNfRef.setForeground(Color.WHITE);
        lblNfRef.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblNfRef.setBounds(10, 151, 111, 25);
        contentPane.add(lblNfRef);

        nfRefTF = new JTextField();
        nfRefTF.setHorizontalAlignment(SwingConstants.LEFT);
        nfRefTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        nfRefTF.setBounds(130, 151, 180, 25);
        contentPane.add(nfRefTF);

        // For the office ids 200 and 201 the list has two extra payment options. An existing
        // record whose stored option is missing from the active list keeps whatever item is
        // currently selected when it is loaded.
        if (Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201) {
            formaPagamentoCB.setModel(new DefaultComboBoxModel<String>(new String[] { "N/D", "TRANSFERÊNCIA",
                    "PIX", "BOLETO", "CARTÃO", "CRÉDITO MERCADO PAGO", "CRÉDITO EM LOJA", "DINHEIRO",
                    "FRETE", "REEMBOLSO", "OUTROS" }));
        } else {
            formaPagamentoCB.setModel(new DefaultComboBoxModel<String>(new String[] { "N/D", "TRANSFERÊNCIA",
                    "PIX", "BOLETO", "CARTÃO", "DINHEIRO", "FRETE", "REEMBOLSO", "OUTROS" }));
        }
        formaPagamentoCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
        formaPagamentoCB.setBounds(466, 151, 180, 25);
        contentPane.add(formaPagamentoCB);

        JLabel lblFormaPagamento = new JLabel("FORMA PAGAMENTO");
        lblFormaPagamento.setHorizontalAlignment(SwingConstants.RIGHT);
        lblFormaPagamento.setForeground(Color.WHITE);
        lblFormaPagamento.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblFormaPagamento.setBounds(320, 151, 136, 25);
        contentPane.add(lblFormaPagamento);

        JLabel lblObs = new JLabel("OBS.");
        lblObs.setForeground(Color.WHITE);
        lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblObs.setBounds(10, 221, 111, 25);
        contentPane.add(lblObs);

        JScrollPane obsSCP = new JScrollPane();
        obsSCP.setFont(new Font("Monospaced", Font.PLAIN, 13));
        obsSCP.setBounds(130, 221, 326, 78);
        contentPane.add(obsSCP);

        obsTA.setWrapStyleWord(true);
        obsTA.setLineWrap(true);
        obsTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        obsSCP.setViewportView(obsTA);

        // The label shows a thumbnail of the receipt, a PDF marker, or the placeholder text set by
        // loadPicture.
        comprovanteLBL = new JLabel("(COMPROVANTE)");
        comprovanteLBL.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Both mouse actions require the receipt-photo setting; without it, every click
                // only shows a warning.
                if (Main.EASY_OFICINA.getEasySettings().hasFotoComprovantes()) {
                    if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                        try {
                            // Backslashes and slashes in the name become dashes to match the file
                            // name loadPicture writes. For example, "AGUA/ESGOTO" becomes
                            // "AGUA-ESGOTO". LocalDate.toString gives ISO yyyy-MM-dd, so the date
                            // part has no slashes to replace.
                            String nome = conta.getNomeDaConta().replace('\\', '-').replace('/', '-');
                            if (conta.getFotoTipo().equals("PDF")) {
                                // The file is handed to the explorer process, using the same
                                // folder and name that loadPicture uses on Windows, with the
                                // extension taken from the stored type.
                                ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + "FOTOS COMPROVANTES\\" + nome + "_" + conta.getDataDoPagamento().toString().replace('/', '-') + ".PDF");
                                pb.start();
                            } else {
                                ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + "FOTOS COMPROVANTES\\" + nome + "_" + conta.getDataDoPagamento().toString().replace('/', '-') + ".JPG");
                                pb.start();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else if (e.getButton() == MouseEvent.BUTTON3) {
                        // A right-click first saves the form with picture set to true, which keeps
                        // the frame open. The upload then runs only if the save succeeded, so the
                        // row matched by name, due date and value already holds the current
                        // values.
                        if (tryToAdd(true, true)) {
                            updateComprovante();
                        }
                    }
                } else {
                    Warn.warn("CONTATE A EASY OFICINA PARA COMEÇAR A ARMAZENAR FOTOS DOS SEUS COMPROVANTES.", "PLEASE");
                }
            }
        });
        comprovanteLBL.setHorizontalAlignment(SwingConstants.CENTER);
        comprovanteLBL.setForeground(new Color(255, 255, 255));
        comprovanteLBL.setFont(new Font("Monospaced", Font.PLAIN, 13));
        comprovanteLBL.setToolTipText(
                "CLIQUE COM O BOTÃO DIREITO PARA FAZER O UPLOAD.\r\n\r\nDÊ UM CLIQUE DUPLO PARA VISUALIZAR O COMPROVANTE.");
        comprovanteLBL.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        comprovanteLBL.setBounds(466, 221, 180, 76);
        contentPane.add(comprovanteLBL);

        JButton multiplicarBTN = new JButton("<html><center>MULTIPLICAR");
        multiplicarBTN.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (tryToAdd(true, false)) {
                    // The frame has already been disposed by the successful save. The new window
                    // receives the saved record, not the original one.
                    MultiplicarContaFrame mf = new MultiplicarContaFrame(conta);
                    mf.setVisible(true);
                }
            }
        });
        multiplicarBTN.setForeground(new Color(0, 0, 0));
        multiplicarBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
        multiplicarBTN.setBounds(10, 345, 150, 50);
        contentPane.add(multiplicarBTN);

        JLabel lblDestinoDaDespesa = new JLabel("DESTINO");
        lblDestinoDaDespesa.setForeground(Color.WHITE);
        lblDestinoDaDespesa.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblDestinoDaDespesa.setBounds(10, 186, 111, 25);
        contentPane.add(lblDestinoDaDespesa);

        destinoTF = new JTextField();
        destinoTF.setHorizontalAlignment(SwingConstants.LEFT);
        destinoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        destinoTF.setBounds(466, 186, 180, 25);
        contentPane.add(destinoTF);

        JLabel lblRefA = new JLabel("REF. A");
        lblRefA.setHorizontalAlignment(SwingConstants.RIGHT);
        lblRefA.setForeground(Color.WHITE);
        lblRefA.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblRefA.setBounds(320, 186, 136, 25);
        contentPane.add(lblRefA);

        // Index 0 is "N/D", which setFieldsForEditingConta selects when the record has no
        // destination type.
        destinoCB = new JComboBox<>();
        destinoCB.setModel(new DefaultComboBoxModel<String>(new String[] { "N/D", "O.S.", "O.V.", "FOLHA PAGAMENTO",
                "ESTOQUE", "CONTA FIXA", "CONSUMO", "EVENTO", "MANUTENÇÃO", "IMOBILIZADO", "MAQ. FERRAM. EQUIP" }));
        destinoCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
        destinoCB.setBounds(130, 185, 180, 25);
        contentPane.add(destinoCB);

        // Both lists must be filled before setFieldsForEditingConta runs, because it selects items
        // by their exact text.
        setCategoriasDeContasCB();
        setFornecedoresCB();

        // A new record clears the payment date and notes. Both widgets are static and would
        // otherwise still show the values of the last form opened.
        if (conta.getNomeDaConta().isEmpty()) {
            setTitle("CADASTRANDO NOVA CONTA");
            contaPagaDP.setDate(null);
            obsTA.setText("");
        } else {
            setTitle("EDITANDO CONTA DE " + conta.getNomeDaConta());
            // The button text changes to a save-changes label, while the action stays
            // tryToAdd(true, false).
            addEstaContaTF.setText("<html><center>SALVAR<br/>ALTERAÇÕES");
            setFieldsForEditingConta(conta);
        }

        // The Esc and Enter listeners are attached last, after every text field they target has
        // been created.
        addEscEnterListeners();
    }

    /**
     * Copies each value of the record into its widget. The combo boxes are set by item text, and
     * date pickers receive java.util.Date values parsed from the record's LocalDate values.
     */
    void setFieldsForEditingConta(Conta conta) {
        Conta.getContaByIDs(conta.getNomeDaConta(), conta.getDataDoVencimento(), conta.getDataDoPagamento(),
                conta.getValorDaConta(), conta.getValorPago());

        nomeDaContaTF.setText(conta.getNomeDaConta());
        // SETANDO INDEX CB
        if (conta.getCategoriaDaConta() != null && !conta.getCategoriaDaConta().equals("N/D")) {
            // "N/D" and null both map to index 0, which setCategoriasDeContasCB always fills with
            // "N/D".
            categoriaContaCB.setSelectedItem(conta.getCategoriaDaConta());
        } else {
            categoriaContaCB.setSelectedIndex(0);
        }
        Fornecedor fornecedor = Fornecedor.getFornecedorByCpfCnpj(conta.getFornecedorRef());
        if (fornecedor != null) {
            // CNPJ formatting is tried first and any exception falls back to CPF formatting. This
            // mirrors setFornecedoresCB, so the text matches one of its entries.
            try {
                fornecedorCB.setSelectedItem(
                        fornecedor.getNomeFantasia() + " (" + Cnpj.beautifulFormatCnpj(fornecedor.getCpfCnpj()) + ")");
            } catch (Exception e) {
                fornecedorCB.setSelectedItem(
                        fornecedor.getNomeFantasia() + " (" + Cpf.beautifulFormatCpf(fornecedor.getCpfCnpj()) + ")");
            }
        }
        nfRefTF.setText(conta.getNfRef());
        // SETANDO INDEX CB
        if (conta.getTipoDestino() != null && !conta.getTipoDestino().equals("N/D")) {
            destinoCB.setSelectedItem(conta.getTipoDestino());
        } else {
            destinoCB.setSelectedIndex(0);
        }
        destinoTF.setText(conta.getDestino());

        // The value is formatted with Display.valorFormat with false as its second argument.
        valorDaContaTF.setText(Display.valorFormat(conta.getValorDaConta(), false));
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // The LocalDate goes through DateFormatConverter to a string, which is parsed with the
            // yyyy-MM-dd pattern above. On a parse failure the trace is printed and the picker
            // keeps today's date.
            Date vencimentoDate = fmt
                    .parse(DateFormatConverter.fromLocalDateToDatePicker(conta.getDataDoVencimento()));
            vencimentoContaDP.setDate(vencimentoDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        formaPagamentoCB.setSelectedItem(conta.getFormaPagamento());

        // A payment date that is not after the fixed cutoff counts as unpaid: the paid-on picker
        // is cleared and the paid value left blank. Otherwise both are filled from the record.
        if (conta.getDataDoPagamento().isAfter(LocalDate.of(1900, 01, 01))) {
            try {
                Date pagamentoDate = fmt
                        .parse(DateFormatConverter.fromLocalDateToDatePicker(conta.getDataDoPagamento()));
                contaPagaDP.setDate(pagamentoDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            valorPagoPelaContaTF.setText(Display.valorFormat(conta.getValorPago(), false));
        } else {
            contaPagaDP.setDate(null);
            valorPagoPelaContaTF.setText("");
        }

        try {
            // The payment option is set a second time, with index 0 ("N/D") as the fallback if
            // selecting throws.
            formaPagamentoCB.setSelectedItem(conta.getFormaPagamento());
        } catch (Exception e) {
            formaPagamentoCB.setSelectedIndex(0);
        }

        // PICTURE
        loadPicture();

        // The receipt is loaded before the notes, using the static conta, which the constructor
        // already set to this record.
        obsTA.setText(conta.getObs());
    }

    /**
     * Rebuilds the list: "N/D" always sits at index 0, followed by each category row of the
     * current office id, in the order the query returns them. The method is public and static, so
     * another window can refresh this frame's list.
     */
    public static void setCategoriasDeContasCB() {
        categoriaContaCB.removeAllItems();
        categoriaContaCB.addItem("N/D");
        Statement st;
        ResultSet rs;
        try {
            st = Main.con.createStatement();
            // The office id is concatenated into the SQL as a quoted literal.
            String sql = "SELECT * FROM CATEGORIAS_DE_CONTAS WHERE ID_OFICINA = '" + Main.EASY_OFICINA.getIdOficina()
                    + "'";
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                // On a dropped connection the global connection is replaced, and the query is
                // retried once on a statement created from the new connection.
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            // Each row's NOME_DA_CATEGORIA becomes one item, and duplicate names would appear
            // twice.
            while (rs.next()) {
                categoriaContaCB.addItem(rs.getString("NOME_DA_CATEGORIA"));
            }
            st.close();
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the search combo box in AppFrame: "TODAS" sits at index 0, followed by the distinct
     * categories found on this office's CONTAS rows. These can include names that are no longer in
     * the category table.
     */
    public static void setCategoriasDeContasBuscarComboBox() {
        AppFrame.categoriasDeContasLocalizarCB.removeAllItems();
        AppFrame.categoriasDeContasLocalizarCB.addItem("TODAS");// 0
        Statement st;
        ResultSet rs;
        try {
            st = Main.con.createStatement();
            String sql = "SELECT DISTINCT CATEGORIA_DA_CONTA FROM CONTAS WHERE ID_OFICINA = '"
                    + Main.EASY_OFICINA.getIdOficina() + "'";
            try {
                rs = st.executeQuery(sql);
            } catch (CommunicationsException ce) {
                Main.con = Connect.connect(Main.DBC);
                st = Main.con.createStatement();
                rs = st.executeQuery(sql);
            }
            while (rs.next()) {
                AppFrame.categoriasDeContasLocalizarCB.addItem(rs.getString("CATEGORIA_DA_CONTA"));
            }
            st.close();
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one "NomeFantasia (document)" entry per supplier in AllFornecedores.allFornecedores
     * after an initial "N/D". When CNPJ formatting throws StringIndexOutOfBoundsException, the CPF
     * formatter is used for that supplier. These strings are what the CNPJ field's key handler and
     * setFieldsForEditingConta select by.
     */
    public static void setFornecedoresCB() {
        fornecedorCB.removeAllItems();
        fornecedorCB.addItem("N/D");
        for (int x = 0; x < AllFornecedores.allFornecedores.size(); x++) {
            try {
                fornecedorCB.addItem(AllFornecedores.allFornecedores.get(x).getNomeFantasia() + " ("
                        + Cnpj.beautifulFormatCnpj(AllFornecedores.allFornecedores.get(x).getCpfCnpj()) + ")");
            } catch (StringIndexOutOfBoundsException sioobe) {
                fornecedorCB.addItem(AllFornecedores.allFornecedores.get(x).getNomeFantasia() + " ("
                        + Cpf.beautifulFormatCpf(AllFornecedores.allFornecedores.get(x).getCpfCnpj()) + ")");
            }
        }
    }

    /**
     * Saves the form. The enter flag goes to Conta.checkForDatabase. When that returns null, enter
     * false disposes the frame and returns true, while enter true leaves it open and returns
     * false. On success, picture true keeps the frame open for the upload. A record with an empty
     * name is inserted; otherwise it is updated only when changed reports a difference. Every
     * write starts an AllContas thread, and the method returns true.
     */
    private boolean tryToAdd(boolean enter, boolean picture) {
        Conta newConta = Conta.checkForDatabase(enter);
        if (newConta != null) {
            if (!picture) {
                // Disposing only closes the window; the insert or update below still runs
                // afterwards.
                dispose();
            }
            if (conta.getNomeDaConta().equals("")) {
                newConta.insertContaIntoDatabase();
                Thread updateAllContas = new AllContas();
                updateAllContas.start();
            } else {
                if (changed(conta, newConta)) {
                    // updateConta receives the previous record as its argument.
                    newConta.updateConta(conta);
                    Thread updateAllContas = new AllContas();
                    updateAllContas.start();
                }
            }
            // The saved record replaces conta even when nothing changed, so later calls compare
            // against and match on these values.
            conta = newConta;
            return true;
        } else {
            if (!enter) {
                dispose();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Compares the twelve fields one after another and returns true at the first difference, or
     * false when all match. Strings use equals on c1's value, so c1 must have non-null values
     * there. Dates use compareTo. The two amounts use ==, so the smallest difference counts as a
     * change.
     */
    private boolean changed(Conta c1, Conta c2) {
        if (c1.getNomeDaConta().equals(c2.getNomeDaConta())) {
            if (c1.getCategoriaDaConta().equals(c2.getCategoriaDaConta())) {
                if (c1.getFornecedorRef().equals(c2.getFornecedorRef())) {
                    if (c1.getNfRef().equals(c2.getNfRef())) {
                        if (c1.getTipoDestino().equals(c2.getTipoDestino())) {
                            if (c1.getDestino().equals(c2.getDestino())) {
                                if (c1.getDataDoVencimento().compareTo(c2.getDataDoVencimento()) == 0) {
                                    if (c1.getDataDoPagamento().compareTo(c2.getDataDoPagamento()) == 0) {
                                        if (c1.getValorDaConta() == c2.getValorDaConta()) {
                                            if (c1.getValorPago() == c2.getValorPago()) {
                                                if (c1.getFormaPagamento().equals(c2.getFormaPagamento())) {
                                                    if (c1.getObs().equals(c2.getObs())) {
                                                        return false;
                                                    } else {
                                                        return true;
                                                    }
                                                } else {
                                                    return true;
                                                }
                                            } else {
                                                return true;
                                            }
                                        } else {
                                            return true;
                                        }
                                    } else {
                                        return true;
                                    }
                                } else {
                                    return true;
                                }
                            } else {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    // KeyListeners
    KeyAdapter esc = new KeyAdapter() {
        // Escape calls tryToAdd with enter false. That saves a valid form and always closes the
        // frame, even when the data is not valid.
        public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                tryToAdd(false, false);
            }
        }
    };

    KeyAdapter enter = new KeyAdapter() {
        // Enter saves and closes when the form is valid, and does nothing visible otherwise.
        public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                tryToAdd(true, false);
            }
        }
    };

    /**
     * Both listeners are added to the six text fields only. The combo boxes, date pickers and
     * notes area get neither, so Enter in the notes area does not save. Each constructor creates
     * fresh text fields before calling this, so the listeners are not added twice to the same
     * field.
     */
    public void addEscEnterListeners() {
        nomeDaContaTF.addKeyListener(esc);
        nomeDaContaTF.addKeyListener(enter);
        valorDaContaTF.addKeyListener(esc);
        valorDaContaTF.addKeyListener(enter);
        valorPagoPelaContaTF.addKeyListener(esc);
        valorPagoPelaContaTF.addKeyListener(enter);
        fornecedorRefTF.addKeyListener(esc);
        fornecedorRefTF.addKeyListener(enter);
        nfRefTF.addKeyListener(esc);
        nfRefTF.addKeyListener(enter);
        destinoTF.addKeyListener(esc);
        destinoTF.addKeyListener(enter);
    }

    /**
     * Lets the user pick a bmp, jpg, jpeg, png or pdf file. Its bytes are stored in
     * FOTO_COMPROVANTE and its uppercased extension in FOTO_TIPO, on the row whose office id,
     * name, due date and value match conta. The label is then reloaded from the database.
     * Cancelling only logs a message.
     */
    public void updateComprovante() {
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(Main.SETTINGS.PATH));
        FileFilter imgFilter = new FileNameExtensionFilter("Imagens", "bmp", "jpg", "jpeg", "png", "pdf");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setApproveButtonText("ESCOLHER ESTA IMAGEM");
        fc.setFileFilter(imgFilter);

        // The save dialog is used with a custom approve text, and the chooser itself is passed as
        // the parent.
        int abrir = fc.showSaveDialog(fc);

        if (abrir == JFileChooser.APPROVE_OPTION) {
            PreparedStatement pstm = null;
            String sql;
            File blobToUpload;
            FileInputStream fis = null;
            PreparedStatement st;

            // The extension is taken after the last '.' of the path and uppercased, so loadPicture
            // and the double-click handler can compare it with "PDF".
            String fotoTipo = FilterString.startAtLast(fc.getSelectedFile().getAbsolutePath(), '.', false).toUpperCase();

            try {

                sql = "UPDATE CONTAS SET FOTO_COMPROVANTE = ? WHERE ID_OFICINA = ? "
                        + "AND NOME_DA_CONTA = ? AND DATA_DO_VENCIMENTO = ? AND VALOR_DA_CONTA = ?";

                // The row is found by four values. tryToAdd runs first when the upload comes from
                // the label, so conta holds the values just saved.
                pstm = Main.con.prepareStatement(sql);

                blobToUpload = fc.getSelectedFile();
                fis = new FileInputStream(blobToUpload);

                // Sets the first parameter in pstm with a FileInputStream
                pstm.setBinaryStream(1, fis);
                // Every key is bound as a string. The due date becomes ISO yyyy-MM-dd text through
                // LocalDate's toString.
                pstm.setString(2, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
                pstm.setString(3, conta.getNomeDaConta());
                pstm.setString(4, String.valueOf(conta.getDataDoVencimento()));
                pstm.setString(5, String.valueOf(conta.getValorDaConta()));

                try {
                    pstm.executeUpdate();
                } catch (CommunicationsException ce) {
                    // The file stream is closed and reopened because the failed attempt may
                    // already have read part of it. A fresh statement is built on the new
                    // connection with the same parameters.
                    Main.con = Connect.connect(Main.DBC);
                    pstm = Main.con.prepareStatement(sql);
                    fis.close();
                    fis = new FileInputStream(blobToUpload);
                    pstm.setBinaryStream(1, fis);
                    pstm.setString(2, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
                    pstm.setString(3, conta.getNomeDaConta());
                    pstm.setString(4, String.valueOf(conta.getDataDoVencimento()));
                    pstm.setString(5, String.valueOf(conta.getValorDaConta()));
                    pstm.executeUpdate();
                }

                // The blob stream and statement are closed before the type update runs as a second
                // statement.
                fis.close();
                pstm.close();

                sql = "UPDATE CONTAS SET FOTO_TIPO = ? WHERE ID_OFICINA = ? "
                        + "AND NOME_DA_CONTA = ? AND DATA_DO_VENCIMENTO = ? AND VALOR_DA_CONTA = ?";
                st = Main.con.prepareStatement(sql);
                st.setString(1, fotoTipo);
                st.setString(2, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
                st.setString(3, conta.getNomeDaConta());
                st.setString(4, String.valueOf(conta.getDataDoVencimento()));
                st.setString(5, String.valueOf(conta.getValorDaConta()));
                // The in-memory type is set before the update executes. If that update fails,
                // conta still says the new type.
                conta.setFotoTipo(fotoTipo);

                try {
                    st.executeUpdate();
                } catch (CommunicationsException ce) {
                    Main.con = Connect.connect(Main.DBC);
                    // The retry builds its statement with Connect.prepara, passing the five values
                    // in parameter order.
                    st = Connect.prepara(sql, fotoTipo, String.valueOf(Main.EASY_OFICINA.getIdOficina()), conta.getNomeDaConta(), String.valueOf(conta.getDataDoVencimento()), String.valueOf(conta.getValorDaConta()));
                    st.executeUpdate();
                }

                // The label is refreshed from the stored blob, not from the chosen file.
                loadPicture();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is written when the dialog is cancelled or closed.
            System.out.println("UPDATE COMPROVANTE - OPERATION CANCELLED.");
        }
    }

    /**
     * Writes the stored receipt to a local file and shows it in the label. On Windows the folder
     * is FOTOS COMPROVANTES under Main.SETTINGS.PATH; otherwise it is a relative folder of that
     * name, created if missing. An empty .JPG file is created first, and the name switches to .PDF
     * when the stored type is PDF.
     */
    void loadPicture() {
        File picturePath = new File("");
        File picture;
        boolean labelMostrarTexto = false;

        try {
            try {
                if (Main.SETTINGS.WINDOWS) {
                    picturePath = new File(Main.SETTINGS.PATH + "FOTOS COMPROVANTES");
                } else {
                    picturePath = new File("FOTOS COMPROVANTES");
                }
                if (!picturePath.isDirectory()) {
                    picturePath.mkdirs();
                }
                String nome = conta.getNomeDaConta().replace('\\', '-').replace('/', '-');
                // The file name is the name with its slashes replaced, then an underscore, the
                // payment date and ".JPG". It is joined to the folder with a backslash, the same
                // path the double-click handler opens.
                picture = new File(picturePath + "\\" + nome + "_" + conta.getDataDoPagamento().toString().replace('/', '-')
                        + ".JPG");
                if (!picture.isFile()) {
                    picture.createNewFile();
                }

                PreparedStatement st;
                Blob blob;
                FileOutputStream fos;
                String sql;
                InputStream is;
                byte[] buffer;
                ResultSet rs;
                boolean pdf = false;

                try {
                    sql = "SELECT FOTO_COMPROVANTE, FOTO_TIPO FROM CONTAS WHERE ID_OFICINA = ? "
                            + "AND NOME_DA_CONTA = ? AND DATA_DO_VENCIMENTO = ? AND VALOR_DA_CONTA = ?";
                    st = Main.con.prepareStatement(sql);
                    st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
                    st.setString(2, conta.getNomeDaConta());
                    st.setString(3, String.valueOf(conta.getDataDoVencimento()));
                    st.setString(4, String.valueOf(conta.getValorDaConta()));
                    try {
                        rs = st.executeQuery();
                    } catch (CommunicationsException ce) {
                        Main.con = Connect.connect(Main.DBC);
                        st = Main.con.prepareStatement(sql);
                        st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
                        st.setString(2, conta.getNomeDaConta());
                        st.setString(3, String.valueOf(conta.getDataDoVencimento()));
                        st.setString(4, String.valueOf(conta.getValorDaConta()));
                        rs = st.executeQuery();
                    }
                    // Only the first matching row is read.
                    rs.next();
                    blob = rs.getBlob("FOTO_COMPROVANTE");
                    pdf = rs.getString("FOTO_TIPO").equals("PDF");
                    if (pdf) {
                        picture = new File(picturePath + "\\" + nome + "_" + conta.getDataDoPagamento().toString().replace('/', '-') + ".PDF");
                        conta.setFotoTipo("PDF");
                    }
                    // passando o arquivo do BLOB para um arquivo no PC
                    fos = new FileOutputStream(picture);
                    // Objeto InputStream auxiliar para pegar os bytes do blob
                    is = blob.getBinaryStream(1, blob.length());
                    // Objeto contendo todos os bytes do nosso blob
                    buffer = blob.getBytes(1, (int) blob.length());
                    // Gravando o nosso arquivo.
                    while (is.read(buffer) > 0) {
                        fos.write(buffer);
                    }
                    // Fechando os streams.
                    is.close();
                    fos.close();
                } catch (FileNotFoundException fnfe) {
                    fnfe.printStackTrace();
                } catch (NullPointerException npe) {
                    // A null blob or a null FOTO_TIPO throws NullPointerException, which is
                    // treated as "no receipt" and resets the label to its placeholder text. Other
                    // exceptions reach the outer catch and leave the label unchanged.
                    labelMostrarTexto = true;
                }

                if (labelMostrarTexto) {
                    comprovanteLBL.setIcon(null);
                    comprovanteLBL.setText("(COMPROVANTE)");
                } else {
                    // Images are reloaded from the written file by its path, with the same folder
                    // choice as above.
                    if (!pdf) {
                        Image pic;
                        if (Main.SETTINGS.WINDOWS) {
                            pic = Toolkit.getDefaultToolkit().getImage(Main.SETTINGS.PATH + "FOTOS COMPROVANTES\\"
                                    + nome + "_" + conta.getDataDoPagamento().toString().replace('/', '-') + ".JPG");
                        } else {
                            pic = Toolkit.getDefaultToolkit().getImage("FOTOS COMPROVANTES\\"
                                    + nome + "_" + conta.getDataDoPagamento().toString().replace('/', '-') + ".JPG");
                        }

                        // The image is scaled to a fixed 150 by 150, so its aspect ratio is not
                        // kept.
                        Image picResized = pic.getScaledInstance(
                                150, 150, Image.SCALE_SMOOTH);
                        ImageIcon icon = new ImageIcon(picResized);
                        comprovanteLBL.setText("");
                        comprovanteLBL.setIcon(icon);
                    } else {
                        // A PDF gets a bundled icon and a text label instead of a preview.
                        comprovanteLBL.setText("ARQUIVO PDF");
                        comprovanteLBL.setIcon(new ImageIcon(CadastroConta.class.getResource("/img/pdf48.png")));
                    }
                }
            } catch (Exception e) {
                // Failures to create the folder or file, SQL errors and write errors are printed,
                // and the label keeps its previous content.
                e.printStackTrace();
            }
        } catch (Exception e) {
            // This outer catch also only prints the trace.
            e.printStackTrace();
        }
    }
}

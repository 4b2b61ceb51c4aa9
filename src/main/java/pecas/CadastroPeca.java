/*
 * Swing form that creates a new part or edits an existing one, laid out with absolute positions
 * and tied to the static peca it was opened with. The constructor builds the widgets and fills the
 * category and supplier combos. It then either blanks the form or copies the part into it. Save,
 * Enter, Esc and closing the window all go through tryToAdd, which builds a Peca from the fields
 * with Peca.checkForDatabase, inserts it or updates the stored row, and starts an AllPecas thread.
 * Up to four photos per part live in the FOTO_1 to FOTO_4 columns of PECAS, keyed by shop id and
 * part name; updateFoto uploads one, and loadPicture copies it to a local JPG and shows it scaled.
 * The static fields peca, aberta and categoriaPecaCB are shared by every instance of this window.
 */
package pecas;

import zalleVel.Categorias;

import colors.Colors;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;
import database.EasyLog;

import fornecedores.AllFornecedores;
import fornecedores.Fornecedor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import money.Display;

import org.jdesktop.swingx.JXDatePicker;

import qr_code.QRCodeGenerator;

import strings.FilterString;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class CadastroPeca extends JFrame {

    private static final long serialVersionUID = 1L;
    public JPanel contentPane;

    public JTextField nomeDaPecaTF = new JTextField();

    public JTextField codigoInternoTF = new JTextField();
    JButton categoriasPecaBTN = new JButton("<html><center>CATEGORIAS");

    public JTextField quantidadeAtualEmEstoqueTF = new JTextField();
    public JTextField quantidadeMinimaTF = new JTextField();
    public JTextField addSubtrairDoEstoqueTF = new JTextField();
    public JTextField quantidadeNovaEmEstoqueTF = new JTextField();
    public JTextField valorCompraTF = new JTextField();
    /**
     * Created in the constructor rather than here; each key release in it recomputes the sale
     * price from the purchase price.
     */
    private JTextField margemLucroTF;
    
    public JTextField valorVendaTF = new JTextField();
    private JTextField valorDolaresTF = new JTextField();
    private JTextField partNumberTF = new JTextField();
    /**
     * Last-purchase date; shown only when Main.grupoBTS is false, in the same spot as the dollars
     * field, and passed to Peca.checkForDatabase in every case.
     */
    JXDatePicker ultimaCompraDP = new JXDatePicker();
    private final JCheckBox oferecerCKB = new JCheckBox("<html><center> OFERECER NO MERCADO");
    /**
     * Mode of the stock adjustment: index 0 adds the typed amount and index 1 subtracts it. The
     * last choice is kept in AppFrame.lastAdicionar for the next window.
     */
    public JComboBox<String> addSubtrairDoEstoqueCB = new JComboBox<String>();

    /**
     * Static, so one combo instance is shared by every CadastroPeca window and by the Categorias
     * dialog it is handed to; each new window adds it to its own panel again.
     */
    public static JComboBox<String> categoriaPecaCB = new JComboBox<String>();

    public JComboBox<String> fornecedorCB = new JComboBox<String>();
    public JTextField localizacaoTF = new JTextField();
    JButton addPecaBTN = new JButton("<html><center>ADD ESTA<br/>PEÇA");
    public JTextField ncmTF = new JTextField();
    JCheckBox produzidaCKB = new JCheckBox("<html><center> PRODUZIDA PELA EMPRESA");
	JTextArea obsTA = new JTextArea();
	JLabel foto1LBL = new JLabel("");
	JLabel foto2LBL = new JLabel("");
	JLabel foto3LBL = new JLabel("");
	JLabel foto4LBL = new JLabel("");
	private JTextField valorComissaoTF;
	JCheckBox tipoComissaoCKB = new JCheckBox("%");
	
	JButton qrPecaButton = new JButton("");
	
    /**
     * The part this window was opened with; an empty name marks a new part. After a save made
     * before a photo upload, tryToAdd replaces it with the saved version, so later uploads and
     * saves use the stored name and values.
     */
    public static Peca peca;
    /**
     * Set to true on construction and back to false whenever tryToAdd disposes the window.
     */
    public static boolean aberta;

    /**
     * pecaSelecionada must be non-null, because its name is read at once to choose between new and
     * edit mode.
     */
    public CadastroPeca(Peca pecaSelecionada) {
        aberta = true;
        peca = pecaSelecionada;
        // Moves focus to the name field once the window is shown, so typing can start at once.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                nomeDaPecaTF.requestFocus();
            }
        });
        // Closing the window follows the same path as Esc. A valid form is saved and an invalid
        // one is discarded; in both cases the window is disposed.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                tryToAdd(false, false);
            }
        });
        
        // Hidden by default; it is shown below only when an existing part is being edited and the
        // shop id is 28.
        qrPecaButton.setVisible(false);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setSize(1024, 472);
        contentPane = new JPanel();
        contentPane.setBackground(Colors.PINK_PASTEL);
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        contentPane.setLayout(null);
        setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/gear48.png")));
        addPecaBTN.setIcon(new ImageIcon(CadastroPeca.class.getResource("/img/check24.png")));
        setTitle("NOVA PEÇA");
        // A non-empty name means an existing part. The save button is replaced by one labelled for
        // saving changes before its listener is attached, so that listener and the later key
        // bindings land on the replacement.
        if (!peca.getNomeDaPeca().equals("")) {
            addPecaBTN = new JButton("<html><center>SALVAR<br/>ALTERAÇÕES");
            setTitle("EDITANDO A PEÇA: " + peca.getNomeDaPeca());
            if (Main.EASY_OFICINA.getIdOficina() == 28) {
            	qrPecaButton.setVisible(true);
            }
        }
        // An explicit save passes enter=true, so an invalid form keeps the window open instead of
        // discarding the edits.
        addPecaBTN.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evento) {
                tryToAdd(true, false);
            }
        });
        addPecaBTN.setForeground(new Color(0, 204, 0));
        addPecaBTN.setFont(Main.FONT_13);
        addPecaBTN.setBounds(848, 370, 150, 50);
        contentPane.add(addPecaBTN);

        JLabel label = new JLabel("NOME DA PEÇA");
        label.setFont(Main.FONT_13);
        label.setBounds(10, 11, 120, 25);
        contentPane.add(label);

        nomeDaPecaTF.setHorizontalAlignment(SwingConstants.LEFT);
        nomeDaPecaTF.setFont(Main.FONT_13);
        nomeDaPecaTF.setBounds(140, 11, 540, 25);
        contentPane.add(nomeDaPecaTF);

        JLabel lblCategoria = new JLabel("CATEGORIA");
        lblCategoria.setFont(Main.FONT_13);
        lblCategoria.setBounds(280, 46, 75, 25);
        contentPane.add(lblCategoria);

        JLabel lblNcm = new JLabel("COMPRA R$");
        lblNcm.setFont(Main.FONT_13);
        lblNcm.setBounds(10, 81, 120, 25);
        contentPane.add(lblNcm);

        // Every caret move in the price field hands the field to Peca.checkValoresPeca, so the
        // check runs while the user types, not only on save.
        valorCompraTF.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                Peca.checkValoresPeca(valorCompraTF);
            }
        });
        valorCompraTF.setForeground(Color.RED);
        valorCompraTF.setHorizontalAlignment(SwingConstants.RIGHT);
        valorCompraTF.setFont(Main.FONT_13);
        valorCompraTF.setBounds(140, 81, 130, 25);
        contentPane.add(valorCompraTF);

        categoriaPecaCB.setFont(Main.FONT_13);
        categoriaPecaCB.setBounds(360, 46, 180, 25);
        contentPane.add(categoriaPecaCB);
        // The Categorias dialog is given the shared combo itself, not a copy of its items.
        categoriasPecaBTN.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evento) {
                Categorias c = new Categorias("PECAS", categoriaPecaCB);
                c.setVisible(true);
            }
        });
        categoriasPecaBTN.setForeground(new Color(0, 0, 0));
        categoriasPecaBTN.setFont(Main.FONT_13);
        categoriasPecaBTN.setBounds(550, 46, 130, 25);
        contentPane.add(categoriasPecaBTN);

        JLabel lblValorDeVenda = new JLabel("VENDA R$");
        lblValorDeVenda.setHorizontalAlignment(SwingConstants.LEFT);
        lblValorDeVenda.setFont(Main.FONT_13);
        lblValorDeVenda.setBounds(465, 81, 75, 25);
        contentPane.add(lblValorDeVenda);

        valorVendaTF.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                Peca.checkValoresPeca(valorVendaTF);
            }
        });
        valorVendaTF.setForeground(new Color(0, 204, 51));
        valorVendaTF.setHorizontalAlignment(SwingConstants.RIGHT);
        valorVendaTF.setFont(Main.FONT_13);
        valorVendaTF.setBounds(545, 81, 130, 25);
        contentPane.add(valorVendaTF);

        JLabel lblLocalizao = new JLabel("LOCALIZAÇÃO");
        lblLocalizao.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblLocalizao.setBounds(10, 186, 120, 25);
        contentPane.add(lblLocalizao);

        localizacaoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        localizacaoTF.setBounds(140, 186, 535, 25);
        contentPane.add(localizacaoTF);

        JLabel lblNcm_1 = new JLabel("NCM");
        lblNcm_1.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblNcm_1.setBounds(540, 151, 35, 25);
        contentPane.add(lblNcm_1);

        ncmTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        ncmTF.setBounds(575, 151, 100, 25);
        contentPane.add(ncmTF);

        JLabel lblCdigoInterno = new JLabel("CÓDIGO INTERNO");
        lblCdigoInterno.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblCdigoInterno.setBounds(10, 46, 173, 25);
        contentPane.add(lblCdigoInterno);

        codigoInternoTF.setHorizontalAlignment(SwingConstants.LEFT);
        codigoInternoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        codigoInternoTF.setBounds(140, 46, 130, 25);
        contentPane.add(codigoInternoTF);

        JLabel lblQuantidadeEmEstoque = new JLabel("EM ESTOQUE");
        lblQuantidadeEmEstoque.setBounds(10, 221, 101, 25);
        contentPane.add(lblQuantidadeEmEstoque);
        lblQuantidadeEmEstoque.setFont(Main.FONT_13);

        JLabel lblQuantidadeMn = new JLabel("QTD MÍN.");
        lblQuantidadeMn.setHorizontalAlignment(SwingConstants.RIGHT);
        lblQuantidadeMn.setBounds(547, 222, 66, 25);
        contentPane.add(lblQuantidadeMn);
        lblQuantidadeMn.setFont(Main.FONT_13);
        quantidadeAtualEmEstoqueTF.setBounds(140, 221, 50, 25);
        contentPane.add(quantidadeAtualEmEstoqueTF);
        quantidadeAtualEmEstoqueTF.setText("0");
        quantidadeAtualEmEstoqueTF.setHorizontalAlignment(SwingConstants.RIGHT);
        quantidadeAtualEmEstoqueTF.setFont(Main.FONT_13);
        // The current stock is read-only. Stock changes are typed as an amount to add or subtract,
        // and the resulting total in quantidadeNovaEmEstoqueTF is what tryToAdd passes on for
        // saving.
        quantidadeAtualEmEstoqueTF.setEditable(false);
        quantidadeMinimaTF.setBounds(623, 222, 50, 25);
        contentPane.add(quantidadeMinimaTF);
        quantidadeMinimaTF.setText("0");
        quantidadeMinimaTF.setHorizontalAlignment(SwingConstants.RIGHT);
        quantidadeMinimaTF.setForeground(Color.RED);
        quantidadeMinimaTF.setFont(Main.FONT_13);
        addSubtrairDoEstoqueCB.setBounds(200, 221, 101, 25);
        contentPane.add(addSubtrairDoEstoqueCB);

        // Switching between add and subtract records the choice and recomputes the new total from
        // the amount already typed.
        addSubtrairDoEstoqueCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent isc) {
                if (isc.getStateChange() == ItemEvent.SELECTED) {
                    if (addSubtrairDoEstoqueCB.getSelectedIndex() == 0) {
                        AppFrame.lastAdicionar = true;
                    } else {
                        AppFrame.lastAdicionar = false;
                    }
                    int toAddOrSubstract;
                    try {
                        // If the amount holds no digits, parseInt receives an empty string and
                        // throws; the empty catch leaves the total as it was.
                        toAddOrSubstract = Integer.parseInt(FilterString.getOnlyTheDigits(addSubtrairDoEstoqueTF.getText()));
                        updateQuantidadeNovaTF(toAddOrSubstract);
                    } catch (Exception nfe) {
                    }
                }
            }
        });
        // Item order matters: updateQuantidadeNovaTF tests for the leading "A" of ADICIONAR, and
        // setFieldsForEditingPeca selects index 1 to subtract.
        addSubtrairDoEstoqueCB.setModel(new DefaultComboBoxModel<String>(new String[] { "ADICIONAR", "SUBTRAIR" }));
        addSubtrairDoEstoqueCB.setFont(Main.FONT_13);
        // Runs on every key release. Non-digits are stripped first, so "-5" or "5a" both count as
        // 5, and the sign comes only from the combo.
        addSubtrairDoEstoqueTF.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                int toAddOrSubstract;
                try {
                    // An empty amount counts as zero.
                    String texto = FilterString.getOnlyTheDigits(addSubtrairDoEstoqueTF.getText());
                    // Once the text is stripped, parseInt can fail only when the digits exceed
                    // Integer.MAX_VALUE, for example 3000000000. That NumberFormatException is
                    // swallowed below and the total keeps its last value.
                    toAddOrSubstract = texto.isEmpty() ? 0 : Integer.parseInt(texto);
                    updateQuantidadeNovaTF(toAddOrSubstract);
                } catch (NumberFormatException nfe) {
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        addSubtrairDoEstoqueTF.setBounds(311, 221, 50, 25);
        contentPane.add(addSubtrairDoEstoqueTF);
        addSubtrairDoEstoqueTF.setHorizontalAlignment(SwingConstants.RIGHT);
        addSubtrairDoEstoqueTF.setFont(Main.FONT_13);

        JLabel label_3 = new JLabel("TOTAL NOVO");
        label_3.setBounds(376, 222, 91, 25);
        contentPane.add(label_3);
        label_3.setFont(Main.FONT_13);
        quantidadeNovaEmEstoqueTF.setBounds(465, 222, 50, 25);
        contentPane.add(quantidadeNovaEmEstoqueTF);
        quantidadeNovaEmEstoqueTF.setHorizontalAlignment(SwingConstants.RIGHT);
        quantidadeNovaEmEstoqueTF.setFont(Main.FONT_13);
        quantidadeNovaEmEstoqueTF.setEditable(false);

        JLabel lblFornecedorPrincipal = new JLabel("FORNECEDOR");
        lblFornecedorPrincipal.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblFornecedorPrincipal.setBounds(10, 151, 108, 25);
        contentPane.add(lblFornecedorPrincipal);

        fornecedorCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
        fornecedorCB.setBounds(140, 151, 380, 25);
        contentPane.add(fornecedorCB);

        setLocationRelativeTo(null);

        // Both combos are filled before the final clean or edit step, because that step selects
        // items in them by index or by value.
        AllCategoriasPecas.setCategoriasDePecasComboBox(categoriaPecaCB);
        AllFornecedores.setFornecedoresComboBox(fornecedorCB);
        foto1LBL.setToolTipText("CLIQUE COM O BOTÃO DIREITO PARA FAZER O UPLOAD.\r\n\r\nDÊ UM CLIQUE DUPLO PRA VISUALIZAR A PEÇA.");
        // Photo slot 1. When the photo setting is on, a left double-click opens the cached JPG
        // through Windows explorer, and a right-click first saves the form and then uploads a new
        // image. When the setting is off, any press only shows a warning. Slots 2 to 4 below
        // repeat this with their own number, and the setting is checked on every press.
        foto1LBL.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (Main.EASY_OFICINA.getEasySettings().hasFotoPecas()) {
                    if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                        try {
                            // This path matches the file loadPicture writes on Windows, so
                            // explorer opens the copy last downloaded, not a fresh read of the
                            // database blob.
                            ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + "FOTOS PECAS\\" + peca.getNomeDaPeca() + "_1.JPG");
                            pb.start();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else if (e.getButton() == MouseEvent.BUTTON3) {
                        // The save runs first with picture=true. The window stays open and, if the
                        // form is valid, the row exists under the current name and the static peca
                        // holds that name when updateFoto builds its WHERE clause.
                        tryToAdd(true, true);
                        updateFoto(peca, 1);
                    }
                } else {
                    Warn.warn("CONTATE O VENDEDOR DA EASY OFICINA PARA COMEÇAR A ARMAZENAR FOTOS DAS SUAS PEÇAS.", "PLEASE");
                }
            }
        });
        foto1LBL.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        foto2LBL.setToolTipText("CLIQUE COM O BOTÃO DIREITO PARA FAZER O UPLOAD.\r\n\r\nDÊ UM CLIQUE DUPLO PRA VISUALIZAR A PEÇA.");
        foto2LBL.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (Main.EASY_OFICINA.getEasySettings().hasFotoPecas()) {
                    if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                        try {
                            ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + "FOTOS PECAS\\" + peca.getNomeDaPeca() + "_2.JPG");
                            pb.start();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else if (e.getButton() == MouseEvent.BUTTON3) {
                        // Same save-then-upload order as slot 1, for column FOTO_2.
                        tryToAdd(true, true);
                        updateFoto(peca, 2);
                    }
                } else {
                    Warn.warn("CONTATE O VENDEDOR DA EASY OFICINA PARA COMEÇAR A ARMAZENAR FOTOS DAS SUAS PEÇAS.", "PLEASE");
                }
            }
        });
        foto2LBL.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        foto2LBL.setBounds(848, 11, 150, 150);
        contentPane.add(foto2LBL);
        foto3LBL.setToolTipText("CLIQUE COM O BOTÃO DIREITO PARA FAZER O UPLOAD.\r\n\r\nDÊ UM CLIQUE DUPLO PARA VISUALIZAR A PEÇA.");
        foto3LBL.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (Main.EASY_OFICINA.getEasySettings().hasFotoPecas()) {
                    if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                        try {
                            ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + "FOTOS PECAS\\" + peca.getNomeDaPeca() + "_3.JPG");
                            pb.start();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else if (e.getButton() == MouseEvent.BUTTON3) {
                        // Same save-then-upload order as slot 1, for column FOTO_3.
                        tryToAdd(true, true);
                        updateFoto(peca, 3);
                    }
                } else {
                    Warn.warn("CONTATE O VENDEDOR DA EASY OFICINA PARA COMEÇAR A ARMAZENAR FOTOS DAS SUAS PEÇAS.", "PLEASE");
                }
            }
        });
        foto3LBL.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        foto3LBL.setBounds(690, 171, 150, 150);
        contentPane.add(foto3LBL);
        foto4LBL.setToolTipText("CLIQUE COM O BOTÃO DIREITO PARA FAZER O UPLOAD.\r\n\r\nDÊ UM CLIQUE DUPLO PRA VISUALIZAR A PEÇA.");
        foto4LBL.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (Main.EASY_OFICINA.getEasySettings().hasFotoPecas()) {
                    if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                        try {
                            ProcessBuilder pb = new ProcessBuilder("explorer", Main.SETTINGS.PATH + "FOTOS PECAS\\" + peca.getNomeDaPeca() + "_4.JPG");
                            pb.start();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else if (e.getButton() == MouseEvent.BUTTON3) {
                        // Same save-then-upload order as slot 1, for column FOTO_4.
                        tryToAdd(true, true);
                        updateFoto(peca, 4);
                    }
                } else {
                    Warn.warn("CONTATE O VENDEDOR DA EASY OFICINA PARA COMEÇAR A ARMAZENAR FOTOS DAS SUAS PEÇAS.", "PLEASE");
                }
            }
        });
        foto4LBL.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        foto4LBL.setBounds(848, 171, 150, 150);
        contentPane.add(foto4LBL);
        foto1LBL.setBounds(690, 11, 150, 150);
        contentPane.add(foto1LBL);

        oferecerCKB.setForeground(new Color(0, 153, 51));
        oferecerCKB.setHorizontalAlignment(SwingConstants.LEFT);
        oferecerCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
        oferecerCKB.setBackground(new Color(246, 137, 173));
        oferecerCKB.setBounds(500, 254, 180, 25);
        contentPane.add(oferecerCKB);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(140, 291, 535, 129);
        contentPane.add(scrollPane);
        obsTA.setFont(new Font("Monospaced", Font.PLAIN, 13));
		obsTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane.setViewportView(obsTA);
        
        JLabel lblObs = new JLabel("OBS.");
        lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblObs.setBounds(10, 291, 101, 25);
        contentPane.add(lblObs);
        
        // For shop id 28 the part goes to PrintEtiquetas.generatePDF; for any other id, a QR image
        // is built from its internal code and name.
        qrPecaButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (Main.EASY_OFICINA.getIdOficina() == 28) {
        			PrintEtiquetas.generatePDF(peca);
        		} else {
        			QRCodeGenerator.generateQRCodeImgFromStringPeca(peca.getCodigoInterno(), peca.getNomeDaPeca());
        		}
        	}
        });
        qrPecaButton.setIcon(new ImageIcon(CadastroPeca.class.getResource("/img/qr-code.png")));
        qrPecaButton.setForeground(new Color(0, 204, 0));
        qrPecaButton.setFont(new Font("Monospaced", Font.PLAIN, 13));
        qrPecaButton.setBounds(788, 370, 50, 50);
        contentPane.add(qrPecaButton);
        
        
        JLabel valorDolaresLBL = new JLabel("DÓLARES $");
        valorDolaresLBL.setFont(new Font("Monospaced", Font.PLAIN, 13));
        valorDolaresLBL.setBounds(10, 116, 120, 25);
        contentPane.add(valorDolaresLBL);
        
        // Replaces the instance created with the field, so the key bindings added later by
        // addEscEnterListeners go to this new instance.
        valorDolaresTF = new JTextField();
        valorDolaresTF.setHorizontalAlignment(SwingConstants.RIGHT);
        valorDolaresTF.setForeground(Color.RED);
        valorDolaresTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        valorDolaresTF.setBounds(140, 116, 130, 25);
        contentPane.add(valorDolaresTF);
        
        JLabel partNumberLBL = new JLabel("PART NUMBER");
        partNumberLBL.setHorizontalAlignment(SwingConstants.LEFT);
        partNumberLBL.setFont(new Font("Monospaced", Font.PLAIN, 13));
        partNumberLBL.setBounds(280, 116, 113, 25);
        contentPane.add(partNumberLBL);
        
        partNumberTF = new JTextField();
        partNumberTF.setHorizontalAlignment(SwingConstants.RIGHT);
        partNumberTF.setForeground(new Color(0, 204, 51));
        partNumberTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        partNumberTF.setBounds(393, 116, 282, 25);
        contentPane.add(partNumberTF);
        
        ultimaCompraDP.getEditor().setFont(new Font("Monospaced", Font.PLAIN, 13));
        ultimaCompraDP.setBounds(140, 117, 150, 25);
        contentPane.add(ultimaCompraDP);
        
        margemLucroTF = new JTextField();
        margemLucroTF.addKeyListener(new KeyAdapter() {
        	@Override
        	public void keyReleased(KeyEvent e) {
        		try {
        			// Commas become dots so input such as "10,5" parses. A value with a thousands
        			// dot such as "1.234,56" becomes "1.234.56", fails to parse and falls to the
        			// catch.
        			BigDecimal valorCompra = BigDecimal.valueOf(Double.parseDouble(valorCompraTF.getText().replace(',','.')));
        			BigDecimal porcento = BigDecimal.valueOf(Double.parseDouble(margemLucroTF.getText().replace(',','.')));
        			// Sale price = purchase + purchase/100 × margin, rounded half-even to 2
        			// places. Example: 10,5 and 15 give 10.5 + 0.105 × 15 = 12.075, which rounds
        			// to 12.08 and shows as "12,08". Dividing by 100 always yields an exact
        			// decimal, so divide cannot throw here.
        			BigDecimal valorVenda = valorCompra.add(valorCompra.divide(BigDecimal.valueOf(100)).multiply(porcento)).setScale(2, RoundingMode.HALF_EVEN);
        			valorVendaTF.setText(String.valueOf(valorVenda).replace('.', ','));
        		} catch (NumberFormatException nfe) {
        			// Any unparsable input puts back the part's stored sale price. If reading that
        			// also fails, the field is emptied.
        			try {
        				valorVendaTF.setText(String.valueOf(peca.getValorVenda()).replace('.',','));
        			} catch (Exception e1) {
        				valorVendaTF.setText("");
        			}
        		}
        	}
        });
        margemLucroTF.setHorizontalAlignment(SwingConstants.RIGHT);
        margemLucroTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        margemLucroTF.setBounds(370, 81, 80, 25);
        contentPane.add(margemLucroTF);
        
        JLabel lblMargem = new JLabel("% MARGEM");
        lblMargem.setHorizontalAlignment(SwingConstants.LEFT);
        lblMargem.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblMargem.setBounds(290, 81, 75, 25);
        contentPane.add(lblMargem);
        
        JLabel lblComisso = new JLabel("COMISSÃO");
        lblComisso.setFont(new Font("Monospaced", Font.PLAIN, 13));
        lblComisso.setBounds(690, 335, 80, 22);
        contentPane.add(lblComisso);
        
        valorComissaoTF = new JTextField();
        valorComissaoTF.setHorizontalAlignment(SwingConstants.RIGHT);
        valorComissaoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
        valorComissaoTF.setBorder(new LineBorder(new Color(0, 255, 0)));
        valorComissaoTF.setBounds(780, 335, 80, 25);
        contentPane.add(valorComissaoTF);
        
        tipoComissaoCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
        tipoComissaoCKB.setBackground(new Color(246, 137, 173));
        tipoComissaoCKB.setBounds(866, 335, 63, 23);
        contentPane.add(tipoComissaoCKB);
        // Hidden by default. The branch below shows it instead of the dollars field at the same
        // position when Main.grupoBTS is false, and relabels the part-number field "NUM. NOTA".
        ultimaCompraDP.setVisible(false);
        if (!Main.grupoBTS) {
	        valorDolaresLBL.setText("ÚLTIMA COMPRA");
	        partNumberLBL.setText("NUM. NOTA");
	        partNumberLBL.setBounds(305, 116, 73, 25);
	        partNumberTF.setForeground(new Color(0, 0, 0));
	        valorDolaresTF.setVisible(false);
	        ultimaCompraDP.setVisible(true);
        }
        
        produzidaCKB.setHorizontalAlignment(SwingConstants.LEFT);
        produzidaCKB.setForeground(Color.BLACK);
        produzidaCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
        produzidaCKB.setBackground(new Color(246, 137, 173));
        produzidaCKB.setBounds(137, 248, 220, 25);
        // Added to the panel only with the industry setting, but its state is passed to
        // checkForDatabase in every case.
        if (Main.EASY_OFICINA.getEasySettings().hasIndustria()) contentPane.add(produzidaCKB);
        

        // The same empty-name test as above chooses between a blank form and a filled one.
        if (peca.getNomeDaPeca().equals("")) {
            cleanFieldsPeca();
        } else {
            setFieldsForEditingPeca(peca);
        }
        // Runs last so the key bindings attach to the final addPecaBTN, which may have been
        // replaced above.
        addEscEnterListeners();
    }

    /**
     * Uses the combo's text, not its index: an item starting with "A" adds. Example: stock 10 and
     * amount 3 give 13 when adding; subtracting 15 gives -5, which is clamped to 0, so the new
     * total is never negative. The current-stock field must hold a plain integer, and both fill
     * paths set one.
     */
    public void updateQuantidadeNovaTF(int toAddOrSubstract) {
        int quantidadeNova;
        if (addSubtrairDoEstoqueCB.getSelectedItem().toString().startsWith("A")) {
            quantidadeNova = Integer.parseInt(quantidadeAtualEmEstoqueTF.getText()) + toAddOrSubstract;
        } else {
            quantidadeNova = Integer.parseInt(quantidadeAtualEmEstoqueTF.getText()) - toAddOrSubstract;
        }
        if (quantidadeNova < 0) {
            quantidadeNova = 0;
        }
        quantidadeNovaEmEstoqueTF.setText(String.valueOf(quantidadeNova));
    }

    /**
     * Copies a stored part into the form. Prices of zero or less, the NCM "00000000" and the date
     * 1900-01-01 count as unset and leave their fields blank. Photos are pulled from the database
     * only when the photo setting is on.
     */
    public void setFieldsForEditingPeca(Peca peca) {
        // Clearing the amount keeps the new total in step with the stored stock set below.
        addSubtrairDoEstoqueTF.setText("");

        if (peca != null) {
            nomeDaPecaTF.setText(peca.getNomeDaPeca());
            codigoInternoTF.setText(peca.getCodigoInterno());
            // A non-editable JComboBox ignores setSelectedItem for a value it does not contain. A
            // category missing from the list is therefore added first; otherwise the previous
            // selection would stay.
            boolean tem = false;
            for(int x = 0; x < categoriaPecaCB.getItemCount(); x++) {
            	if(categoriaPecaCB.getItemAt(x).toString().equals(peca.getCategoria())) {
            		tem = true;
            		break;
            	}
            }
            if(!tem) {
            	categoriaPecaCB.addItem(peca.getCategoria());
            }
            categoriaPecaCB.setSelectedItem(peca.getCategoria());

            // Restores the add or subtract mode last used in any window; without this, the model's
            // first item, ADICIONAR, stays selected.
            if (!AppFrame.lastAdicionar) {
                addSubtrairDoEstoqueCB.setSelectedIndex(1);
            }
            quantidadeAtualEmEstoqueTF.setText(String.valueOf(peca.getQuantidadeEmEstoque()));
            quantidadeMinimaTF.setText(String.valueOf(peca.getQuantidadeMinima()));
            // The new total starts equal to the current stock, so saving without typing an amount
            // keeps the stock unchanged.
            quantidadeNovaEmEstoqueTF.setText(String.valueOf(peca.getQuantidadeEmEstoque()));

            if (peca.getValorCompra().compareTo(BigDecimal.valueOf(0)) > 0) {
                valorCompraTF.setText(Display.valorFormat(peca.getValorCompra().doubleValue(), false));
            }
            
            // Any exception while reading the margin leaves the field blank.
            try {
            	margemLucroTF.setText(String.valueOf(peca.getMargemLucro().doubleValue()).replace('.',','));
            } catch (Exception e) {
            	
            }
            
            if (peca.getValorVenda().compareTo(BigDecimal.valueOf(0)) > 0) {
                valorVendaTF.setText(Display.valorFormat(peca.getValorVenda().doubleValue(), false));
            }
            
            if (peca.getValorDolares().compareTo(BigDecimal.valueOf(0)) > 0) {
            	valorDolaresTF.setText(Display.valorFormat(peca.getValorDolares().doubleValue(), false));
            }
            if (!Main.grupoBTS) {
            	// The converted text is parsed with the pattern yyyy-MM-dd. A mismatch only prints
            	// the stack trace and leaves the picker empty.
            	if (!peca.getUltimaCompra().equals(LocalDate.of(1900,1,1))) {
                	SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                	try {
    					ultimaCompraDP.setDate(fmt.parse(DateFormatConverter.fromLocalDateToDatePicker(peca.getUltimaCompra())));
    				} catch (ParseException e) {
    					e.printStackTrace();
    				}
                }
            }

            try {
            	partNumberTF.setText(peca.getPartNumber());
            } catch (Exception e) {
            }

            oferecerCKB.setSelected(peca.isOferecer());

            try {
                // Looks up the supplier by the stored CPF/CNPJ and selects its trade name. When
                // the lookup yields null, the getNomeFantasia call throws and the first supplier
                // is selected instead.
                fornecedorCB.setSelectedItem(Fornecedor.getFornecedorByCpfCnpj(peca.getFornecedorPrincipal()).getNomeFantasia());
            } catch (NullPointerException npe) {
                fornecedorCB.setSelectedIndex(0);
            }

            localizacaoTF.setText(peca.getLocalizacao());
            if (!peca.getNcm().equals("00000000")) {
                ncmTF.setText(peca.getNcm());
            }

            obsTA.setText(peca.getObs());
            
            try {
            	valorComissaoTF.setText(peca.getValorComissao().toString().replace('.', ','));
            } catch (NullPointerException npe) {
            	
            }
            try {
            	// Only '%' ticks the box; any other type leaves it unticked.
            	if (peca.getTipoComissao() == '%') {
            		tipoComissaoCKB.setSelected(true);
            	}
            } catch (NullPointerException npe) {
            	
            }
        }
        // Each of the four slots is fetched with its own query and written to disk before it is
        // shown.
        if (Main.EASY_OFICINA.getEasySettings().hasFotoPecas()) {
			loadPicture(peca, 1);
			loadPicture(peca, 2);
			loadPicture(peca, 3);
			loadPicture(peca, 4);
		}
        if (peca.isProduzida()) {
        	produzidaCKB.setSelected(true);
        } else {
        	produzidaCKB.setSelected(false);
        }
    }

    /**
     * Resets the form for a new part. The category combo and the checkboxes keep their current
     * state. fornecedorCB must hold at least one item, because setSelectedIndex(0) on an empty
     * combo throws IllegalArgumentException.
     */
    private void cleanFieldsPeca() {
        nomeDaPecaTF.setText("");
        quantidadeAtualEmEstoqueTF.setText("0");
        addSubtrairDoEstoqueTF.setText("");
        quantidadeMinimaTF.setText("0");
        quantidadeNovaEmEstoqueTF.setText("");
        valorCompraTF.setText("");
        valorVendaTF.setText("");
        valorDolaresTF.setText("");
        partNumberTF.setText("");
        fornecedorCB.setSelectedIndex(0);
        localizacaoTF.setText("");
        ncmTF.setText("");
        obsTA.setText("");
    }

    /**
     * enter is true for an explicit save (button, Enter, photo) and false for Esc or closing;
     * picture is true before a photo upload. A valid form is always saved, and the window closes
     * unless picture is true. An invalid form, where checkForDatabase returns null, closes the
     * window only when enter is false, discarding the edits; with enter true the window stays
     * open.
     */
    private void tryToAdd(boolean enter, boolean picture) {
        Peca newPeca = Peca.checkForDatabase(nomeDaPecaTF, codigoInternoTF, categoriaPecaCB, fornecedorCB, localizacaoTF, ncmTF,
                valorCompraTF, margemLucroTF, valorVendaTF, valorDolaresTF, partNumberTF, quantidadeNovaEmEstoqueTF, quantidadeMinimaTF, oferecerCKB, obsTA, produzidaCKB, ultimaCompraDP, valorComissaoTF, tipoComissaoCKB, enter);

        if (newPeca != null) {
        	// For a photo save the window stays open so the upload can follow.
        	if (!picture) {
        		aberta = false;
        		this.dispose();
        	}
            
            // The name the window was opened with, or last saved under after a photo save, decides
            // between insert and update. Either write is followed by a fresh AllPecas thread.
            if (peca.getNomeDaPeca().equals("")) {
                newPeca.insertPecaIntoDatabase(true);
                Thread updatePecas = new AllPecas();
                updatePecas.start();
            } else {
                // An unchanged part skips both the database write and the AllPecas refresh.
                if (changed(peca, newPeca)) {
                	
                    newPeca.updateInDatabase(peca, true);
                    Thread updatePecas = new AllPecas();
                    updatePecas.start();
                }
            }
            // From here on, this window's next save takes the update path, using the just-saved
            // values as the baseline for changed().
            if (picture) peca = newPeca;
        } else if (!enter) {
        	aberta = false;
            this.dispose();
        }
    }

	/**
	 * Returns false only when every listed field matches; the && chain stops at the first
	 * difference. The last purchase date takes part in the check only when Main.grupoBTS is false.
	 */
	private boolean changed(Peca antiga, Peca nova) {
		if (antiga.getCategoria().equals(nova.getCategoria()) 
				&& antiga.getCodigoInterno().equals(nova.getCodigoInterno())
				&& antiga.getLocalizacao().equals(nova.getLocalizacao())
				&& antiga.getFornecedorPrincipal().equals(nova.getFornecedorPrincipal())
				&& antiga.getNcm().equals(nova.getNcm())
				&& antiga.getNomeDaPeca().equals(nova.getNomeDaPeca())
				&& antiga.getQuantidadeEmEstoque() == nova.getQuantidadeEmEstoque()
				&& antiga.getQuantidadeMinima() == nova.getQuantidadeMinima()
				&& antiga.getValorCompra() == nova.getValorCompra()
				&& antiga.getMargemLucro() == nova.getMargemLucro()
				&& antiga.getValorVenda() == nova.getValorVenda()
				&& antiga.getValorDolares().compareTo(nova.getValorDolares()) == 0
				&& antiga.getPartNumber().equals(nova.getPartNumber())
				&& antiga.isOferecer() == nova.isOferecer()
				&& antiga.getObs().equals(nova.getObs())
				&& antiga.isProduzida() == nova.isProduzida()
				&& (Main.grupoBTS ? true : antiga.getUltimaCompra() == nova.getUltimaCompra())) {
			return false;
		}
		
		return true;
	}

    /**
     * Initialised with the instance, before the constructor body runs, so addEscEnterListeners can
     * attach these same two adapters to many components.
     */
    KeyAdapter esc = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                tryToAdd(false, false);
            }
        }
    };
    KeyAdapter enter = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                tryToAdd(true, false);
            }
        }
    };

    /**
     * obsTA gets only Esc, so Enter still inserts a line break in the notes. The combos and the
     * categories button also get only Esc, while the read-only stock field still gets both.
     */
    public void addEscEnterListeners() {
        nomeDaPecaTF.addKeyListener(esc);
        nomeDaPecaTF.addKeyListener(enter);
        codigoInternoTF.addKeyListener(esc);
        codigoInternoTF.addKeyListener(enter);
        quantidadeAtualEmEstoqueTF.addKeyListener(esc);
        quantidadeAtualEmEstoqueTF.addKeyListener(enter);
        quantidadeMinimaTF.addKeyListener(esc);
        quantidadeMinimaTF.addKeyListener(enter);
        addSubtrairDoEstoqueTF.addKeyListener(esc);
        addSubtrairDoEstoqueTF.addKeyListener(enter);
        valorCompraTF.addKeyListener(esc);
        valorCompraTF.addKeyListener(enter);
        margemLucroTF.addKeyListener(esc);
        margemLucroTF.addKeyListener(enter);
        valorVendaTF.addKeyListener(esc);
        valorVendaTF.addKeyListener(enter);
        valorDolaresTF.addKeyListener(esc);
        valorDolaresTF.addKeyListener(enter);
        partNumberTF.addKeyListener(esc);
        partNumberTF.addKeyListener(enter);
        localizacaoTF.addKeyListener(esc);
        localizacaoTF.addKeyListener(enter);
        ncmTF.addKeyListener(esc);
        ncmTF.addKeyListener(enter);
        obsTA.addKeyListener(esc);
        addPecaBTN.addKeyListener(esc);
        addPecaBTN.addKeyListener(enter);
        addSubtrairDoEstoqueCB.addKeyListener(esc);
        categoriaPecaCB.addKeyListener(esc);
        fornecedorCB.addKeyListener(esc);
        categoriasPecaBTN.addKeyListener(esc);
    }

    /**
     * Lets the user pick an image and stores its bytes in column FOTO_numero of the row matched by
     * shop id and part name; numero comes only from the four slot listeners, 1 to 4. Cancelling
     * prints a message and changes nothing. After a successful write, the slot is refreshed
     * through loadPicture.
     */
    public void updateFoto(Peca peca, int numero) {
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(Main.SETTINGS.PATH));

        FileFilter imgFilter = new FileNameExtensionFilter("Imagens", "bmp", "jpg", "jpeg", "png");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setApproveButtonText("ESCOLHER ESTA IMAGEM");
        fc.setFileFilter(imgFilter);
        // The chooser is passed as its own dialog parent, so the dialog is not owned by this
        // window.
        int returnValue = fc.showSaveDialog(fc);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            try {
                PreparedStatement pstm = Main.con
                        .prepareStatement("UPDATE PECAS SET " + "FOTO_" + String.valueOf(numero) + " = ? " + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina()
                                + " AND NOME_DA_PECA = ?");
                File blobToUpload = fc.getSelectedFile();
                FileInputStream fis = new FileInputStream(blobToUpload);
                pstm.setBinaryStream(1, fis);
                pstm.setString(2, peca.getNomeDaPeca());

                // A text form of the update, without the image bytes, is built only for the
                // EasyLog thread started below; the database receives the prepared statement.
                String decoySql = "UPDATE PECAS SET " + "FOTO_" + String.valueOf(numero) + " " + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina()
                        + " AND NOME_DA_PECA = '" + peca.getNomeDaPeca() + "'";

                try {
                    Thread log = new EasyLog(decoySql);
                    log.start();

                    pstm.executeUpdate();
                } catch (CommunicationsException ce) {
                    // On a dropped connection, Main.con is replaced for the whole program and the
                    // statement is prepared again on it. The file is reopened because the first
                    // stream may already have been partly read.
                    Main.con = Connect.connect(Main.DBC);
                    pstm = Main.con
                            .prepareStatement("UPDATE PECAS SET " + "FOTO_" + String.valueOf(numero) + " = ? " + "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina()
                                    + " AND NOME_DA_PECA = ?");
                    fis.close();
                    fis = new FileInputStream(blobToUpload);
                    pstm.setBinaryStream(1, fis);
                    pstm.setString(2, peca.getNomeDaPeca());
                    pstm.executeUpdate();
                }

                fis.close();
                pstm.close();

                // Downloads the image just stored, so the label shows what the database now holds.
                loadPicture(peca, numero);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("UPDATE FOTO_" + numero + " IMG - OPERATION CANCELLED.");
        }
    }

	/**
	 * Downloads FOTO_numero for the part into "<dir>\<name>_<numero>.JPG" and shows it, scaled to
	 * 150×150, in the matching label. The directory is PATH + "FOTOS PECAS" on Windows and a
	 * relative "FOTOS PECAS" elsewhere, and it is created if absent. A numero outside 1 to 4 sets
	 * no label.
	 */
	void loadPicture(Peca peca, int numero) {
		File picturePath = new File("");
        try {
            try {
                if (Main.SETTINGS.WINDOWS) {
                    picturePath = new File(Main.SETTINGS.PATH + "FOTOS PECAS");
                } else {
                    picturePath = new File("FOTOS PECAS");
                }
                if (!picturePath.isDirectory()) {
                    picturePath.mkdirs();
                }

                File picture = new File(picturePath + "\\" + peca.getNomeDaPeca() + "_" + String.valueOf(numero) + ".JPG");
                try {
                    // Opening the stream creates or truncates the file before the query runs, so a
                    // part with no stored image is left with an empty file.
                    FileOutputStream fos = new FileOutputStream(picture);

                    String sql = "SELECT FOTO_" + String.valueOf(numero) + " FROM PECAS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " "
                                + "AND NOME_DA_PECA = ?";
                    PreparedStatement st = Main.con.prepareStatement(sql);
                    st.setString(1, peca.getNomeDaPeca());

                    ResultSet rs;
                    try {
                        rs = st.executeQuery();
                    } catch (CommunicationsException ce) {
                        // Same reconnect-and-retry as in updateFoto: Main.con is replaced and the
                        // query is prepared and run again once.
                        Main.con = Connect.connect(Main.DBC);
                        st = Main.con.prepareStatement(sql);
                        st.setString(1, peca.getNomeDaPeca());
                        rs = st.executeQuery();
                    }

                    // If no row matches, next() returns false and getBlob throws an SQLException.
                    // The outer catch prints it, and no icon is set.
                    rs.next();

                    // A NULL FOTO column yields a null blob. The NullPointerException on it is
                    // caught below, and display continues with whatever file is on disk.
                    Blob blob = rs.getBlob("FOTO_" + String.valueOf(numero));
                    InputStream is = blob.getBinaryStream(1, blob.length());

                    int columnSize = (int) blob.length();
                    byte[] buffer = blob.getBytes(1, columnSize);
                    while (is.read(buffer) > 0) {
                        fos.write(buffer);
                    }

                    is.close();
                    fos.close();
                    st.close();
                    rs.close();
                } catch (NullPointerException e) {
                }
                Image pic;
                // The image is reloaded from the path the file was written to, rebuilt from PATH
                // on Windows and relative elsewhere.
                if (Main.SETTINGS.WINDOWS) {
                    pic = Toolkit.getDefaultToolkit().getImage(Main.SETTINGS.PATH + "FOTOS PECAS\\" + peca.getNomeDaPeca() + "_" + String.valueOf(numero) + ".JPG");
                } else {
                    pic = Toolkit.getDefaultToolkit().getImage("FOTOS PECAS\\" + peca.getNomeDaPeca() + "_" + String.valueOf(numero) + ".JPG");
                }
                // Scaled to the 150×150 bounds every photo label is given in the constructor.
                Image picResized = pic.getScaledInstance(150, 150, Image.SCALE_SMOOTH);
                ImageIcon icon = new ImageIcon(picResized);
                switch (numero) {
                case 1:
                    foto1LBL.setIcon(icon);
                    break;
                case 2:
                    foto2LBL.setIcon(icon);
                    break;
                case 3:
                    foto3LBL.setIcon(icon);
                    break;
                case 4:
                    foto4LBL.setIcon(icon);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}

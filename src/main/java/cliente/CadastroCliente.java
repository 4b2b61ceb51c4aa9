/*
 * Shows a Swing window for registering a new cliente or editing an existing one, with fields
 * placed at absolute positions. The constructor builds the fields, then `prepareFields` fills
 * them, either with the next number and the default DDD for a new cliente or with the stored
 * `Cliente` data, and `checkAllLTF` refreshes each text field's colour to match. The button, Enter
 * in most fields, Escape and closing the window all lead to `tryToAdd`. `tryToAdd` passes every
 * widget to `Cliente.checkForDatabase` and, when that returns a `Cliente`, either inserts it and
 * opens the next screen or updates it only if something differs from the stored record. The static
 * `idCliente` and `placa` are shared by all instances, so per-window decisions rely on
 * `idClienteJanela`.
 */
package cliente;

import colors.Colors;

import documents.Cep;
import documents.TelCel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.LocalDate;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import pelsaZo.DTextArea;
import pelsaZo.DTextField;

import ordem.CadastroEasyOSOV;

import talmeNia.TalmeNia;

import veiculos.CadastroVeiculo;
import veiculos.Veiculo;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Frame with a null layout and a fixed size, so every component below is positioned only by its
 * `setBounds` call.
 */
public class CadastroCliente extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	DTextField idClienteDTF = new DTextField(Main.FONT_13, true, 1, 6, "NONE");
	DTextField nomeClienteDTF = new DTextField(Main.FONT_13, true, 4, 100, "LENGTH");
	DTextField dddTelCel1DTF = new DTextField(Main.FONT_13, true, 2, 2, "DDD");
	DTextField telCel1DTF = new DTextField(Main.FONT_13, true, 8, 11, "TELCEL");
	JCheckBox whatsappTelCel1CKB = new JCheckBox("WHATSAPP");
	DTextField dddTelCel2DTF = new DTextField(Main.FONT_13, false, 2, 2, "DDD");
	DTextField telCel2DTF = new DTextField(Main.FONT_13, false, 8, 11, "TELCEL");
	JCheckBox whatsappTelCel2CKB = new JCheckBox("WHATSAPP");
	DTextField emailTF = new DTextField(Main.FONT_13, false, 6, 50, "EMAIL");
	JComboBox<String> diaNiverCB = new JComboBox<>();
	JComboBox<String> mesNiverCB = new JComboBox<>();
	JComboBox<String> comoNosConheceuCB = new JComboBox<>();
	DTextField cpfDTF = new DTextField(Main.FONT_13, false, 11, 14, "CPFCNPJ");
	DTextField inscricaoEstadualClienteDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 8, 20, "LENGTH");
	DTextField inscricaoMunicipalClienteDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 4, 12, "LENGTH");
	DTextField cepDTF = new DTextField(Main.FONT_13, false, 8, 10, "CEP");
	DTextField logradouroDTF = new DTextField(Main.FONT_13, false, 2, 100, "LENGTH");
	DTextField numeroDTF = new DTextField(Main.FONT_13, false, 1, 6, "NONE"); 
	DTextField complementoDTF = new DTextField(Main.FONT_13, false, 2, 200, "LENGTH");
	DTextField bairroDTF = new DTextField(Main.FONT_13, false, 2, 80, "LENGTH");
	DTextField cidadeDTF = new DTextField(Main.FONT_13, false, 2, 40, "LENGTH");
	JComboBox<String> ufCB = new JComboBox<String>();
	private final JLabel lblObs = new JLabel("OBS.");
	private final JScrollPane obsClienteSCP = new JScrollPane();
	private final DTextArea obsDTA = new DTextArea();
	JButton addBTN  = new JButton("ADICIONAR");
	/**
	 * Static, so it is shared by every open CadastroCliente. Opening a second window overwrites
	 * it, so tryToAdd uses the per-window idClienteJanela instead.
	 */
	public static int idCliente;
	
	/**
	 * Id of the cliente this window was opened for (0 = new cliente).
	 */
	private final int idClienteJanela;
	
	/**
	 * Read once, when a new cliente goes on to `CadastroVeiculo`, and reset to "" right after, so
	 * a later new cliente does not inherit the same placa.
	 */
	public static String placa = "";

	/**
	 * Create the frame.
	 * @param idClienteSelecionado 
	 */
	public CadastroCliente(int idClienteSelecionado) {
		// Set cliente
		idCliente = idClienteSelecionado;
		// `prepareFields` is later called with the static `idCliente`, which still holds this
		// value because it is read in the same constructor, right after being assigned.
		idClienteJanela = idClienteSelecionado;
		
		// Add keylisteners for enter/escape
		addEscEnterListeners();

		// Add windowListeners for focus/save
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			// Puts the cursor in the name field as soon as the window first appears.
			public void windowOpened(WindowEvent e) {
				nomeClienteDTF.requestFocus();
			}
		});
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			// Closing the window runs the same save path as Escape. With data that passes the
			// check, the cliente is saved or updated; otherwise the window is disposed without
			// saving.
			public void windowClosing(WindowEvent e) {
				tryToAdd(false);
			}
		});

		// Configure title and button text
		if (idClienteSelecionado == 0) {
			setTitle("NOVO CLIENTE");
		} else {
			setTitle("EDITANDO CLIENTE Nº " + idClienteSelecionado);
			// The HTML markup splits the text over two centered lines so it fits the
			// 150-pixel-wide button.
			addBTN.setText("<html><center>SALVAR<br/>ALTERAÇÕES"); 
		}	
		
		// Set frame properties
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The size is fixed and `setResizable(false)` follows, because the absolute bounds below
		// only fit this 641x506 frame.
		setSize(641, 506);
		// Passing null centers the frame on the screen; the size must already be set for the
		// centering to use it.
		this.setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBackground(Colors.GREEN_PASTEL);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		// The icon is resolved from the classpath relative to `AppFrame`; the path starts with
		// "/", so it is absolute within the classpath.
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/Office-Client-Male-Light-icon32.png"))); //$NON-NLS-1$
		setResizable(false);

		JLabel lblClienteNo = new JLabel("CLIENTE Nº");
		lblClienteNo.setFont(Main.FONT_13);
		lblClienteNo.setBounds(10, 11, 103, 22);
		contentPane.add(lblClienteNo);
		
		idClienteDTF.setHorizontalAlignment(SwingConstants.RIGHT);
		idClienteDTF.setFont(Main.FONT_13);
		// Disabled, so the number is only shown: `prepareFields` writes either the next number or
		// the edited id, and the user cannot change it.
		idClienteDTF.setEnabled(false);
		idClienteDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		idClienteDTF.setBounds(161, 11, 55, 25);
		contentPane.add(idClienteDTF);
		
		JLabel lblNome = new JLabel("NOME");
		lblNome.setFont(Main.FONT_13);
		lblNome.setBounds(226, 11, 58, 22);
		contentPane.add(lblNome);
		
		JLabel lblCpfcnpj = new JLabel("CPF/CNPJ");
		lblCpfcnpj.setFont(Main.FONT_13);
		lblCpfcnpj.setBounds(10, 256, 80, 22);
		contentPane.add(lblCpfcnpj);
		
		JLabel lblCelularPrincipal = new JLabel("TEL/CEL 1");
		lblCelularPrincipal.setFont(Main.FONT_13);
		lblCelularPrincipal.setBounds(10, 46, 110, 22);
		contentPane.add(lblCelularPrincipal);
		
		JLabel lblEmail = new JLabel("E-MAIL");
		lblEmail.setFont(Main.FONT_13);
		lblEmail.setBounds(10, 116, 80, 22);
		contentPane.add(lblEmail);
		
		nomeClienteDTF.setFont(Main.FONT_13);
		nomeClienteDTF.setBorder(new LineBorder(new Color(255, 0, 0)));
		nomeClienteDTF.setBounds(275, 11, 274, 25);
		contentPane.add(nomeClienteDTF);
		
		cpfDTF.setFont(Main.FONT_13);
		cpfDTF.setBounds(161, 256, 140, 25);
		contentPane.add(cpfDTF);
		
		dddTelCel1DTF.setFont(Main.FONT_13);
		dddTelCel1DTF.setBorder(new LineBorder(Color.GREEN));
		dddTelCel1DTF.setBounds(161, 46, 40, 25);
		contentPane.add(dddTelCel1DTF);
		
		telCel1DTF.setFont(Main.FONT_13);
		telCel1DTF.setBorder(new LineBorder(Color.RED));
		telCel1DTF.setBounds(210, 46, 140, 25);
		contentPane.add(telCel1DTF);
		
		dddTelCel2DTF.setFont(Main.FONT_13);
		dddTelCel2DTF.setBorder(new LineBorder(Color.GREEN));
		dddTelCel2DTF.setBounds(161, 81, 40, 25);
		contentPane.add(dddTelCel2DTF);
		
		telCel2DTF.setFont(Main.FONT_13);
		telCel2DTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		telCel2DTF.setBounds(210, 81, 140, 25);
		contentPane.add(telCel2DTF);
		
		whatsappTelCel1CKB.setFont(Main.FONT_13);
		whatsappTelCel1CKB.setBackground(Colors.GREEN_PASTEL);
		whatsappTelCel1CKB.setBounds(359, 46, 103, 23);
		contentPane.add(whatsappTelCel1CKB);
		
		whatsappTelCel2CKB.setFont(Main.FONT_13);
		whatsappTelCel2CKB.setBackground(Colors.GREEN_PASTEL);
		whatsappTelCel2CKB.setBounds(356, 81, 115, 23);
		contentPane.add(whatsappTelCel2CKB);
		
		emailTF.setFont(Main.FONT_13);
		emailTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		emailTF.setBounds(161, 116, 360, 25);
		contentPane.add(emailTF);
		
		// Add button
		addBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAdd(true);
			}
		});
		addBTN.setIcon(new ImageIcon(CadastroCliente.class.getResource("/img/add32.png")));
		addBTN.setForeground(new Color(0, 204, 0));
		addBTN.setFont(Main.FONT_13);
		addBTN.setBounds(467, 407, 150, 50);
		contentPane.add(addBTN);
		
		JLabel lblAniversario = new JLabel("ANIVERSÁRIO");
		lblAniversario.setFont(Main.FONT_13);
		lblAniversario.setBounds(10, 291, 110, 22);
		contentPane.add(lblAniversario);
		
		JLabel lblCep = new JLabel("CEP");
		lblCep.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCep.setBounds(10, 151, 110, 22);
		contentPane.add(lblCep);
		
		// Runs on every key release in the CEP field, after the `escEnter` listener added earlier
		// has already handled the key press. Enter here therefore also triggers a save attempt.
		cepDTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Hyphens are removed before the length test, so "12345-678" becomes "12345678"
				// (length 8). A field holding only "-" counts as empty and gets the neutral
				// border.
				String cepClean = cepDTF.getCleanText().replace("-", "");
				if (cepClean.length() > 0) {
					// If valid:
					if (cepDTF.checkData()) {
						// Green border
						cepDTF.setBorder(new LineBorder(new Color(0, 255, 0), 1));
						// Autofill other fields
						Cep.autocompleteFieldsByCEP(cepDTF, logradouroDTF, bairroDTF, cidadeDTF, ufCB);
					} else {
						// Red border
						cepDTF.setBorder(new LineBorder(new Color(255, 0, 0), 1));
					}
				} else {
					// Reset border
					cepDTF.setBorder(new LineBorder(new Color(102, 153, 204), 1));
				}
			}
		});
		cepDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cepDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		cepDTF.setBounds(161, 151, 80, 25);
		contentPane.add(cepDTF);
		
		JLabel lblLogradouro = new JLabel("LOGRADOURO");
		lblLogradouro.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblLogradouro.setBounds(10, 186, 110, 22);
		contentPane.add(lblLogradouro);
		
		logradouroDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		logradouroDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		logradouroDTF.setBounds(161, 186, 360, 25);
		contentPane.add(logradouroDTF);
		
		JLabel lblN = new JLabel("Nº");
		lblN.setHorizontalAlignment(SwingConstants.LEFT);
		lblN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblN.setBounds(250, 151, 24, 22);
		contentPane.add(lblN);
		
		numeroDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		numeroDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		numeroDTF.setBounds(275, 151, 70, 25);
		contentPane.add(numeroDTF);
		
		complementoDTF.setBounds(416, 151, 201, 25);
		contentPane.add(complementoDTF);
		
		JLabel lblBairro = new JLabel("BAIRRO");
		lblBairro.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBairro.setBounds(10, 221, 110, 22);
		contentPane.add(lblBairro);
		
		bairroDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		bairroDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		bairroDTF.setBounds(161, 221, 140, 25);
		contentPane.add(bairroDTF);
		
		JLabel lblCidade = new JLabel("CIDADE");
		lblCidade.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCidade.setBounds(311, 221, 58, 22);
		contentPane.add(lblCidade);
		
		cidadeDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cidadeDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		cidadeDTF.setBounds(381, 221, 140, 25);
		contentPane.add(cidadeDTF);
		
		// The leading "" entry makes index 0 mean "no UF". `setFieldsForEditingCliente` selects
		// index 0 when the stored UF is null or empty.
		ufCB.setModel(new DefaultComboBoxModel<String>(new String[] {"", "AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN", "RO", "RR", "RS", "SC", "SE", "SP", "TO"}));
		ufCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		ufCB.setBounds(531, 221, 86, 25);
		contentPane.add(ufCB);
		
		// "PORTA" is index 0, so it is both the default for a new cliente and the value chosen
		// when an edited cliente has none stored.
		comoNosConheceuCB.setModel(new DefaultComboBoxModel<String>(new String[] {"PORTA", "GOOGLE", "FACEBOOK", "WHATSAPP", "FOLHETO", "INDICAÇÃO", "WAZE", "INSTAGRAM", "M. LIVRE", "YOUTUBE", "OUTROS"}));
		comoNosConheceuCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		comoNosConheceuCB.setBounds(487, 291, 130, 25);
		contentPane.add(comoNosConheceuCB);
		
		JLabel lblComoNosConheceu = new JLabel("COMO NOS CONHECEU:");
		lblComoNosConheceu.setHorizontalAlignment(SwingConstants.LEFT);
		lblComoNosConheceu.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblComoNosConheceu.setBounds(340, 291, 146, 22);
		contentPane.add(lblComoNosConheceu);
		
		// The "-" placeholder sits at index 0, so each day's index equals the day number: day 15
		// is index 15. `setFieldsForEditingCliente` relies on this mapping.
		diaNiverCB.setModel(new DefaultComboBoxModel<String>(new String[] {"-", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"}));
		diaNiverCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		diaNiverCB.setBounds(161, 291, 55, 25);
		contentPane.add(diaNiverCB);
		
		// Same layout as the day list: "-" at index 0, so month 3 ("03") is index 3.
		mesNiverCB.setModel(new DefaultComboBoxModel<String>(new String[] {"-", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"}));
		mesNiverCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		mesNiverCB.setBounds(245, 291, 55, 25);
		contentPane.add(mesNiverCB);
		
		JLabel lblBarra = new JLabel("/");
		lblBarra.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBarra.setBounds(226, 291, 9, 22);
		contentPane.add(lblBarra);
		
		JLabel lblCompl = new JLabel("COMPL.");
		lblCompl.setHorizontalAlignment(SwingConstants.LEFT);
		lblCompl.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCompl.setBounds(360, 151, 55, 22);
		contentPane.add(lblCompl);
		
		JLabel lblInscrioEstadual = new JLabel("IE/IM");
		lblInscrioEstadual.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblInscrioEstadual.setBounds(311, 256, 55, 22);
		contentPane.add(lblInscrioEstadual);
		inscricaoEstadualClienteDTF.setBounds(381, 256, 140, 25);
		contentPane.add(inscricaoEstadualClienteDTF);
		
		JLabel lblTelcel = new JLabel("TEL/CEL 2");
		lblTelcel.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblTelcel.setBounds(10, 81, 110, 22);
		contentPane.add(lblTelcel);
		inscricaoMunicipalClienteDTF.setBounds(531, 256, 86, 25);
		contentPane.add(inscricaoMunicipalClienteDTF);
		
		lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblObs.setBounds(10, 326, 110, 22);
		contentPane.add(lblObs);
		obsClienteSCP.setFont(new Font("Monospaced", Font.PLAIN, 13));
		obsClienteSCP.setBounds(161, 326, 456, 70);
		contentPane.add(obsClienteSCP);
		
		obsDTA.setFont(Main.FONT_13);
		obsDTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		obsDTA.setWrapStyleWord(true);
        obsDTA.setLineWrap(true);
        // The text area is the scroll pane's view, and the scroll pane carries the bounds. Word
        // wrapping keeps long notes from scrolling sideways.
        obsClienteSCP.setViewportView(obsDTA);
		
        // Prepare fields based on idCliente (0 = adding, other = editing)
		prepareFields(idCliente);
		
		// Force all LenghtTF to reset their backgrounds
		checkAllLTF();
	}


	/**
	 * If cliente == 0 means new Cliente.
	 * Else, editing a cliente.
	 * @param idCliente
	 */
	void prepareFields(int idCliente) {
		// Adding new cliente
		if (idCliente == 0) {
			// For a new cliente, the shown number is the current count of loaded clientes plus
			// one: with 41 loaded, "42" is displayed. That field is what `checkForDatabase` later
			// reads.
			idClienteDTF.setText((String.valueOf(AllClientes.allClientes.size()+1)));
			
			// Preencher DDD:
			TelCel.setDDDAsText(dddTelCel1DTF, Main.SETTINGS.CITY_DDD);
			// Both DDD fields start with the city DDD from settings, so usually only the number
			// has to be typed.
			TelCel.setDDDAsText(dddTelCel2DTF, Main.SETTINGS.CITY_DDD);
		} else {
			// Else, editing existing cliente details
			idClienteDTF.setText(String.valueOf(idCliente));
			// For an existing cliente, the stored data replaces the defaults and the button gets
			// the check icon instead of the add icon.
			setFieldsForEditingCliente(idCliente);
			addBTN.setIcon(new ImageIcon(CadastroCliente.class.getResource("/img/check24.png")));
		}
	}

	
	/**
	 * Fills the fields with the data of the cliente being edited.
	 * @param idCliente
	 */
	public void setFieldsForEditingCliente(int idCliente) {
		// Every getter used below is called on this result, so the id must belong to a loaded
		// cliente.
		Cliente toUpdate = Cliente.getClienteById(idCliente);
		// ID
		idClienteDTF.setText(String.valueOf(toUpdate.getId()));
		// Nome
		nomeClienteDTF.setText(toUpdate.getNome());
		// TelCel1	
		String telCel1 = toUpdate.getTelCel1(); 
		// The phone is stored as DDD followed by the number: "11987654321" gives "11" and
		// "987654321". `telCel1` must have at least two characters, because this split has no
		// catch.
		dddTelCel1DTF.setText(telCel1.substring((0), (2)));
		telCel1DTF.setText(telCel1.substring(2));
		
		// The WhatsApp flag is a char: only '1' ticks the box, any other value leaves it unticked.
		if (toUpdate.getTelCel1whatsapp() == '1') {
			whatsappTelCel1CKB.setSelected(true);
		} else {
			whatsappTelCel1CKB.setSelected(false);
		}
		
		// TelCel2
		String telCel2 = toUpdate.getTelCel2();
		// A second phone shorter than two characters, such as "", makes `substring` throw. The
		// catch then copies the DDD from phone 1, blanks the number, and leaves the second
		// WhatsApp box unticked. The catch covers only short strings, so `telCel2` must not be
		// null.
		try {
			dddTelCel2DTF.setText(telCel2.substring((0), (2)));
			telCel2DTF.setText(telCel2.substring((2)));
			if (toUpdate.getTelCel2whatsapp() == '1') {
				whatsappTelCel2CKB.setSelected(true);
			} else {
				whatsappTelCel2CKB.setSelected(false);
			}
		} catch (StringIndexOutOfBoundsException sioobe) {
			dddTelCel2DTF.setText(telCel1.substring((0), (2)));
			telCel2DTF.setText("");
		}
		// E-mail
		emailTF.setText(toUpdate.getEmail());
		
		// CEP
		String cep = toUpdate.getCep();
		// This null-or-empty check, repeated for each address and registration field below, always
		// leaves the field with a string, "" when nothing is stored.
		if ((cep != null) && (!cep.isEmpty())) {
			cepDTF.setText(cep);
		} else {
			cepDTF.setText("");
		}
		
		// Logradouro
		String logradouro = toUpdate.getLogradouro();
		if ((logradouro != null) && (!logradouro.isEmpty())) {
			logradouroDTF.setText(logradouro);
		} else {
			logradouroDTF.setText("");
		}
				
		// Nº
		String numero = toUpdate.getNumero();
		if ((numero != null) && (!numero.isEmpty())) {
			numeroDTF.setText(numero);
		} else {
			numeroDTF.setText("");
		}
		
		// Complemento
		String complemento = toUpdate.getComplemento();
		if ((complemento != null) && (!complemento.isEmpty())) {
			complementoDTF.setText(complemento);
		} else {
			complementoDTF.setText("");
		}
						
		// Bairro
		String bairro = toUpdate.getBairro();
		if ((bairro != null) && (!bairro.isEmpty())) {
			bairroDTF.setText(bairro);
		} else {
			bairroDTF.setText("");
		}
				
		// Cidade
		String cidade = toUpdate.getCidade();
		if ((cidade != null) && (!cidade.isEmpty())) {
			cidadeDTF.setText(cidade);
		} else {
			cidadeDTF.setText("");
		}
		
		// UF
		String uf = toUpdate.getUf();
		if ((uf != null) && (!uf.isEmpty())) {
			// On a non-editable `JComboBox`, `setSelectedItem` with a value that is not in the
			// list leaves the current selection unchanged.
			ufCB.setSelectedItem(uf);
		} else {
			ufCB.setSelectedIndex(0);
		}
		
		// CPF
		cpfDTF.setText(toUpdate.getCpf());
		
		// Inscrição Estadual
		String inscricaoEstadual = toUpdate.getInscricaoEstadual();
		if ((inscricaoEstadual != null) && (!inscricaoEstadual.isEmpty())) {
			inscricaoEstadualClienteDTF.setText(inscricaoEstadual);
		} else {
			inscricaoEstadualClienteDTF.setText("");
		}
		
		// Inscrição Municipal
		String inscricaoMunicipal = toUpdate.getInscricaoMunicipal();
		if ((inscricaoMunicipal != null) && (!inscricaoMunicipal.isEmpty())) {
			inscricaoMunicipalClienteDTF.setText(inscricaoMunicipal);
		} else {
			inscricaoMunicipalClienteDTF.setText("");
		}
		
		// Aniversário
		LocalDate aniversario = toUpdate.getAniversario();
		// 1900-01-01 marks "no birthday" and shows "-" in both boxes. `aniversario` must not be
		// null.
		if (aniversario.equals(LocalDate.of(1900, 1, 1))) {
			diaNiverCB.setSelectedIndex(0);
			mesNiverCB.setSelectedIndex(0);
		} else {
			int dia = aniversario.getDayOfMonth();
			int mes = aniversario.getMonthValue();
			// Uses the index mapping of the two lists directly: a birthday on March 15 selects day
			// index 15 ("15") and month index 3 ("03").
			diaNiverCB.setSelectedIndex(dia);
			mesNiverCB.setSelectedIndex(mes);
		}
		
		// Como nos conheceu
		if (toUpdate.getComoNosConheceu() == null) {
			// A missing value falls back to "PORTA". A value that is not in the list leaves the
			// current selection as it is.
			comoNosConheceuCB.setSelectedItem("PORTA");
		} else {
			comoNosConheceuCB.setSelectedItem(toUpdate.getComoNosConheceu());
		}
		
		// Obs
		obsDTA.setText(toUpdate.getObs());
	}	
	
	
	/**
	 * Updates the color of every text field.
	 */
	public void checkAllLTF() {
		// Only the `DTextField` components are refreshed here. The combo boxes, checkboxes and the
		// notes area are not included. The constructor calls this once, after the fields have been
		// filled.
		idClienteDTF.updateColor();
		cpfDTF.updateColor();
		nomeClienteDTF.updateColor();
		dddTelCel1DTF.updateColor();
		telCel1DTF.updateColor();
		dddTelCel2DTF.updateColor();
		telCel2DTF.updateColor();
		emailTF.updateColor();
		cepDTF.updateColor();
		logradouroDTF.updateColor();
		numeroDTF.updateColor();
		complementoDTF.updateColor();
		bairroDTF.updateColor();
		cidadeDTF.updateColor();
		inscricaoEstadualClienteDTF.updateColor();
		inscricaoMunicipalClienteDTF.updateColor();
	}
	
	
	/**
	 * Validates the fields and saves the cliente if they are valid.
	 * @param enter true when confirming, false when closing the window
	 */
	private void tryToAdd(boolean enter) {
		// `checkForDatabase` reads every widget plus the enter flag and returns a `Cliente`, or
		// null when nothing is to be saved. On a non-null result, the window closes first. Then
		// `idClienteJanela` chooses the path: 0 inserts and moves on to the next screen, any other
		// id updates only when `changed` finds a stored field that differs.
		Cliente newCliente = Cliente.checkForDatabase(idClienteDTF, 
				nomeClienteDTF, 
				dddTelCel1DTF, telCel1DTF, whatsappTelCel1CKB, 
				dddTelCel2DTF, telCel2DTF, whatsappTelCel2CKB, 
				emailTF, 
				cepDTF, logradouroDTF, numeroDTF, complementoDTF, bairroDTF, cidadeDTF, ufCB,				
				cpfDTF, 
				inscricaoEstadualClienteDTF, inscricaoMunicipalClienteDTF, 
				diaNiverCB, mesNiverCB, 
				comoNosConheceuCB, 
				obsDTA,
				enter);
		// If newCliente
		if (newCliente != null) {
			
			// dispose window
			dispose();
			
			// Save to database
			if (idClienteJanela == 0) {
				// If new, add to DB and continue to veiculos
				newCliente.insertIntoDatabase();
				// Update ClientesTable in other threads
				Thread updateClientesTable = new AllClientes();
				// `AllClientes` is a `Thread`, so the cliente table is refreshed on its own
				// thread, not on the Swing event thread that runs this method.
				updateClientesTable.start();

				// Continue to OS/OV/Veiculos
				if (Main.EASY_OFICINA.getEasySettings().isPrincipalOV()) {
					// Continue to cadastro OV
					AppFrame.ceosov = new CadastroEasyOSOV(new TalmeNia(newCliente));
					// The new OS/OV window is kept in the static `AppFrame.ceosov` before it is
					// shown, replacing any earlier reference there.
					AppFrame.ceosov.setVisible(true);
				} else {
					// Continue to Cadastro de veículos
					CadastroVeiculo cv = new CadastroVeiculo(new Veiculo(newCliente, placa));
					// Cleared right after being handed to the new `Veiculo`, so the next new
					// cliente starts with an empty placa.
					placa = "";
					cv.setVisible(true);
				}

				
			} else if (changed(Cliente.getClienteById(newCliente.getId()), newCliente)) {
				// Else, if updating cliente from details window with information changed:
				newCliente.updateInDatabase();
				
				// If changed == update ClientesTable in auxiliar threads
				Thread updateClientesTable = new AllClientes();
				// Reached only when editing and at least one compared field differs, e.g. only the
				// notes were edited. An unchanged edit closes the window without writing or
				// refreshing.
				updateClientesTable.start();
			}
		} else {
			// Else, if newCliente is null:
			if (!enter) {
				// With a null result, Escape or closing still closes the window. Enter or the
				// button keeps it open so the fields can be corrected.
				dispose();
			}
		}			
	}
	
	
	/**
	 * If something has changed, returns true.
	 * If data has not changed, returns false.
	 * 
	 * @param c1
	 * @param c2
	 * @return true/false.
	 */
	private boolean changed(Cliente c1, Cliente c2) {
		// Compares every stored field, including Obs. All String getters except Obs must be
		// non-null here, or equals throws.
		if  (   c1.getNome().equals(c2.getNome())
				&& c1.getTelCel1().equals(c2.getTelCel1())
				&& c1.getBairro().equals(c2.getBairro())
				&& c1.getCep().equals(c2.getCep())
				&& c1.getCidade().equals(c2.getCidade())
				&& c1.getComoNosConheceu().equals(c2.getComoNosConheceu())
				&& c1.getComplemento().equals(c2.getComplemento())
				&& c1.getCpf().equals(c2.getCpf())
				&& c1.getEmail().equals(c2.getEmail())
				&& c1.getInscricaoEstadual().equals(c2.getInscricaoEstadual())
				&& c1.getInscricaoMunicipal().equals(c2.getInscricaoMunicipal())
				&& c1.getLogradouro().equals(c2.getLogradouro())
				&& c1.getNumero().equals(c2.getNumero())
				&& c1.getTelCel1whatsapp() == c2.getTelCel1whatsapp()
				&& c1.getTelCel2().equals(c2.getTelCel2())
				&& c1.getTelCel2whatsapp() == c2.getTelCel2whatsapp()
				&& c1.getUf().equals(c2.getUf())
				&& c1.getAniversario().equals(c2.getAniversario())
				&& Objects.equals(c1.getObs(), c2.getObs())){
			// Equals --> Do nothing
			return false;
		} else {
			// Diff -----> True
			return true;
		}
	}
		
	
	
	//======
	// Espaço de KeyAdapters
	//======
	KeyAdapter escEnter = new KeyAdapter() {
		// Two independent checks on the key code: Escape saves with enter false, Enter saves with
		// enter true. Escape on valid data still inserts or updates, like closing the window.
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// Escape takes the closing path, so whether the data is saved depends on what
				// `checkForDatabase` returns.
				tryToAdd(false);
			}
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd(true);
			}
		}
	};
	
	/**
	 * Used only for the notes area, so Enter there inserts a line break instead of saving, while
	 * Escape still behaves as in the other fields.
	 */
	KeyAdapter esc = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				tryToAdd(false);
			}
		}
	};
	
	/**
	 * Called at the start of the constructor. Field initializers run before the constructor body,
	 * so `escEnter`, `esc` and all fields already exist here, even though they are declared
	 * further down.
	 */
	public void addEscEnterListeners() {
		nomeClienteDTF.addKeyListener(escEnter);
		dddTelCel1DTF.addKeyListener(escEnter);
		telCel1DTF.addKeyListener(escEnter);
		whatsappTelCel1CKB.addKeyListener(escEnter);
		dddTelCel2DTF.addKeyListener(escEnter);
		telCel2DTF.addKeyListener(escEnter);
		whatsappTelCel2CKB.addKeyListener(escEnter);
		emailTF.addKeyListener(escEnter);
		diaNiverCB.addKeyListener(escEnter);
		mesNiverCB.addKeyListener(escEnter);
		comoNosConheceuCB.addKeyListener(escEnter);
		cpfDTF.addKeyListener(escEnter);
		inscricaoEstadualClienteDTF.addKeyListener(escEnter);
		inscricaoMunicipalClienteDTF.addKeyListener(escEnter);
		cepDTF.addKeyListener(escEnter);
		logradouroDTF.addKeyListener(escEnter);
		numeroDTF.addKeyListener(escEnter);
		complementoDTF.addKeyListener(escEnter);
		bairroDTF.addKeyListener(escEnter);
		cidadeDTF.addKeyListener(escEnter);
		ufCB.addKeyListener(escEnter);
		obsDTA.addKeyListener(esc);
		// With the button focused, Enter reaches this listener and calls `tryToAdd(true)`. A mouse
		// click goes through the separate `ActionListener` instead.
		addBTN.addKeyListener(escEnter);
	}
}

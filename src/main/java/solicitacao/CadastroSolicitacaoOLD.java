/*
 * A Swing window for filling in and sending a credit request tied to a service order. The
 * constructor keeps the given request in solicitacao_2, attaches the Enter handler, places every
 * component at fixed coordinates and then calls prepareFields. prepareFields copies the client,
 * vehicle and total from that request into the form and locks the groups that already hold
 * complete data. On submit, tryToAdd writes the form back into the same request object and parses
 * the requested amount. Only after a successful database insert does it start a list refresh
 * thread and two e-mail threads, show a notice and close the window.
 */
package solicitacao;

import jalvoto.EmailSenderThread;

import documents.Cep;
import documents.Placa;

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
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import pelsaZo.DTextArea;
import pelsaZo.DTextField;

import money.Display;

import ordem.Ordem;

import strings.FilterString;

import warns.Warn;

import windowApp.Main;

/**
 * Holds no state outside its components and the request. The same request object is read when the
 * form opens and written when it is submitted.
 */
public class CadastroSolicitacaoOLD extends JFrame {

	private static final long serialVersionUID = 1L;

	private JPanel contentPane;

	DTextField idClienteDTF = new DTextField(Main.FONT_13, true, 1, 6, "NONE");
	DTextField nomeClienteDTF = new DTextField(Main.FONT_13, true, 4, 100, "LENGTH");
	DTextField dddTelCel1DTF = new DTextField(Main.FONT_13, true, 2, 2, "DDD");
	DTextField telCel1DTF = new DTextField(Main.FONT_13, true, 8, 11, "TELCEL");
	DTextField dddTelCel2DTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 2, 2, "DDD");
	DTextField telCel2DTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 8, 11, "TELCEL");
	DTextField rgDTF = new DTextField(Main.FONT_13, false, 8, 10, "RG");
	DTextField cpfDTF = new DTextField(Main.FONT_13, false, 11, 14, "CPF");
	DTextField cepDTF = new DTextField(Main.FONT_13, false, 8, 10, "CEP");
	DTextField logradouroDTF = new DTextField(Main.FONT_13, false, 2, 100, "LENGTH");
	DTextField numeroDTF = new DTextField(Main.FONT_13, false, 1, 6, "NONE");
	DTextField complementoDTF = new DTextField(Main.FONT_13, false, 2, 200, "LENGTH");
	DTextField bairroDTF = new DTextField(Main.FONT_13, false, 2, 80, "LENGTH");
	DTextField cidadeDTF = new DTextField(Main.FONT_13, false, 2, 40, "LENGTH");
	JComboBox<String> ufCB = new JComboBox<>();

	DTextField placaDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 2, 80, "LENGTH");
	DTextField renavamDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 2, 80, "LENGTH");
	DTextField modeloDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 2, 80, "LENGTH");
	DTextField chassisDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 2, 80, "LENGTH");

	private final JLabel veiculoLBL = new JLabel("");
	private final JLabel lblObs = new JLabel("OBS.");
	private final JScrollPane obsClienteSCP = new JScrollPane();
	private final DTextArea obsDTA = new DTextArea();

	DTextField valorTotalOSOVDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 1, 11,
			"DOUBLE");
	DTextField valorSolicitadoDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 1, 11,
			"DOUBLE");

	JButton addBTN = new JButton("SOLICITAR");

	/**
	 * The request being edited. It must be non-null before construction, because the constructor
	 * reaches prepareFields, which dereferences its client, vehicle and total. tryToAdd then
	 * overwrites its fields with what is on screen.
	 */
	public Solicitacao solicitacao_2;

	public CadastroSolicitacaoOLD(Solicitacao solicitacaoSelecionada) {

		solicitacao_2 = solicitacaoSelecionada;

		// This can run before the layout code because field initializers, including the
		// later-declared enter adapter, finish before the constructor body starts.
		addEscEnterListeners();

		// Puts the cursor in the name field once the window is first shown.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				nomeClienteDTF.requestFocus();
			}
		});

		setTitle("SOLICITAR CR\u00c9DITO");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(641, 551);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBackground(Color.DARK_GRAY);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout manager, every component is positioned only by its setBounds call, so the
		// window is also made non-resizable.
		contentPane.setLayout(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastroSolicitacaoOLD.class.getResource("/img/bank48.png")));
		setResizable(false);

		JLabel lblIdCliente = new JLabel("CLIENTE Nº");
		lblIdCliente.setForeground(Color.LIGHT_GRAY);
		lblIdCliente.setFont(Main.FONT_13);
		lblIdCliente.setBounds(10, 11, 103, 22);
		contentPane.add(lblIdCliente);

		idClienteDTF.setHorizontalAlignment(SwingConstants.RIGHT);
		idClienteDTF.setFont(Main.FONT_13);
		// Disabled so the client number cannot be edited. It is filled by prepareFields and read
		// back as digits in tryToAdd.
		idClienteDTF.setEnabled(false);
		idClienteDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		idClienteDTF.setBounds(161, 11, 55, 25);
		contentPane.add(idClienteDTF);

		JLabel label = new JLabel("NOME");
		label.setForeground(Color.LIGHT_GRAY);
		label.setFont(Main.FONT_13);
		label.setBounds(226, 11, 58, 22);
		contentPane.add(label);

		JLabel lblCpfcnpj = new JLabel("CPF");
		lblCpfcnpj.setForeground(Color.LIGHT_GRAY);
		lblCpfcnpj.setFont(Main.FONT_13);
		lblCpfcnpj.setBounds(428, 83, 40, 22);
		contentPane.add(lblCpfcnpj);

		JLabel lblCelularPrincipal = new JLabel("TEL/CEL 1");
		lblCelularPrincipal.setForeground(Color.LIGHT_GRAY);
		lblCelularPrincipal.setFont(Main.FONT_13);
		lblCelularPrincipal.setBounds(10, 46, 110, 22);
		contentPane.add(lblCelularPrincipal);

		nomeClienteDTF.setFont(Main.FONT_13);
		nomeClienteDTF.setBorder(new LineBorder(new Color(255, 0, 0)));
		nomeClienteDTF.setBounds(275, 11, 342, 25);
		contentPane.add(nomeClienteDTF);
		cpfDTF.setFont(Main.FONT_13);
		cpfDTF.setBounds(477, 83, 140, 25);
		contentPane.add(cpfDTF);
		dddTelCel1DTF.setFont(Main.FONT_13);
		dddTelCel1DTF.setBorder(new LineBorder(Color.GREEN));

		dddTelCel1DTF.setBounds(161, 46, 40, 25);
		contentPane.add(dddTelCel1DTF);
		telCel1DTF.setFont(Main.FONT_13);
		telCel1DTF.setBorder(new LineBorder(Color.RED));
		telCel1DTF.setBounds(210, 46, 140, 25);
		contentPane.add(telCel1DTF);

		// A click and Enter in a listed field both go through tryToAdd.
		addBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAdd(true);
			}

		});
		addBTN.setIcon(new ImageIcon(CadastroSolicitacaoOLD.class.getResource("/img/US-dollar-icon32.png")));
		addBTN.setForeground(new Color(0, 204, 0));
		addBTN.setFont(Main.FONT_13);
		addBTN.setBounds(311, 442, 306, 58);
		contentPane.add(addBTN);

		JLabel lblCep = new JLabel("CEP");
		lblCep.setForeground(Color.LIGHT_GRAY);
		lblCep.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCep.setBounds(10, 118, 110, 22);
		contentPane.add(lblCep);

		// Runs on every key release in the CEP field. An empty field (hyphen removed) gets the
		// neutral blue border. A value that passes checkData turns green and has logradouro,
		// bairro, cidade and UF filled by Cep. Any other non-empty value turns red.
		cepDTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {

				// For example, "12345-678" becomes "12345678". checkData is still called on the
				// field itself, not on this stripped copy.
				String cepClean = cepDTF.getCleanText().replace("-", "");
				if (cepClean.length() > 0) {
					if (cepDTF.checkData()) {
						cepDTF.setBorder(new LineBorder(Color.GREEN, 1));
						Cep.autocompleteFieldsByCEP(cepDTF, logradouroDTF, bairroDTF, cidadeDTF, ufCB);
					} else
						cepDTF.setBorder(new LineBorder(Color.RED, 1));
				} else
					cepDTF.setBorder(new LineBorder(new Color(102, 153, 204), 1));
			}
		});

		cepDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cepDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		cepDTF.setBounds(161, 118, 80, 25);
		contentPane.add(cepDTF);

		JLabel lblLogradouro = new JLabel("LOGRADOURO");
		lblLogradouro.setForeground(Color.LIGHT_GRAY);
		lblLogradouro.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblLogradouro.setBounds(10, 153, 110, 22);
		contentPane.add(lblLogradouro);

		logradouroDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		logradouroDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		logradouroDTF.setBounds(161, 153, 360, 25);
		contentPane.add(logradouroDTF);

		JLabel lblN = new JLabel("Nº");
		lblN.setForeground(Color.LIGHT_GRAY);
		lblN.setHorizontalAlignment(SwingConstants.LEFT);
		lblN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblN.setBounds(250, 118, 24, 22);
		contentPane.add(lblN);

		numeroDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		numeroDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		numeroDTF.setBounds(275, 118, 70, 25);
		contentPane.add(numeroDTF);

		complementoDTF.setBounds(416, 118, 201, 25);
		contentPane.add(complementoDTF);

		JLabel lblBairro = new JLabel("BAIRRO");
		lblBairro.setForeground(Color.LIGHT_GRAY);
		lblBairro.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBairro.setBounds(10, 188, 110, 22);
		contentPane.add(lblBairro);

		bairroDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		bairroDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		bairroDTF.setBounds(161, 188, 140, 25);
		contentPane.add(bairroDTF);

		JLabel lblCidade = new JLabel("CIDADE");
		lblCidade.setForeground(Color.LIGHT_GRAY);
		lblCidade.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCidade.setBounds(311, 188, 58, 22);
		contentPane.add(lblCidade);

		cidadeDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cidadeDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		cidadeDTF.setBounds(381, 188, 140, 25);
		contentPane.add(cidadeDTF);

		// The leading empty entry is the default selection, so the combo never returns null in
		// tryToAdd. setSelectedItem on this non-editable combo leaves the selection unchanged when
		// the stored UF is not in the list.
		ufCB.setModel(new DefaultComboBoxModel<>(
				new String[] { "", "AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN",
						"RO", "RR", "RS", "SC", "SE", "SP", "TO" }));
		ufCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		ufCB.setBounds(531, 188, 86, 25);
		contentPane.add(ufCB);

		JLabel lblCompl = new JLabel("COMPL.");
		lblCompl.setForeground(Color.LIGHT_GRAY);
		lblCompl.setHorizontalAlignment(SwingConstants.LEFT);
		lblCompl.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCompl.setBounds(360, 118, 55, 22);
		contentPane.add(lblCompl);

		lblObs.setForeground(Color.LIGHT_GRAY);
		lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblObs.setBounds(10, 361, 110, 22);
		contentPane.add(lblObs);

		obsClienteSCP.setFont(new Font("Monospaced", Font.PLAIN, 13));
		obsClienteSCP.setBounds(161, 361, 456, 70);
		contentPane.add(obsClienteSCP);

		obsDTA.setFont(Main.FONT_13);
		obsDTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		obsDTA.setWrapStyleWord(true);
		obsDTA.setLineWrap(true);
		// The text area lives inside the scroll pane's viewport, not directly on contentPane.
		obsClienteSCP.setViewportView(obsDTA);

		JLabel lblRg = new JLabel("RG");
		lblRg.setForeground(Color.LIGHT_GRAY);
		lblRg.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblRg.setBounds(10, 85, 40, 22);
		contentPane.add(lblRg);

		rgDTF.setBounds(161, 83, 140, 25);
		contentPane.add(rgDTF);

		veiculoLBL.setForeground(Color.LIGHT_GRAY);
		veiculoLBL.setFont(new Font("Monospaced", Font.PLAIN, 13));
		veiculoLBL.setBounds(10, 235, 141, 25);
		contentPane.add(veiculoLBL);
		placaDTF.setBounds(161, 235, 116, 25);
		contentPane.add(placaDTF);
		renavamDTF.setBounds(381, 236, 236, 25);
		contentPane.add(renavamDTF);
		modeloDTF.setBounds(161, 270, 456, 25);
		contentPane.add(modeloDTF);
		// lblRenavam and lblModelo are fields declared near the end of the class. They are already
		// built here because field initializers run before the constructor body.
		lblRenavam.setForeground(Color.LIGHT_GRAY);
		lblRenavam.setFont(new Font("Monospaced", Font.PLAIN, 13));

		lblRenavam.setBounds(311, 235, 58, 22);
		contentPane.add(lblRenavam);
		lblModelo.setForeground(Color.LIGHT_GRAY);
		lblModelo.setFont(new Font("Monospaced", Font.PLAIN, 13));

		lblModelo.setBounds(10, 270, 133, 22);
		contentPane.add(lblModelo);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 221, 615, 2);
		contentPane.add(separator);
		JLabel lblChassis = new JLabel("CHASSIS");
		lblChassis.setForeground(Color.LIGHT_GRAY);
		lblChassis.setFont(new Font("Monospaced", Font.PLAIN, 13));

		lblChassis.setBounds(10, 305, 58, 22);
		contentPane.add(lblChassis);
		chassisDTF.setBounds(161, 305, 236, 25);
		contentPane.add(chassisDTF);

		JSeparator separatorBottom = new JSeparator();
		separatorBottom.setBounds(10, 343, 615, 2);
		contentPane.add(separatorBottom);

		JLabel lblCel = new JLabel("CEL 2");
		lblCel.setForeground(Color.LIGHT_GRAY);
		lblCel.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCel.setBounds(375, 46, 55, 22);
		contentPane.add(lblCel);

		dddTelCel2DTF.setBounds(428, 46, 40, 25);
		contentPane.add(dddTelCel2DTF);

		telCel2DTF.setBounds(477, 46, 140, 25);
		contentPane.add(telCel2DTF);
		
		JLabel lblTotalDaO = new JLabel("TOTAL DA O.S.:");
		lblTotalDaO.setForeground(Color.LIGHT_GRAY);
		lblTotalDaO.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblTotalDaO.setBounds(10, 444, 141, 22);
		contentPane.add(lblTotalDaO);
		valorTotalOSOVDTF.setBounds(161, 442, 140, 25);
		// Read-only. It only shows the stored total, which tryToAdd parses back from this text.
		valorTotalOSOVDTF.setEditable(false);
		contentPane.add(valorTotalOSOVDTF);

		JLabel lblSolicitar = new JLabel("SOLICITAR:");
		lblSolicitar.setForeground(Color.LIGHT_GRAY);
		lblSolicitar.setFont(new Font("Monospaced", Font.PLAIN, 13));

		lblSolicitar.setBounds(10, 478, 133, 22);
		contentPane.add(lblSolicitar);
		valorSolicitadoDTF.setBounds(161, 476, 140, 25);
		contentPane.add(valorSolicitadoDTF);

		// Runs after every component exists, since it fills and locks components created above.
		prepareFields(solicitacao_2.getOrdem());

		checkAllDTF();
	}

	/**
	 * The telephone values are split as two-digit area code plus the rest. For example,
	 * "11987654321" becomes "11" and "987654321". telCel1 must have at least two characters or
	 * substring throws.
	 */
	void prepareFields(Ordem ordem) {
		
		idClienteDTF.setText(String.valueOf(solicitacao_2.getCliente().getId()));
		nomeClienteDTF.setText(solicitacao_2.getCliente().getNome());
		dddTelCel1DTF.setText(solicitacao_2.getCliente().getTelCel1().substring(0, 2));
		telCel1DTF.setText(solicitacao_2.getCliente().getTelCel1().substring(2));
		// A second phone is shown only when it has 10 or 11 characters. Otherwise its area-code
		// box is pre-filled with the first phone's area code and the number is left blank.
		if(solicitacao_2.getCliente().getTelCel2().length() == 11 || solicitacao_2.getCliente().getTelCel2().length() == 10) {
			dddTelCel2DTF.setText(solicitacao_2.getCliente().getTelCel2().substring(0, 2));
			telCel2DTF.setText(solicitacao_2.getCliente().getTelCel2().substring(2));
		}else{
			dddTelCel2DTF.setText(solicitacao_2.getCliente().getTelCel1().substring(0, 2));
			telCel2DTF.setText("");
		}

		// An 11-character CPF locks CPF, name and first phone. Otherwise the CPF is cleared and
		// editable, and the name and phone keep their current editable state. RG is never locked
		// here.
		if (solicitacao_2.getCliente().getCpf().length() == 11) {
			cpfDTF.setText(solicitacao_2.getCliente().getCpf());
			cpfDTF.setEditable(false);
			
			nomeClienteDTF.setEditable(false);
			dddTelCel1DTF.setEditable(false);
			telCel1DTF.setEditable(false);
		
		} else {
			cpfDTF.setText("");
			cpfDTF.setEditable(true);
		}

		cepDTF.setText(solicitacao_2.getCliente().getCep());

		// An 8-character CEP means the stored address is taken as complete: it is copied in and
		// every address component, including the UF combo, is locked. Otherwise the address text
		// is cleared and only CEP, número and complemento are made editable. The else branch does
		// not touch logradouro, bairro, cidade or the UF selection.
		if (solicitacao_2.getCliente().getCep().length() == 8) {
			logradouroDTF.setText(solicitacao_2.getCliente().getLogradouro());
			numeroDTF.setText(solicitacao_2.getCliente().getNumero());
			complementoDTF.setText(solicitacao_2.getCliente().getComplemento());
			bairroDTF.setText(solicitacao_2.getCliente().getBairro());
			cidadeDTF.setText(solicitacao_2.getCliente().getCidade());
			ufCB.setSelectedItem(solicitacao_2.getCliente().getUf());
			cepDTF.setEditable(false);
			logradouroDTF.setEditable(false);
			numeroDTF.setEditable(false);
			complementoDTF.setEditable(false);
			bairroDTF.setEditable(false);
			cidadeDTF.setEditable(false);
			ufCB.setEnabled(false);
		
		} else {
			logradouroDTF.setText("");
			numeroDTF.setText("");
			complementoDTF.setText("");
			bairroDTF.setText("");
			cidadeDTF.setText("");
			cepDTF.setEditable(true);
			numeroDTF.setEditable(true);
			complementoDTF.setEditable(true);
		}

		// The vehicle label prefix comes from Main.EASY_OFICINA.getTipo(). All vehicle fields are
		// read-only whatever data is present.
		veiculoLBL.setText(Main.EASY_OFICINA.getTipo() + " PLACA:");
		placaDTF.setText(Placa.beautifulFormatPlaca(solicitacao_2.getVeiculo().getPlaca()));
		renavamDTF.setText(solicitacao_2.getVeiculo().getRenavam());
		chassisDTF.setText(solicitacao_2.getVeiculo().getChassis());
		// Brand, model, colour and model year are joined with single spaces. Any null part is
		// printed as the text "null" by string concatenation.
		modeloDTF.setText(solicitacao_2.getVeiculo().getMarca() + " " + solicitacao_2.getVeiculo().getModelo() + " " + 
				solicitacao_2.getVeiculo().getCor() + " " + solicitacao_2.getVeiculo().getAnoModelo());

		placaDTF.setEditable(false);
		renavamDTF.setEditable(false);
		chassisDTF.setEditable(false);
		modeloDTF.setEditable(false);

		// The total is formatted for display. The requested amount is always blank, so the user
		// has to type it.
		valorTotalOSOVDTF.setText(Display.valorFormat(solicitacao_2.getValorTotalOSOV().doubleValue(), false));
		valorSolicitadoDTF.setText("");

		checkAllDTF();
	}
	
	/**
	 * Refreshes the validation colour of each listed field. RG, UF, the vehicle fields and both
	 * amounts are not included.
	 */
	public void checkAllDTF() {
		idClienteDTF.updateColor();
		cpfDTF.updateColor();
		nomeClienteDTF.updateColor();
		dddTelCel1DTF.updateColor();
		telCel1DTF.updateColor();
		dddTelCel2DTF.updateColor();
		telCel2DTF.updateColor();
		cepDTF.updateColor();
		logradouroDTF.updateColor();
		numeroDTF.updateColor();
		complementoDTF.updateColor();
		bairroDTF.updateColor();
		cidadeDTF.updateColor();
	}

	/**
	 * Every form value is written into solicitacao_2 before the requested amount is parsed. A
	 * rejected amount therefore still leaves the request holding the current screen values. The
	 * try block covers only the requested-amount parse and what follows it. A failure parsing the
	 * client number or the total is not caught here.
	 */
	private void tryToAdd(boolean enter) {

		solicitacao_2.setIdCliente(Integer.parseInt(FilterString.getOnlyTheDigits(idClienteDTF.getText())));
		solicitacao_2.setNomeCliente(nomeClienteDTF.getText());
		// Stored as area code followed by number, the reverse of the split in prepareFields.
		solicitacao_2.setTelCel1Cliente(dddTelCel1DTF.getText() + telCel1DTF.getText());
		solicitacao_2.setTelCel2Cliente(dddTelCel2DTF.getText() + telCel2DTF.getText());
		// The second phone is stored only if the joined value has 10 or 11 characters. For
		// example, the pre-filled area code "11" with an empty number gives length 2 and is stored
		// as "".
		if(solicitacao_2.getTelCel2Cliente().length() != 10 && solicitacao_2.getTelCel2Cliente().length() != 11) {
			solicitacao_2.setTelCel2Cliente("");
		}
		
		solicitacao_2.setRg(rgDTF.getText());
		solicitacao_2.setCpf(cpfDTF.getText());
		solicitacao_2.setCepCliente(cepDTF.getText());
		solicitacao_2.setLogradouroCliente(logradouroDTF.getText());
		solicitacao_2.setNumeroCliente(numeroDTF.getText());
		solicitacao_2.setComplementoCliente(complementoDTF.getText());
		solicitacao_2.setBairroCliente(bairroDTF.getText());
		solicitacao_2.setCidadeCliente(cidadeDTF.getText());
		// Never null, because the model is non-empty and a selection always exists. When nothing
		// was chosen this is the empty first entry.
		solicitacao_2.setUfCliente(ufCB.getSelectedItem().toString());

		// The OSOV link and its number come from the order attached to the request, not from the
		// form.
		solicitacao_2.setOsov(solicitacao_2.getOrdem().getOsov());
		solicitacao_2.setOsovRef(solicitacao_2.getOrdem().getNumeroOSOV());
		// Removes the punctuation added for display. For example, "ABC-1234" is stored as
		// "ABC1234".
		solicitacao_2.setPlaca(FilterString.getOnlyDigitsAndLetters(placaDTF.getText()));
		solicitacao_2.setRenavam(FilterString.getOnlyDigitsAndLetters(renavamDTF.getText()));
		// only a complete 17-character chassis is stored
		String chassis = "";
		if(FilterString.getOnlyDigitsAndLetters(chassisDTF.getText()).length() == 17) 
			chassis = FilterString.getOnlyDigitsAndLetters(chassisDTF.getText());
		solicitacao_2.setChassis(chassis);
		// Observations are stored in upper case.
		solicitacao_2.setObs(obsDTA.getText().toUpperCase());

		// Converts the displayed total to a number by swapping the decimal comma for a dot. For
		// example, "1500,00" becomes "1500.00", which gives 1500.0.
		solicitacao_2.setValorTotalOSOV(BigDecimal.valueOf(Double.parseDouble(valorTotalOSOVDTF.getText().replace(',', '.'))));
		try {
			// For example, "250,5" is stored as 250.5. An empty or non-numeric entry throws
			// NumberFormatException, so the catch shows a warning, nothing is inserted and the
			// window stays open.
			solicitacao_2.setValorSolicitado(BigDecimal.valueOf(Double.parseDouble(valorSolicitadoDTF.getText().replace(',', '.'))));
			
			// The threads, the notice and dispose happen only when the insert reports success. If
			// it returns false, the window stays open and this method shows nothing.
			if(solicitacao_2.insertIntoDatabase()) {
				// Started in the background so the request list refreshes without blocking the UI
				// thread.
				Thread updateSolicitacoes = new AllSolicitacoes();
				updateSolicitacoes.start();
				
				// Each sender thread gets its own recipient and the same request object, which
				// keeps being used after this window is disposed.
				Thread email = new EmailSenderThread("contato1@mail.example", solicitacao_2);
				email.start();
				
				Thread email2 = new EmailSenderThread("contato2@mail.example", solicitacao_2);
				email2.start();
				
				Warn.warn("A FINANCEIRA ENTRARÁ EM CONTATO COM O CLIENTE PARA PROSSEGUIR COM A SOLICITAÇÃO<br/>", "OK"); 
				dispose();
			}
		} catch (NumberFormatException nfe) {
			Warn.warn("VALOR SOLICITADO INVÁLIDO,<br/>FAVOR PREENCHER O CAMPO DO VALOR SOLICITADO CORRETAMENTE.", "ERROR");
		}
	}

	/**
	 * One shared instance is attached to several components. It reacts only to the Enter key on
	 * key press and submits exactly as the button does.
	 */
	KeyAdapter enter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd(true);
			}
		}
	};
	private final JLabel lblRenavam = new JLabel("RENAVAM");
	private final JLabel lblModelo = new JLabel("MODELO");

	/**
	 * Attaches only the Enter handler. Second phone, RG, the vehicle fields, the obs area and both
	 * amounts are not in the list, so pressing Enter there does not submit.
	 */
	public void addEscEnterListeners() {
		nomeClienteDTF.addKeyListener(enter);
		dddTelCel1DTF.addKeyListener(enter);
		telCel1DTF.addKeyListener(enter);
		cpfDTF.addKeyListener(enter);
		cepDTF.addKeyListener(enter);
		logradouroDTF.addKeyListener(enter);
		numeroDTF.addKeyListener(enter);
		complementoDTF.addKeyListener(enter);
		bairroDTF.addKeyListener(enter);
		cidadeDTF.addKeyListener(enter);
		ufCB.addKeyListener(enter);
		addBTN.addKeyListener(enter);
	}
}

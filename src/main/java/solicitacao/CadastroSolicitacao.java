/*
 * A form window that turns a prepared `Solicitacao` into a credit request. The constructor lays
 * out the fields at fixed positions and fills them from the request's client and order data. The
 * user then edits the name, phones and notes and types the amount asked for. Pressing the button
 * or Enter in the main fields calls `tryToAdd`, which copies the form values and the client, order
 * and vehicle data into the same request object. It then inserts the request into the database
 * and, on success, reloads the requests table, sends two notification emails on their own threads
 * and closes the window.
 */
package solicitacao;

import jalvoto.EmailSenderThread;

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

import javax.swing.ImageIcon;
import javax.swing.JButton;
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

public class CadastroSolicitacao extends JFrame {

	private static final long serialVersionUID = 1L;
	
	private JPanel contentPane;

	// general variables
	
	DTextField idClienteDTF = new DTextField(Main.FONT_13, true, 1, 6, "NONE");
	DTextField nomeClienteDTF = new DTextField(Main.FONT_13, true, 4, 100, "LENGTH");
	DTextField dddTelCel1DTF = new DTextField(Main.FONT_13, true, 2, 2, "DDD");
	DTextField telCel1DTF = new DTextField(Main.FONT_13, true, 8, 11, "TELCEL");
	DTextField dddTelCel2DTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 2, 2, "DDD");
	DTextField telCel2DTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 8, 11, "TELCEL");
	private final JLabel lblObs = new JLabel("OBS.");
	private final JScrollPane obsClienteSCP = new JScrollPane();
	private final DTextArea obsDTA = new DTextArea();

	DTextField valorTotalOSOVDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 1, 11, "DOUBLE");
	DTextField valorSolicitadoDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 1, 11, "DOUBLE");
	
	JButton addBTN = new JButton("SOLICITAR");
	
	/**
	 * The request being edited; the caller's object is filled in place, so changes made by
	 * `tryToAdd` are visible through the caller's reference too.
	 */
	public Solicitacao solicitacao_2;

	public CadastroSolicitacao(Solicitacao solicitacaoSelecionada) {
		solicitacao_2 = solicitacaoSelecionada;
		// The shared Enter listener is already set here, because field initializers run before the
		// constructor body even though it is declared further down.
		addEscEnterListeners();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Focus goes to the name field only once the window is actually open, since
				// requesting it earlier has no visible target.
				nomeClienteDTF.requestFocus();
			}
		});
		setTitle("SOLICITAR CRÉDITO");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(641, 304);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBackground(Color.DARK_GRAY);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// A null layout means every component relies on its setBounds values, and the frame is not
		// resizable to keep them fitting.
		contentPane.setLayout(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastroSolicitacao.class.getResource("/img/bank48.png")));
		setResizable(false);
		
		JLabel label_8 = new JLabel("CLIENTE Nº");
		label_8.setForeground(Color.LIGHT_GRAY);
		label_8.setFont(Main.FONT_13);
		label_8.setBounds(10, 11, 103, 22);
		contentPane.add(label_8);
		
		idClienteDTF.setHorizontalAlignment(SwingConstants.RIGHT);
		idClienteDTF.setFont(Main.FONT_13);
		// The client number is shown but disabled; `tryToAdd` still reads it back as the request's
		// client id.
		idClienteDTF.setEnabled(false);
		idClienteDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		idClienteDTF.setBounds(161, 11, 55, 25);
		contentPane.add(idClienteDTF);
		
		JLabel label = new JLabel("NOME");
		label.setForeground(Color.LIGHT_GRAY);
		label.setFont(Main.FONT_13);
		label.setBounds(226, 11, 58, 22);
		contentPane.add(label);
		
		JLabel lblCelularPrincipal = new JLabel("TEL/CEL 1");
		lblCelularPrincipal.setForeground(Color.LIGHT_GRAY);
		lblCelularPrincipal.setFont(Main.FONT_13);
		lblCelularPrincipal.setBounds(10, 46, 110, 22);
		contentPane.add(lblCelularPrincipal);
		
		nomeClienteDTF.setFont(Main.FONT_13);
		nomeClienteDTF.setBorder(new LineBorder(Color.RED));
		nomeClienteDTF.setBounds(275, 11, 342, 25);
		contentPane.add(nomeClienteDTF);
		
		dddTelCel1DTF.setFont(Main.FONT_13);
		dddTelCel1DTF.setBorder(new LineBorder(Color.GREEN));
		dddTelCel1DTF.setBounds(161, 46, 40, 25);
		contentPane.add(dddTelCel1DTF);
		
		telCel1DTF.setFont(Main.FONT_13);
		telCel1DTF.setBorder(new LineBorder(Color.RED));
		telCel1DTF.setBounds(210, 46, 140, 25);
		contentPane.add(telCel1DTF);
		
		addBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tryToAdd(true);
			}
		});
		addBTN.setIcon(new ImageIcon(CadastroSolicitacao.class.getResource("/img/US-dollar-icon32.png")));
		addBTN.setForeground(new Color(0, 204, 0));
		addBTN.setFont(Main.FONT_13);
		addBTN.setBounds(311, 191, 306, 58);
		contentPane.add(addBTN);
		
		lblObs.setForeground(Color.LIGHT_GRAY);
		lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblObs.setBounds(10, 111, 110, 22);
		contentPane.add(lblObs);
		
		obsClienteSCP.setFont(new Font("Monospaced", Font.PLAIN, 13));
		obsClienteSCP.setBounds(161, 110, 456, 70);
		contentPane.add(obsClienteSCP);
		
		obsDTA.setFont(Main.FONT_13);
		obsDTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		obsDTA.setWrapStyleWord(true);
		obsDTA.setLineWrap(true);
		obsClienteSCP.setViewportView(obsDTA);
		
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 92, 615, 2);
		contentPane.add(separator_1);
		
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
		lblTotalDaO.setBounds(10, 193, 141, 22);
		contentPane.add(lblTotalDaO);
		
		valorTotalOSOVDTF.setBounds(161, 191, 140, 25);
		// The order total is display-only; `tryToAdd` parses it back into the request.
		valorTotalOSOVDTF.setEditable(false);
		contentPane.add(valorTotalOSOVDTF);
		
		JLabel lblSolicitar = new JLabel("SOLICITAR:");
		lblSolicitar.setForeground(Color.LIGHT_GRAY);
		lblSolicitar.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblSolicitar.setBounds(10, 227, 133, 22);
		contentPane.add(lblSolicitar);
		
		valorSolicitadoDTF.setBounds(161, 225, 140, 25);
		contentPane.add(valorSolicitadoDTF);
		
		prepareFields(solicitacao_2.getOrdem());
		
		checkAllDTF();
	}
	
	/**
	 * Each stored phone is split into its first two characters as DDD and the rest as the number,
	 * e.g. "11987654321" becomes "11" and "987654321".
	 */
	void prepareFields(Ordem ordem) {
		idClienteDTF.setText(String.valueOf(solicitacao_2.getCliente().getId()));
		nomeClienteDTF.setText(solicitacao_2.getCliente().getNome());
		dddTelCel1DTF.setText(solicitacao_2.getCliente().getTelCel1().substring(0, 2));
		telCel1DTF.setText(solicitacao_2.getCliente().getTelCel1().substring(2));
		// A second phone of 10 or 11 characters is split like the first one. Anything else leaves
		// the number blank and pre-fills the DDD from the first phone.
		if (solicitacao_2.getCliente().getTelCel2().length() == 11 || solicitacao_2.getCliente().getTelCel2().length() == 10) {
			dddTelCel2DTF.setText(solicitacao_2.getCliente().getTelCel2().substring(0, 2));
			telCel2DTF.setText(solicitacao_2.getCliente().getTelCel2().substring(2));
		} else {
			dddTelCel2DTF.setText(solicitacao_2.getCliente().getTelCel1().substring(0, 2));
			telCel2DTF.setText("");
		}
		// The total is shown through Display.valorFormat, so its text is what `tryToAdd` later
		// parses after swapping commas for dots.
		valorTotalOSOVDTF.setText(Display.valorFormat(Double.valueOf(solicitacao_2.getValorTotalOSOV().doubleValue()), false));
		valorSolicitadoDTF.setText("");
		checkAllDTF();
	}
	
	/**
	 * Refreshes the validity colouring of the client and phone fields only; the amount fields are
	 * not included.
	 */
	public void checkAllDTF() {
		idClienteDTF.updateColor();
		nomeClienteDTF.updateColor();
		dddTelCel1DTF.updateColor();
		telCel1DTF.updateColor();
		dddTelCel2DTF.updateColor();
		telCel2DTF.updateColor();
	}
	
	private void tryToAdd(boolean enter) {
		// Only the digits of the client field are kept before parsing it as the client id.
		solicitacao_2.setIdCliente(Integer.parseInt(FilterString.getOnlyTheDigits(idClienteDTF.getText())));
		solicitacao_2.setNomeCliente(nomeClienteDTF.getText());
		solicitacao_2.setTelCel1Cliente(new StringBuilder(String.valueOf(dddTelCel1DTF.getText())).append(telCel1DTF.getText()).toString());
		solicitacao_2.setTelCel2Cliente(new StringBuilder(String.valueOf(dddTelCel2DTF.getText())).append(telCel2DTF.getText()).toString());
		// A second phone that is not 10 or 11 characters is stored as empty, e.g. a DDD "11" with
		// a blank number gives "11", which has length 2.
		if (solicitacao_2.getTelCel2Cliente().length() != 10 && solicitacao_2.getTelCel2Cliente().length() != 11) solicitacao_2.setTelCel2Cliente("");
		// Address, document and vehicle data come straight from the linked client, order and
		// vehicle objects, since the form does not show them.
		solicitacao_2.setCpf(solicitacao_2.getCliente().getCpf());
		solicitacao_2.setCepCliente(solicitacao_2.getCliente().getCep());
		solicitacao_2.setLogradouroCliente(solicitacao_2.getCliente().getLogradouro());
		solicitacao_2.setNumeroCliente(solicitacao_2.getCliente().getNumero());
		solicitacao_2.setComplementoCliente(solicitacao_2.getCliente().getComplemento());
		solicitacao_2.setBairroCliente(solicitacao_2.getCliente().getBairro());
		solicitacao_2.setCidadeCliente(solicitacao_2.getCliente().getCidade());
		solicitacao_2.setUfCliente(solicitacao_2.getCliente().getUf());
		solicitacao_2.setOsov(solicitacao_2.getOrdem().getOsov());
		solicitacao_2.setOsovRef(solicitacao_2.getOrdem().getNumeroOSOV());
		solicitacao_2.setPlaca(solicitacao_2.getVeiculo().getPlaca());
		solicitacao_2.setRenavam(solicitacao_2.getVeiculo().getRenavam());
		solicitacao_2.setChassis(solicitacao_2.getVeiculo().getChassis());
		solicitacao_2.setObs(obsDTA.getText().toUpperCase());
		// Commas become dots so Double.parseDouble accepts the decimal text, e.g. "1500,50" gives
		// 1500.5.
		solicitacao_2.setValorTotalOSOV(BigDecimal.valueOf(Double.parseDouble(valorTotalOSOVDTF.getText().replace(',', '.'))));
		// Only the requested amount is inside the try, so a bad value there shows the warning and
		// keeps the window open for correction.
		try { // handle error parsing double
			solicitacao_2.setValorSolicitado(BigDecimal.valueOf(Double.parseDouble(valorSolicitadoDTF.getText().replace(',', '.'))));
			// When the insert returns false nothing else happens and the form stays open.
			if (solicitacao_2.insertIntoDatabase()) {
				// Update solicitationsTable on thread
				Thread updateSolicitacoes = new AllSolicitacoes();
				updateSolicitacoes.start();
				// Send email to the credit company
				Thread email = new EmailSenderThread("credito1@contato.example", solicitacao_2);
				email.start();
				// Send email to the second recipient
				Thread email2 = new EmailSenderThread("credito2@contato.example", solicitacao_2);
				email2.start();
				Warn.warn("A FINANCEIRA ENTRARÁ EM CONTATO COM O CLIENTE PARA PROSSEGUIR COM A SOLICITAÇÃO<br/>", "OK");
				// The window closes only after the confirmation warning call returns.
				dispose();
			}
		} catch (NumberFormatException nfe) {
			Warn.warn("VALOR SOLICITADO INVÁLIDO,<br/>FAVOR PREENCHER O CAMPO DO VALOR SOLICITADO CORRETAMENTE.", "ERROR");
		}
	}
	
	/**
	 * Enter in any field this listener is attached to submits the form, the same as clicking the
	 * button.
	 */
	KeyAdapter enter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) { if (ke.getKeyCode() == KeyEvent.VK_ENTER) tryToAdd(true); }
	};
	
	/**
	 * Only the name field, the first phone's fields and the button react to Enter; the other
	 * fields and the notes area do not.
	 */
	public void addEscEnterListeners() {
		nomeClienteDTF.addKeyListener(enter);
		dddTelCel1DTF.addKeyListener(enter);
		telCel1DTF.addKeyListener(enter);
		addBTN.addKeyListener(enter);
	}
}

/*
 * A Swing window that either registers a new supplier or edits an existing one, chosen by the
 * static AppFrame.editingFornecedor: an empty string means a new record, and anything else is the
 * CPF/CNPJ key of the record being edited. The constructor lays out the form with absolute
 * coordinates and then calls prepareFields. In edit mode, prepareFields loads that record from
 * FORNECEDORES into the fields, and in both modes it repaints every field's validation colour. The
 * button either validates and inserts through Fornecedor or updates the record in place. On
 * success it clears the shared edit key and the open-window flag, starts an AllFornecedores thread
 * and disposes the window.
 */
package fornecedores;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import documents.Cep;
import documents.Cnpj;
import documents.Cpf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import pelsaZo.DTextField;

import windowApp.AppFrame;
import windowApp.Main;

public class CadastroFornecedor extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private DTextField nomeFantasiaDTF;
	private DTextField cpfCnpjDTF;
	private DTextField dddTelCelDTF;
	private DTextField telCelDTF;
	private DTextField dddCel1DTF;
	private DTextField cel1DTF;
	private DTextField dddCel2DTF;
	private DTextField cel2DTF;
	private DTextField inscricaoEstatualTF;
	private DTextField emailDTF;
	private DTextField cepDTF;
	private DTextField logradouroDTF;
	private DTextField numeroDTF;
	private DTextField bairroDTF;
	private DTextField cidadeDTF;
	private DTextField razaoSocialDTF;
	private JComboBox<String> ufCB;
	JTextArea obsTA = new JTextArea();
	/**
	 * Both components are built in field initializers, which run before the constructor body, so
	 * the button already exists when edit mode relabels it further down.
	 */
	JButton adicionarFornecedorBTN = new JButton("ADICIONAR");

	/**
	 * Static, so it belongs to the class rather than to one window. It is set when a window is
	 * built and cleared on user close or on a successful save.
	 */
	public static boolean jaTemJanelaAberta = false;

	/**
	 * Create the frame.
	 */
	public CadastroFornecedor() {
		jaTemJanelaAberta = true;
		// Closing by the user resets the shared edit key to "", so the next window built opens in
		// new-supplier mode instead of reusing the old key.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				jaTemJanelaAberta = false;
				AppFrame.editingFornecedor = "";
				dispose();
			}
		});
		// The mode is fixed at construction. An 11-character key is shown as a CPF and any other
		// length as a CNPJ, so a 14-digit key gives "EDITANDO FORNECEDOR CNPJ: " plus the
		// formatted number.
		if (AppFrame.editingFornecedor.equals(""))
			setTitle("CADASTRO DE NOVO FORNECEDOR");
		else {
			setTitle("EDITANDO FORNECEDOR "
					+ (AppFrame.editingFornecedor.length() == 11
							? "CPF: " + Cpf.beautifulFormatCpf(AppFrame.editingFornecedor)
							: "CNPJ: " + Cnpj.beautifulFormatCnpj(AppFrame.editingFornecedor)));
			// HTML text lets the button label wrap onto two lines inside its 150-pixel width.
			adicionarFornecedorBTN.setText("<html><center>SALVAR<br/>ALTERAÇÕES");
		}
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(509, 639);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(0, 153, 255));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastroFornecedor.class.getResource("/img/box-icon-provider.png")));
		// With no layout manager, each component below is placed by setBounds in pixels. The frame
		// size above and setResizable(false) keep those coordinates valid.
		contentPane.setLayout(null);

		JLabel lblNomeFantasia = new JLabel("NOME FANTASIA");
		lblNomeFantasia.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblNomeFantasia.setBounds(10, 81, 110, 22);
		contentPane.add(lblNomeFantasia);

		JLabel lblCpfCnpj = new JLabel("CPF/CNPJ");
		lblCpfCnpj.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCpfCnpj.setBounds(10, 11, 80, 22);
		contentPane.add(lblCpfCnpj);

		JLabel lblTelCel = new JLabel("TEL. OU CEL.");
		lblTelCel.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblTelCel.setBounds(10, 116, 110, 22);
		contentPane.add(lblTelCel);

		JLabel lblTelCel2 = new JLabel("TEL OU CEL 2");
		lblTelCel2.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblTelCel2.setBounds(10, 151, 110, 22);
		contentPane.add(lblTelCel2);

		JLabel lblCelular2 = new JLabel("CELULAR 2");
		lblCelular2.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCelular2.setBounds(10, 186, 110, 22);
		contentPane.add(lblCelular2);

		JLabel lblInscricaoEstadual = new JLabel("INSCRIÇÃO ESTADUAL");
		lblInscricaoEstadual.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblInscricaoEstadual.setBounds(10, 221, 155, 22);
		contentPane.add(lblInscricaoEstadual);

		JLabel lblEmail = new JLabel("E-MAIL");
		lblEmail.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblEmail.setBounds(10, 256, 80, 22);
		contentPane.add(lblEmail);

		JLabel lblObs = new JLabel("OBS.");
		lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblObs.setBounds(10, 396, 103, 22);
		contentPane.add(lblObs);

		nomeFantasiaDTF = new DTextField(Main.FONT_13, true, 5, 100, "LENGTH");
		nomeFantasiaDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		nomeFantasiaDTF.setBounds(125, 81, 360, 25);
		contentPane.add(nomeFantasiaDTF);

		cpfCnpjDTF = new DTextField(Main.FONT_13, true, 11, 14, "CPFCNPJ");
		cpfCnpjDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cpfCnpjDTF.setBounds(125, 11, 215, 25);
		contentPane.add(cpfCnpjDTF);

		dddCel1DTF = new DTextField(Main.FONT_13, false, 2, 2, "DDD");
		// The DDD is prefilled from the first two characters of the workshop's own TelCel1, e.g.
		// "11987654321" gives "11". Edit mode may overwrite it later. The substring throws if that
		// number has fewer than two characters.
		dddCel1DTF.setText(Main.EASY_OFICINA.getTelCel1().substring(0, 2));
		dddCel1DTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		// Rows are ordered on screen by their y coordinate, not by creation order. This field pair
		// sits at y=151 beside "TEL OU CEL 2", while dddTelCelDTF/telCelDTF sit at y=116 beside
		// "TEL. OU CEL.".
		dddCel1DTF.setBounds(125, 151, 40, 25);
		contentPane.add(dddCel1DTF);

		cel1DTF = new DTextField(Main.FONT_13, false, 9, 9, "TELCEL");
		cel1DTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cel1DTF.setBounds(175, 151, 140, 25);
		contentPane.add(cel1DTF);

		dddTelCelDTF = new DTextField(Main.FONT_13, true, 2, 2, "DDD");
		dddTelCelDTF.setText(Main.EASY_OFICINA.getTelCel1().substring(0, 2));
		dddTelCelDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		dddTelCelDTF.setBounds(125, 116, 40, 25);
		contentPane.add(dddTelCelDTF);

		telCelDTF = new DTextField(Main.FONT_13, true, 8, 9, "TELCEL");
		telCelDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		telCelDTF.setBounds(175, 116, 140, 25);
		contentPane.add(telCelDTF);
		
		dddCel2DTF = new DTextField(Main.FONT_13, false, 2, 2, "DDD");
		dddCel2DTF.setText(Main.EASY_OFICINA.getTelCel1().substring(0, 2));
		dddCel2DTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		dddCel2DTF.setBounds(125, 186, 40, 25);
		contentPane.add(dddCel2DTF);

		cel2DTF = new DTextField(Main.FONT_13, false, 9, 9, "CEL");
		cel2DTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cel2DTF.setBounds(175, 186, 140, 25);
		contentPane.add(cel2DTF);

		inscricaoEstatualTF = new DTextField(Main.FONT_13, false, 12, 12, "LENGTH");
		inscricaoEstatualTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		inscricaoEstatualTF.setBounds(175, 221, 140, 25);
		contentPane.add(inscricaoEstatualTF);

		emailDTF = new DTextField(Main.FONT_13, false, 6, 50, "EMAIL");
		emailDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		emailDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		emailDTF.setBounds(125, 256, 360, 25);
		contentPane.add(emailDTF);

		obsTA.setWrapStyleWord(true);
		obsTA.setLineWrap(true);
		obsTA.setFont(new Font("Monospaced", Font.PLAIN, 13));
		obsTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		obsTA.setBounds(125, 396, 360, 135);
		contentPane.add(obsTA);

		// The handler reads the field references only when clicked. By then the address fields,
		// razaoSocialDTF and ufCB, which are assigned later in this constructor, are set.
		adicionarFornecedorBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// worked stays false if either the insert or the edit reports failure. The window
				// then stays open with its data so the user can correct it.
				boolean worked = false;
				if (AppFrame.editingFornecedor.equals("")) {
					// New mode: the static check builds a Fornecedor from every input, and only
					// then is it inserted.
					Fornecedor toAdd = Fornecedor.rigorosaChecagemDeFornecedor(cpfCnpjDTF, nomeFantasiaDTF,
							razaoSocialDTF, dddTelCelDTF, telCelDTF, dddCel1DTF, cel1DTF, dddCel2DTF, cel2DTF, inscricaoEstatualTF,
							emailDTF, cepDTF, numeroDTF, logradouroDTF, bairroDTF, cidadeDTF, ufCB, obsTA);
					if (toAdd.insertIntoDatabase()) {
						worked = true;
					}
				} else if (Fornecedor.editInDatabase(AppFrame.editingFornecedor, cpfCnpjDTF, nomeFantasiaDTF,
						razaoSocialDTF, dddTelCelDTF, telCelDTF, dddCel1DTF, cel1DTF, dddCel2DTF, cel2DTF, inscricaoEstatualTF, emailDTF, cepDTF, numeroDTF,
						logradouroDTF, bairroDTF, cidadeDTF, ufCB, obsTA)) {
					worked = true;
				}
				// dispose() does not raise windowClosing, so the flag and the edit key must be
				// reset here explicitly, as the close listener does.
				if (worked) {
					jaTemJanelaAberta = false;
					AppFrame.editingFornecedor = "";
					// The supplier list is refreshed on its own thread, so this click handler
					// returns without waiting for it.
					Thread updateFornecedores = new AllFornecedores();
					updateFornecedores.start();
					dispose();
				}
			}
		});
		adicionarFornecedorBTN.setIcon(new ImageIcon(CadastroFornecedor.class.getResource("/img/check24.png")));
		adicionarFornecedorBTN.setForeground(new Color(0, 204, 0));
		adicionarFornecedorBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		adicionarFornecedorBTN.setBounds(335, 542, 150, 50);
		contentPane.add(adicionarFornecedorBTN);

		JLabel lblCep = new JLabel("CEP");
		lblCep.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCep.setBounds(10, 291, 110, 22);
		contentPane.add(lblCep);

		cepDTF = new DTextField(Main.FONT_13, false, 8, 8, "CEP");
		cepDTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Runs on every key release. Empty text restores the neutral blue border. A CEP
				// that passes checkData turns green and triggers address autocompletion into the
				// street, district, city and state fields. Anything else turns red. Each later
				// keystroke on a still-valid CEP repeats the autocompletion.
				if (cepDTF.getCleanText().length() > 0) {
					if (cepDTF.checkData()) {
						cepDTF.setBorder(new LineBorder(new Color(0, 255, 0), 1));
						Cep.autocompleteFieldsByCEP(cepDTF, logradouroDTF, bairroDTF, cidadeDTF, ufCB);
					} else {
						cepDTF.setBorder(new LineBorder(new Color(255, 0, 0), 1));
					}
				} else
					cepDTF.setBorder(new LineBorder(new Color(102, 153, 204), 1));
			}
		});
		cepDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cepDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		cepDTF.setBounds(125, 291, 140, 25);
		contentPane.add(cepDTF);

		JLabel lblLogradouro = new JLabel("LOGRADOURO");
		lblLogradouro.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblLogradouro.setBounds(10, 326, 110, 22);
		contentPane.add(lblLogradouro);

		logradouroDTF = new DTextField(Main.FONT_13, false, 2, 100, "LENGTH");
		logradouroDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		logradouroDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		logradouroDTF.setBounds(125, 326, 360, 25);
		contentPane.add(logradouroDTF);

		JLabel lblNumero = new JLabel("Nº");
		lblNumero.setHorizontalAlignment(SwingConstants.LEFT);
		lblNumero.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblNumero.setBounds(275, 291, 29, 22);
		contentPane.add(lblNumero);

		numeroDTF = new DTextField(Main.FONT_13, false, 1, 6, "LENGTH");
		numeroDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		numeroDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		numeroDTF.setBounds(301, 291, 93, 25);
		contentPane.add(numeroDTF);

		JLabel lblBairro = new JLabel("BAIRRO");
		lblBairro.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBairro.setBounds(10, 361, 110, 22);
		contentPane.add(lblBairro);

		bairroDTF = new DTextField(Main.FONT_13, false, 2, 40, "LENGTH");
		bairroDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		bairroDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		bairroDTF.setBounds(125, 361, 140, 25);
		contentPane.add(bairroDTF);

		JLabel lblCidade = new JLabel("CIDADE");
		lblCidade.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCidade.setBounds(275, 361, 58, 22);
		contentPane.add(lblCidade);

		cidadeDTF = new DTextField(Main.FONT_13, false, 2, 40, "LENGTH");
		cidadeDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cidadeDTF.setBorder(new LineBorder(new Color(102, 153, 204)));
		cidadeDTF.setBounds(345, 361, 140, 25);
		contentPane.add(cidadeDTF);
		
		ufCB = new JComboBox<String>();
		// The leading empty entry means no state selected. Index 0 is chosen when a loaded record
		// has no UF.
		ufCB.setModel(new DefaultComboBoxModel<String>(new String[] { "", "AM", "AP", "SP", "PR", "RJ", "SC", "RS",
				"MG", "ES", "BA", "AC", "SE", "AL", "MA", "TO", "GO", "DF", "MT", "MS", "RN", "PA", "CE", "PB", "PE",
				"PI", "RO", "RR" }));
		ufCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		ufCB.setBounds(405, 291, 80, 25);
		contentPane.add(ufCB);
		
		JLabel lblRazaoSocial = new JLabel("RAZÃO SOCIAL");
		lblRazaoSocial.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblRazaoSocial.setBounds(10, 46, 110, 22);
		contentPane.add(lblRazaoSocial);
		
		razaoSocialDTF = new DTextField(Main.FONT_13, true, 5, 100, "LENGTH");
		razaoSocialDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		razaoSocialDTF.setBorder(new LineBorder(new Color(255, 0, 0)));
		razaoSocialDTF.setBounds(125, 46, 360, 25);
		contentPane.add(razaoSocialDTF);

		setResizable(false);
		// Must run last, because it reads and writes components created above.
		prepareFields();
	}

	/**
	 * In new mode only the CPF/CNPJ field is cleared. In edit mode the key is placed first and
	 * then replaced by the full record from the database. checkAllDTF then recolours the fields,
	 * since text set from code fires no key events.
	 */
	public void prepareFields() {
		if (AppFrame.editingFornecedor.equals("")) {
			cpfCnpjDTF.setText("");
		} else {
			cpfCnpjDTF.setText(AppFrame.editingFornecedor);
			setFieldsForEditingFornecedor();
			adicionarFornecedorBTN.setIcon(new ImageIcon(CadastroFornecedor.class.getResource("/img/check24.png")));
		}
		checkAllDTF();
	}

	/**
	 * Reads the record matching the current workshop id and the edit key. On
	 * CommunicationsException it opens a fresh connection into the shared Main.con and retries the
	 * same query once. A second failure, like any other error, falls to the outer catch.
	 */
	public void setFieldsForEditingFornecedor() {
		try {
			PreparedStatement st = Main.con
					.prepareStatement("SELECT * FROM FORNECEDORES WHERE ID_OFICINA = ? AND CPF_CNPJ = ?");
			st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
			st.setString(2, AppFrame.editingFornecedor);
			ResultSet rs;
			try {
				rs = st.executeQuery();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement("SELECT * FROM FORNECEDORES WHERE ID_OFICINA = ? AND CPF_CNPJ = ?");
				st.setString(1, String.valueOf(Main.EASY_OFICINA.getIdOficina()));
				st.setString(2, AppFrame.editingFornecedor);
				rs = st.executeQuery();
			}
			// The result of next() is not checked. If no row matches, the first getString throws
			// and the outer catch prints it, leaving the fields as they were.
			rs.next();
			cpfCnpjDTF.setText(rs.getString("CPF_CNPJ"));
			nomeFantasiaDTF.setText(rs.getString("NOME_FANTASIA"));
			razaoSocialDTF.setText(rs.getString("RAZAO_SOCIAL"));
			// Phones are stored as DDD plus number in one column and split after two characters,
			// e.g. "11987654321" gives "11" and "987654321". TELCEL is used without a null or
			// empty check.
			String telCel = rs.getString("TELCEL");
			dddTelCelDTF.setText(telCel.substring(0, 2));
			telCelDTF.setText(telCel.substring(2));
			String cel1 = rs.getString("CEL1");
			// An empty CEL1 blanks both parts, including the DDD prefilled in the constructor. A
			// non-empty value shorter than two characters would make substring throw.
			if (cel1.isEmpty()) {
				dddCel1DTF.setText("");
				cel1DTF.setText("");
			} else {
				dddCel1DTF.setText(cel1.substring(0, 2));
				cel1DTF.setText(cel1.substring(2));
			}
			String cel2 = rs.getString("CEL2");
			if (cel2.isEmpty()) {
				dddCel2DTF.setText("");
				cel2DTF.setText("");
			} else {
				dddCel2DTF.setText(cel2.substring(0, 2));
				cel2DTF.setText(cel2.substring(2));
			}
			String inscricaoEstatual = rs.getString("INSCRICAO_ESTADUAL");
			if (inscricaoEstatual.isEmpty()) {
				inscricaoEstatualTF.setText("");
			} else {
				inscricaoEstatualTF.setText(inscricaoEstatual);
			}
			emailDTF.setText(rs.getString("EMAIL"));
			obsTA.setText(rs.getString("OBS"));
			// Address columns are checked for null as well as empty before use, unlike the phone
			// columns above. Missing values become "".
			String cep = rs.getString("CEP");
			if (cep != null && !cep.isEmpty())
				cepDTF.setText(cep);
			else
				cepDTF.setText("");
			String logradouro = rs.getString("LOGRADOURO");
			if (logradouro != null && !logradouro.isEmpty())
				logradouroDTF.setText(logradouro);
			else
				logradouroDTF.setText("");
			String numero = rs.getString("NUMERO");
			if (numero != null && !numero.isEmpty())
				numeroDTF.setText(numero);
			else
				numeroDTF.setText("");
			String bairro = rs.getString("BAIRRO");
			if (bairro != null && !bairro.isEmpty())
				bairroDTF.setText(bairro);
			else
				bairroDTF.setText("");
			String cidade = rs.getString("CIDADE");
			if (cidade != null && !cidade.isEmpty())
				cidadeDTF.setText(cidade);
			else
				cidadeDTF.setText("");
			// A null or empty UF selects index 0, the blank entry of the state list.
			String uf = rs.getString("UF");
			if (uf != null && !uf.isEmpty())
				ufCB.setSelectedItem(uf);
			else
				ufCB.setSelectedIndex(0);
			st.close();
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recolours each of the sixteen DTextField inputs so their borders match their current text.
	 * obsTA and ufCB are not DTextField and are left out.
	 */
	public void checkAllDTF() {
		cpfCnpjDTF.updateColor();
		nomeFantasiaDTF.updateColor();
		razaoSocialDTF.updateColor();
		dddCel1DTF.updateColor();
		cel1DTF.updateColor();
		dddTelCelDTF.updateColor();
		telCelDTF.updateColor();
		dddCel2DTF.updateColor();
		cel2DTF.updateColor();
		inscricaoEstatualTF.updateColor();
		emailDTF.updateColor();
		cepDTF.updateColor();
		logradouroDTF.updateColor();
		numeroDTF.updateColor();
		bairroDTF.updateColor();
		cidadeDTF.updateColor();
	}
}

/*
 * Shows a Swing form that creates or edits one employee record, keyed by CPF. The constructor lays
 * out every control at fixed coordinates and hides the password, hourly-pay and labour-type
 * controls unless the workshop id is 200 or 201. It then fills the fields: today's date for a new
 * record, or the stored Funcionario loaded by CPF when editing. After that it recolours the fields
 * and wires Esc/Enter. Saving always goes through tryToAdd, which asks
 * Funcionario.checkForDatabase to build a Funcionario from the controls. That record is then
 * inserted, or it updates the row under the original CPF when changed finds a difference, and each
 * write starts an AllFuncionarios thread.
 */
package funcionarios;

import convert.DateFormatConverter;

import documents.TelCel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import pelsaZo.DTextField;

import org.jdesktop.swingx.JXDatePicker;

import windowApp.Main;

public class CadastroFuncionario extends JFrame {
	/**
	 * Cadastro de Funcionário<br>CPF; Nome Completo; Cel DDD + Cel;
	 * D de admissão
	 * <br><br>
	 * Fazer Select pelo CPF
	 * <br><br>
	 * Update e Insert são efetuados comparando CPF
	 */
	private static final long serialVersionUID = 1L;
	
	private JPanel contentPane;
	private DTextField cpfDTF;
	private DTextField nomeFuncionarioDTF;
	private DTextField dddCelFuncionarioDTF;
	private DTextField celFuncionarioDTF;
	private DTextField porcentoComissaoDTF;
	JXDatePicker admissaoDP = new JXDatePicker();
	private DTextField senhaDTF;
	/**
	 * DefaultComboBoxModel selects its first entry, "N/D", so that is the value passed on whenever
	 * the combo is hidden or never set.
	 */
	JComboBox<String> tipoMOFuncionarioCB = new JComboBox<String>();

	private DTextField ganhoHoraDTF;
	JTextArea obsFuncionarioTA = new JTextArea();
	
	/**
	 * When editing, prepareFields swaps this label for SALVAR ALTERAÇÕES.
	 */
	JButton btnsalvarfuncionrio = new JButton("<html><center>SALVAR<br/>FUNCIONÁRIO");
	/**
	 * Static, so every open form shares one value: opening a second form overwrites it. tryToAdd
	 * uses the per-form cpfFuncionarioEditado instead.
	 */
	static String cpfFuncionarioSelecionadoStatic;
	/**
	 * Empty string means insert mode; otherwise it holds the CPF the form was opened with, which
	 * stays the update key and lookup key even if the user edits the CPF field.
	 */
	private final String cpfFuncionarioEditado;

	/**
	 * Create the frame.
	 */
	public CadastroFuncionario(String cpfFuncionarioSelecionado) {
		cpfFuncionarioSelecionadoStatic = cpfFuncionarioSelecionado;
		cpfFuncionarioEditado = cpfFuncionarioSelecionado;
		setIconImage(Toolkit.getDefaultToolkit().getImage(CadastroFuncionario.class.getResource("/img/10278-man-mechanic-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(574, 479);
		setLocationRelativeTo(null);

		contentPane = new JPanel();
		contentPane.setBackground(new Color(255, 204, 0));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout every component relies on its setBounds call, and resizing the frame
		// does not reflow anything.
		contentPane.setLayout(null);
				
		admissaoDP.getEditor().setFont(new Font("Monospaced", Font.PLAIN, 13));
		admissaoDP.setBounds(173, 115, 150, 25);
		contentPane.add(admissaoDP);
		
		nomeFuncionarioDTF = new DTextField(Main.FONT_13, true, 4, 100, "LENGTH");
		nomeFuncionarioDTF.setHorizontalAlignment(SwingConstants.LEFT);
		nomeFuncionarioDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		nomeFuncionarioDTF.setBounds(173, 45, 375, 25);
		contentPane.add(nomeFuncionarioDTF);
		
		JLabel lblNomeCompleto = new JLabel("NOME COMPLETO");
		lblNomeCompleto.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblNomeCompleto.setBounds(10, 46, 160, 22);
		contentPane.add(lblNomeCompleto);
		
		JLabel lblCelCompleto = new JLabel("CELULAR COMPLETO");
		lblCelCompleto.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCelCompleto.setBounds(10, 80, 160, 22);
		contentPane.add(lblCelCompleto);
		
		celFuncionarioDTF = new DTextField(Main.FONT_13, true, 9, 9, "CEL");
		celFuncionarioDTF.setHorizontalAlignment(SwingConstants.RIGHT);
		celFuncionarioDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		celFuncionarioDTF.setBounds(223, 80, 166, 25);
		contentPane.add(celFuncionarioDTF);
		
		JLabel lblDataAdmisso = new JLabel("DATA ADMISSÃO");
		lblDataAdmisso.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblDataAdmisso.setBounds(10, 115, 117, 22);
		contentPane.add(lblDataAdmisso);
		
		JLabel lblObs = new JLabel("OBS.");
		lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblObs.setBounds(10, 244, 54, 22);
		contentPane.add(lblObs);
				
		// The button passes true, so input that checkForDatabase rejects keeps the form open
		// instead of closing it.
		btnsalvarfuncionrio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				tryToAdd(true);
			}
		});
		btnsalvarfuncionrio.setIcon(new ImageIcon(CadastroFuncionario.class.getResource("/img/check24.png")));
		btnsalvarfuncionrio.setForeground(new Color(0, 204, 0));
		btnsalvarfuncionrio.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnsalvarfuncionrio.setBounds(398, 379, 150, 50);
		contentPane.add(btnsalvarfuncionrio);
		
		dddCelFuncionarioDTF = new DTextField(Main.FONT_13, true, 2, 2, "DDD");
		// The DDD starts at the configured city code; editing an existing record overwrites it
		// with the stored prefix.
		TelCel.setDDDAsText(dddCelFuncionarioDTF, Main.SETTINGS.CITY_DDD);
		dddCelFuncionarioDTF.setHorizontalAlignment(SwingConstants.RIGHT);
		dddCelFuncionarioDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		dddCelFuncionarioDTF.setBounds(173, 80, 40, 25);
		contentPane.add(dddCelFuncionarioDTF);
		
		JLabel lblCpf = new JLabel("CPF");
		lblCpf.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblCpf.setBounds(10, 11, 160, 22);
		contentPane.add(lblCpf);
		
		cpfDTF = new DTextField(Main.FONT_13, true, 11, 14, "CPFCNPJ");
		cpfDTF.setHorizontalAlignment(SwingConstants.LEFT);
		cpfDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		cpfDTF.setBounds(173, 10, 182, 25);
		contentPane.add(cpfDTF);
		
		JLabel lblPorcentagemComisso = new JLabel("PORCENTO COMISSÃO");
		lblPorcentagemComisso.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblPorcentagemComisso.setBounds(10, 151, 144, 22);
		contentPane.add(lblPorcentagemComisso);
		
		porcentoComissaoDTF = new DTextField(Main.FONT_13, false, 0, 5, "DOUBLE");
		porcentoComissaoDTF.setHorizontalAlignment(SwingConstants.LEFT);
		porcentoComissaoDTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		porcentoComissaoDTF.setBounds(173, 151, 150, 25);
		contentPane.add(porcentoComissaoDTF);
		
		JScrollPane obsFuncionarioSCP = new JScrollPane();
		obsFuncionarioSCP.setFont(new Font("Monospaced", Font.PLAIN, 13));
		obsFuncionarioSCP.setBounds(173, 244, 375, 120);
		contentPane.add(obsFuncionarioSCP);
		obsFuncionarioSCP.setViewportView(obsFuncionarioTA);
		obsFuncionarioTA.setWrapStyleWord(true);
		obsFuncionarioTA.setLineWrap(true);
		obsFuncionarioTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		JLabel lblSenha = new JLabel("SENHA");
		lblSenha.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblSenha.setBounds(10, 186, 60, 22);
		contentPane.add(lblSenha);
		
		senhaDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 0, 20, "NONE");
		senhaDTF.setHorizontalAlignment(SwingConstants.LEFT);
		senhaDTF.setBounds(65, 186, 128, 25);
		contentPane.add(senhaDTF);
		
		ganhoHoraDTF = new DTextField(new Font("Monospaced", Font.PLAIN, 13), false, 0, 10, "DOUBLE");
		ganhoHoraDTF.setHorizontalAlignment(SwingConstants.LEFT);
		ganhoHoraDTF.setBounds(431, 186, 117, 25);
		contentPane.add(ganhoHoraDTF);
		
		JLabel lblGanhohora = new JLabel("GANHO/HORA");
		lblGanhohora.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblGanhohora.setBounds(339, 186, 86, 22);
		contentPane.add(lblGanhohora);
		
		tipoMOFuncionarioCB.setModel(new DefaultComboBoxModel<String>(new String[] {"N/D", "MECANICA", "RODAS", "ELETRICA", "MONTAGEM", "POLIMENTO", "LIMPEZA", "FAIXA_ADESIVA", "PINTURA", "DECAPAGEM", "JATEAMENTO", "FUNILARIA", "AUXILIO"}));
		tipoMOFuncionarioCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		tipoMOFuncionarioCB.setBounds(203, 186, 130, 25);
		contentPane.add(tipoMOFuncionarioCB);
		
		/*
		 * Senha, ganho/hora e tipo de MO só aparecem para as oficinas 200 e 201.
		 */
		if (Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201){
			// Nada
		} else {
			// Hidden controls are still read by checkForDatabase in tryToAdd, so their current
			// contents (empty text, or the stored password loaded for editing) still go into the
			// saved record.
			senhaDTF.setVisible(false);
			ganhoHoraDTF.setVisible(false);
			tipoMOFuncionarioCB.setVisible(false);
			lblSenha.setVisible(false);
			lblGanhohora.setVisible(false);			
		}
		
		// Runs only after every control exists because it writes into them, and before checkAllDTF
		// so the colours reflect the loaded values.
		prepareFields(cpfFuncionarioSelecionado);
		
		checkAllDTF();
		
		addEscEnterListeners();
	}

	/**
	 * An empty CPF selects insert mode; a null argument would throw at equals.
	 */
	void prepareFields(String cpfFuncionarioSelecionado) {
		if (cpfFuncionarioSelecionado.equals("")) {
			setTitle("CADASTRANDO NOVA PESSOA AO QUADRO DE FUNCIONÁRIOS");
			/*
			 * Inserting a new Funcionario
			 * */
			Date todayDate = new Date(System.currentTimeMillis());
			admissaoDP.setDate(todayDate);
		} else {
			/*
			 * Editing existing Funcionario
			 * */
			setTitle("EDITANDO FUNCIONÁRIO DE CPF: " + cpfFuncionarioSelecionado);
			btnsalvarfuncionrio.setText("<html><center>SALVAR<br/>ALTERAÇÕES");
			setFieldsForEditingFuncionario(cpfFuncionarioSelecionado);
		}
	}
	
	void setFieldsForEditingFuncionario(String cpfFuncionarioSelecionado) {
		// If the lookup returns null, the first getter throws inside the try below, the stack
		// trace is printed and every field keeps its default.
		Funcionario f = Funcionario.getFuncionarioById(cpfFuncionarioSelecionado);
		try {
			cpfDTF.setText(f.getCpfCnpj());
			nomeFuncionarioDTF.setText(f.getNomeFuncionario());
			String cel1 = f.getCelFuncionario();
			// The stored cell number holds DDD and number together: for "11987654321" the first
			// two characters "11" go to the DDD field and "987654321" to the number field. A
			// string shorter than two characters throws here and skips all later fields.
			dddCelFuncionarioDTF.setText(cel1.substring(0, 2));
			celFuncionarioDTF.setText(cel1.substring(2));
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			// The admission date is turned into text and parsed back with the yyyy-MM-dd pattern;
			// a ParseException lands in the outer catch and leaves the remaining fields unset.
			admissaoDP.setDate(fmt.parse(DateFormatConverter.fromLocalDateToDatePicker(f.getAdmissao())));
			porcentoComissaoDTF.setText(String.valueOf(f.getPorcentagemComissao()));
			senhaDTF.setText(f.getSenha());
			if (Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201){
				// A non-editable JComboBox ignores setSelectedItem for a value not in its list, so
				// an unknown type leaves "N/D" selected.
				tipoMOFuncionarioCB.setSelectedItem(f.getTipoMOFuncionario());
			}
			try {
				// The decimal point becomes a comma for display, e.g. 12.5 shows as "12,5"; a null
				// value throws, which this inner catch turns into an empty field so loading
				// continues.
				ganhoHoraDTF.setText(f.getGanhoHora().toString().replace('.', ','));
			} catch (Exception e1) {
				ganhoHoraDTF.setText("");
			}
			obsFuncionarioTA.setText(f.getObsFuncionario());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recolours the five fields created with the flag set to true, after their text has been set,
	 * since setText alone here is followed by no other colour update.
	 */
	public void checkAllDTF() {
		cpfDTF.updateColor();
		nomeFuncionarioDTF.updateColor();
		dddCelFuncionarioDTF.updateColor();
		celFuncionarioDTF.updateColor();
		porcentoComissaoDTF.updateColor();
	}

	/**
	 * @param enter - true when the attempt to add the Funcionario came from
	 *        enter or the save button, false when it came from esc
	 */
	private void tryToAdd(boolean enter) {
		// A null result means the input was not accepted; the enter flag is handed on as well, so
		// the check knows whether the user tried to save or to leave.
		Funcionario newFuncionario = Funcionario.checkForDatabase(cpfDTF, nomeFuncionarioDTF, dddCelFuncionarioDTF, celFuncionarioDTF, 
				admissaoDP, porcentoComissaoDTF, senhaDTF, tipoMOFuncionarioCB, ganhoHoraDTF, obsFuncionarioTA, enter);
		if (newFuncionario != null) { 
			// The form closes before any database write, so in edit mode it closes even when
			// nothing changed and nothing is saved.
			dispose();
			if (cpfFuncionarioEditado.equals("")) {
				newFuncionario.insertIntoDatabase();
				// A new AllFuncionarios thread is started after each successful write, never when
				// the edit made no change.
				Thread updateFuncionariosTable = new AllFuncionarios();
				updateFuncionariosTable.start();
				dispose();
			} else { /*
						 * Update if there are any changes
						 */
				if (changed(Funcionario.getFuncionarioById(cpfFuncionarioEditado), newFuncionario)) {
					newFuncionario.updateInDatabase(cpfFuncionarioEditado);
					Thread updateFuncionariosTable = new AllFuncionarios();
					updateFuncionariosTable.start();
					dispose();
				}
			}	
		} else {
			// Esc with rejected input closes the form and discards the input, while Enter or the
			// button keeps it open for correction.
			if (enter == false) {
				dispose();
			} else { /*
						 * Don't dispose frame once enter was pressed
						 */}
		}
	}

	/**
	 * Returns true as soon as any field differs. Commission is compared with == and hourly pay
	 * with Objects.equals, so two null rates count as equal; the other getters must not return
	 * null or the comparison throws. For example, editing only the observation text makes the
	 * last-but-one test fail and returns true.
	 */
	private boolean changed(Funcionario f1, Funcionario f2) {
		if (	
				f1.getCpfCnpj().equals(f2.getCpfCnpj()) &&	
				f1.getNomeFuncionario().equals(f2.getNomeFuncionario()) && 
				f1.getCelFuncionario().equals(f2.getCelFuncionario()) && 
				f1.getAdmissao().equals(f2.getAdmissao()) && 
				f1.getPorcentagemComissao() == f2.getPorcentagemComissao() && 
				f1.getSenha().equals(f2.getSenha()) && 
				f1.getTipoMOFuncionario().equals(f2.getTipoMOFuncionario()) && 
				Objects.equals(f1.getGanhoHora(), f2.getGanhoHora()) && 
				f1.getObsFuncionario().equals(f2.getObsFuncionario()) &&
				f1.isDeleted() == f2.isDeleted()
				) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * One listener instance is shared by every registered component; Esc and Enter are tested
	 * separately, and each calls tryToAdd with its own flag.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				tryToAdd(false);
			}
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd(true);
			}
		}
	};

	/**
	 * The password, hourly-pay and combo controls are not registered, so Esc and Enter do nothing
	 * while focus is in them.
	 */
	public void addEscEnterListeners() {
		cpfDTF.addKeyListener(escEnter);
		nomeFuncionarioDTF.addKeyListener(escEnter);
		dddCelFuncionarioDTF.addKeyListener(escEnter);
		celFuncionarioDTF.addKeyListener(escEnter);
		porcentoComissaoDTF.addKeyListener(escEnter);
		admissaoDP.getEditor().addKeyListener(escEnter);
		obsFuncionarioTA.addKeyListener(escEnter);
		btnsalvarfuncionrio.addKeyListener(escEnter);
	}
}

/*
 * Swing form that creates a vehicle record or, when a vehicle with the same plate already exists,
 * edits it. The constructor lays out absolutely positioned fields and fills the model-year and
 * fuel lists. In edit mode it puts "EDITANDO" in the window title, and tryToAdd later reads the
 * title to choose between insert and update. Esc, Enter, the add button and closing the window all
 * lead into tryToAdd, which builds a Veiculo through Veiculo.checkForDatabase and then inserts it,
 * updates it or just disposes the form. An owner change goes through static state: formMudarDono
 * marks the form that changeDono writes into, and its idNovoDono carries the chosen client id into
 * the update.
 */
package veiculos;

import cliente.Cliente;

import colors.Colors;

import documents.Placa;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.LocalDate;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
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

import ixletor.AllModelos;
import ixletor.MarcasModelosCoresFrame;

import ordem.CadastroEasyOSOV;
import ordem.Ordem;

import obsaTro.ObsaTro;

import strings.FilterString;

import talleZa.TalleZa;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * One instance per open form; the package-private components below are passed as they are to
 * Veiculo.checkForDatabase, which reads the entered data from them.
 */
public class CadastroVeiculo extends JFrame {

	private static final long serialVersionUID = 1L;
	JPanel contentPane;
	/**
	 * Static, so the class reaches only one owner field at a time; donoTF keeps this instance's
	 * own reference so changeDono can write to the right form through formMudarDono.
	 */
	static JTextField selecioneODonoTF;
	JTextField placaTF = new JTextField();
	JTextField localizarModeloTF = new JTextField();
	JComboBox<String> marcaCB = new JComboBox<String>();
	JComboBox<String> modeloCB = new JComboBox<String>();
	JComboBox<String> corCB = new JComboBox<String>();
	JComboBox<String> anoModeloCB = new JComboBox<String>();
	JTextField motorTF = new JTextField();
	JComboBox<String> combustivelCB = new JComboBox<String>();
	JTextField chassisTF = new JTextField();
	JTextArea obsTA = new JTextArea();
	/**
	 * Appends "A" when the configured article is "A" and "E" otherwise, then puts the vehicle type
	 * on a second line.
	 */
	JButton addEsteVeiculoBTN = new JButton("<html><center>ADD EST" + (Main.SETTINGS.ARTIGO.equals("A") ? "A" : "E") + "<br/>" + Main.EASY_OFICINA.getTipo());
	JTextField renavamTF = new JTextField();
	public Veiculo veiculo;
	/**
	 * Shared by all forms: every constructor resets it to 0, and changeDono sets it when the
	 * client exists.
	 */
	static int idNovoDonoParaMudar = 0;
	/**
	 * The form that changeDono writes into; every constructor and the "MUDAR O DONO" button set
	 * it.
	 */
	static CadastroVeiculo formMudarDono;
	JTextField donoTF;
	/**
	 * Written by changeDono on formMudarDono and read only in the edit branch of tryToAdd.
	 */
	int idNovoDono = 0;
	/**
	 * Becomes true once the model search field holds a letter or digit. In edit mode, Esc or
	 * closing the window saves only when this is true, while Enter can always save.
	 */
	boolean mudouProposital = false;
	JButton addMarcasBTN = new JButton("<html><center>MARCAS<br/>MODELOS<br/>E CORES");

	// ===========================================================================================================
	/**
	 * Create the frame.
	 */
	public CadastroVeiculo(Veiculo veiculoSelecionado) {
		// The owner field is static and rebuilt on each construction; changeDono targets the form
		// whose owner button was pressed last, or the newest form.
		selecioneODonoTF = new JTextField();
		donoTF = selecioneODonoTF;
		formMudarDono = this;
		veiculo = veiculoSelecionado;
		idNovoDonoParaMudar = 0; // sempre que o form muda...
		mudouProposital = false;
		// Field initializers, including the esc and enter adapters declared lower in the class,
		// run before the constructor body, so the listeners are not null here.
		addEscEnterListeners();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// With a plate already valid, typing starts in the model search; otherwise the
				// cursor goes to the plate field first.
				if (Placa.isValidPlaca(placaTF.getText()))
					localizarModeloTF.requestFocus();
				else
					placaTF.requestFocus();
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The dispose inside tryToAdd fires windowClosed, not windowClosing, so this does
				// not run again; closing a new form whose data checkForDatabase accepts still
				// inserts the vehicle.
				tryToAdd(false);
			}
		});
		setSize(699, 371);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// The null layout means every component is placed by its setBounds call.
		contentPane.setLayout(null);
		// Called after setSize, so the window is centered using its final size.
		setLocationRelativeTo(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource(Main.SETTINGS.motoCarroImgPath)));
		setTitle("NOV" + Main.SETTINGS.ARTIGO + " " + Main.EASY_OFICINA.getTipo() + " DE '" + veiculo.getNomeDono() + "' (Nº " + veiculo.getIdDono() + ")");
		addEsteVeiculoBTN.setIcon(new ImageIcon(CadastroVeiculo.class.getResource("/img/add32.png")));

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBackground(Colors.ORANGE_PASTEL);
		panel.setBounds(0, 0, 683, 332);
		contentPane.add(panel);
		JLabel lblMarcamodelo = new JLabel("MARCA/MOD./COR");
		lblMarcamodelo.setFont(Main.FONT_13);
		lblMarcamodelo.setBounds(10, 116, 125, 22);
		panel.add(lblMarcamodelo);

		JLabel lblAnoModelo = new JLabel("ANO MODELO");
		lblAnoModelo.setFont(Main.FONT_13);
		lblAnoModelo.setBounds(10, 151, 110, 22);
		panel.add(lblAnoModelo);

		JLabel label_4 = new JLabel("PLACA");
		// Shops of type EMPILHADEIRA enter the chassis in the plate field, which matches the
		// checkChassisAsID test in the border checks.
		if (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA"))
			label_4.setText("CHASSIS");
		label_4.setFont(Main.FONT_13);
		label_4.setBounds(10, 46, 58, 22);
		panel.add(label_4);

		JLabel label_6 = new JLabel("DONO");
		label_6.setFont(Main.FONT_13);
		label_6.setBounds(10, 11, 80, 22);
		panel.add(label_6);

		JLabel lblChassis = new JLabel("CHASSIS");
		lblChassis.setFont(Main.FONT_13);
		lblChassis.setBounds(10, 186, 103, 22);
		panel.add(lblChassis);

		selecioneODonoTF.setFont(Main.FONT_13);
		selecioneODonoTF.setEditable(false);
		selecioneODonoTF.setText(veiculo.getNomeDono());
		selecioneODonoTF.setBounds(155, 11, 335, 25);
		panel.add(selecioneODonoTF);

		placaTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// && binds tighter than ||, so the border turns green when any one branch holds: a
				// valid plate for other types, a valid chassis for EMPILHADEIRA, or
				// checkPlacaLouca for shop ids 289, 200, 201 or 207. Input is uppercased before
				// every test, so lowercase typing gets the same result.
				if (!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && Placa.isValidPlaca(placaTF.getText().toUpperCase()) || Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")
						&& Veiculo.checkChassisAsID(placaTF.getText().toUpperCase()) || Main.EASY_OFICINA.getIdOficina() == 289
						&& Veiculo.checkPlacaLouca(placaTF.getText().toUpperCase())
						|| Main.EASY_OFICINA.getIdOficina() == 200 && Veiculo.checkPlacaLouca(placaTF.getText().toUpperCase())
						|| Main.EASY_OFICINA.getIdOficina() == 201 && Veiculo.checkPlacaLouca(placaTF.getText().toUpperCase())
						|| Main.EASY_OFICINA.getIdOficina() == 207 && Veiculo.checkPlacaLouca(placaTF.getText().toUpperCase())
				) {
					placaTF.setBorder(new LineBorder(new Color(0, 255, 0)));
				} else {
					placaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
				}
			}
		});
		placaTF.setFont(Main.FONT_13);
		// Starts red, and is replaced on the first key release or by the check at the end of the
		// constructor.
		placaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
		placaTF.setBounds(155, 46, 335, 25);
		panel.add(placaTF);

		anoModeloCB.setModel(new DefaultComboBoxModel<String>(getAnosModeloParaComboBox()));
		anoModeloCB.setFont(Main.FONT_13);
		anoModeloCB.setBounds(155, 151, 90, 25);
		panel.add(anoModeloCB);

		marcaCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// ItemListener fires for both deselect and select; reacting only to SELECTED
				// refreshes the models once per brand change.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					AllModelos.updateModelosFields(marcaCB, modeloCB, localizarModeloTF, false);
				}
			}
		});
		marcaCB.setFont(Main.FONT_13);
		marcaCB.setBounds(155, 116, 160, 25);

		panel.add(marcaCB);

		addMarcasBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Receives the live combo boxes and the search field, so that frame can update
				// this form's lists.
				MarcasModelosCoresFrame mmcf = new MarcasModelosCoresFrame(marcaCB, modeloCB, corCB, localizarModeloTF);
				mmcf.setVisible(true);
			}
		});
		addMarcasBTN.setIcon(new ImageIcon(CadastroVeiculo.class.getResource("/img/shapes48.png")));
		addMarcasBTN.setForeground(Color.BLACK);
		addMarcasBTN.setFont(Main.FONT_13);
		addMarcasBTN.setBounds(505, 47, 160, 64);
		panel.add(addMarcasBTN);

		modeloCB.setFont(Main.FONT_13);
		modeloCB.setBounds(330, 116, 160, 25);
		panel.add(modeloCB);

		corCB.setFont(Main.FONT_13);
		corCB.setBounds(505, 116, 160, 25);
		MarcasModelosCoresFrame.setupComboBoxCores(corCB);
		panel.add(corCB);
		localizarModeloTF.setText("");
		localizarModeloTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Only letters and digits count, so spaces or punctuation alone do not set the
				// flag, and nothing in this form clears it again.
				if (FilterString.getOnlyDigitsAndLetters(localizarModeloTF.getText()).length() > 0)
					mudouProposital = true;
				AllModelos.updateFields(marcaCB, modeloCB, localizarModeloTF, false);
			}
		});

		localizarModeloTF.setFont(Main.FONT_13);
		localizarModeloTF.setBounds(155, 81, 335, 25);
		panel.add(localizarModeloTF);

		JLabel lblEncontrarModelo = new JLabel("ENCONTRAR MODELO");
		lblEncontrarModelo.setHorizontalAlignment(SwingConstants.LEFT);
		lblEncontrarModelo.setFont(Main.FONT_13);
		lblEncontrarModelo.setBounds(10, 81, 140, 22);
		panel.add(lblEncontrarModelo);
		addEsteVeiculoBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// true is the Enter path: if checkForDatabase returns null the form stays open.
				tryToAdd(true);
			}
		});

		addEsteVeiculoBTN.setForeground(new Color(0, 204, 0));
		addEsteVeiculoBTN.setFont(Main.FONT_13);
		addEsteVeiculoBTN.setBounds(515, 265, 150, 50);
		panel.add(addEsteVeiculoBTN);

		JLabel lblVerso = new JLabel("VERSÃO");
		lblVerso.setFont(Main.FONT_13);
		lblVerso.setBounds(255, 151, 58, 22);
		panel.add(lblVerso);

		JLabel label_10 = new JLabel("COMBUSTÍVEL");
		label_10.setFont(Main.FONT_13);
		label_10.setBounds(435, 151, 110, 22);
		panel.add(label_10);

		// Index order must match the letter mapping in setFieldsForEditingVeiculo (Z, G, E, F, D,
		// L, H); reordering this list breaks the edit prefill.
		combustivelCB.setModel(new DefaultComboBoxModel<String>(new String[] { "N/D", "GASOLINA", "ETANOL", "FLEX", "DIESEL", "ELE\u00c9TRICO", "H\u00cdBRIDO" }));
		combustivelCB.setFont(Main.FONT_13);
		combustivelCB.setBounds(535, 151, 130, 25);
		panel.add(combustivelCB);

		motorTF.setFont(Main.FONT_13);
		motorTF.setBounds(310, 151, 115, 25);
		panel.add(motorTF);

		chassisTF.setFont(Main.FONT_13);
		chassisTF.setBounds(155, 186, 270, 25);
		panel.add(chassisTF);

		JLabel lblRenavam = new JLabel("RENAVAM");
		lblRenavam.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblRenavam.setBounds(435, 186, 90, 22);
		panel.add(lblRenavam);

		renavamTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		renavamTF.setBounds(535, 186, 125, 25);
		panel.add(renavamTF);
		// First fill of the brand and model lists, with the search text left empty at the line
		// that cleared it.
		AllModelos.updateFields(marcaCB, modeloCB, localizarModeloTF, false);

		// setText fires no key event, so the border for this preset plate has to be set by the
		// check below.
		placaTF.setText(veiculo.getPlaca());

		JLabel lblObs = new JLabel("OBS.");
		lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblObs.setBounds(10, 221, 103, 22);
		panel.add(lblObs);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setFont(new Font("Monospaced", Font.PLAIN, 13));
		scrollPane.setBounds(155, 221, 335, 94);
		panel.add(scrollPane);

		obsTA.setFont(Main.FONT_13);
		obsTA.setLineWrap(true);
		obsTA.setWrapStyleWord(true);
		obsTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane.setViewportView(obsTA);

		// This construction-time check covers only the plate and EMPILHADEIRA chassis cases.
		if (!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && Placa.isValidPlaca(placaTF.getText().toUpperCase()) || Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA")
				&& Veiculo.checkChassisAsID(placaTF.getText().toUpperCase())) {
			placaTF.setBorder(new LineBorder(new Color(0, 255, 0)));
		} else {
			placaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
		}

		// SE JÁ EXISTE O CARRO NO DB, SEGNIFICA QUE VAI EDITAR O CARRO
		if (Veiculo.getVeiculoById(veiculo.getPlaca()) != null) {
			setTitle("EDITANDO O CARRO PLACA: '" + veiculo.getPlaca() + "'");
			addEsteVeiculoBTN.setText("<html><center>SALVAR<br/>ALTERAÇÕES");
			addEsteVeiculoBTN.setIcon(new ImageIcon(CadastroVeiculo.class.getResource("/img/check24.png")));
			setFieldsForEditingVeiculo(veiculo);
			JButton btnTransferirDono = new JButton("MUDAR O DONO");
			btnTransferirDono.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// Re-points formMudarDono to this form, since a form built later may have
					// taken it over.
					formMudarDono = CadastroVeiculo.this;
					AppFrame.ut = new TalleZa("CLIENTE", "MUDAR_DONO_CARRO");
					AppFrame.ut.setVisible(true);
				}
			});
			btnTransferirDono.setForeground(Color.BLACK);
			btnTransferirDono.setFont(Main.FONT_13);
			btnTransferirDono.setBounds(505, 14, 160, 25);
			panel.add(btnTransferirDono);
		}
	}

	// ========================================================================================
	public static String[] getAnosModeloParaComboBox() {
		// Builds 122 entries: the "----" placeholder, then 121 years in descending order. From
		// August on the list starts at next year; for current year N, September gives N+1 down to
		// N-119, and March gives N down to N-120.
		LocalDate today = LocalDate.now();
		int thisYear = today.getYear();
		if (today.getMonthValue() >= 8) {
			thisYear++; // vai pro proximo ano a partir de agosto
		}
		String[] toReturn = new String[122];
		toReturn[0] = "----";
		for (int x = 1; x < toReturn.length; x++) {
			toReturn[x] = String.valueOf(thisYear);
			thisYear--;
		}
		return toReturn;
	}

	// ========================================================================================
	public static void changeDono(int idNovoDonoParaMudarN) {
		// For an unknown id it only shows a warning and leaves the form as it is; on success it
		// writes to formMudarDono, which must already be set by a constructor.
		if (Cliente.clientExists(idNovoDonoParaMudarN)) {
			idNovoDonoParaMudar = idNovoDonoParaMudarN;
			// The Cliente is built only to get the name shown in the owner field of that form.
			Cliente c = new Cliente(idNovoDonoParaMudarN);
			formMudarDono.idNovoDono = idNovoDonoParaMudarN;
			formMudarDono.donoTF.setText(c.getNome());
		} else {
			Warn.warn("CLIENTE INEXISTENTE!", "ERROR");
		}
	}

	// =========================================================================================
	/**
	 * Preenche os campos do formulário com os dados do veículo a ser editado.
	 * 
	 * @param v
	 *            - veículo com todos os dados...
	 */
	private void setFieldsForEditingVeiculo(Veiculo v) {
		// Any exception stops the prefill at that point, and the fields not yet set keep their
		// earlier content.
		try {
			selecioneODonoTF.setText(v.getNomeDono());
			localizarModeloTF.setText("");
			motorTF.setText(v.getMotorizacao());
			chassisTF.setText(v.getChassis());
			renavamTF.setText(v.getRenavam());
			obsTA.setText(v.getObs());

			// dizendo que o carro ainda não tem marca...
			if (v.getMarca() == null) {
				// The first entry of the year list is "----" and of the fuel list "N/D".
				marcaCB.setSelectedIndex(0);
				modeloCB.setSelectedIndex(0);
				corCB.setSelectedIndex(0);
				anoModeloCB.setSelectedIndex(0);
				combustivelCB.setSelectedIndex(0);
			} // SENÃO ALIMENTA TUDO E SWICTCHA A CB COM ANO MODELO
			else {
				marcaCB.setSelectedItem(v.getMarca());
				modeloCB.setSelectedItem(v.getModelo());
				corCB.setSelectedItem(v.getCor());
				anoModeloCB.setSelectedItem(v.getAnoModelo());
				// Maps the stored fuel letter to the list index; any other letter leaves the fuel
				// selection unchanged.
				if (v.getCombustivel() == 'Z')
					combustivelCB.setSelectedIndex(0);
				else if (v.getCombustivel() == 'G')
					combustivelCB.setSelectedIndex(1);
				else if (v.getCombustivel() == 'E')
					combustivelCB.setSelectedIndex(2);
				else if (v.getCombustivel() == 'F')
					combustivelCB.setSelectedIndex(3);
				else if (v.getCombustivel() == 'D')
					combustivelCB.setSelectedIndex(4);
				else if (v.getCombustivel() == 'L')
					combustivelCB.setSelectedIndex(5);
				else if (v.getCombustivel() == 'H')
					combustivelCB.setSelectedIndex(6);
				combustivelCB.setSelectedItem(v.getCombustivel());
			}
		} catch (Exception e) {
			System.out.println("muahahaha");
			e.printStackTrace();
		}
	}

	// =========================================================================================
	private void tryToAdd(boolean enter) {
		// The title decides the mode, as set by the constructor.
		Veiculo newVeiculo = null;
		if (!getTitle().contains("EDITANDO")) {
			// false selects insert mode; enter is passed on so checkForDatabase knows which key
			// led here.
			newVeiculo = Veiculo.checkForDatabase(placaTF, veiculo.getIdDono(), marcaCB, modeloCB, corCB, anoModeloCB, motorTF, combustivelCB, chassisTF, renavamTF, obsTA, false,
					enter);
			// The form closes first, then the vehicle is inserted, the vehicle lists are refreshed
			// and a service-order form opens for it.
			if (newVeiculo != null) {
				dispose();
				newVeiculo.insertIntoDatabase();
				AllVeiculos.updateAllVeiculos(false);
				// Only one service-order form can be open at a time; otherwise a warning is shown
				// and the vehicle stays saved.
				if (!Ordem.janelaAberta) {
					AppFrame.ceosov = new CadastroEasyOSOV(new ObsaTro(newVeiculo));
					AppFrame.ceosov.setVisible(true);
				} else {
					Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO ABERTA PARA OUTR" + Main.SETTINGS.ARTIGO + " " + Main.EASY_OFICINA.getTipo() + ".", "WARNING");
				}
				AllVeiculos.updateCarrosTable();
			} else if (!enter) {
				dispose();
			}
		} else {
			// A value of 0 in idNovoDono means no owner change was chosen, so the current
			// owner is kept.
			int newDonoID = veiculo.getIdDono();
			if (idNovoDono > 0) {
				newDonoID = idNovoDono;
			}
			// true selects edit mode, with the new owner id when changeDono set one.
			newVeiculo = Veiculo.checkForDatabase(placaTF, newDonoID, marcaCB, modeloCB, corCB, anoModeloCB, motorTF, combustivelCB, chassisTF, renavamTF, obsTA, true, enter);
			if (newVeiculo != null) {
				// The database write is skipped when no field differs; a null field on either
				// object counts as a change.
				if (changed(veiculo, newVeiculo)) {
					// Esc or window close saves the changes only after the model search was used
					// with a letter or digit.
					if (enter || mudouProposital) {
						// da tabela via placa (objeto antigo) atualizar com os dados do objeto novo
						newVeiculo.updateInDatabase(veiculo.getPlaca());
						// AllVeiculos is a Thread here, so the table refresh runs outside the
						// event thread.
						Thread updateVeiculosTable = new AllVeiculos();
						updateVeiculosTable.start();
					}
				}
				// The form closes whenever checkForDatabase returns a vehicle, whether or not
				// anything was written.
				dispose();
			} else if (!enter) {
				dispose();
			}
		}
	}

	/**
	 * Compares eleven fields and returns true at the first difference. A NullPointerException from
	 * any null field returns true; for example, a stored vehicle with null obs throws on
	 * v1.getObs().equals and counts as changed.
	 */
	private boolean changed(Veiculo v1, Veiculo v2) {
		try {
			if (!v1.getAnoModelo().equals(v2.getAnoModelo()) ||
					!v1.getChassis().equals(v2.getChassis()) ||
					v1.getCombustivel() != v2.getCombustivel() ||
					!v1.getCor().equals(v2.getCor()) ||
					v1.getIdDono() != v2.getIdDono() ||
					!v1.getMarca().equals(v2.getMarca()) ||
					!v1.getModelo().equals(v2.getModelo()) ||
					!v1.getMotorizacao().equals(v2.getMotorizacao()) ||
					!v1.getPlaca().equals(v2.getPlaca()) ||
					!v1.getRenavam().equals(v2.getRenavam()) ||
					!v1.getObs().equals(v2.getObs())) {
				return true;
			}
			return false;
		} catch (NullPointerException npe) {
			return true;
		}
	}

	/**
	 * Esc takes the same path as closing the window.
	 */
	KeyAdapter esc = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				tryToAdd(false);
			}
		}
	};
	/**
	 * Enter submits with enter set to true.
	 */
	KeyAdapter enter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd(true);
			}
		}
	};

	/**
	 * Enter is attached only to the text fields, the observation area and the add button, so
	 * pressing Enter in the observation area also submits; the brands button and the combo boxes
	 * get Esc only.
	 */
	public void addEscEnterListeners() {
		placaTF.addKeyListener(esc);
		placaTF.addKeyListener(enter);
		localizarModeloTF.addKeyListener(esc);
		localizarModeloTF.addKeyListener(enter);
		motorTF.addKeyListener(esc);
		motorTF.addKeyListener(enter);
		chassisTF.addKeyListener(esc);
		chassisTF.addKeyListener(enter);
		renavamTF.addKeyListener(esc);
		renavamTF.addKeyListener(enter);
		obsTA.addKeyListener(esc);
		obsTA.addKeyListener(enter);
		addEsteVeiculoBTN.addKeyListener(esc);
		addEsteVeiculoBTN.addKeyListener(enter);
		addMarcasBTN.addKeyListener(esc);
		marcaCB.addKeyListener(esc);
		modeloCB.addKeyListener(esc);
		corCB.addKeyListener(esc);
		anoModeloCB.addKeyListener(esc);
		combustivelCB.addKeyListener(esc);
	}
}

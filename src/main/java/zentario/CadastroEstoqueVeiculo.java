/*
 * A Swing window that creates a new vehicle stock record, or edits an existing one, keyed by the
 * text in the plate field. The constructor lays out fixed-position fields and shows the plate of
 * the given record. If getVeiculoById finds that plate, the window switches to edit mode, fills
 * the fields and adds a change-owner button. Every exit goes through tryToAdd: the add button,
 * Enter, Esc and the window's close box. tryToAdd validates through
 * EstoqueVeiculo.checkForDatabase, then inserts or updates and refreshes the stock list. Edit mode
 * is recorded only in the window title, which tryToAdd reads back later.
 */
package zentario;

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

import strings.FilterString;

import talleZa.TalleZa;

import windowApp.AppFrame;
import windowApp.Main;

public class CadastroEstoqueVeiculo extends JFrame {
	private static final long serialVersionUID = 1L;
	
	JPanel contentPane;
	JTextField placaTF = new JTextField();
	JTextField localizarModeloTF = new JTextField();
	JComboBox<String> marcaCB = new JComboBox<String>();
	JComboBox<String> modeloCB = new JComboBox<String>();
	JComboBox<String> corCB = new JComboBox<String>();
	JComboBox<String> anoModeloCB = new JComboBox<String>();
	JTextField motorTF = new JTextField();
	JComboBox<String> combustivelCB = new JComboBox<String>();
	JTextField chassisTF = new JTextField();
	JTextField valorCompraTF;
	JTextField valorVendaTF;
	JTextArea obsTA = new JTextArea();
	/**
	 * The label uses "A" only when Main.SETTINGS.ARTIGO equals "A"; any other value, including
	 * other casing, gives "E".
	 */
	JButton addEsteVeiculoBTN = new JButton("<html><center>ADD EST"+(Main.SETTINGS.ARTIGO.equals("A")?"A":"E")+"<br/>"+Main.EASY_OFICINA.getTipo());
	JTextField renavamTF = new JTextField();
	JButton addMarcasBTN = new JButton("<html><center>MARCAS<br/>MODELOS<br/>E CORES");
	/**
	 * Static, so each new window overwrites it for every instance; the per-window original used by
	 * changed is kept separately in esteEstoqueVeiculo.
	 */
	public static EstoqueVeiculo estoqueVeiculo;
	private EstoqueVeiculo esteEstoqueVeiculo;
	
	/**
	 * Static and reset to 0 by each constructor call, so a value set for one window does not carry
	 * into the next.
	 */
	static int idNovoDonoParaMudar = 0;
	/**
	 * Becomes true once the model search field holds at least one letter or digit. In edit mode it
	 * lets an Esc or window close still save changed data.
	 */
	boolean mudouProposital = false;
	
	/**
	 * Create the frame.
	 */
	public CadastroEstoqueVeiculo(EstoqueVeiculo estoqueVeiculoSelecionado) {
		estoqueVeiculo = estoqueVeiculoSelecionado;
		esteEstoqueVeiculo = estoqueVeiculoSelecionado;
		idNovoDonoParaMudar = 0;
		mudouProposital = false;

		// Runs before valorCompraTF and valorVendaTF are created further down, so those two fields
		// are not in the list it registers.
		addEscEnterListeners();


		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// A plate that is already valid (for example, when editing) moves focus straight
				// to the model search.
				if (Placa.isValidPlaca(placaTF.getText()))
					localizarModeloTF.requestFocus();
				else
					placaTF.requestFocus();
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing by the title bar counts as a non-Enter attempt. A new valid record is
				// still inserted; otherwise the window is disposed without saving.
				tryToAdd(false);
			}
		});

		setSize(699, 371);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout: every component below is placed by its setBounds call, so resizing the
		// frame will not reflow anything.
		contentPane.setLayout(null);
		setLocationRelativeTo(null);

		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource(Main.SETTINGS.motoCarroImgPath)));
		setTitle("NOV"+(Main.SETTINGS.ARTIGO)+" "+Main.EASY_OFICINA.getTipo());

		addEsteVeiculoBTN.setIcon(new ImageIcon(CadastroEstoqueVeiculo.class.getResource("/img/add32.png")));

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBackground(new Color(204, 102, 255));
		panel.setBounds(0, 0, 683, 332);
		contentPane.add(panel);

		JLabel lblMarcamodelo = new JLabel("MARCA/MOD./COR");
		lblMarcamodelo.setFont(Main.FONT_13);
		lblMarcamodelo.setBounds(10, 81, 125, 22);
		panel.add(lblMarcamodelo);

		JLabel lblAnoModelo = new JLabel("ANO MODELO");
		lblAnoModelo.setFont(Main.FONT_13);
		lblAnoModelo.setBounds(10, 116, 110, 22);
		panel.add(lblAnoModelo);

		JLabel label_4 = new JLabel("PLACA");
		// For the "EMPILHADEIRA" type the top field holds a chassis ID instead of a plate, and
		// validation switches to checkChassisAsID.
		if (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA"))
			label_4.setText("CHASSIS");
		label_4.setFont(Main.FONT_13);
		label_4.setBounds(10, 11, 58, 22);
		panel.add(label_4);

		JLabel lblChassis = new JLabel("CHASSIS");
		lblChassis.setFont(Main.FONT_13);
		lblChassis.setBounds(10, 151, 103, 22);
		panel.add(lblChassis);

		placaTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Validation feedback only: green for a valid uppercased plate (or chassis ID for
				// "EMPILHADEIRA"), red otherwise. Typing is never blocked.
				if ((!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && Placa.isValidPlaca(placaTF.getText().toUpperCase())) || (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && EstoqueVeiculo.checkChassisAsID((placaTF.getText().toUpperCase())))) 
					placaTF.setBorder(new LineBorder(new Color(0, 255, 0)));
				else 
					placaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
			}
		});
		placaTF.setFont(Main.FONT_13);
		placaTF.setBorder(new LineBorder(new Color(255, 0, 0)));
		placaTF.setBounds(155, 11, 335, 25);
		panel.add(placaTF);

		anoModeloCB.setModel(new DefaultComboBoxModel<String>(getAnosModeloParaComboBox()));
		anoModeloCB.setFont(Main.FONT_13);
		anoModeloCB.setBounds(155, 116, 90, 25);
		panel.add(anoModeloCB);

		marcaCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent isc) {
				if(isc.getStateChange() == ItemEvent.SELECTED) {
					// ItemListener also fires DESELECTED for the old brand; filtering on SELECTED
					// reloads the models once per change.
					AllModelos.updateModelosFields(marcaCB, modeloCB, localizarModeloTF, false);
				}
			}
		});
		marcaCB.setFont(Main.FONT_13);
		marcaCB.setBounds(155, 81, 160, 25);
		panel.add(marcaCB);
		addMarcasBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The frame receives the live combo boxes and search field so it can refresh them
				// after brands, models or colours are edited.
				MarcasModelosCoresFrame mmcf = new MarcasModelosCoresFrame(marcaCB, modeloCB, corCB, localizarModeloTF);

				mmcf.setVisible(true);
			}
		});

		addMarcasBTN.setIcon(new ImageIcon(CadastroEstoqueVeiculo.class.getResource("/img/shapes48.png")));
		addMarcasBTN.setForeground(Color.BLACK);
		addMarcasBTN.setFont(Main.FONT_13);
		addMarcasBTN.setBounds(505, 12, 160, 64);
		panel.add(addMarcasBTN);
		modeloCB.setFont(Main.FONT_13);
		modeloCB.setBounds(330, 81, 160, 25);

		panel.add(modeloCB);
		corCB.setFont(Main.FONT_13);
		corCB.setBounds(505, 81, 160, 25);
		MarcasModelosCoresFrame.setupComboBoxCores(corCB);
		panel.add(corCB);

		localizarModeloTF.setText("");
		localizarModeloTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Only letters and digits count, so typing spaces or punctuation alone does not
				// mark the edit as intentional.
				if (FilterString.getOnlyDigitsAndLetters(localizarModeloTF.getText()).length() > 0)
					mudouProposital = true;

				AllModelos.updateFields(marcaCB, modeloCB, localizarModeloTF, false);
			}
		});
		localizarModeloTF.setFont(Main.FONT_13);
		localizarModeloTF.setBounds(155, 46, 335, 25);
		panel.add(localizarModeloTF);

		JLabel lblEncontrarModelo = new JLabel("ENCONTRAR MODELO");
		lblEncontrarModelo.setHorizontalAlignment(SwingConstants.LEFT);
		lblEncontrarModelo.setFont(Main.FONT_13);
		lblEncontrarModelo.setBounds(10, 46, 140, 22);
		panel.add(lblEncontrarModelo);

		addEsteVeiculoBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAdd(true);
			}
		});
		addEsteVeiculoBTN.setForeground(new Color(0, 204, 0));
		addEsteVeiculoBTN.setFont(Main.FONT_13);
		addEsteVeiculoBTN.setBounds(515, 265, 150, 50);
		panel.add(addEsteVeiculoBTN);
		
		JLabel lblVerso = new JLabel("VERSÃO");
		lblVerso.setFont(Main.FONT_13);
		lblVerso.setBounds(255, 116, 58, 22);
		panel.add(lblVerso);
		
		JLabel label_10 = new JLabel("COMBUSTÍVEL");
		label_10.setFont(Main.FONT_13);
		label_10.setBounds(435, 116, 110, 22);
		panel.add(label_10);
		
		combustivelCB.setModel(new DefaultComboBoxModel<String>(new String[] {"N/D", "GASOLINA", "ETANOL", "FLEX", "DIESEL"}));
		combustivelCB.setFont(Main.FONT_13);
		combustivelCB.setBounds(535, 116, 130, 25);
		panel.add(combustivelCB);
		
		motorTF.setFont(Main.FONT_13);
		motorTF.setBounds(310, 116, 115, 25);
		panel.add(motorTF);
		
		chassisTF.setFont(Main.FONT_13);
		chassisTF.setBounds(155, 151, 270, 25);
		panel.add(chassisTF);
		
		JLabel lblRenavam = new JLabel("RENAVAM");
		lblRenavam.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblRenavam.setBounds(435, 151, 90, 22);
		panel.add(lblRenavam);
		
		renavamTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		renavamTF.setBounds(535, 151, 125, 25);
		panel.add(renavamTF);

		// Fills brand and model lists with an empty search. It must run before
		// setFieldsForEditingVeiculo so that the stored brand and model can be selected.
		AllModelos.updateFields(marcaCB, modeloCB, localizarModeloTF, false);

		// setText does not fire keyReleased, so the border colour is recomputed explicitly after
		// the remaining layout.
		placaTF.setText(estoqueVeiculo.getPlaca());
		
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
		
		JLabel lblValorCompra = new JLabel("VALOR COMPRA");
		lblValorCompra.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblValorCompra.setBounds(10, 184, 110, 22);
		panel.add(lblValorCompra);
		
		JLabel lblValorVenda = new JLabel("VALOR VENDA");
		lblValorVenda.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblValorVenda.setBounds(294, 185, 110, 22);
		panel.add(lblValorVenda);
		
		valorVendaTF = new JTextField();
		valorVendaTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		valorVendaTF.setBounds(397, 185, 115, 25);
		panel.add(valorVendaTF);
		
		valorCompraTF = new JTextField();
		valorCompraTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		valorCompraTF.setBounds(155, 187, 115, 25);
		panel.add(valorCompraTF);
		
		if ((!Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && Placa.isValidPlaca(placaTF.getText().toUpperCase())) || (Main.EASY_OFICINA.getTipo().equals("EMPILHADEIRA") && EstoqueVeiculo.checkChassisAsID((placaTF.getText().toUpperCase())))) 
			placaTF.setBorder(new LineBorder(new Color(0, 255, 0)));
		else 
			placaTF.setBorder(new LineBorder(new Color(255, 0, 0)));

		// The "EDITANDO" prefix in this title is what tryToAdd checks to choose update over
		// insert.
		if (EstoqueVeiculo.getVeiculoById(estoqueVeiculo.getPlaca()) != null) {
			setTitle("EDITANDO O CARRO PLACA: '"+estoqueVeiculo.getPlaca()+"'");
			addEsteVeiculoBTN.setText("<html><center>SALVAR<br/>ALTERAÇÕES");
			addEsteVeiculoBTN.setIcon(new ImageIcon(CadastroEstoqueVeiculo.class.getResource("/img/check24.png")));

			setFieldsForEditingVeiculo(estoqueVeiculo);

			JButton btnTransferirDono = new JButton("MUDAR O DONO");
			btnTransferirDono.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The chooser is stored in the static AppFrame.ut, replacing any earlier one.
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







	/**
	 * Returns 122 entries: "----" at index 0, then 121 years in descending order. From August
	 * onward the list starts at next year. For example, in September of year Y it runs Y+1 down to
	 * Y-119; in March it runs Y down to Y-120.
	 */
	public static String[] getAnosModeloParaComboBox() {
		LocalDate today = LocalDate.now();
		int thisYear = today.getYear();
		if (today.getMonthValue() >= 8) thisYear++;

		String[] toReturn = new String[122];
		toReturn[0] = "----";

		for (int x = 1; x < toReturn.length; x++) {
			toReturn[x] = String.valueOf(thisYear);
			thisYear--;
		}

		return toReturn;
	}

	/**
	 * Brand is selected before model because the brand ItemListener reloads the model list.
	 * Otherwise the model would not be found. An item missing from a non-editable combo leaves its
	 * selection unchanged. With no brand stored, all four combos fall back to index 0. Any
	 * exception is printed, and fields not yet reached keep their current values.
	 */
	private void setFieldsForEditingVeiculo(EstoqueVeiculo ev) {
		try {
			localizarModeloTF.setText("");
			motorTF.setText(ev.getMotorizacao());
			chassisTF.setText(ev.getChassis());
			renavamTF.setText(ev.getRenavam());
			obsTA.setText(ev.getObsEstoqueVeiculo());
			valorCompraTF.setText(String.valueOf(ev.valorCompra));
			valorVendaTF.setText(String.valueOf(ev.valorVenda));
			if (ev.getMarca() == null) {
				marcaCB.setSelectedIndex(0);
				modeloCB.setSelectedIndex(0);
				corCB.setSelectedIndex(0);
				anoModeloCB.setSelectedIndex(0);
			} else {
				marcaCB.setSelectedItem(ev.getMarca());
				modeloCB.setSelectedItem(ev.getModelo());
				corCB.setSelectedItem(ev.getCor());
				anoModeloCB.setSelectedItem(ev.getAnoModelo());
			}
		} catch (Exception e) {
			System.out.println("muahahaha");
			e.printStackTrace();
		}
	}
	
	

	/**
	 * enter is true for the button and the Enter key, and false for Esc and window closing. In add
	 * mode a valid record closes the window before inserting and refreshing both the list and the
	 * table. An invalid one keeps the window open only when enter is true.
	 */
	private void tryToAdd(boolean enter) {
		if (!getTitle().contains("EDITANDO")) {
			EstoqueVeiculo newEstoqueVeiculo = EstoqueVeiculo.checkForDatabase(placaTF, marcaCB, modeloCB, corCB, anoModeloCB, motorTF, chassisTF, renavamTF, valorCompraTF, valorVendaTF, obsTA, false, enter);
			if (newEstoqueVeiculo != null) {
				dispose();
				newEstoqueVeiculo.insertIntoDatabase();
				AllEstoqueVeiculos.updateAllEstoqueVeiculos();
				AllEstoqueVeiculos.updateEstoqueVeiculosTable();
			} else if (!enter)
				dispose();
		} else {
			EstoqueVeiculo newEstoqueVeiculo = EstoqueVeiculo.checkForDatabase(placaTF, marcaCB, modeloCB, corCB, anoModeloCB, motorTF, chassisTF, renavamTF, valorCompraTF, valorVendaTF, obsTA, true, enter);
			if (newEstoqueVeiculo != null) {
				// Saves only if some field differs and the attempt came from Enter, the button or
				// a deliberate model search. Esc or close after editing plain text fields
				// otherwise discards the edits.
				if (changed(esteEstoqueVeiculo, newEstoqueVeiculo) && (enter || mudouProposital)) {
					// The update is keyed by the original plate, so a plate changed in the form
					// replaces the old key.
					newEstoqueVeiculo.updateInDatabase(esteEstoqueVeiculo.getPlaca());
					Thread updateVeiculosTable = new AllEstoqueVeiculos();
					updateVeiculosTable.start();
				}
				// The window closes after a valid check whether or not anything was written.
				dispose();
			} else if (!enter)
				dispose();
		}
	}

	/**
	 * Compares field by field against the record the window opened with. A null getter on ev1
	 * throws NullPointerException and is treated as changed. A null value on ev2 fails equals and
	 * also counts as changed.
	 */
	private boolean changed(EstoqueVeiculo ev1, EstoqueVeiculo ev2) {
		try {
			if (
					!ev1.getAnoModelo().equals(ev2.getAnoModelo()) || 
					!ev1.getChassis().equals(ev2.getChassis()) ||
					!ev1.getCor().equals(ev2.getCor()) ||
					!ev1.getMarca().equals(ev2.getMarca()) ||
					!ev1.getModelo().equals(ev2.getModelo()) ||
					!ev1.getMotorizacao().equals(ev2.getMotorizacao()) ||
					!ev1.getPlaca().equals(ev2.getPlaca()) ||
					!ev1.getRenavam().equals(ev2.getRenavam()) ||
					ev1.valorCompra != ev2.valorCompra ||
					ev1.valorVenda != ev2.valorVenda ||
					!ev1.getObsEstoqueVeiculo().equals(ev2.getObsEstoqueVeiculo())
					)
				return true;
			else
				return false;
		} catch (NullPointerException npe) {
			return true;
		}
	}

	KeyAdapter esc = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			// Esc submits as a non-Enter attempt rather than just closing, so a valid new record
			// is still saved.
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
				tryToAdd(false);
		}
	};

	KeyAdapter enter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			// Applies only to components registered with this listener in addEscEnterListeners.
			if (ke.getKeyCode() == KeyEvent.VK_ENTER)
				tryToAdd(true);		
		}
	};

	/**
	 * Text fields, the text area and the add button get both Esc and Enter. The brands button and
	 * all combo boxes get Esc only, so Enter there does not submit. Because of this, Enter inside
	 * the notes area saves instead of inserting a new line.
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

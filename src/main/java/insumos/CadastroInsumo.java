/*
 * A form window that creates a new insumo or edits an existing one; an empty name on the insumo
 * passed in means a new one. Stock is not typed directly. The current quantity is read-only, the
 * user enters an amount to add or subtract, and the resulting total, clamped at zero, is what gets
 * saved. Saving validates the fields through Insumo.checkForDatabase, inserts a new insumo or
 * updates an existing one only if something changed. It then starts an AllInsumos thread to reload
 * the shared list and redraw the main table, and closes the form.
 */
package insumos;

import fornecedores.AllFornecedores;
import fornecedores.Fornecedor;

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
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import money.Display;

import windowApp.AppFrame;
import windowApp.Main;

public class CadastroInsumo extends JFrame {
	private static final long serialVersionUID = 1L;
	public JPanel contentPane;
	public JTextField nomeDaPecaTF = new JTextField();
	public JTextField quantidadeAtualEmEstoqueTF = new JTextField();
	public JTextField quantidadeMinimaTF = new JTextField();
	public JTextField addSubtrairDoEstoqueTF = new JTextField();
	public JTextField quantidadeNovaEmEstoqueTF = new JTextField();
	public JTextField valorCompraTF = new JTextField();
	public JTextField valorVendaTF = new JTextField();
	public JComboBox<String> addSubtrairDoEstoqueCB = new JComboBox<String>();
	public JComboBox<String> fornecedorCB = new JComboBox<String>();
	public JTextField localizacaoTF = new JTextField();
	/**
	 * Its label switches to SALVAR ALTERAÇÕES in edit mode.
	 */
	JButton addPecaBTN = new JButton("<html><center>ADD<br/>INSUMO");
	JTextArea obsTA = new JTextArea();
	/**
	 * Static, so opening a second form replaces the insumo seen by the first. tryToAdd and changed
	 * read the per-form copy below instead.
	 */
	public static Insumo insumo;
	private Insumo insumoDoForm;
	
	/**
	 * CONSTRUTOR
	 */

	
	public CadastroInsumo(Insumo insumoSelecionado) {
		
		// insumoSelecionado must not be null. Its name is read below to choose between new and
		// edit mode.
		insumo = insumoSelecionado;
		insumoDoForm = insumoSelecionado;
		
		// This works this early because all fields are created in their declarations, which run
		// before the constructor body.
		addEscEnterListeners();
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				nomeDaPecaTF.requestFocus();
			}
		});
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(702, 429);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(153, 102, 51));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/gear48.png")));
		addPecaBTN.setIcon(new ImageIcon(CadastroInsumo.class.getResource("/img/check24.png")));
		setTitle("NOVO INSUMO");
		// A non-empty name means an existing insumo is being edited.
		if (!insumo.getNomeInsumo().equals("")) {
			addPecaBTN.setText("<html><center>SALVAR<br/>ALTERAÇÕES");
			setTitle(new StringBuilder("EDITANDO O INSUMO: ").append(insumo.getNomeInsumo()).toString());
		}
		addPecaBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tryToAdd();
			}
		});
		addPecaBTN.setForeground(new Color(0, 204, 0));
		addPecaBTN.setFont(Main.FONT_13);
		addPecaBTN.setBounds(525, 329, 150, 50);
		contentPane.add(addPecaBTN);
		
		JLabel lblNomeDoInsumo = new JLabel("NOME DO INSUMO");
		lblNomeDoInsumo.setFont(Main.FONT_13);
		lblNomeDoInsumo.setBounds(10, 11, 120, 25);
		contentPane.add(lblNomeDoInsumo);
		
		nomeDaPecaTF.setHorizontalAlignment(SwingConstants.LEFT);
		nomeDaPecaTF.setFont(Main.FONT_13);
		nomeDaPecaTF.setBounds(140, 11, 540, 25);
		contentPane.add(nomeDaPecaTF);
		
		JLabel lblNcm = new JLabel("COMPRA R$");
		lblNcm.setFont(Main.FONT_13);
		lblNcm.setBounds(10, 47, 120, 25);
		contentPane.add(lblNcm);
		
		valorCompraTF.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				// Runs on every caret move, whether from typing or clicking.
				Insumo.checkValoresPeca(valorCompraTF);
			}
		});
		valorCompraTF.setForeground(Color.RED);
		valorCompraTF.setHorizontalAlignment(SwingConstants.RIGHT);
		valorCompraTF.setFont(Main.FONT_13);
		valorCompraTF.setBounds(140, 47, 130, 25);
		contentPane.add(valorCompraTF);
		
		JLabel lblValorDeVenda = new JLabel("VENDA R$");
		lblValorDeVenda.setHorizontalAlignment(SwingConstants.LEFT);
		lblValorDeVenda.setFont(Main.FONT_13);
		lblValorDeVenda.setBounds(280, 47, 75, 25);
		contentPane.add(lblValorDeVenda);
		
		valorVendaTF.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				Insumo.checkValoresPeca(valorVendaTF);
			}
		});
		valorVendaTF.setForeground(new Color(0, 204, 51));
		valorVendaTF.setHorizontalAlignment(SwingConstants.RIGHT);
		valorVendaTF.setFont(Main.FONT_13);
		valorVendaTF.setBounds(360, 47, 130, 25);
		contentPane.add(valorVendaTF);
		
		JLabel lblLocalizao = new JLabel("LOCALIZAÇÃO");
		lblLocalizao.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblLocalizao.setBounds(10, 117, 120, 25);
		contentPane.add(lblLocalizao);
		
		localizacaoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		localizacaoTF.setBounds(140, 117, 535, 25);
		contentPane.add(localizacaoTF);
		
		JLabel lblQuantidadeEmEstoque = new JLabel("EM ESTOQUE");
		lblQuantidadeEmEstoque.setBounds(10, 152, 101, 25);
		contentPane.add(lblQuantidadeEmEstoque);
		lblQuantidadeEmEstoque.setFont(Main.FONT_13);
		
		JLabel lblQuantidadeMn = new JLabel("QUANTIDADE MÍN.");
		lblQuantidadeMn.setBounds(479, 187, 120, 25);
		contentPane.add(lblQuantidadeMn);
		lblQuantidadeMn.setFont(Main.FONT_13);
		
		quantidadeAtualEmEstoqueTF.setBounds(140, 152, 66, 25);
		contentPane.add(quantidadeAtualEmEstoqueTF);
		// Starts at "0" so updateQuantidadeNovaTF can parse it for a new insumo. It is read-only
		// because stock only changes through the add/subtract amount.
		quantidadeAtualEmEstoqueTF.setText("0");
		quantidadeAtualEmEstoqueTF.setHorizontalAlignment(SwingConstants.RIGHT);
		quantidadeAtualEmEstoqueTF.setFont(Main.FONT_13);
		quantidadeAtualEmEstoqueTF.setEditable(false);
		
		quantidadeMinimaTF.setBounds(609, 187, 66, 25);
		contentPane.add(quantidadeMinimaTF);
		quantidadeMinimaTF.setText("0");
		quantidadeMinimaTF.setHorizontalAlignment(SwingConstants.RIGHT);
		quantidadeMinimaTF.setForeground(Color.RED);
		quantidadeMinimaTF.setFont(Main.FONT_13);
		
		addSubtrairDoEstoqueCB.setBounds(216, 152, 101, 25);
		contentPane.add(addSubtrairDoEstoqueCB);
		addSubtrairDoEstoqueCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent isc) {
				// The deselect event fired during the same change is ignored.
				if (isc.getStateChange() == ItemEvent.SELECTED) { //toma acao somente ao SELECIONAR algum item e nao ao dselecionar.
					// AppFrame.lastAdicionar carries the last chosen mode across forms.
					// setFieldsForEditingInsumo reads it to preselect SUBTRAIR.
					if (addSubtrairDoEstoqueCB.getSelectedIndex() == 0) {
						AppFrame.lastAdicionar = true;
					} else {
						AppFrame.lastAdicionar = false;
					}
					try {
						// Recomputes TOTAL NOVO with the amount already typed. If the amount is
						// empty or unparsable, the exception is swallowed and the total stays as
						// it was.
						double toAddOrSubstract = Double.parseDouble(addSubtrairDoEstoqueTF.getText().replace(',', '.'));
						updateQuantidadeNovaTF(toAddOrSubstract);
					} catch (Exception excp) {}
				}
			}
		});
		addSubtrairDoEstoqueCB.setModel(new DefaultComboBoxModel<String>(new String[] {"ADICIONAR", "SUBTRAIR"}));
		addSubtrairDoEstoqueCB.setFont(Main.FONT_13);
		
		addSubtrairDoEstoqueTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				try {
					// Recomputes TOTAL NOVO after each key release. An empty amount counts as
					// zero. An unparsable amount is ignored without a trace.
					String texto = addSubtrairDoEstoqueTF.getText().trim();
					double toAddOrSubstract = texto.isEmpty() ? 0 : Double.parseDouble(texto.replace(',', '.'));
					updateQuantidadeNovaTF(toAddOrSubstract);
				} catch (NumberFormatException nfe) {
				} catch (Exception excp) {
					excp.printStackTrace();
				}
			}
		});
		addSubtrairDoEstoqueTF.setBounds(327, 152, 66, 25);
		contentPane.add(addSubtrairDoEstoqueTF);
		addSubtrairDoEstoqueTF.setHorizontalAlignment(SwingConstants.RIGHT);
		addSubtrairDoEstoqueTF.setFont(Main.FONT_13);
		
		JLabel label_3 = new JLabel("TOTAL NOVO");
		label_3.setBounds(511, 152, 91, 25);
		contentPane.add(label_3);
		label_3.setFont(Main.FONT_13);
		
		quantidadeNovaEmEstoqueTF.setBounds(609, 152, 66, 25);
		contentPane.add(quantidadeNovaEmEstoqueTF);
		quantidadeNovaEmEstoqueTF.setHorizontalAlignment(SwingConstants.RIGHT);
		quantidadeNovaEmEstoqueTF.setFont(Main.FONT_13);
		quantidadeNovaEmEstoqueTF.setEditable(false);
		
		JLabel lblFornecedorPrincipal = new JLabel("FORNECEDOR");
		lblFornecedorPrincipal.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblFornecedorPrincipal.setBounds(10, 82, 108, 25);
		contentPane.add(lblFornecedorPrincipal);
		
		fornecedorCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		fornecedorCB.setBounds(140, 82, 350, 25);
		contentPane.add(fornecedorCB);
		
		setLocationRelativeTo(null);
		
		AllFornecedores.setFornecedoresComboBox(fornecedorCB);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(140, 223, 535, 95);
		contentPane.add(scrollPane);
		
		obsTA.setFont(new Font("Monospaced", Font.PLAIN, 13));
		obsTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane.setViewportView(obsTA);
		
		JLabel lblObs = new JLabel("OBS.");
		lblObs.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblObs.setBounds(10, 223, 101, 25);
		contentPane.add(lblObs);
		
		if (insumo.getNomeInsumo().equals("")) {
			cleanFieldsInsumo();
		} else {
			setFieldsForEditingInsumo(insumo);
		}
	}
	
	/**
	 * Computes TOTAL NOVO from the current stock and the given amount. The amount is added when
	 * the selected item starts with "A", otherwise subtracted, and the result is clamped at zero
	 * and shown with a comma decimal separator. For example, current 5 with ADICIONAR 2.5 gives
	 * "7,5", while SUBTRAIR 7.5 gives -2.5, clamped to "0,0". The current-stock text is parsed
	 * with Double.parseDouble, so it must use a dot.
	 */
	public void updateQuantidadeNovaTF(double toAddOrSubstract) {
		double quantidadeNova;
		if (addSubtrairDoEstoqueCB.getSelectedItem().toString().startsWith("A")) { //ADICIONAR
			quantidadeNova = Double.parseDouble(quantidadeAtualEmEstoqueTF.getText()) + toAddOrSubstract;
		} else { //SUBTRAIR
			quantidadeNova = Double.parseDouble(quantidadeAtualEmEstoqueTF.getText()) - toAddOrSubstract;
		}
		if (quantidadeNova < 0) {
			quantidadeNova = 0.0;
		}
		quantidadeNovaEmEstoqueTF.setText(String.valueOf(quantidadeNova).replace('.', ','));
	}
	
	/**
	 * Fills the form from an existing insumo. With null, only the amount field is cleared. TOTAL
	 * NOVO starts equal to the current stock, since no amount has been entered yet.
	 */
	public void setFieldsForEditingInsumo(Insumo insumo) {
		addSubtrairDoEstoqueTF.setText("");    //sempre inicia vazio. quando for adicionar sera' usado.
		if (insumo != null) {
			nomeDaPecaTF.setText(insumo.getNomeInsumo());
			// Restores the mode last picked in any form. ADICIONAR is already index 0, so only
			// SUBTRAIR needs setting.
			if (!AppFrame.lastAdicionar) {
				addSubtrairDoEstoqueCB.setSelectedIndex(1);   //setando assim ele roda o item listener
			}
			quantidadeAtualEmEstoqueTF.setText(String.valueOf(insumo.getQuantidadeEmEstoque()));
			quantidadeMinimaTF.setText(String.valueOf(insumo.getQuantidadeMinima()));
			quantidadeNovaEmEstoqueTF.setText(String.valueOf(insumo.getQuantidadeEmEstoque()));
			// A zero or negative price leaves the field empty instead of showing a value.
			if (insumo.getValorCompra() > 0) {
				valorCompraTF.setText(Display.valorFormat(insumo.getValorCompra(), false));
			}
			if (insumo.getValorVenda() > 0) {
				valorVendaTF.setText(Display.valorFormat(insumo.getValorVenda(), false));
			}
			try {
				// The insumo stores the supplier's CPF/CNPJ, but the combo lists getNomeFantasia
				// values, so the stored key is mapped to that name. A lookup that yields null
				// throws here.
				fornecedorCB.setSelectedItem(Fornecedor.getFornecedorByCpfCnpj(insumo.getFornecedorPrincipal()).getNomeFantasia());
			} catch (NullPointerException npe) {
				fornecedorCB.setSelectedIndex(0); //se nao achar o fornecedor seleciona o primeiro da lista.
			}	
			localizacaoTF.setText(insumo.getLocalizacao());
			obsTA.setText(insumo.getObs());
		}
	}
	
	/**
	 * Resets the form for a new insumo. fornecedorCB must hold at least one entry, or
	 * setSelectedIndex(0) throws.
	 */
	private void cleanFieldsInsumo() {
		nomeDaPecaTF.setText("");
		quantidadeAtualEmEstoqueTF.setText("0");
		addSubtrairDoEstoqueTF.setText("");
		quantidadeMinimaTF.setText("0");
		quantidadeNovaEmEstoqueTF.setText("");
		valorCompraTF.setText("");
		valorVendaTF.setText("");
		fornecedorCB.setSelectedIndex(0);
		localizacaoTF.setText("");
		obsTA.setText("");
	}
	
	/**
	 * Builds an Insumo from the fields, taking the stock from TOTAL NOVO. A null result from
	 * checkForDatabase keeps the form open with nothing saved. A new insumo is inserted. An edited
	 * one is updated under its old name, and only if changed, since the name itself may have been
	 * edited.
	 */
	private void tryToAdd() {
		Insumo newInsumo = Insumo.checkForDatabase(nomeDaPecaTF, quantidadeNovaEmEstoqueTF, quantidadeMinimaTF, 
				   								   valorCompraTF, valorVendaTF, fornecedorCB, 
				   								   localizacaoTF, obsTA);
		if (newInsumo != null) {
			if (insumoDoForm.getNomeInsumo().equals("")) {  										// INSERT (UM NOVO INSUMO)
				newInsumo.insertIntoDatabase();
			} else if (changed(insumoDoForm, newInsumo)) { 										// UPDATE (SOMENTE SE ALGO MUDOU)) - precisa tbm do nome antigo para fazer o UPDATE.
				newInsumo.updateInDatabase(insumoDoForm.getNomeInsumo());
			}
			
			// The shared list is reloaded and the form closed even when an edit changed nothing.
			Thread updateInsumos = new AllInsumos();
			updateInsumos.start();
			dispose();
		}
	}
	
	/**
	 * Returns true as soon as any of the eight compared values differs. getFornecedorPrincipal,
	 * getLocalizacao, getNomeInsumo and getObs of i1 must not be null, or this throws.
	 */
	private boolean changed(Insumo i1, Insumo i2) {
		if (i1.getFornecedorPrincipal().equals(i2.getFornecedorPrincipal()) &&      //fornecedor
			i1.getLocalizacao().equals(i2.getLocalizacao()) &&      // localizacao
			i1.getNomeInsumo().equals(i2.getNomeInsumo()) &&      // nome
			i1.getQuantidadeEmEstoque() == i2.getQuantidadeEmEstoque() &&     // em estoque
			i1.getQuantidadeMinima() == i2.getQuantidadeMinima() &&     // minima
			i1.getValorCompra() == i2.getValorCompra() &&     // compra
			i1.getValorVenda() == i2.getValorVenda() &&     // venda
			i1.getObs().equals(i2.getObs()) ) {      		// obs
			return false;
		}
		return true;
	}
	
	
	/**
	 * CONFIGURACAO BOTOES E FECHAR OU INSERT
	 */
	
	KeyAdapter esc = new KeyAdapter() {
		// Shared by every field of the form. Escape closes it without saving.
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	};
	
	KeyAdapter enter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			// Enter saves from any field that carries this listener, so a failed validation simply
			// leaves the form open.
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd();
			}
		}
	};
	
	/**
	 * Both combo boxes get only Esc, so Enter there does not save. obsTA gets Enter too, so
	 * pressing Enter in the notes saves the form.
	 */
	public void addEscEnterListeners() {
		nomeDaPecaTF.addKeyListener(esc);
		nomeDaPecaTF.addKeyListener(enter);
		
		quantidadeAtualEmEstoqueTF.addKeyListener(esc);
		quantidadeAtualEmEstoqueTF.addKeyListener(enter);
		
		quantidadeMinimaTF.addKeyListener(esc);
		quantidadeMinimaTF.addKeyListener(enter);
		
		addSubtrairDoEstoqueTF.addKeyListener(esc);
		addSubtrairDoEstoqueTF.addKeyListener(enter);
		
		valorCompraTF.addKeyListener(esc);
		valorCompraTF.addKeyListener(enter);
		
		valorVendaTF.addKeyListener(esc);
		valorVendaTF.addKeyListener(enter);
		
		localizacaoTF.addKeyListener(esc);
		localizacaoTF.addKeyListener(enter);
		
		obsTA.addKeyListener(esc);
		obsTA.addKeyListener(enter);
		
		addPecaBTN.addKeyListener(esc);
		addPecaBTN.addKeyListener(enter);
		
		addSubtrairDoEstoqueCB.addKeyListener(esc);
		fornecedorCB.addKeyListener(esc);
	}
}

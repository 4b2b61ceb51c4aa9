/*
 * Shows a production window for one recipe (Receita), previewing and then applying how stock
 * changes when a chosen number of pieces is made. The constructor lays out fixed-position Swing
 * components and calls updateFields. updateFields runs again after every key release in the
 * quantity field. It shows the piece's current and new stock, plus a table of each input's current
 * stock and its stock after production. The button, Enter and Escape all call tryToAdd. It checks
 * the table's projected column and, if nothing goes negative, writes the piece and input quantity
 * changes. It then starts the AllPecas and AllInsumos refresh threads and closes the window.
 */
package fabrica;

import insumos.AllInsumos;
import insumos.Insumo;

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
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import pecas.AllPecas;

import receitas.Receita;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class ProducaoFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	
	public JPanel contentPane;
	public JTextField nomeDaPecaTF = new JTextField();
	public JTextField quantidadeAtualEmEstoqueTF = new JTextField();
	public JTextField addSubtrairDoEstoqueTF = new JTextField();
	public JTextField quantidadeNovaEmEstoqueTF = new JTextField();
	
	/**
	 * HTML text lets the button label break onto two centered lines.
	 */
	JButton addPecaBTN = new JButton("<html><center>CONFIRMAR<br/>PRODUÇÃO");
	/**
	 * Each ProducaoFrame holds its own recipe, set by its constructor.
	 */
	Receita receita;
	
	/**
	 * Key listeners are attached first; esc, enter and the text fields are field initializers, so
	 * they already exist when the constructor body starts.
	 */
	public ProducaoFrame(Receita receitaSelecionada) {
		receita = receitaSelecionada;
		addEscEnterListeners();
		// Focus goes to the quantity field when the window opens, so typing goes straight into it.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				addSubtrairDoEstoqueTF.requestFocus();
			}
		});
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(702, 388);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(102, 51, 51));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every component is placed only by its setBounds coordinates inside
		// the 702 by 388 frame.
		contentPane.setLayout(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/gear48.png")));
		
		addPecaBTN.setIcon(new ImageIcon(ProducaoFrame.class.getResource("/img/check24.png")));
		
		setTitle("PRODUZINDO PEÇA: " + receita.getPeca().getNomeDaPeca());
		
		addPecaBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				tryToAdd(true);
			}
		});
		
		addPecaBTN.setForeground(new Color(0, 204, 0));
		addPecaBTN.setFont(Main.FONT_13);
		addPecaBTN.setBounds(525, 288, 150, 50);
		contentPane.add(addPecaBTN);
		
		JLabel lblNomeDoInsumo = new JLabel("PEÇA FABRICADA");
		lblNomeDoInsumo.setForeground(new Color(255, 255, 255));
		lblNomeDoInsumo.setFont(Main.FONT_13);
		lblNomeDoInsumo.setBounds(10, 11, 120, 25);
		contentPane.add(lblNomeDoInsumo);
		
		nomeDaPecaTF.setEditable(false);
		nomeDaPecaTF.setHorizontalAlignment(SwingConstants.LEFT);
		nomeDaPecaTF.setFont(Main.FONT_13);
		nomeDaPecaTF.setBounds(140, 11, 535, 25);
		contentPane.add(nomeDaPecaTF);
		
		JLabel lblQuantidadeEmEstoque = new JLabel("EM ESTOQUE");
		lblQuantidadeEmEstoque.setForeground(new Color(255, 255, 255));
		lblQuantidadeEmEstoque.setBounds(10, 46, 111, 25);
		contentPane.add(lblQuantidadeEmEstoque);
		lblQuantidadeEmEstoque.setFont(Main.FONT_13);
		
		quantidadeAtualEmEstoqueTF.setBounds(140, 46, 66, 25);
		contentPane.add(quantidadeAtualEmEstoqueTF);
		quantidadeAtualEmEstoqueTF.setText("0");
		quantidadeAtualEmEstoqueTF.setHorizontalAlignment(SwingConstants.RIGHT);
		quantidadeAtualEmEstoqueTF.setFont(Main.FONT_13);
		quantidadeAtualEmEstoqueTF.setEditable(false);
		
		// The total and the table are recomputed after every key release, so they follow the typed
		// text; Enter and Escape act on key press, which comes before release.
		addSubtrairDoEstoqueTF.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				updateFields(receita);
			}
		});
		addSubtrairDoEstoqueTF.setBounds(353, 46, 66, 25);
		contentPane.add(addSubtrairDoEstoqueTF);
		addSubtrairDoEstoqueTF.setHorizontalAlignment(SwingConstants.RIGHT);
		addSubtrairDoEstoqueTF.setFont(Main.FONT_13);
		
		JLabel lblTotalNovo = new JLabel("TOTAL NOVO");
		lblTotalNovo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTotalNovo.setForeground(new Color(255, 255, 255));
		lblTotalNovo.setBounds(485, 46, 114, 25);
		contentPane.add(lblTotalNovo);
		lblTotalNovo.setFont(Main.FONT_13);
		
		quantidadeNovaEmEstoqueTF.setBounds(609, 46, 66, 25);
		contentPane.add(quantidadeNovaEmEstoqueTF);
		quantidadeNovaEmEstoqueTF.setHorizontalAlignment(SwingConstants.RIGHT);
		quantidadeNovaEmEstoqueTF.setFont(Main.FONT_13);
		quantidadeNovaEmEstoqueTF.setEditable(false);
		setLocationRelativeTo(null);
		
		JLabel lblAdicionar = new JLabel("PRODUZIR");
		lblAdicionar.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAdicionar.setForeground(Color.GREEN);
		lblAdicionar.setFont(new Font("Monospaced", Font.BOLD, 13));
		lblAdicionar.setBounds(252, 46, 91, 25);
		contentPane.add(lblAdicionar);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 81, 666, 196);
		contentPane.add(scrollPane);
		
		insumosDestaReceitaTable = new JTable();
		insumosDestaReceitaTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		insumosDestaReceitaTable.setRowHeight(23);
		insumosDestaReceitaTable.setFont(Main.FONT_13);
		scrollPane.setViewportView(insumosDestaReceitaTable);
		
		// The quantity field is still empty here, so updateFields sets the name and current stock
		// and then returns on the parse failure; the table stays empty until a number is typed.
		updateFields(receita);
	}
	
	/**
	 * Refreshes the preview from the recipe: the piece's name and stock, the stock after adding
	 * the typed quantity, and one table row per recipe entry.
	 */
	private void updateFields(Receita receita) {
		nomeDaPecaTF.setText(receita.getPeca().getNomeDaPeca());
		quantidadeAtualEmEstoqueTF.setText(String.valueOf(receita.getPeca().getQuantidadeEmEstoque()));
		int quantidadeProduzir = 0;
		try {
			// Empty, non-numeric or decimal text returns here, leaving the total and table at
			// their previous values. parseInt accepts a leading minus, so a negative quantity goes
			// through the same arithmetic below.
			quantidadeProduzir = Integer.parseInt(addSubtrairDoEstoqueTF.getText());
		} catch (NumberFormatException nfe) {
			return;
		}
		quantidadeNovaEmEstoqueTF.setText(String.valueOf(receita.getPeca().getQuantidadeEmEstoque() + quantidadeProduzir));
		
		String[][] toModel = new String[receita.getInsumos().size()][3];
		for (int x = 0; x < receita.getInsumos().size(); x++) {
			// The entry's getNomeInsumo value is the key passed to getInsumoById, which gives the
			// stock record whose quantity is shown.
			Insumo insumo = Insumo.getInsumoById(receita.getInsumos().get(x).getNomeInsumo());
			
			toModel[x][0] = receita.getInsumos().get(x).getNomeInsumo();
			toModel[x][1] = String.valueOf(insumo.getQuantidadeEmEstoque());
			// Projected stock is current stock minus per-recipe amount times quantity; for
			// example, 10 in stock, 0.5 per piece and 4 pieces gives 10 − 2.0 = 8.
			toModel[x][2] = insumo.getQuantidadeEmEstoque().subtract(receita.getInsumos().get(x).getQuantidadeParaReceita().multiply(BigDecimal.valueOf(quantidadeProduzir))).toString();
			System.out.println("em estoque: " + insumo.getQuantidadeEmEstoque());
			System.out.println("qtd para receita: " + receita.getInsumos().get(x).getQuantidadeParaReceita());
			System.out.println("para produzir: " + quantidadeProduzir);
		}
		
		// The anonymous subclass makes every cell read-only.
		DefaultTableModel tableModel = new DefaultTableModel(toModel, 
				new String[] {"NOME DO INSUMO", "QTD. ATUAL", "QTD. PÓS PRODUÇÃO"}) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Setting a new model rebuilds the table's columns, so the widths and the right-aligned
		// renderer must be applied again after each call.
		insumosDestaReceitaTable.setModel(tableModel);
		insumosDestaReceitaTable.getColumnModel().getColumn(0).setPreferredWidth(340);
		insumosDestaReceitaTable.getColumnModel().getColumn(1).setPreferredWidth(130);
		insumosDestaReceitaTable.getColumnModel().getColumn(2).setPreferredWidth(130);
		DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
		ra.setHorizontalAlignment(SwingConstants.RIGHT);
		insumosDestaReceitaTable.getColumnModel().getColumn(1).setCellRenderer(ra);
		insumosDestaReceitaTable.getColumnModel().getColumn(2).setCellRenderer(ra);
	}
	
	/**
	 * Applies the production shown in the preview. It relies on column 2 of the table as built by
	 * the last successful updateFields, so the check matches what the user sees.
	 */
	private void tryToAdd(boolean enter) {
		int quantidadeProduzir = 0;
		try {
			quantidadeProduzir = Integer.parseInt(addSubtrairDoEstoqueTF.getText());
		} catch (NumberFormatException nfe) {
			return;
		}
		
		// A negative projection for any input stops here with a warning, before anything is
		// written; a recipe with no entries passes the check.
		for (int x = 0; x < insumosDestaReceitaTable.getRowCount(); x++) {
			if (Double.parseDouble(insumosDestaReceitaTable.getValueAt(x, 2).toString()) < 0) {
				Warn.warn("NÃO HÁ '" + insumosDestaReceitaTable.getValueAt(x, 0).toString() + "' SUFICIENTE<br/>"
						+ "PARA A PRODUÇÃO DE " + quantidadeProduzir + " " + receita.getPeca().getNomeDaPeca() + "(S)."
						, "ERROR");
				return;
			}
		}
		
		try {
			// The statement from the shared connection Main.con is used only for the piece update
			// and is closed right after it.
			Statement st = Main.con.createStatement();
			
			receita.getPeca().changeQuantity(st, quantidadeProduzir, true);
			st.close();
			Thread updatePecas = new AllPecas();
			updatePecas.start();
			
			// Each input is reduced by its per-recipe amount times the quantity, the same product
			// shown in column 2.
			for (int y = 0; y < receita.getInsumos().size(); y++) {
				receita.getInsumos().get(y).changeQuantity(
						receita.getInsumos().get(y).getQuantidadeParaReceita().multiply(BigDecimal.valueOf(quantidadeProduzir)), false);
			}
			Thread updateInsumos = new AllInsumos();
			updateInsumos.start();

			
			// The success message and dispose are reached only if no SQLException is thrown.
			// Otherwise the stack trace is printed and the window stays open.
			Warn.warn("PEÇAS PRODUZIDAS COM SUCESSO!", "OK");
			dispose();
			return;
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Escape and Enter both lead to tryToAdd and differ only in the flag they pass.
	 */
	KeyAdapter esc = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				tryToAdd(false);
			}
		}		
	};
	KeyAdapter enter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd(true);
			}
		}
	};
	private JTable insumosDestaReceitaTable;
	
	/**
	 * Both key listeners go on every text field and on the button, so either key works wherever
	 * the focus is, including the non-editable fields.
	 */
	public void addEscEnterListeners() {
		nomeDaPecaTF.addKeyListener(esc);
		nomeDaPecaTF.addKeyListener(enter);
		quantidadeAtualEmEstoqueTF.addKeyListener(esc);
		quantidadeAtualEmEstoqueTF.addKeyListener(enter);
		addSubtrairDoEstoqueTF.addKeyListener(esc);
		addSubtrairDoEstoqueTF.addKeyListener(enter);
		addPecaBTN.addKeyListener(esc);
		addPecaBTN.addKeyListener(enter);
	}
}

/*
 * Shows a window where the user picks an insumo from a searchable table and adds it, with a typed
 * quantity, to the receita passed to the constructor. The table is filled from AllInsumos at
 * construction and refiltered on each key released in the search field. The add button checks that
 * a row is selected and that the receita doesn't already hold that name, then parses the quantity.
 * It appends a new Insumo to the receita's list, refreshes CadastroReceita's table for that
 * receita and closes the window. Esc closes the window from the button or either text field.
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import pelsaZo.DTextField;

import receitas.CadastroReceita;
import receitas.Receita;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class PickInsumoFrame extends JFrame {
	
	private static final long serialVersionUID = 1L;
	public JPanel contentPane;
	private JButton addInsumoBTN = new JButton("<html><center>ADD<br/>INSUMO");
	private final JScrollPane scrollPane = new JScrollPane();
	private JTable insumosTable = new JTable();
	private JComboBox<String> localizaInsumoCB = new JComboBox<>();
	private JTextField localizaInsumoTF = new JTextField();
	/**
	 * Holds the quantity typed for the chosen insumo; the add handler reads its text as a decimal
	 * and accepts a comma.
	 */
	private final DTextField quantidadeParaReceitaTF = new DTextField(Main.FONT_13, true, 1, 6, "DOUBLE", "");
	private final JLabel lblQuantidadeUsada = new JLabel("QTD. USADA NA RECEITA:");
	
	public PickInsumoFrame(Receita receita) {

		localizaInsumoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		
		// Instance field initializers, including the esc and enter adapters, run before this
		// constructor body, so they are already set when attached here.
		addEscEnterListeners();
	    addWindowListener(new WindowAdapter() {
	        @Override
	        public void windowOpened( WindowEvent e ){
	        	// Focus goes to the search field once the window is shown, so typing filters the
	        	// table right away.
	        	localizaInsumoTF.requestFocus();
	        }
	    });

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(702, 434);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(153, 102, 102));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		// Centering uses the current size, so this call has to follow setSize.
		setLocationRelativeTo(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/gear48.png")));

		addInsumoBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedRow returns -1 when no row is selected, which leads to the warning in
				// the else branch.
				if (insumosTable.getSelectedRow() > -1) {
					try {
						// Column 0 of the table is read as the insumo's name, which serves both as
						// the duplicate key and as the name of the new Insumo.
						String nomeInsumo = insumosTable.
											getValueAt(insumosTable.
											getSelectedRow(), 0).toString();;
						if (receita.insumoIsAlreadyInReceita(nomeInsumo))
							Warn.warn("ESTA RECEITA J\u00c1 CONT\u00c9M ESTE INSUMO!", "WARNING");
						else {
							// The comma becomes a dot, so input like 1,5 parses as 1.5; empty or
							// non-numeric text throws NumberFormatException, which shows a warning
							// and refocuses the field without closing.
							BigDecimal quantidadeParaReceita = BigDecimal.
							valueOf(Double.parseDouble(quantidadeParaReceitaTF.
							getText().replace(',', '.')));
							// The new Insumo is appended to the list getInsumos returns, and the
							// receita table is then redrawn from that receita.
							receita.getInsumos().
							add(new Insumo(nomeInsumo, quantidadeParaReceita));
							CadastroReceita.updateInsumosReceitaTable(receita);
							// The window closes only after a successful add; a duplicate or a bad
							// quantity leaves it open.
							dispose();
						}
					} catch(NumberFormatException nfe) {
						Warn.warn("QUANTIDADE INV\u00c1LIDA!", "ERROR");
						quantidadeParaReceitaTF.requestFocus();
					} catch (Exception e2) {e2.printStackTrace();}
				} else {
					Warn.warn("SELECIONE NA TABELA O INSUMO QUE DESEJA ADICIONAR PARA ESTA RECEITA.", "PLEASE");
				}
			}
		});
		addInsumoBTN.setIcon(new ImageIcon(PickInsumoFrame.class.getResource("/img/check24.png")));
		// The receita and its peca are both dereferenced while building the title, so neither may
		// be null when the frame is created.
		setTitle("ADICIONE OS INSUMOS USADOS NA CONFEC\u00c7\u00c3O DA PE\u00c7A '" + receita.
		getPeca().getNomeDaPeca() + "'");
		addInsumoBTN.setForeground(new Color(0, 204, 0));
		addInsumoBTN.setFont(Main.FONT_13);
		addInsumoBTN.setBounds(525, 329, 150, 50);
		contentPane.add(addInsumoBTN);

		scrollPane.setBounds(10, 11, 665, 307);
		contentPane.add(scrollPane);
		
		insumosTable.setRowHeight(23);
		insumosTable.setGridColor(new Color(204, 204, 255));
		insumosTable.setFont(Main.FONT_13);
		insumosTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane.setViewportView(insumosTable);
		
		JLabel lblBuscarInsumoPor = new JLabel("BUSCAR INSUMO POR");
		lblBuscarInsumoPor.setForeground(new Color(0, 0, 0));
		lblBuscarInsumoPor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarInsumoPor.setBounds(10, 329, 150, 22);
		contentPane.add(lblBuscarInsumoPor);
		
		localizaInsumoCB.setModel(new DefaultComboBoxModel<String>(new String[] {"NOME"}));
		localizaInsumoCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		localizaInsumoCB.setBounds(164, 329, 70, 22);
		contentPane.add(localizaInsumoCB);
		
		localizaInsumoTF.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// keyReleased fires after the character is in the field, so the filter sees the
				// current text.
				AllInsumos.updateInsumosTable(insumosTable, localizaInsumoTF, localizaInsumoCB, false);
			}
		});
		localizaInsumoTF.setBounds(10, 359, 224, 25);
		contentPane.add(localizaInsumoTF);

		// Initial fill, so the table lists insumos before anything is typed.
		AllInsumos.updateInsumosTable(insumosTable, localizaInsumoTF, localizaInsumoCB, false);
		
		quantidadeParaReceitaTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		quantidadeParaReceitaTF.setBounds(373, 359, 115, 25);
		contentPane.add(quantidadeParaReceitaTF);
		
		lblQuantidadeUsada.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQuantidadeUsada.setForeground(Color.BLACK);
		lblQuantidadeUsada.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblQuantidadeUsada.setBounds(277, 329, 211, 22);
		contentPane.add(lblQuantidadeUsada);
		
	}
	
	void tryToAdd(boolean enter) {}
	
	/**
	 * Esc works only while one of the components it is attached to in addEscEnterListeners has
	 * focus.
	 */
	KeyAdapter esc = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
				dispose();
		}
	};
	
	KeyAdapter enter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ENTER)
				tryToAdd(true);
		}
	};
	
	public void addEscEnterListeners() {
		addInsumoBTN.addKeyListener(esc);
		addInsumoBTN.addKeyListener(enter);
		localizaInsumoTF.addKeyListener(esc);
		localizaInsumoTF.addKeyListener(enter);
		quantidadeParaReceitaTF.addKeyListener(esc);
		quantidadeParaReceitaTF.addKeyListener(enter);
	}
}

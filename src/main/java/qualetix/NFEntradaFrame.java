/*
 * Shows a parsed incoming nota for review and sends it to stock. The constructor builds two
 * read-only tables, one for the products and one for the duplicatas, then loads the nota from
 * XMLParser.getNFEntrada into the shared field nf. Double-clicking a product cell opens a prompt
 * and writes the answer both into the table model and into the matching ProdutoXML in nf, so the
 * later insert sees the edits. The add button calls nf.insertIntoDatabase with the checkbox state
 * and closes the window only on success.
 */
package qualetix;

import contas.Conta;

import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import pecas.AllPecas;
import pecas.AllTranslations;

import warns.Warn;

public class NFEntradaFrame extends JFrame {

	private JPanel contentPane;
	private JTable pecasEntradaTable;
	/**
	 * Current nota; replaced whenever PUXAR XML is pressed, which drops any edits made through the
	 * table.
	 */
	NFEntrada nf;
	JScrollPane duplicatasEntradaSCP = new JScrollPane();
	private JTable duplicatasEntradaTable;
	/**
	 * Selected by default; its state becomes the inserirDuplicatas argument of insertIntoDatabase.
	 */
	JCheckBox inserirDuplicatasCKB = new JCheckBox("INSERIR AS DUPLICATAS ENCONTRADAS:");

	/**
	 * Create the frame.
	 */
	public NFEntradaFrame() {
		// Called before the nota is parsed and inserted; insertIntoDatabase compares each product
		// with AllTranslations.allTranslations to choose between update and insert.
		AllTranslations.updateAllTranslations();
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(NFEntradaFrame.class.getResource("/img/Log-Out-icon32.png")));
		setTitle("ATUALIZANDO ESTOQUE COM NOTA FISCAL DE ENTRADA");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(1024, 700);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout: every component is placed with setBounds inside the fixed 1024 by 700
		// window.
		contentPane.setLayout(null);
		
		JScrollPane pecasEntradaSCP = new JScrollPane();
		pecasEntradaSCP.setBounds(10, 11, 988, 350);
		contentPane.add(pecasEntradaSCP);
		
		pecasEntradaTable = new JTable();
		// Table row indices equal positions in nf.getProdutosAL(), because the model is built in
		// list order and no sorter is set; each branch relies on that to edit the right
		// ProdutoXML.
		pecasEntradaTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// GET CLICKED CELL
				JTable table =(JTable) e.getSource();
			    Point point = e.getPoint();
			    int row = table.rowAtPoint(point);
			    int column = table.columnAtPoint(point);
			    String nomeNaNota = table.getValueAt(row, 1).toString();
			    table.setRowSelectionInterval(row, row);
			    
			    // IF DOUBLE CLICK
				if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && row != -1) {
					try {
						int selected = table.getSelectedRow();
						if (selected >= 0) {
							// UPDATE CODIGO INTERNO
							if (column  == 0 || column == 1) {
								String codigoCorreto = Warn.input("DIGITE O C\u00D3DIGO INTERNO CORRETO:", "OK").toUpperCase();
								table.getModel().setValueAt(codigoCorreto, row, 1);
								nf.getProdutosAL().get(row).setCodigoInterno(codigoCorreto);
							}
							
							// ADD NOME
							else if (column  == 2 || column == 3) {
								String nomeParaUsarInterno = Warn.input("QUAL PE\u00C7A DEVE SER ACRESCENTADA QUANDO '" + nomeNaNota + "' APARECER EM UMA NOTA?", "QUESTION").toUpperCase();
								table.getModel().setValueAt(nomeParaUsarInterno, row, 3);
								nf.getProdutosAL().get(row).setNomeInterno(nomeParaUsarInterno);
							}
							
							// CHANGE QUANTITY
							else if (column == 4) {
								// A non-numeric answer throws NumberFormatException, printed by
								// the outer handler. Only the quantity changes: valor stays the
								// line total, so the insert uses valor over the new quantity, e.g.
								// 100.00 over 5 instead of 4 gives a unit cost of 20.00.
								int quantidadeCorreta = Integer.parseInt(Warn.input("QUAL \u00C9 A QUANTIDADE CORRETA?", "QUESTION"));
								table.getModel().setValueAt(String.valueOf(quantidadeCorreta), row, 4);
								nf.getProdutosAL().get(row).setQuantidade(quantidadeCorreta);
							}
							
							// CHANGE VALOR
							else if (column == 5) {
								try {
									// The entered value is a unit price but the product stores a
									// line total, so it is multiplied by the current quantity,
									// e.g. 12.5 × 4 stored as "50.0", which the table and insert
									// divide back to 12.50; a non-numeric answer changes nothing.
									BigDecimal valorCorreto =
											BigDecimal.valueOf(Double.parseDouble(
													Warn.input("QUAL \u00C9 A QUANTIDADE CORRETA?", "QUESTION").replace(',', '.')
													)
											);
									table.getModel().setValueAt(Display.valorFormat(String.valueOf(valorCorreto), false), row, 5);
									nf.getProdutosAL().get(row).setValor(String.valueOf(valorCorreto.multiply(BigDecimal.valueOf(nf.getProdutosAL().get(row).quantidade)).doubleValue()));
								} catch (NumberFormatException nfe) {
									
								}
							}
						} else {
							Warn.warn("SELECIONE O ITEM QUE VOC\u00CA DESEJA INSERIR O NCM", "PLEASE");
						}
					} catch (Exception nsee) {
						nsee.printStackTrace();
					}
				}
			} // END MOUSECLICKED
		});
		pecasEntradaTable.setRowHeight(23);
		pecasEntradaTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		pecasEntradaTable.setBorder(
				new BevelBorder(
					BevelBorder.LOWERED,
					null,
					null,
					null,
					null
				)
			);
		pecasEntradaSCP.setViewportView(pecasEntradaTable);
		
		JButton btnpuxarxml = new JButton("<html><center>PUXAR<br/>XML");
		btnpuxarxml.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Re-reads the XML and rebuilds both tables, discarding edits made to the previous
				// nf.
				nf = XMLParser.getNFEntrada();
				populateTablePecas(nf.produtosAL);
				
				populateTableDuplicatas(nf.contasAL);
			}
		});
		btnpuxarxml.setIcon(new ImageIcon(NFEntradaFrame.class.getResource("/img/Log-Out-icon32.png")));
		btnpuxarxml.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnpuxarxml.setBounds(688, 590, 150, 60);
		contentPane.add(btnpuxarxml);
		
		JButton btnadicionaraoEstoque = new JButton("<html><center>ADICIONAR<br/>AO ESTOQUE");
		btnadicionaraoEstoque.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A missing or empty product list only warns and the frame stays open.
				if (nf.produtosAL != null && nf.produtosAL.size() > 0) {
					boolean atualizarEstoque = nf.insertIntoDatabase(inserirDuplicatasCKB.isSelected());
					// On false the frame stays open so the user can retry; on true AllPecas is
					// reloaded in the background and the window is disposed.
					if (atualizarEstoque) {
						// RELOAD PECAS
						Thread updateAllPecas = new AllPecas();
						updateAllPecas.start();
						// DISPOSES CURRENT FRAME
						dispose();
					}
				} else {
					Warn.warn("LISTA DE PE\u00C7AS VAZIA!", "ERROR");
				}
			}
		});
		btnadicionaraoEstoque.setIcon(new ImageIcon(NFEntradaFrame.class.getResource("/img/Actions-dialog-ok-apply-icon32.png")));
		btnadicionaraoEstoque.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnadicionaraoEstoque.setBounds(848, 590, 150, 60);
		contentPane.add(btnadicionaraoEstoque);
		
		duplicatasEntradaSCP.setBounds(10, 415, 988, 150);
		contentPane.add(duplicatasEntradaSCP);
		
		duplicatasEntradaTable = new JTable();
		duplicatasEntradaTable.setRowHeight(23);
		duplicatasEntradaTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		duplicatasEntradaTable.setBorder(
				new BevelBorder(
					BevelBorder.LOWERED,
					null,
					null,
					null,
					null
				)
			);
		duplicatasEntradaSCP.setViewportView(duplicatasEntradaTable);
		
		inserirDuplicatasCKB.setSelected(true);
		inserirDuplicatasCKB.setFont(new Font("Monospaced", Font.PLAIN, 25));
		inserirDuplicatasCKB.setBounds(10, 376, 735, 30);
		contentPane.add(inserirDuplicatasCKB);

		// The first load comes last, after both tables exist, because the populate methods set
		// models on them.
		nf = XMLParser.getNFEntrada();
		populateTablePecas(nf.produtosAL);
		populateTableDuplicatas(nf.contasAL);
	}
	
	private void populateTablePecas(ArrayList<ProdutoXML> produtosAL) {
		// Builds a six-column String model; column 5 shows the line total over the quantity, e.g.
		// "150,00" over 4 shows 37.50, and a zero quantity makes divide throw ArithmeticException.
		String[][] toModel = new String[produtosAL.size()][6];
		for (int x = 0; x < produtosAL.size(); x++) {
			toModel[x][0] = String.valueOf(produtosAL.get(x).getCodigoNota());
			toModel[x][1] = String.valueOf(produtosAL.get(x).getCodigoInterno());
			toModel[x][2] = String.valueOf(produtosAL.get(x).getNomeNaNota());
			toModel[x][3] = String.valueOf(produtosAL.get(x).getNomeInterno());
			toModel[x][4] = String.valueOf(produtosAL.get(x).getQuantidade());
			toModel[x][5] = Display.valorFormat(
					Double.valueOf(
						BigDecimal.valueOf(
								Double.parseDouble(
									produtosAL.get(x).valor.replace(',', '.')
								)
							).divide(
								BigDecimal.valueOf(
									produtosAL.get(x).quantidade
								),
								2,
								RoundingMode.HALF_EVEN
							).doubleValue()
					),
					false
				);
		}
		DefaultTableModel tableModel =
				new DefaultTableModel(toModel,
									  new String[] {"C\u00D3D. NOTA",
											  		"C\u00D3D. INTERNO",
											  		"NOME NA NOTA",
											  		"NOME INTERNO",
											  		"QTE",
											  		"VALOR UN."}
					  ) {
			// Cells are read-only, so edits arrive only through the double-click prompts, which
			// also update nf.
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		pecasEntradaTable.setModel(tableModel);
		pecasEntradaTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		pecasEntradaTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		pecasEntradaTable.getColumnModel().getColumn(2).setPreferredWidth(360);
		pecasEntradaTable.getColumnModel().getColumn(3).setPreferredWidth(360);
		pecasEntradaTable.getColumnModel().getColumn(4).setPreferredWidth(40);
		pecasEntradaTable.getColumnModel().getColumn(5).setPreferredWidth(80);
		
		// Only the value column is right-aligned.
		DefaultTableCellRenderer crRIGHT = new DefaultTableCellRenderer();
		crRIGHT.setHorizontalAlignment(SwingConstants.RIGHT);
		pecasEntradaTable.getColumnModel().getColumn(5).setCellRenderer(crRIGHT);
	}
	
	private void populateTableDuplicatas(ArrayList<Conta> contasAL) {
		// One row per duplicata in three String columns; an empty list yields an empty table.
		String[][] toModel = new String[contasAL.size()][3];
		for (int x = 0; x < contasAL.size(); x++) {
			toModel[x][0] = String.valueOf(contasAL.get(x).getDataDoVencimento());
			toModel[x][1] = String.valueOf(contasAL.get(x).getDataDoVencimento());
			toModel[x][2] = Display.valorFormat(String.valueOf(contasAL.get(x).getValorDaConta()), true);
		}
		DefaultTableModel tableModel =
				new DefaultTableModel(toModel,
									  new String[] {"N\u00DAMERO",
											  		"VENCIMENTO",
											  		"VALOR"}
					  ) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		duplicatasEntradaTable.setModel(tableModel);
		duplicatasEntradaTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		duplicatasEntradaTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		duplicatasEntradaTable.getColumnModel().getColumn(2).setPreferredWidth(360);
	}
}

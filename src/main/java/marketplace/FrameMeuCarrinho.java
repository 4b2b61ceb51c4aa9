/*
 * Shows the shopping cart held in AppFrame.meuCarrinho as a read-only table and lets the user
 * change an item's quantity, empty the cart or finish the purchase. The constructor builds an
 * absolutely positioned layout and then calls the static updateMeuCarrinhoTable. That method
 * rebuilds the model from the cart items into the static table field, so other code can refresh
 * the most recently built frame's table without holding a reference to the frame. Row actions look
 * up the matching Peca in FrameLoja.allPecasLoja by the name in column 0, and open
 * SelectQuantidade only when that piece has stock. Escape closes the window from the table or the
 * search controls.
 */
package marketplace;

import colors.Colors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import money.Display;

import pecas.Peca;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

@SuppressWarnings("serial")
public class FrameMeuCarrinho extends JFrame {
	
	private JPanel contentPane;
	/**
	 * Static and built up front, so updateMeuCarrinhoTable can run before any frame exists; each
	 * constructor call replaces it, so the static refresh always targets the table of the most
	 * recently built frame.
	 */
	private static JTable table = new JTable();
	JComboBox<String> whereToSearchCB;
	private JTextField toSearchTF;

	public FrameMeuCarrinho() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(FrameMeuCarrinho.class.getResource("/img/faq-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(889, 535);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(176, 150, 120));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		// Centering uses the window's current size, so this has to follow setSize; with the null
		// layout every child needs explicit bounds.
		setLocationRelativeTo(null);
		
		setTitle("MEU CARRINHO (PRÉ-COMPRA)");
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 11, 851, 402);
		contentPane.add(scrollPane);
		
		
		table = new JTable();
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// This is the table the listener was attached to, which can differ from the static
				// field once another cart frame has been built.
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				
				// rowAtPoint gives -1 for a press below the last row, so those presses are ignored
				// for both the double-click and the right-click paths.
				if (row != -1) {
					if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
						
						try {
							
							Peca peca = null;
							
							// Linear search by display name: the first piece whose getNomeDaPeca
							// equals the column 0 text of the selected row wins, and if none
							// matches, peca stays null and nothing happens.
							for (int x=0;x<FrameLoja.allPecasLoja.size();x++) {
								if (table.getValueAt(table.getSelectedRow(), 0).toString().equals(FrameLoja.allPecasLoja.get(x).getNomeDaPeca())) {
									peca = FrameLoja.allPecasLoja.get(x);
									break;
								}
							}
							
							if (peca != null) {
								
								// Only stock above zero opens the quantity dialog; zero or
								// negative stock shows a warning instead.
								if (peca.getQuantidadeEmEstoque() > 0) {
									SelectQuantidade sq = new SelectQuantidade(peca, true);
									sq.setVisible(true);
								} else {
									Warn.warn("A LOJA ESCOLHIDA NÃO POSSUI ESTOQUE DESTE PRODUTO NESTE MOMENTO!", "WARNING");
								}
							}
							
						} catch (Exception e2) {e2.printStackTrace();}
						
					} else if (e.getButton() == MouseEvent.BUTTON3) {
						//PEGA A LINHA
						table.setRowSelectionInterval(row, row);
						
						// The right-clicked row was selected just above because the menu handlers
						// read getSelectedRow, not the clicked row, and would otherwise act on
						// whatever row was selected before.
						JPopupMenu jPopupMenu = new JPopupMenu();
						
						JMenuItem itemMudarQuantidade = new JMenuItem();
						itemMudarQuantidade.setFont(Main.FONT_13);
						itemMudarQuantidade.setText(" MUDAR QUANTIDADE");
						itemMudarQuantidade.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								
								Peca peca = null;
								
								for (int x=0;x<FrameLoja.allPecasLoja.size();x++) {
									// Same name lookup and stock check as the double-click path,
									// run only when the item is chosen, on the table captured from
									// the mouse event.
									if (table.getValueAt(table.getSelectedRow(), 0).toString().equals(FrameLoja.allPecasLoja.get(x).getNomeDaPeca())) {
										peca = FrameLoja.allPecasLoja.get(x);
										break;
									}
								}
								
								if (peca != null) {
									
									if (peca.getQuantidadeEmEstoque() > 0) {
										SelectQuantidade sq = new SelectQuantidade(peca, true);
										sq.setVisible(true);
									} else {
										Warn.warn("A LOJA ESCOLHIDA NÃO POSSUI ESTOQUE DESTE PRODUTO NESTE MOMENTO!", "WARNING");
									}
								}
							}
						});
						
						JMenuItem itemRemoverDoCarrinho = new JMenuItem();
						itemRemoverDoCarrinho.setFont(Main.FONT_13);
						itemRemoverDoCarrinho.setText(" REMOVER DO CARRINHO");
						itemRemoverDoCarrinho.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
							}
						});
						
						
						jPopupMenu.add(itemMudarQuantidade);
						jPopupMenu.add(itemRemoverDoCarrinho);
						// A new menu is built on every right click and shown at the click position
						// in table coordinates.
						jPopupMenu.show(table, e.getX(), e.getY());
					}
				}
			}
		});
		
		table.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		table.setRowHeight(23);
		table.setForeground(Colors.BLUE7);
		table.setGridColor(new Color(204, 204, 255));
		table.setFont(Main.FONT_13);
		
		whereToSearchCB = new JComboBox<>();
		whereToSearchCB.setModel(new DefaultComboBoxModel<>(new String[] {"NOME"}));
		whereToSearchCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		
		toSearchTF = new JTextField();
		
		// Puts the caret in the search field once the window first appears.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent arg0) {
				toSearchTF.requestFocus();
			}
		});
		
		scrollPane.setViewportView(table);
		
		JLabel lblBuscarPeao = new JLabel("BUSCAR PECA POR");
		lblBuscarPeao.setForeground(Color.WHITE);
		lblBuscarPeao.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarPeao.setBounds(10, 424, 150, 25);
		contentPane.add(lblBuscarPeao);
		whereToSearchCB.setBounds(180, 424, 230, 22);
		toSearchTF.setBounds(10, 455, 400, 25);
		contentPane.add(whereToSearchCB);
		contentPane.add(toSearchTF);
		
		JButton addAoCarrinhoBTN = new JButton("<html><center>FINZALIZAR<br/>COMPRA");
		addAoCarrinhoBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Hands off to Pedido.realizarPedido and closes the cart window right after,
				// whatever that call does.
				Pedido.realizarPedido();
				dispose();
			}
		});
		addAoCarrinhoBTN.setIcon(new ImageIcon(FrameMeuCarrinho.class.getResource("/img/spending48.png")));
		addAoCarrinhoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		addAoCarrinhoBTN.setBounds(681, 424, 180, 60);
		contentPane.add(addAoCarrinhoBTN);
		
		btnesvaziarcarrinho = new JButton("<html><center>ESVAZIAR<br/>CARRINHO");
		btnesvaziarcarrinho.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Only a confirmed dialog empties AppFrame.meuCarrinho; the window then waits one
				// second before closing.
				if (Warn.confirm("REALMENTE DESEJA ESVAZIAR ESTE CARRINHO E COMEÇAR A COMPRA NOVAMENTE?", "QUESTION")) {
					AppFrame.meuCarrinho.esvaziarCarrinho();
					try {
						Thread.sleep(1000);
						dispose();
					} catch (InterruptedException e) {e.printStackTrace();}
				}
			}
		});
		btnesvaziarcarrinho.setIcon(new ImageIcon(FrameMeuCarrinho.class.getResource("/img/shop-cart-exclude-icon32.png")));
		btnesvaziarcarrinho.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnesvaziarcarrinho.setBounds(519, 424, 140, 60);
		contentPane.add(btnesvaziarcarrinho);
		
		// The table is filled once it sits in the scroll pane; the Escape listeners go last
		// because the table and both search controls must exist by then.
		updateMeuCarrinhoTable();
		addEscEnterListeners();
	}
	
	/**
	 * Rebuilds the whole model from the cart on every call, one row per item: name, formatted unit
	 * price, quantity, and unit price times quantity. For example, a unit price of 12.50 with
	 * quantity 3 gives a total of 37.50 before formatting. An empty cart yields a table with
	 * headers and no rows.
	 */
	public static void updateMeuCarrinhoTable() {
		
		String[][] toModel = new String[AppFrame.meuCarrinho.itensDoCarrinho.size()][4];
		for (int x=0;x<AppFrame.meuCarrinho.itensDoCarrinho.size();x++) {
			
			toModel[x][0] = String.valueOf(AppFrame.meuCarrinho.itensDoCarrinho.get(x).getNomePeca());
			toModel[x][1] = Display.valorFormat(AppFrame.meuCarrinho.itensDoCarrinho.get(x).getValorPeca().doubleValue(), true);
			toModel[x][2] = AppFrame.meuCarrinho.itensDoCarrinho.get(x).getQuantidade().toString();
			
			// Multiplies the two values before converting to double, so only the product is
			// converted for formatting.
			double valorTotal = AppFrame.meuCarrinho.itensDoCarrinho.get(x).getValorPeca().multiply(AppFrame.meuCarrinho.itensDoCarrinho.get(x).getQuantidade()).doubleValue();
			
			toModel[x][3] = Display.valorFormat(valorTotal, true);
		}
		
		DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] {"DESCRIÇÃO DA PEÇA", "VALOR UNITÁRIO", "QUANTIDADE", "VALOR TOTAL"}) {
			// Cells are read-only, so the double-click and the popup menu are the only ways to act
			// on a row.
			public boolean isCellEditable(int row, int column) {return false;}
		};
		table.setModel(tableModel);
		
		// Widths are set again after every setModel, because a new model makes the table rebuild
		// its columns with default widths.
		table.getColumnModel().getColumn(0).setPreferredWidth(280);//NOME
		table.getColumnModel().getColumn(1).setPreferredWidth(150);//PRECO
		table.getColumnModel().getColumn(2).setPreferredWidth(50);//QUANTIDADE
		table.getColumnModel().getColumn(3).setPreferredWidth(150);//VALOR TOTAL
	}
	
	
	//____________________________ LISTENERS, ACTION PERFORMED, AUXILIARY STUFF__________________________________________//
	
	KeyAdapter esc = new KeyAdapter() {
		// This adapter is a field initializer, so it exists before the constructor body runs.
		// Escape closes only this frame, and only while one of the components given to
		// addEscEnterListeners has focus.
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	};
	/**
	 * Assigned in the constructor, so it is null only while the constructor has not reached that
	 * step.
	 */
	private JButton btnesvaziarcarrinho;
	
	private void addEscEnterListeners() {
		table.addKeyListener(esc);
		whereToSearchCB.addKeyListener(esc);
		toSearchTF.addKeyListener(esc);
	}
}

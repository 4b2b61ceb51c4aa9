/*
 * Builds the store window where the logged-in workshop browses parts offered by other workshops
 * and opens a quantity dialog to add one to its cart. The constructor lays out the table, search
 * controls and buttons, loads the shared cart, then calls updateLojaTable. That method queries
 * PECAS into the static allPecasLoja list and passes it to updateLojaFrameTable, which applies the
 * stock filter and builds the table model. The table and the stock checkbox are static, so the
 * static refresh methods, also called from Carrinho after the cart is emptied, act on whichever
 * frame was built last. A picked row is resolved back to a Peca by its name plus seller id.
 */
package marketplace;

import colors.Colors;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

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
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import pecas.Peca;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

@SuppressWarnings("serial")
public class FrameLoja extends JFrame {

	/**
	 * Every part returned by the last updateLojaTable query, before the stock filter is applied.
	 * The table shows a filtered copy, so row indexes do not map onto this list, and the handlers
	 * look parts up by name and seller id instead.
	 */
	static public ArrayList<Peca> allPecasLoja = new ArrayList<>();
	
	private JPanel contentPane;
	/**
	 * Static so the static refresh methods can rebuild it. It is assigned only in the constructor,
	 * so those methods need a FrameLoja to have been built first.
	 */
	private static JTable table;
	JComboBox<String> whereToSearchCB;
	private JTextField toSearchTF;
	public JButton meuCarrinhoBTN = new JButton("<html><center>VER MEU<br/>CARRINHO");
	
	/**
	 * Create the frame.
	 */
	public FrameLoja() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(FrameLoja.class.getResource("/img/faq-icon32.png")));		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(1024, 700);
		contentPane = new JPanel();
		contentPane.setBackground(Colors.PINK_PASTEL);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		setLocationRelativeTo(null);
		setTitle("LOJA DE PEÇAS [MARKETPLACE DE AUTO-PEÇAS]");
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 11, 988, 548);
		contentPane.add(scrollPane);
		
		table = new JTable();
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				// Only a left-button double click on an actual row opens the quantity dialog;
				// rowAtPoint gives -1 outside the rows. The lookup below reads the table's
				// selected row rather than row.
				if (row != -1 && (e.getClickCount() == 2) && e.getButton(  ) == MouseEvent.BUTTON1 ) {
					try {
						Peca peca = null;
						for(int x = 0; x < allPecasLoja.size(); x++) {
							// Column 1 holds the part name and column 0 the seller id; the part
							// matching both is picked.
							if(table.getValueAt(table.getSelectedRow(), 1).toString().equals(allPecasLoja.get(x).getNomeDaPeca())
									&& table.getValueAt(table.getSelectedRow(), 0).toString().trim().equals(String.valueOf(allPecasLoja.get(x).getIdOficinaVendedora()))) {
								peca = allPecasLoja.get(x);
								break;
							}
						}
						// With no match, the click has no effect. A matched part with stock of
						// zero or less gets a warning instead of the dialog.
						if(peca != null) {							
							if(peca.getQuantidadeEmEstoque() > 0) {
								SelectQuantidade sq = new SelectQuantidade(peca, false);
								sq.setVisible(true);
							} else {
								Warn.warn("A LOJA ESCOLHIDA NÃO POSSUI ESTOQUE DESTE PRODUTO NESTE MOMENTO!", "WARNING");
							}
						}
					} catch (Exception e2) {
						e2.printStackTrace();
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
		whereToSearchCB.setModel(new DefaultComboBoxModel<>(new String[] {"NOME DA PEÇA"}));
		whereToSearchCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		
		toSearchTF = new JTextField();
		// Focus goes to the search field once the window first opens, so typing starts there.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				toSearchTF.requestFocus();
			}
		});
		scrollPane.setViewportView(table);
		
		JLabel label = new JLabel("BUSCAR PECA POR");
		label.setForeground(Color.WHITE);
		label.setFont(new Font("Monospaced", Font.PLAIN, 13));
		label.setBounds(20, 580, 150, 22);
		contentPane.add(label);
		whereToSearchCB.setBounds(157, 580, 263, 22);
		
		toSearchTF.setBounds(20, 610, 225, 25);
		contentPane.add(whereToSearchCB);
		contentPane.add(toSearchTF);
		
		JButton addAoCarrinhoBTN = new JButton("<html><center>ADD AO<br/>CARRINHO");
		addAoCarrinhoBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same lookup as the double-click handler, driven by the selected row. Any
				// exception, such as from reading row -1 when nothing is selected, is printed and
				// no dialog opens.
				try {
					Peca peca = null;
					for(int x = 0; x < allPecasLoja.size(); x++) {
						if(table.getValueAt(table.getSelectedRow(), 1).toString().equals(allPecasLoja.get(x).getNomeDaPeca())
								&& table.getValueAt(table.getSelectedRow(), 0).toString().trim().equals(String.valueOf(allPecasLoja.get(x).getIdOficinaVendedora()))) {
							peca = allPecasLoja.get(x);
							break;
						}
					}
					if(peca != null) {							
						if(peca.getQuantidadeEmEstoque() > 0) {
							SelectQuantidade sq = new SelectQuantidade(peca, false);
							sq.setVisible(true);
						} else {
							Warn.warn("A LOJA ESCOLHIDA NÃO POSSUI ESTOQUE DESTE PRODUTO NESTE MOMENTO!", "WARNING");
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		addAoCarrinhoBTN.setIcon(new ImageIcon(FrameLoja.class.getResource("/img/add32.png")));
		addAoCarrinhoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		addAoCarrinhoBTN.setBounds(848, 590, 150, 60);
		contentPane.add(addAoCarrinhoBTN);
		
		meuCarrinhoBTN.setIcon(new ImageIcon(FrameLoja.class.getResource("/img/shop-cart-icon32.png")));
		meuCarrinhoBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FrameMeuCarrinho mcf = new FrameMeuCarrinho();
				mcf.setVisible(true);
			}
		});
		meuCarrinhoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		meuCarrinhoBTN.setBounds(528, 590, 150, 60);
		contentPane.add(meuCarrinhoBTN);
		
		// Checked by default, so the first view shows only parts in stock. Toggling it refilters
		// allPecasLoja without running a new query.
		estoqueAcimaDeZeroCKB = new JCheckBox("<html><center>APENAS COM ESTOQUE");
		estoqueAcimaDeZeroCKB.setSelected(true);
		estoqueAcimaDeZeroCKB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateLojaFrameTable();
			}
		});
		estoqueAcimaDeZeroCKB.setHorizontalAlignment(SwingConstants.LEFT);
		estoqueAcimaDeZeroCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		estoqueAcimaDeZeroCKB.setBackground(new Color(246, 137, 173));
		estoqueAcimaDeZeroCKB.setBounds(251, 609, 169, 25);
		contentPane.add(estoqueAcimaDeZeroCKB);
		
		meusPedidosBTN = new JButton("<html><center>MEUS<br/>PEDIDOS");
		meusPedidosBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FrameMeusPedidos fmp = new FrameMeusPedidos();
				fmp.setVisible(true);
			}
		});
		meusPedidosBTN.setIcon(new ImageIcon(FrameLoja.class.getResource("/img/shopping-bag-icon32.png")));
		meusPedidosBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		meusPedidosBTN.setBounds(688, 590, 150, 60);
		contentPane.add(meusPedidosBTN);
		
		// The cart must be loaded before updateLojaTable, which reads the cart's first item to
		// decide which seller's parts to list.
		AppFrame.meuCarrinho.loadCarrinho();
		updateLojaTable();
		// The esc listener is a field initializer, so it already exists here even though it is
		// declared below the constructor.
		addEscEnterListeners();
	}
	
	static public void updateLojaTable() {
		// With items already in the cart, only parts from that cart's seller are listed
		int idOficinaVendedora = 0;
		// The seller id comes from the first cart item only; the 0 default marks an empty cart.
		if(AppFrame.meuCarrinho.getItensDoCarrinho().size() > 0) {
			idOficinaVendedora = AppFrame.meuCarrinho.getItensDoCarrinho().get(0).getIdOficinaVendedora();
		}
		try {
			Statement st = Main.con.createStatement();
			String sql;
			// With an empty cart, every offered part (OFERECER = '1') from workshops other than
			// the logged-in one is listed. Otherwise only offered parts from the cart's seller are
			// listed; for example, a cart from workshop 7 gives ID_OFICINA = '7'.
			if(idOficinaVendedora == 0) {
				sql = "SELECT ID_OFICINA, NOME_DA_PECA, CODIGO_INTERNO, CATEGORIA_DA_PECA, QUANTIDADE_EM_ESTOQUE, VALOR_DE_VENDA, NCM, OBS FROM PECAS WHERE PECAS.ID_OFICINA != '" + Main.EASY_OFICINA.getIdOficina() + "' AND OFERECER = '1'";
			} else {
				sql = "SELECT ID_OFICINA, NOME_DA_PECA, CODIGO_INTERNO, CATEGORIA_DA_PECA, QUANTIDADE_EM_ESTOQUE, VALOR_DE_VENDA, NCM, OBS FROM PECAS WHERE PECAS.ID_OFICINA = '" + idOficinaVendedora + "' AND OFERECER = '1'";
			}
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// The list is cleared only after the query has succeeded, so a failed query leaves the
			// previous parts in place.
			allPecasLoja.clear();
			while(rs.next()) {
				allPecasLoja.add(new Peca(rs.getInt("ID_OFICINA"),
											rs.getString("NOME_DA_PECA"),
											rs.getString("CODIGO_INTERNO"),
											rs.getString("CATEGORIA_DA_PECA"),
											rs.getInt("QUANTIDADE_EM_ESTOQUE"),
											BigDecimal.valueOf(rs.getDouble("VALOR_DE_VENDA")),
											rs.getString("NCM"),
											rs.getString("OBS")
										)
								);
			}
			
			st.close();
			rs.close();
			
			// Rebuilding the view here keeps the table in step with the new list; the checkbox
			// filter is applied in that method.
			updateLojaFrameTable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void updateLojaFrameTable() {
		ArrayList<Peca> selectedPecasLoja = new ArrayList<>();
		for (int x = 0; x < allPecasLoja.size(); x++) {
			int quantidade = allPecasLoja.get(x).getQuantidadeEmEstoque();
			// A part is kept when the checkbox is off, or when it is on and stock is above zero.
			// For example, a part with stock 0 is dropped only while the box is checked.
			if (estoqueAcimaDeZeroCKB.isSelected() && quantidade > 0 || !estoqueAcimaDeZeroCKB.isSelected()) {
				selectedPecasLoja.add(allPecasLoja.get(x));
			}
		}
		String[][] toModel = new String[selectedPecasLoja.size()][7];
		DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
		ra.setHorizontalAlignment(SwingConstants.RIGHT);

		for(int x = 0; x < selectedPecasLoja.size(); x++) {
			// The seller id is padded with a leading space, which is why the lookups trim column 0
			// before comparing. For example, id 7 shows as " 7" and, once trimmed, matches "7".
			toModel[x][0] = " " + String.valueOf(selectedPecasLoja.get(x).getIdOficinaVendedora());
			toModel[x][1] = selectedPecasLoja.get(x).getNomeDaPeca();
			toModel[x][2] = selectedPecasLoja.get(x).getCodigoInterno();
			toModel[x][3] = selectedPecasLoja.get(x).getCategoria();
			toModel[x][4] = String.valueOf(selectedPecasLoja.get(x).getQuantidadeEmEstoque());
			// The BigDecimal price is passed through its string form to Display.valorFormat to
			// produce the shown text.
			toModel[x][5] = Display.valorFormat(String.valueOf(selectedPecasLoja.get(x).getValorVenda()), true);
			toModel[x][6] = String.valueOf(selectedPecasLoja.get(x).getNcm());
		}

		// A new non-editable model is built on every refresh. Swing recreates the columns for a
		// new model, so column widths and right-aligned renderers must be set again after
		// setModel.
		DefaultTableModel tableModel = new DefaultTableModel(toModel,
				new String[] { "VENDEDORA", "NOME DA PEÇA", "CÓDIGO", "CATEGORIA", "DISPONÍVEIS", "PREÇO", "NCM" }) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table.setModel(tableModel);
		table.getColumnModel().getColumn(0).setPreferredWidth(40);
		table.getColumnModel().getColumn(1).setPreferredWidth(350);
		table.getColumnModel().getColumn(2).setPreferredWidth(70);
		table.getColumnModel().getColumn(3).setPreferredWidth(30);
		table.getColumnModel().getColumn(4).setPreferredWidth(60);
		table.getColumnModel().getColumn(5).setPreferredWidth(90);
		table.getColumnModel().getColumn(6).setPreferredWidth(30);
		table.getColumnModel().getColumn(3).setCellRenderer(ra);
		table.getColumnModel().getColumn(4).setCellRenderer(ra);
		table.getColumnModel().getColumn(5).setCellRenderer(ra);
		table.getColumnModel().getColumn(6).setCellRenderer(ra);
	}
	
	/**
	 * Pressing Escape in any control this listener is attached to disposes this frame only; other
	 * windows stay open.
	 */
	KeyAdapter esc = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	};
	private static JCheckBox estoqueAcimaDeZeroCKB;
	private JButton meusPedidosBTN;
	
	/**
	 * Escape is wired on the table, the search combo, the search field and the cart button only.
	 * The other buttons and the checkbox do not get it.
	 */
	private void addEscEnterListeners() {
		table.addKeyListener(esc);
		whereToSearchCB.addKeyListener(esc);
		toSearchTF.addKeyListener(esc);
		meuCarrinhoBTN.addKeyListener(esc);
	}
}

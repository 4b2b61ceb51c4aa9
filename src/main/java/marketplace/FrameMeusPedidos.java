/*
 * Lists the orders placed by the workshop in Main.EASY_OFICINA, loaded from the PEDIDOS table into
 * the shared static allPedidos list and shown as seller id and status. The constructor lays out
 * the window and then calls updateAllPedidos. That method queries the database, rebuilds
 * allPedidos, and calls updatePedidosTable to replace the table model. The table is a static field
 * assigned in the constructor, so both static refresh methods need a frame to have been built
 * first. A button opens the cart window, and Escape closes this one.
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
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import windowApp.Main;

@SuppressWarnings("serial")
public class FrameMeusPedidos extends JFrame {
	
	/**
	 * Shared by every frame; it is cleared and refilled only after a query succeeds.
	 */
	public static ArrayList<Pedido> allPedidos = new ArrayList<>();
	
	private JPanel contentPane;
	/**
	 * Null until a frame is constructed; a refresh before that throws, and updateAllPedidos only
	 * prints the exception.
	 */
	private static JTable table;
	JComboBox<String> whereToSearchCB;
	private JTextField toSearchTF;
	/**
	 * Created as a field initializer, before the constructor body, so it is ready to receive the
	 * Escape listener along with the other controls.
	 */
	public JButton meuCarrinhoBTN = new JButton("<html><center>VER MEU<br/>CARRINHO");

	public FrameMeusPedidos() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(FrameMeusPedidos.class.getResource("/img/faq-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(1024, 700);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(153, 102, 0));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		setLocationRelativeTo(null);
		
		setTitle("MEUS PEDIDOS");
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 11, 988, 562);
		contentPane.add(scrollPane);
		
		
		table = new JTable();
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				
				if (row != -1 && e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
				}
			}
		});
		
		
		
		table.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		table.setRowHeight(23);
		table.setForeground(Colors.BLUE7);
		table.setGridColor(new Color(204, 204, 255));
		table.setFont(Main.FONT_13);
		
		whereToSearchCB = new JComboBox<>();
		whereToSearchCB.setModel(new DefaultComboBoxModel<>(new String[] {"NÚMERO DO PEDIDO", "DATA"}));
		whereToSearchCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		
		toSearchTF = new JTextField();
		
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent arg0) {
				toSearchTF.requestFocus();
			}
		});
		
		scrollPane.setViewportView(table);
		
		JLabel lblBuscarPedidoPor = new JLabel("BUSCAR PEDIDO POR");
		lblBuscarPedidoPor.setForeground(Color.WHITE);
		lblBuscarPedidoPor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblBuscarPedidoPor.setBounds(20, 595, 150, 22);
		contentPane.add(lblBuscarPedidoPor);
		whereToSearchCB.setBounds(169, 595, 251, 22);
		toSearchTF.setBounds(20, 625, 400, 25);
		contentPane.add(whereToSearchCB);
		contentPane.add(toSearchTF);
		
		JButton addAoCarrinhoBTN = new JButton("<html><center>ADD AO<br/>CARRINHO");
		addAoCarrinhoBTN.setIcon(new ImageIcon(FrameMeusPedidos.class.getResource("/img/add32.png")));
		addAoCarrinhoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		addAoCarrinhoBTN.setBounds(848, 590, 150, 60);
		contentPane.add(addAoCarrinhoBTN);
		
		meuCarrinhoBTN.setIcon(new ImageIcon(FrameMeusPedidos.class.getResource("/img/shop-cart-icon32.png")));
		meuCarrinhoBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Every click builds and shows a new cart window; windows opened earlier stay
				// open.
				FrameMeuCarrinho mcf = new FrameMeuCarrinho();
				mcf.setVisible(true);
			}
		});
		meuCarrinhoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		meuCarrinhoBTN.setBounds(528, 590, 150, 60);
		contentPane.add(meuCarrinhoBTN);
		
		meusPedidosBTN = new JButton("<html><center>MEUS<br/>PEDIDOS");
		meusPedidosBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			}
		});
		meusPedidosBTN.setIcon(new ImageIcon(FrameMeusPedidos.class.getResource("/img/shopping-bag-icon32.png")));
		meusPedidosBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		meusPedidosBTN.setBounds(688, 590, 150, 60);
		contentPane.add(meusPedidosBTN);
		
		updateAllPedidos();
		addEscEnterListeners();
	}
	
	public static void updateAllPedidos() {
		try {
			Statement st = Main.con.createStatement();
			// The workshop id is inserted as a quoted literal, so only orders whose buyer column
			// equals that id are returned.
			String sql = new StringBuilder("SELECT * FROM PEDIDOS WHERE ID_OFICINA_COMPRADORA = '").append(Main.EASY_OFICINA.getIdOficina()).append("'").toString();
			ResultSet rs;
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				//CONEXAO PERDIDA: RECONECTA E TENTA DE NOVO
				Main.con = Connect.connect(Main.DBC);
				// The new connection replaces Main.con for every user of that field; the query is
				// retried only once, and a second failure falls to the outer catch.
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Cleared only after the query succeeded, so a failed query leaves the previous orders
			// in place.
			allPedidos.clear();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (rs.next()) {
				Timestamp pedidoTS, confirmacaoTS, saidaTS, entregaTS;
				// A NULL timestamp column is read as the epoch (stage not reached); any other value must parse as
				// yyyy-MM-dd HH:mm:ss, else it throws, and the rows already read stay in the list
				// without any table refresh.
				pedidoTS = parseTimestamp(dateFormat, rs.getString("TIMESTAMP_PEDIDO"));
				confirmacaoTS = parseTimestamp(dateFormat, rs.getString("TIMESTAMP_CONFIRMACAO"));
				saidaTS = parseTimestamp(dateFormat, rs.getString("TIMESTAMP_SAIDA"));
				entregaTS = parseTimestamp(dateFormat, rs.getString("TIMESTAMP_ENTREGA"));
				// Each row becomes a Pedido built from the buyer id, the seller id and the four
				// stage timestamps, in that order.
				allPedidos.add(new Pedido(rs.getInt("ID_OFICINA_COMPRADORA"), rs.getInt("ID_OFICINA_VENDEDORA"), pedidoTS, confirmacaoTS, saidaTS, entregaTS));
			}
			// The table is refreshed only when every row has parsed.
			st.close(); rs.close(); updatePedidosTable();
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * DateFormat.parse reads from the start of the string and ignores trailing text, so any suffix
	 * after the seconds is dropped rather than rejected.
	 */
	private static Timestamp parseTimestamp(SimpleDateFormat dateFormat, String value) throws ParseException {
		return value == null ? new Timestamp(0) : new Timestamp(dateFormat.parse(value).getTime());
	}
	
	static void updatePedidosTable() {
		
		// Copies every order in list order, so table row x is entry x of allPedidos.
		ArrayList<Pedido> selectedPedidos = new ArrayList<>();
		
		for (int x=0;x<allPedidos.size();x++) {
			selectedPedidos.add(allPedidos.get(x));
		}
		
		String[][] toModel = new String[selectedPedidos.size()][2];
		
		DefaultTableCellRenderer ra = new DefaultTableCellRenderer();//ALIGN RIGHT
		ra.setHorizontalAlignment( SwingConstants.RIGHT );
		
		for (int x=0;x<selectedPedidos.size();x++) {
			
			// The leading space pads the seller id, so seller 7 shows as a space followed by 7.
			toModel[x][0] = " " + String.valueOf(selectedPedidos.get(x).getIdOficinaVendedora());
			toModel[x][1] = selectedPedidos.get(x).getStatus();
		}
		
		// Two read-only columns; with no orders, the table shows only its headers.
		DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] {"VENDEDORA", "STATUS"}) {
			public boolean isCellEditable(int row, int column) {return false;}
		};
		table.setModel(tableModel);
		
		
	}
	
	
	//____________________________ LISTENERS, ACTION PERFORMED, AUXILIARY STUFF__________________________________________//
	
	KeyAdapter esc = new KeyAdapter() {
		// Escape closes only this frame, and only while one of the components registered below has
		// focus.
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	};
	private JButton meusPedidosBTN;
	
	/**
	 * Registers the adapter on the table, both search controls and the cart button; focus on any
	 * other component does not react to Escape.
	 */
	private void addEscEnterListeners() {
		table.addKeyListener(esc);
		whereToSearchCB.addKeyListener(esc);
		toSearchTF.addKeyListener(esc);
		meuCarrinhoBTN.addKeyListener(esc);
	}
}

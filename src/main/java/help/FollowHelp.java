/*
 * Shows the help requests whose ID_OFICINA matches Main.EASY_OFICINA and whose HORA_SOLUCAO equals
 * '1970-01-01', split into two tables: those whose AGUARDANDO_CLIENTE value starts with '1', under
 * "VOCÊ PRECISA RESPONDER", and all others, under "AGUARDANDO EASY OFICINA". updateAllHelps
 * queries HELPS once, fills allHelps and sorts each entry into one of the two lists, then each
 * updateTable method rebuilds its table's model from its list, oldest first. Double-clicking a row
 * parses the help ID from the first cell, finds it in allHelps and opens a MensagensHelp window
 * for it. Lists and tables are static, so every FollowHelp shares them.
 */
package help;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.TimestampConverter;

import database.Connect;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import windowApp.Main;

public class FollowHelp extends JFrame {

	private JPanel contentPane;
	JScrollPane helpsAguardandoClienteSCP = new JScrollPane();
	/**
	 * Static so the static update methods can reach them; they are null until a FollowHelp
	 * constructor creates them, and each new FollowHelp replaces them.
	 */
	private static JTable helpsAguardandoClienteTable;
	private static JTable helpsAguardandoEasyOficinaTable;	

	/**
	 * allHelps holds every loaded row for lookup by ID; each entry also sits in exactly one of the
	 * two lists below.
	 */
	static ArrayList<Help> allHelps = new ArrayList<Help>();
	static ArrayList<Help> allHelpsAguardandoCliente = new ArrayList<Help>();
	static ArrayList<Help> allHelpsAguardandoEasyOficina = new ArrayList<Help>();	

	public FollowHelp() {
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(FollowHelp.class.getResource("/img/Help48.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(824, 408);
		contentPane = new JPanel();
		contentPane.setBackground(SystemColor.control);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		setLocationRelativeTo(null);
		setTitle("ACOMPANHE SEUS HELPS:");
		
		helpsAguardandoClienteSCP.setBounds(10, 37, 788, 145);
		contentPane.add(helpsAguardandoClienteSCP);
		helpsAguardandoClienteSCP.setViewportView(helpsAguardandoClienteTable);		
		
		helpsAguardandoClienteTable = new JTable();	
		helpsAguardandoClienteTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				final JTable table = (JTable)e.getSource();
				final Point point = e.getPoint();
				int row = table.rowAtPoint( point );
				if ( row != -1 ) {
					// The first cell holds the ID with a leading space, e.g. " 42"; substring(1)
					// drops the space, giving 42. This parse runs on any click over a row, before
					// the double-click check.
					final int idHelp = Integer.parseInt(String.valueOf(table.getValueAt( row, 0 )).substring(1));
					if ( e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 ) {						
						// Uses the copy already in memory, and afterwards the table is redrawn
						// from the list already loaded, not from a new query.
						Help help = getHelpById(idHelp);
						MensagensHelp mh = new MensagensHelp(help);
						mh.setVisible(true);
						updateTableAguardandoCliente();
					}
				}
			}
		});
		helpsAguardandoClienteTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		helpsAguardandoClienteTable.setRowHeight(23);
		helpsAguardandoClienteTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		helpsAguardandoClienteTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		helpsAguardandoClienteSCP.setViewportView(helpsAguardandoClienteTable);
		
		helpsAguardandoEasyOficinaSCP = new JScrollPane();
		helpsAguardandoEasyOficinaSCP.setBounds(10, 219, 788, 110);
		contentPane.add(helpsAguardandoEasyOficinaSCP);
		
		lblVocPrecisaResponder = new JLabel("VOCÊ PRECISA RESPONDER:");
		lblVocPrecisaResponder.setForeground(new Color(255, 0, 51));
		lblVocPrecisaResponder.setFont(new Font("Monospaced", Font.BOLD, 18));
		lblVocPrecisaResponder.setBounds(10, 6, 724, 25);
		contentPane.add(lblVocPrecisaResponder);
		
		lblEasyOficinaRespondeu = new JLabel("AGUARDANDO EASY OFICINA:");
		lblEasyOficinaRespondeu.setForeground(new Color(0, 0, 153));
		lblEasyOficinaRespondeu.setFont(new Font("Monospaced", Font.BOLD, 18));
		lblEasyOficinaRespondeu.setBounds(10, 190, 499, 25);
		contentPane.add(lblEasyOficinaRespondeu);
		
		helpsAguardandoEasyOficinaTable = new JTable();
		helpsAguardandoEasyOficinaTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				final JTable table = (JTable)e.getSource();
				final Point point = e.getPoint();
				int row = table.rowAtPoint( point );
				if ( row != -1 ) {
					// Same ID parsing and double-click handling as the other table, refreshing the
					// Easy Oficina table instead.
					final int idHelp = Integer.parseInt(String.valueOf(table.getValueAt( row, 0 )).substring(1));
					if ( e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 ) {						
						Help help = getHelpById(idHelp);
						MensagensHelp mh = new MensagensHelp(help);
						mh.setVisible(true);
						updateTableAguardandoEasyOficina();
					}
				}
			}
		});
		helpsAguardandoEasyOficinaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		helpsAguardandoEasyOficinaTable.setRowHeight(23);
		helpsAguardandoEasyOficinaTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		helpsAguardandoEasyOficinaTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		helpsAguardandoEasyOficinaSCP.setViewportView(helpsAguardandoEasyOficinaTable);
		
		btnNewButton = new JButton("VER HELPS SOLUCIONADOS");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FollowHelpsSolucionados fhs = new FollowHelpsSolucionados();
				fhs.setVisible(true);
				// Opens the solved-helps window and closes this one in its place.
				dispose();
			}
		});
		btnNewButton.setFont(new Font("Monospaced", Font.PLAIN, 13));
		btnNewButton.setBounds(10, 335, 260, 25);
		contentPane.add(btnNewButton);

		// Runs after both tables exist, because the update methods set their models.
		updateAllHelps();
		
		addEscEnterListeners();		
	}
	

	
	KeyAdapter esc = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}	
		}
	};
	
	
	
	private JScrollPane helpsAguardandoEasyOficinaSCP;
	private JLabel lblVocPrecisaResponder;
	private JLabel lblEasyOficinaRespondeu;
	private JButton btnNewButton;
	
	/**
	 * Only the upper table closes the window on Esc; the lower table and the button have no key
	 * listener.
	 */
	private void addEscEnterListeners() {		
		helpsAguardandoClienteTable.addKeyListener(esc);		
	}
	
	public static void updateAllHelps() {
		try {
			Statement st = Main.con.createStatement();
			// The workshop ID is placed directly in the SQL text, and the HORA_SOLUCAO condition
			// keeps only rows holding the '1970-01-01' date.
			String sql = "SELECT ID_HELP, URGENCIA, DESCRICAO, HORA_CRIACAO, HORA_LEITURA, HORA_RESPOSTA, HORA_SOLUCAO, AGUARDANDO_CLIENTE FROM HELPS WHERE ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" AND HORA_SOLUCAO = '1970-01-01'";			
			ResultSet rs;
			// On a dropped connection Main.con is replaced, and the retry runs on a Statement
			// created from the new connection.
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			
			// The lists are cleared only after the query has succeeded, so a failed query leaves
			// the previous contents and tables as they were.
			allHelps.clear();
			allHelpsAguardandoCliente.clear();
			allHelpsAguardandoEasyOficina.clear();
			
			while(rs.next()) {
				// Only the first character of URGENCIA is kept. An empty URGENCIA or
				// AGUARDANDO_CLIENTE value throws on charAt(0), which the outer catch prints,
				// leaving the lists partly filled and the tables not refreshed.
				Help toAdd = new Help(rs.getInt("ID_HELP"),
						rs.getString("URGENCIA").charAt(0),
						rs.getString("DESCRICAO"),
						rs.getTimestamp("HORA_CRIACAO"),
						rs.getTimestamp("HORA_LEITURA"),
						rs.getTimestamp("HORA_RESPOSTA"));
				allHelps.add(toAdd);
				// Any first character other than '1', such as '0', puts the help in the Easy
				// Oficina list.
				if (rs.getString("AGUARDANDO_CLIENTE").charAt(0)=='1') {
					allHelpsAguardandoCliente.add(toAdd);
				} else {
					allHelpsAguardandoEasyOficina.add(toAdd);
				}				
			} st.close(); rs.close();			
			
			updateTableAguardandoCliente();
			updateTableAguardandoEasyOficina();		
						
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	static void updateTableAguardandoCliente() {		
		// Sorts the shared list in place by creation time, oldest first, so table rows follow that
		// order.
		Collections.sort(allHelpsAguardandoCliente, Comparator.comparing(Help::getHoraCriacao));

		String[][] toModel = new String[allHelpsAguardandoCliente.size()][4];

		// Each row gets the ID with a leading space (which the click handlers strip with
		// substring(1)), the first five characters of the converted creation time, and the
		// description.
		for (int x = 0; x<allHelpsAguardandoCliente.size(); x++) {

			//ID
			toModel[x][0] = " "+String.valueOf(allHelpsAguardandoCliente.get(x).getIdHelp());

			//HORA CRIACAO
			toModel[x][1] = TimestampConverter.fromTimestampToBrazilData(allHelpsAguardandoCliente.get(x).getHoraCriacao()).substring(0, 5);;				

			//DESCRICAO
			toModel[x][2] = allHelpsAguardandoCliente.get(x).getDescricao();			
		}

		// The anonymous subclass makes every cell read-only, so a double-click opens the messages
		// window instead of starting an edit.
		DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] {"Nº", "DATA", "DESCRIÇÃO"}) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;						
			}
		};
		helpsAguardandoClienteTable.setModel(tableModel);
		// Widths must be set after setModel, because the new model rebuilds the table's columns.
		helpsAguardandoClienteTable.getColumnModel().getColumn(0).setPreferredWidth(65);
		helpsAguardandoClienteTable.getColumnModel().getColumn(1).setPreferredWidth(75);
		helpsAguardandoClienteTable.getColumnModel().getColumn(2).setPreferredWidth(650);
	}
	
	static void updateTableAguardandoEasyOficina() {		
		// Same rebuild as updateTableAguardandoCliente, for the Easy Oficina list and table.
		Collections.sort(allHelpsAguardandoEasyOficina, Comparator.comparing(Help::getHoraCriacao));

		String[][] toModel = new String[allHelpsAguardandoEasyOficina.size()][4];

		for (int x = 0; x<allHelpsAguardandoEasyOficina.size(); x++) {

			//ID
			toModel[x][0] = " "+String.valueOf(allHelpsAguardandoEasyOficina.get(x).getIdHelp());

			//HORA CRIACAO
			toModel[x][1] = TimestampConverter.fromTimestampToBrazilData(allHelpsAguardandoEasyOficina.get(x).getHoraCriacao()).substring(0, 5);;				

			//DESCRICAO
			toModel[x][2] = allHelpsAguardandoEasyOficina.get(x).getDescricao();			
		}

		DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] {"Nº", "DATA", "DESCRIÇÃO"}) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;						
			}
		};
		helpsAguardandoEasyOficinaTable.setModel(tableModel);
		helpsAguardandoEasyOficinaTable.getColumnModel().getColumn(0).setPreferredWidth(65);
		helpsAguardandoEasyOficinaTable.getColumnModel().getColumn(1).setPreferredWidth(75);
		helpsAguardandoEasyOficinaTable.getColumnModel().getColumn(2).setPreferredWidth(650);
	}
	
	/**
	 * Linear search over allHelps; returns null when the ID is not among the rows last loaded.
	 */
	public Help getHelpById(int idHelp) {
		for (int x = 0; x<allHelps.size(); x++) {
			if (allHelps.get(x).getIdHelp()==idHelp) {
				return allHelps.get(x);
			}			
		}
		return null;
	}	
}

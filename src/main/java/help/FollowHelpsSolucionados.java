/*
 * Shows the current workshop's solved help requests in a read-only table and opens a message
 * window for the one the user double-clicks. The constructor lays out the window and then calls
 * updateAllHelps, which queries the HELPS table, refills the static list and calls
 * updateTableAguardandoCliente to sort it newest first and rebuild the table model. The list and
 * the table are static, so every open window and every static caller shares them, and the latest
 * load replaces both. A clicked row maps back to a Help by parsing the id shown in its first
 * column and searching the list.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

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

public class FollowHelpsSolucionados extends JFrame {
private JPanel contentPane;

	JScrollPane helpsAguardandoClienteSCP = new JScrollPane();

	/**
	 * Static so the static refresh methods can reach it; each new window replaces it, so a refresh
	 * updates only the table of the last window built.
	 */
	private static JTable helpsSolucionados;

	/**
	 * Holds the rows from the last successful query in updateAllHelps; the table is built from it
	 * and getHelpById searches it.
	 */
	static ArrayList<Help> allHelpsSolucionados = new ArrayList<Help>();
	/**
	 * Create the frame.
	 */
	public FollowHelpsSolucionados() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(FollowHelpsSolucionados.class.getResource("/img/Help48.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(824, 408);
		contentPane = new JPanel();
		contentPane.setBackground(SystemColor.control);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);	

		setLocationRelativeTo(null);
		setTitle("ACOMPANHE SEUS HELPS:");

		helpsAguardandoClienteSCP.setBounds(10, 37, 788, 321);
		contentPane.add(helpsAguardandoClienteSCP);

		helpsAguardandoClienteSCP.setViewportView(helpsSolucionados);

		helpsSolucionados = new JTable();
		helpsSolucionados.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {	
				JTable table =(JTable) e.getSource();
				Point point = e.getPoint();			    
				int row = table.rowAtPoint(point);

				if(row != -1) {
				// The first column holds the id with a leading space, so substring(1) drops it: "
				// 42" becomes 42.
				int idHelp = Integer.parseInt(String.valueOf(table.getValueAt(row, 0)).substring(1));


				if(e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
					Help help = getHelpById(idHelp);
					MensagensHelp mh = new MensagensHelp(help);
					mh.setVisible(true);
					// Rebuilds the table from the in-memory list; it does not query the database
					// again.
					updateTableAguardandoCliente();
				}
				}
			}
		});	
		helpsSolucionados.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		helpsSolucionados.setRowHeight(23);
		helpsSolucionados.setFont(new Font("Monospaced", Font.PLAIN, 13));	

		helpsSolucionados.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		helpsAguardandoClienteSCP.setViewportView(helpsSolucionados);

		lblVocPrecisaResponder = new JLabel("HELPS SOLUCIONADOS:");
		lblVocPrecisaResponder.setForeground(new Color(0, 0, 0));
		lblVocPrecisaResponder.setFont(new Font("Monospaced", Font.BOLD, 18));
		lblVocPrecisaResponder.setBounds(10, 6, 724, 25);
		contentPane.add(lblVocPrecisaResponder);		


		// Runs after the table exists, since updateAllHelps ends by setting its model.
		updateAllHelps();
		addEscEnterListeners();
	}

	KeyAdapter esc = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();		
			}		
		}
	};
	private JLabel lblVocPrecisaResponder;

	private void addEscEnterListeners() {
		helpsSolucionados.addKeyListener(esc);
	}	
	
	public static void updateAllHelps() {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT ID_HELP, URGENCIA, DESCRICAO, HORA_CRIACAO, HORA_LEITURA, HORA_RESPOSTA, HORA_SOLUCAO, AGUARDANDO_CLIENTE FROM HELPS WHERE ID_OFICINA = "+Main.EASY_OFICINA.getIdOficina()+" AND HORA_SOLUCAO != '1970-01-01'";
			ResultSet rs;
			try {
				// On a dropped connection, reconnects once through Main.con and retries the same
				// query; a second failure falls to the outer catch, which only prints the trace.
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Cleared only after a query succeeds, so a failed query leaves the previous list in
			// place.
			allHelpsSolucionados.clear();

			while (rs.next()) {
				Help toAdd = new Help(rs.getInt("ID_HELP"), rs.getString("URGENCIA").charAt(0), rs.getString("DESCRICAO"), rs.getTimestamp("HORA_CRIACAO"), rs.getTimestamp("HORA_LEITURA"), rs.getTimestamp("HORA_RESPOSTA"));
				allHelpsSolucionados.add(toAdd);
			}

			st.close();
			rs.close();

			updateTableAguardandoCliente();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void updateTableAguardandoCliente() {
		// Sorts by creation time, newest first, so the table shows the latest help at the top.
		Collections.sort(allHelpsSolucionados, Comparator.comparing(Help::getHoraCriacao).reversed());
		
		String[][] toModel = new String[allHelpsSolucionados.size()][4];

		for (int x = 0; x < allHelpsSolucionados.size(); x++) {
			toModel[x][0] = " "+String.valueOf(allHelpsSolucionados.get(x).getIdHelp());
			// Keeps the first five characters of the converted date string.
			toModel[x][1] = TimestampConverter.fromTimestampToBrazilData(allHelpsSolucionados.get(x).getHoraCriacao()).substring(0, 5);
			toModel[x][2] = allHelpsSolucionados.get(x).getDescricao();
		}

		DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] { "Nº", "DATA", "DESCRIÇÃO"}) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		helpsSolucionados.setModel(tableModel);

		helpsSolucionados.getColumnModel().getColumn(0).setPreferredWidth(65);
		helpsSolucionados.getColumnModel().getColumn(1).setPreferredWidth(75);
		helpsSolucionados.getColumnModel().getColumn(2).setPreferredWidth(650);
		
	}
	
	public Help getHelpById(int idHelp) {
		for (int x = 0; x < allHelpsSolucionados.size(); x++) {
			if((allHelpsSolucionados.get(x).getIdHelp() == idHelp)) {
				return allHelpsSolucionados.get(x);
			}
		}
		// Returns null when no loaded help has this id.
		return null;
	}
}

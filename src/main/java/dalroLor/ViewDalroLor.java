/*
 * Shows one part's stock entries and exits side by side in a window, for the part matching the
 * given internal code and name in the current Main.EASY_OFICINA. The constructor lays out both
 * tables and their headers, then fills them through updateEntradasTable and updateSaidasTable.
 * Each update queries its own table, rebuilds its row list, sorts it newest first and installs a
 * fresh read-only table model. Both updates use the shared Main.con and may replace it when the
 * connection is lost. Any other failure is only printed, and the affected table keeps what it
 * showed before.
 */
package dalroLor;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import convert.DateFormatConverter;

import database.Connect;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import money.Display;

import windowApp.Main;

public class ViewDalroLor extends JFrame {

	private JPanel contentPane;
	
	JScrollPane entradasPecasSCP = new JScrollPane();
	JTable entradasPecasTable = new JTable();
	JScrollPane saidasPecasSCP = new JScrollPane();
	JTable saidasPecasTable;
	
	/**
	 * Rows from the last query; each update clears its list first, so calling it again does not
	 * append duplicates.
	 */
	ArrayList<EntradasPecas> entradasPecas = new ArrayList<>();
	ArrayList<SaidasPecas> saidasPecas = new ArrayList<>();

	/**
	 * Both tables are filled from the database here, on the thread that builds the frame, before
	 * the constructor returns.
	 */
	public ViewDalroLor(String codigo, String nome) {
		setIconImage(Toolkit.getDefaultToolkit().getImage(ViewDalroLor.class.getResource("/img/eye24.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(850, 473);
		contentPane = new JPanel();
		contentPane.setBackground(SystemColor.control);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, each component's setBounds fixes its place: the left pane sits at x
		// 10 with width 387 and the right one at x 411 with width 412, and each header label uses
		// the same x and width.
		contentPane.setLayout(null);
		// Centering is done after setSize, because it uses the frame's current size.
		setLocationRelativeTo(null);
		setTitle("ENTRADAS E SAÍDAS DE: " + nome);
		
		entradasPecasSCP.setBounds(10, 36, 387, 387);
		contentPane.add(entradasPecasSCP);
		
		entradasPecasSCP.setViewportView(entradasPecasTable);
		entradasPecasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		entradasPecasTable.setRowHeight(23);
		entradasPecasTable.setFont(new Font("Monospaced", 0, 13));
		entradasPecasTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		entradasPecasSCP.setViewportView(entradasPecasTable);
		
		saidasPecasSCP.setBounds(411, 36, 412, 387);
		contentPane.add(saidasPecasSCP);
		
		saidasPecasTable = new JTable();
		saidasPecasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		saidasPecasTable.setRowHeight(23);
		saidasPecasTable.setFont(new Font("Monospaced", 0, 13));
		saidasPecasTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		saidasPecasSCP.setViewportView(saidasPecasTable);
		// The labels are field initializers, so they already exist here even though they are
		// declared below the constructor.
		lblNewLabel.setForeground(new Color(102, 153, 255));
		lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel.setFont(new Font("Monospaced", Font.BOLD, 18));
		
		lblNewLabel.setBounds(10, 11, 387, 25);
		contentPane.add(lblNewLabel);
		lblSadas.setForeground(new Color(255, 153, 102));
		lblSadas.setHorizontalAlignment(SwingConstants.CENTER);
		lblSadas.setFont(new Font("Monospaced", Font.BOLD, 18));
		
		lblSadas.setBounds(411, 11, 412, 25);
		contentPane.add(lblSadas);
				
		updateEntradasTable(codigo, nome);
		updateSaidasTable(codigo, nome);
	}
	
	/**
	 * Disposes the frame on Escape, the same result as the DISPOSE_ON_CLOSE close button.
	 */
	KeyAdapter esc = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	};
	private final JLabel lblNewLabel = new JLabel("ENTRADAS");
	private final JLabel lblSadas = new JLabel("SAÍDAS");

	
	void updateEntradasTable(String codigo, String nome) {
		entradasPecas.clear();
		
		try {
			// The workshop id is joined into the SQL text, while codigo and nome are bound as
			// parameters 1 and 2.
			String sql = "SELECT * FROM ENTRADAS_PECAS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND "
					+ "CODIGO_INTERNO = ? AND NOME = ?";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, codigo);
			st.setString(2, nome);
			ResultSet rs;
			try {
				rs = st.executeQuery();
			} catch (CommunicationsException ce) {
				// connection lost: reconnect and retry once
				Main.con = Connect.connect(Main.DBC);
				// The retry runs on a statement prepared again on the new Main.con.
				st = Main.con.prepareStatement(sql);
				st.setString(1, codigo);
				st.setString(2, nome);
				rs = st.executeQuery();
			}
			while (rs.next()) {
				// QUANTIDADE and VALOR_COMPRA are read as doubles, so an SQL NULL arrives as 0 and
				// shows as "0.0", and 2.5 shows as "2.5".
				EntradasPecas toAdd = new EntradasPecas(
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_INSERCAO")),
						rs.getString("CODIGO_INTERNO"), 
						rs.getString("NOME"),
						BigDecimal.valueOf(rs.getDouble("QUANTIDADE")), 
						BigDecimal.valueOf(rs.getDouble("VALOR_COMPRA")),
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_NOTA")),
						rs.getString("FORNECEDOR"));
				entradasPecas.add(toAdd);				
			}
			st.close();
			rs.close();
			
			// Sorting by invoice date, latest first, replaces any database order; a null date
			// makes the comparator throw into the catch below.
			Collections.sort(entradasPecas, Comparator.comparing(EntradasPecas::getDataNota).reversed());
			
			String[][] toModel = new String[entradasPecas.size()][4];
			for (int x = 0; x < entradasPecas.size(); x++) {
				toModel[x][0] = DateFormatConverter.fromLocalDateToBrazil(entradasPecas.get(x).dataNota);
				toModel[x][1] = entradasPecas.get(x).quantidade.toString();
				toModel[x][2] = Display.valorFormat(entradasPecas.get(x).valorCompra.doubleValue(), true);
			}
			
			// Overriding isCellEditable makes every cell read-only.
			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] { "DATA COMPRA", "QUANTIDADE", "VALOR COMPRA" }) {
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			
			entradasPecasTable.setModel(tableModel);
			
			// Widths and renderers are set after setModel, because installing a model rebuilds the
			// columns and drops earlier settings.
			entradasPecasTable.getColumnModel().getColumn(0).setPreferredWidth(100);
			entradasPecasTable.getColumnModel().getColumn(1).setPreferredWidth(100);
			entradasPecasTable.getColumnModel().getColumn(2).setPreferredWidth(180);
			
			// Quantity and value are right-aligned so their digits line up.
			DefaultTableCellRenderer crRIGHT = new DefaultTableCellRenderer();
			crRIGHT.setHorizontalAlignment(SwingConstants.RIGHT);
			entradasPecasTable.getColumnModel().getColumn(1).setCellRenderer(crRIGHT);
			entradasPecasTable.getColumnModel().getColumn(2).setCellRenderer(crRIGHT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like updateEntradasTable but reads SAIDAS_PECAS, sorts by insertion date, and adds a
	 * REF column built from OSOV and OSOV_REF.
	 */
	void updateSaidasTable(String codigo, String nome) {
		saidasPecas.clear();
		
		try {
			String sql = "SELECT * FROM SAIDAS_PECAS WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " AND "
					+ "CODIGO_INTERNO = ? AND NOME = ?";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, codigo);
			st.setString(2, nome);
			ResultSet rs;
			try {
				rs = st.executeQuery();
			} catch (CommunicationsException ce) {
				// connection lost: reconnect and retry once
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.prepareStatement(sql);
				st.setString(1, codigo);
				st.setString(2, nome);
				rs = st.executeQuery();
			}
			while (rs.next()) {
				// When OSOV is null or empty, the lookup throws, the exception is ignored, and the
				// blank default is kept.
				char osov = ' ';
				try {
					osov = rs.getString("OSOV").charAt(0);
				} catch (Exception e) {
				}
				
				SaidasPecas toAdd = new SaidasPecas(
						DateFormatConverter.fromMySQLToLocalDate(rs.getString("DATA_INSERCAO")),
						rs.getString("CODIGO_INTERNO"), 
						rs.getString("NOME"),
						BigDecimal.valueOf(rs.getDouble("QUANTIDADE")), 
						rs.getString("FORNECEDOR"),
						osov,
						rs.getInt("OSOV_REF"),
						BigDecimal.valueOf(rs.getDouble("VALOR_VENDA")));
				saidasPecas.add(toAdd);				
			}
			st.close();
			rs.close();
			
			Collections.sort(saidasPecas, Comparator.comparing(SaidasPecas::getDataInsercao).reversed());
			
			String[][] toModel = new String[saidasPecas.size()][4];
			for (int x = 0; x < saidasPecas.size(); x++) {
				toModel[x][0] = DateFormatConverter.fromLocalDateToBrazil(saidasPecas.get(x).dataInsercao);
				toModel[x][1] = saidasPecas.get(x).quantidade.toString();
				// With osov 'A' and osovRef 123 the cell reads " O.A. 123"; a zero reference shows
				// " ---" whatever osov holds.
				if (saidasPecas.get(x).osovRef == 0) {
					toModel[x][2] = " ---";	
				} else {
					toModel[x][2] = " O." + saidasPecas.get(x).osov + ". " + saidasPecas.get(x).osovRef;
				}
				toModel[x][3] = Display.valorFormat(saidasPecas.get(x).valorVenda.doubleValue(), true);
			}
			
			// The headers fix four visible columns: date, quantity, reference and sale value.
			DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] { "DATA VENDA", "QTD", "REF", "VALOR VENDA" }) {
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			
			saidasPecasTable.setModel(tableModel);
			
			saidasPecasTable.getColumnModel().getColumn(0).setPreferredWidth(100);
			// Widths 100, 70, 75 and 130 add up to 375, which fits the 412-wide pane.
			saidasPecasTable.getColumnModel().getColumn(1).setPreferredWidth(70);
			saidasPecasTable.getColumnModel().getColumn(2).setPreferredWidth(75);
			saidasPecasTable.getColumnModel().getColumn(3).setPreferredWidth(130);
			
			DefaultTableCellRenderer crRIGHT = new DefaultTableCellRenderer();
			crRIGHT.setHorizontalAlignment(SwingConstants.RIGHT);
			saidasPecasTable.getColumnModel().getColumn(1).setCellRenderer(crRIGHT);
			saidasPecasTable.getColumnModel().getColumn(3).setCellRenderer(crRIGHT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

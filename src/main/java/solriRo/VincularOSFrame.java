/*
 * Builds the window where a user links a service order of this workshop to one from another
 * workshop. The constructor lays out a fixed-position panel with three parts: a read-only table
 * that updateTable fills with the other workshop's orders, a field showing this order's number,
 * and a field that takes the number of any row clicked with the left button. Saving parses that
 * number and passes it to VinculoOS.createVinculo, which makes the link. The window closes and
 * reports success only when the link is made. The table is a static field, so updateTable always
 * acts on the table of the most recently built frame.
 */
package solriRo;

import convert.DateFormatConverter;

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
import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import obsaTro.ObsaTro;

import org.jdesktop.swingx.JXDatePicker;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class VincularOSFrame extends JFrame {

	private static final long		serialVersionUID	= 1L;
	private JPanel		contentPane;
	static JXDatePicker dataInicioDP		= new JXDatePicker();
	/**
	 * Static, so one table is shared by every instance; building a second frame replaces it, and
	 * updateTable then fills the new one.
	 */
	private static JTable		vinculosTable;
	JButton			fecharContratoBTN	= new JButton("<html><center>SALVAR");

	private JLabel					osNestaOficinaLBL	= new JLabel("O.S. NA ALFA");
	private JTextField				osNestaOficinaTF;
	private JLabel					osNaOutraOficinaLBL	= new JLabel("O.S. NA BETA");
	private JTextField				osNaOutraOficinaTF;

	/**
	 * Create the frame.
	 */
	public VincularOSFrame(ObsaTro os, ArrayList<ObsaTro> allPossibilities, int outraOficina) {
		// os is this workshop's order, allPossibilities fills the table, and outraOficina is the
		// other workshop id, used both for the labels and for the link.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(411, 518);
		setLocationRelativeTo(null);
		setTitle("TELA DE VÍNCULOS DE O.S.S");

		contentPane = new JPanel();
		contentPane.setBackground(new Color(0, 0, 153));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/money48.png")));

		fecharContratoBTN.setIcon(new ImageIcon(VincularOSFrame.class.getResource("/img/check24.png")));
		fecharContratoBTN.setForeground(new Color(0, 204, 0));
		fecharContratoBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The field holds text only after a row is clicked; while it is still empty,
				// parseInt throws and the handler stops before any link is attempted.
				int osNaOutraOficina = Integer.parseInt(osNaOutraOficinaTF.getText());

				// Workshop ids map to names here: 201 and 207 have their own names, and any other
				// id falls back to the first one; the same mapping is applied to the other
				// workshop below.
				String nomeEstaOficina = "ALFA";
				if(Main.EASY_OFICINA.getIdOficina() == 201)
					nomeEstaOficina = "BETA";
				else if(Main.EASY_OFICINA.getIdOficina() == 207)
					nomeEstaOficina = "GAMO";

				String nomeOutraOficina = "ALFA";
				if(outraOficina == 201)
					nomeOutraOficina = "BETA";
				else if(outraOficina == 207)
					nomeOutraOficina = "GAMO";

				// The window closes and the success message appears only when createVinculo
				// returns true; on false the window stays open and usable.
				if (VinculoOS.createVinculo(os, outraOficina, osNaOutraOficina)) {
					dispose();
					Warn.warn("O.S. " + nomeOutraOficina + " Nº " + osNaOutraOficina + " VINCULADA COM SUCESSO À O.S. " + nomeEstaOficina + " Nº " + os.getNumeroOSOV() + "!", "OK");
				}
			}
		});
		fecharContratoBTN.setFont(Main.FONT_13);
		fecharContratoBTN.setBounds(235, 413, 150, 60);
		contentPane.add(fecharContratoBTN);

		JScrollPane vinculosSCP = new JScrollPane();
		vinculosSCP.setBounds(10, 11, 375, 395);
		contentPane.add(vinculosSCP);

		vinculosTable = new JTable();
		vinculosTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);

				// rowAtPoint returns -1 for a click below the last row, which is ignored; only the
				// left button copies column 0, the order number, into the field the save button
				// reads.
				if (row != -1) {
					if (e.getButton() == MouseEvent.BUTTON1)
						osNaOutraOficinaTF.setText(table.getValueAt(row, 0).toString());
				}
			}
		});
		vinculosTable.setRowHeight(20);
		vinculosTable.setFont(Main.FONT_13);
		vinculosSCP.setViewportView(vinculosTable);

		osNestaOficinaTF = new JTextField();
		osNestaOficinaTF.setEditable(false);
		// Shows the order being linked; editing is off, so the number always matches os.
		osNestaOficinaTF.setText(String.valueOf(os.getNumeroOSOV()));
		osNestaOficinaTF.setHorizontalAlignment(SwingConstants.RIGHT);
		osNestaOficinaTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		osNestaOficinaTF.setBounds(180, 413, 45, 25);
		contentPane.add(osNestaOficinaTF);

		osNestaOficinaLBL.setForeground(Color.WHITE);
		osNestaOficinaLBL.setFont(new Font("Monospaced", Font.PLAIN, 13));
		osNestaOficinaLBL.setBounds(10, 413, 163, 25);
		contentPane.add(osNestaOficinaLBL);

		osNaOutraOficinaTF = new JTextField();
		osNaOutraOficinaTF.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

			}
		});
		// Not editable, so clicking a table row is the only way to set the other order's number.
		osNaOutraOficinaTF.setEditable(false);
		osNaOutraOficinaTF.setText("");
		osNaOutraOficinaTF.setHorizontalAlignment(SwingConstants.RIGHT);
		osNaOutraOficinaTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		osNaOutraOficinaTF.setBounds(180, 448, 45, 25);
		contentPane.add(osNaOutraOficinaTF);

		// Labels follow this workshop's id: each of 200, 201 and 207 labels itself, then picks the
		// other label from outraOficina, with the remaining workshop as the fallback. For example,
		// 200 with outraOficina 207 shows the GAMA label; any other id keeps the texts set at the
		// field declarations.
		switch (Main.EASY_OFICINA.getIdOficina()) {
			case 200:
				osNestaOficinaLBL.setText("O.S. NA ALFA");
				if (outraOficina == 201) {
					osNaOutraOficinaLBL.setText("O.S. NA BETA");
				} else {
					osNaOutraOficinaLBL.setText("O.S. NA GAMA");
				}
				break;
			case 201:
				osNestaOficinaLBL.setText("O.S. NA BETA");
				if (outraOficina == 200) {
					osNaOutraOficinaLBL.setText("O.S. NA ALFA");
				} else {
					osNaOutraOficinaLBL.setText("O.S. NA GAMA");
				}
				break;
			case 207:
				osNestaOficinaLBL.setText("O.S. NA GAMA");
				if (outraOficina == 200) {
					osNaOutraOficinaLBL.setText("O.S. NA ALFA");
				} else {
					osNaOutraOficinaLBL.setText("O.S. NA BETA");
				}
				break;
			default:
				break;
		}

		osNaOutraOficinaLBL.setForeground(Color.WHITE);
		osNaOutraOficinaLBL.setFont(new Font("Monospaced", Font.PLAIN, 13));
		osNaOutraOficinaLBL.setBounds(10, 448, 173, 25);
		contentPane.add(osNaOutraOficinaLBL);

		// Filled last, after vinculosTable has been created, because updateTable writes into that
		// field.
		updateTable(allPossibilities);
	}

	/**
	 * Rebuilds the model on every call, one row per order holding its number, creation date and
	 * approval date; an empty list yields a table with headers only.
	 */
	public static void updateTable(ArrayList<ObsaTro> allPossibilities) {
		String[][] toModel = new String[allPossibilities.size()][3];
		for (int x = 0; x < allPossibilities.size(); x++) {
			toModel[x][0] = String.valueOf(allPossibilities.get(x).getNumeroOSOV());
			toModel[x][1] = DateFormatConverter.fromLocalDateToBrazil(allPossibilities.get(x).getDataOrcamentoOSOV());
			// An approval date of 1 January 1900 means no approval and is shown blank; for
			// example, order 15 with that date becomes the row 15, its creation date, and an empty
			// cell.
			if(allPossibilities.get(x).getDataVendaOSOV().compareTo(LocalDate.of(1900, 1, 1)) == 0) {
				toModel[x][2] = "";
			} else {
				toModel[x][2] = DateFormatConverter.fromLocalDateToBrazil(allPossibilities.get(x).getDataVendaOSOV());
			}
		}

		DefaultTableModel tableModel = new DefaultTableModel(toModel, new String[] { "Nº", "CRIAÇÃO", "APROVAÇÃO" }) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;//This causes all cells to be not editable
			}
		};

		// Setting a new model rebuilds the columns, so the widths and renderers below must be
		// reapplied after every setModel.
		vinculosTable.setModel(tableModel);
		vinculosTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		vinculosTable.getColumnModel().getColumn(1).setPreferredWidth(250);
		vinculosTable.getColumnModel().getColumn(2).setPreferredWidth(250);

		// One right-aligned renderer is shared by both date columns; the number column keeps the
		// default renderer.
		DefaultTableCellRenderer ra = new DefaultTableCellRenderer();
		ra.setHorizontalAlignment(SwingConstants.RIGHT);
		vinculosTable.getColumnModel().getColumn(1).setCellRenderer(ra);
		vinculosTable.getColumnModel().getColumn(2).setCellRenderer(ra);
	}

	/**
	 * Closes the frame on Escape, but only once addEscEnterListeners has attached it, which the
	 * constructor does not do.
	 */
	KeyAdapter esc = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	};

	/**
	 * Must be called by the creator after construction; it adds the Escape handler to both fields
	 * and the table, and adds no Enter handling.
	 */
	public void addEscEnterListeners() {
		osNestaOficinaTF.addKeyListener(esc);
		osNaOutraOficinaTF.addKeyListener(esc);
		vinculosTable.addKeyListener(esc);
	}

}

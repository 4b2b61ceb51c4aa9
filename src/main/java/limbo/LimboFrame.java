/*
 * Shows a workshop's LIMBO records (work entries tied to a plate, an executor, a labour type and a
 * start/end time) in a table, so that one can be pulled into the given service order. The
 * constructor builds the window and then calls updateAllLimbos, which reloads every record for the
 * current workshop into the shared allLimbos list and then calls updateLimboTable.
 * updateLimboTable filters that list with the four checkboxes and rebuilds the table model. A
 * right-click on a row finds the matching Limbo again with pickLimboByInfos and offers to open
 * FromLimboToItemFrame for it. The table, panel, checkboxes and list are static, so each new frame
 * takes them over from the previous one.
 */
package limbo;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;

import documents.Placa;

import funcionarios.AllFuncionarios;
import funcionarios.Funcionario;

import java.awt.Color;
import java.awt.Dimension;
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
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import ordem.Ordem;

import obsaTro.ObsaTro;

import strings.FilterString;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class LimboFrame extends JFrame {

	private static JPanel contentPane;
	private static JTable limboTable;
	/**
	 * Static and shared by every LimboFrame, so a checkbox's selection carries over from one
	 * opened frame to the next.
	 */
	static JCheckBox finalizadosCKB = new JCheckBox("MOSTRAR ITENS FINALIZADOS");
	static JCheckBox emAndamentoCKB = new JCheckBox("MOSTRAR ITENS EM ANDAMENTO");
	static JCheckBox deletedCKB = new JCheckBox("MOSTRAR ITENS JÁ PUXADOS");
	static JCheckBox todasAsPlacasCKB = new JCheckBox("MOSTRAR ITENS DE TODAS AS PLACAS");

	/**
	 * Cache of every LIMBO row for the workshop, refilled by updateAllLimbos; filtering, display
	 * and row lookup all read from it rather than from the database.
	 */
	public static ArrayList<Limbo> allLimbos = new ArrayList<>();

	/**
	 * Create the frame.
	 */
	public LimboFrame(ObsaTro os) {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {}
		});
		setIconImage(Toolkit.getDefaultToolkit().getImage(LimboFrame.class.getResource("/img/faq-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(1024, 700);
		contentPane = new JPanel();
		contentPane.setBackground(Color.DARK_GRAY);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		setLocationRelativeTo(null);
		setTitle("OS " + os.getNumeroOSOV() + " - PLACA: " + Placa.beautifulFormatPlaca(os.getVeiculo().getPlaca()));

		JScrollPane limboSCP = new JScrollPane();
		limboSCP.setBounds(10, 11, 988, 548);
		{
			contentPane.add(limboSCP);
			limboTable = new JTable();
			limboTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {

					// The in-progress check and the plate check below run for any mouse button, so
					// even a left click on such a row shows a warning; only the popup needs the
					// right button.
					JTable table = (JTable) e.getSource();
					Point point = e.getPoint();
					int row = table.rowAtPoint(point);

					if (row != -1) {

						table.setRowSelectionInterval(row, row);

						// Column 4 starts with "(...)" only for entries whose end is before their
						// start, which updateLimboTable uses to mark work still running.
						String duracao = table.getValueAt(row, 4).toString();
						// Column 0 holds a leading space plus the formatted plate, so it is
						// filtered before comparing with the vehicle's stored plate.
						String placa = FilterString.getOnlyDigitsAndLetters(table.getValueAt(row, 0).toString());

						if (duracao.contains("...")) {
							Warn.warn("ESTE SERVIÇO AINDA ESTÁ SENDO EXECUTADO PELO FUNCIONÁRIO", "ERROR");
						} else if (!placa.equals(os.getVeiculo().getPlaca())) {
							Warn.warn("ESTA PLACA NÃO É DESTA O.S.<br/>ESCOLHA A O.S. CORRETA QUE DESEJA ACRESCENTAR ITENS.",
									"ERROR");
						} else if (e.getButton() == MouseEvent.BUTTON3) {
							// Blocks the popup while another service order or sale window is
							// already open.
							if (!Ordem.janelaAberta) {

								// The table shows a name, so it is turned back into an identifier
								// here; the lookup only succeeds if this value equals the executor
								// stored in the Limbo.
								String funcionario = AllFuncionarios.getCpfFuncionarioByName(table.getValueAt(row, 1).toString());
								String tipoMO = table.getValueAt(row, 2).toString();
								String especificacao = table.getValueAt(row, 3).toString();
								// Column 5 was removed from the column model but still exists in
								// the table model, so it has to be read through getModel(); it
								// holds the start time in milliseconds.
								Timestamp inicio = new Timestamp(Long.parseLong(table.getModel().getValueAt(row, 5).toString()));
								Limbo limbo = pickLimboByInfos(os.getVeiculo().getPlaca(), funcionario, tipoMO, especificacao,
										inicio, duracao);
								if (limbo == null) {
									return;
								}

								// '0' means the entry has not yet been pulled into an order; '1'
								// entries only get the warning below.
								if (limbo.getDeleted() == '0') {
									JPopupMenu jPopupMenu = new JPopupMenu();
									JMenuItem addItemToOS = new JMenuItem();
									addItemToOS.setFont(Main.FONT_13);
									addItemToOS.setIcon(new ImageIcon(AppFrame.class.getResource("/img/check24.png")));
									addItemToOS.setPreferredSize(new Dimension(400, 50));
									addItemToOS.setText("  INSERIR ESTE ITEM À O.S.");
									addItemToOS.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent e) {
											// traz uma nova, recarregada do banco
											ObsaTro osCerta = ObsaTro
													.getObsaTroById(os.getNumeroOSOV());
											// Receives the freshly loaded order together with the
											// Limbo found in the cache.
											FromLimboToItemFrame fltif = new FromLimboToItemFrame(osCerta, limbo);
											fltif.setVisible(true);
										}
									});
									jPopupMenu.add(addItemToOS);
									jPopupMenu.show(table, e.getX(), e.getY());
								} else {
									Warn.warn("ESTE ITEM JÁ FOI PUXADO À UMA O.S.", "WARNING");
								}
							} else {
								Warn.warn("VOCÊ JÁ TEM UMA JANELA DE CADASTRO DE ORDEM DE SERVIÇO / VENDA ABERTA.",
										"WARNING");
							}
						}
					}
				}
			});
			limboTable.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
			limboTable.setRowHeight(23);
			limboTable.setFont(Main.FONT_13);
			limboSCP.setViewportView(limboTable);
		}
		// Because the checkboxes are static, listeners added by an earlier frame would still
		// refresh with that frame's plate; removing them first leaves only this frame's listeners.
		clearActionListeners(finalizadosCKB);
		clearActionListeners(emAndamentoCKB);
		clearActionListeners(deletedCKB);
		clearActionListeners(todasAsPlacasCKB);
		finalizadosCKB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				updateLimboTable(os.getVeiculo().getPlaca());
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {}
		});
		{
			// Forced on for every new frame, while the other three keep whatever state the last
			// frame left them in.
			finalizadosCKB.setSelected(true);
			finalizadosCKB.setForeground(Color.WHITE);
			finalizadosCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
			finalizadosCKB.setBackground(Color.DARK_GRAY);
			finalizadosCKB.setBounds(10, 575, 264, 20);
			contentPane.add(finalizadosCKB);
		}
		{
			emAndamentoCKB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					updateLimboTable(os.getVeiculo().getPlaca());
				}
			});
			{
				emAndamentoCKB.setForeground(Color.WHITE);
				emAndamentoCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
				emAndamentoCKB.setBackground(Color.DARK_GRAY);
				emAndamentoCKB.setBounds(10, 610, 264, 20);
				contentPane.add(emAndamentoCKB);
			}
		}
		{
			deletedCKB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateLimboTable(os.getVeiculo().getPlaca());
				}
			});
			deletedCKB.setForeground(Color.WHITE);
			deletedCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
			deletedCKB.setBackground(Color.DARK_GRAY);
			deletedCKB.setBounds(290, 575, 243, 20);
			contentPane.add(deletedCKB);

		}
		{
			todasAsPlacasCKB.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					updateLimboTable(os.getVeiculo().getPlaca());
				}
			});
			{
				todasAsPlacasCKB.setForeground(Color.WHITE);
				todasAsPlacasCKB.setFont(new Font("Monospaced", Font.PLAIN, 13));
				todasAsPlacasCKB.setBackground(Color.DARK_GRAY);
				todasAsPlacasCKB.setBounds(290, 610, 290, 20);
				contentPane.add(todasAsPlacasCKB);
			}
		}
		// Escape can only close the frame while the table has keyboard focus, since the listener
		// is attached only to the table.
		addEscEnterListeners();
		updateAllLimbos(os);
	}

	/**
	 * Loads every LIMBO row of the current workshop into allLimbos and then refreshes the table
	 * for the order's plate; any error is only printed, and the cache is left as it was.
	 */
	public static void updateAllLimbos(ObsaTro os) {
		try {
			Statement st = Main.con.createStatement();
			String sql = "SELECT * FROM LIMBO WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina();
			ResultSet rs;
			// On a CommunicationsException the connection is rebuilt once and the query retried; a
			// second failure falls through to the outer catch.
			try {
				rs = st.executeQuery(sql);
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				st = Main.con.createStatement();
				rs = st.executeQuery(sql);
			}
			// Cleared only after the query has returned, so a failed load keeps the previous
			// contents.
			allLimbos.clear();
			while (rs.next()) {
				// The same constant is added to both start and end, so the duration is unchanged.
				// An end earlier than the start gives a negative duration, which marks work still
				// in progress.
				long inicioLong = rs.getTimestamp("INICIO").getTime() + 10800000l;
				long fimLong = rs.getTimestamp("FIM").getTime() + 10800000l;
				long duration = fimLong - inicioLong;
				allLimbos.add(new Limbo(rs.getInt("ID_OFICINA"), rs.getString("PLACA_REF"), rs.getString("EXECUTOR"),
						rs.getString("TIPO_MO"), rs.getString("ESPECIFICACAO"), rs.getString("OBS"), inicioLong,
						fimLong, duration, rs.getString("DELETED").charAt(0)));
			}
			st.close();
			rs.close();
			updateLimboTable(os.getVeiculo().getPlaca());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first cached Limbo whose plate, executor, labour type, specification and start
	 * time all match, or null. Start times are compared through their Timestamp text, so two
	 * entries that differ only in these fields cannot be told apart.
	 */
	Limbo pickLimboByInfos(String placaRef, String funcionario, String tipoMO, String especificacao, Timestamp inicio,
			String duracao) {
		for (int x = 0; x < allLimbos.size(); x++) {
			if (allLimbos.get(x).getPlacaRef().equals(placaRef)
					&& allLimbos.get(x).getExecutor().equals(funcionario)
					&& allLimbos.get(x).getTipoMO().equals(tipoMO)
					&& allLimbos.get(x).getEspecificacao().equals(especificacao)
					&& new Timestamp(allLimbos.get(x).getInicio()).toString().equals(inicio.toString())) {
				return allLimbos.get(x);
			}
		}
		return null;
	}

	/**
	 * Rebuilds the table from allLimbos in two passes: first by plate (every plate when
	 * todasAsPlacasCKB is ticked), then by the three status checkboxes.
	 */
	static void updateLimboTable(String placa) {
		// pega todos os limbos relacionados a placa
		ArrayList<Limbo> placaLimbos = new ArrayList<>();
		for (int x = 0; x < allLimbos.size(); x++) {
			if (!todasAsPlacasCKB.isSelected() && allLimbos.get(x).getPlacaRef().equals(placa)) {
				placaLimbos.add(allLimbos.get(x));
			} else if (todasAsPlacasCKB.isSelected()) {
				placaLimbos.add(allLimbos.get(x));
			}
		}

		// pega somente os limbos de acordo com os filtros setados
		ArrayList<Limbo> selectedLimbos = new ArrayList<>();
		for (int x = 0; x < placaLimbos.size(); x++) {
			// A row is kept if any ticked filter accepts it. Finished means a positive duration
			// and not yet pulled, in progress means a negative duration, and pulled means deleted
			// == '1'. A zero duration only shows through the pulled filter.
			if (finalizadosCKB.isSelected() && placaLimbos.get(x).getDuration() > 0l
					&& placaLimbos.get(x).getDeleted() == '0'
					|| emAndamentoCKB.isSelected() && placaLimbos.get(x).getDuration() < 0l
					|| deletedCKB.isSelected() && placaLimbos.get(x).getDeleted() == '1') {
				selectedLimbos.add(placaLimbos.get(x));
			}
		}

		String[][] toModel = new String[selectedLimbos.size()][6];
		for (int x = 0; x < selectedLimbos.size(); x++) {
			toModel[x][0] = " " + Placa.beautifulFormatPlaca(selectedLimbos.get(x).getPlacaRef());
			toModel[x][1] = Funcionario.getFuncionarioById(selectedLimbos.get(x).executor).getNomeFuncionario();
			toModel[x][2] = selectedLimbos.get(x).tipoMO;
			toModel[x][3] = selectedLimbos.get(x).especificacao;
			// For running work the cell shows time elapsed since the start up to now. For example,
			// a start 3,725,000 ms ago shows "(...) 1:02:05".
			if (new Timestamp(selectedLimbos.get(x).getFim()).before(new Timestamp(selectedLimbos.get(x).getInicio()))) {
				toModel[x][4] = "(...) "
						+ translateDurationToHuman(System.currentTimeMillis() - selectedLimbos.get(x).getInicio());
			} else {
				toModel[x][4] = selectedLimbos.get(x).translateDurationToHuman();
			}
			toModel[x][5] = String.valueOf(selectedLimbos.get(x).inicio); // "timestamp" de inicio p/ identificar este item
																// no futuro
		}
		// Rows are read-only because the table is only used to pick an entry, not to edit it.
		DefaultTableModel tableModel = new DefaultTableModel(toModel,
				new String[] { "PLACA", "EXECUTOR", "TIPO", "ESPECIFICAÇÃO", "DURAÇÃO", "" }) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// The frame's static table is updated, which is the table of the frame built most
		// recently.
		limboTable.setModel(tableModel);
		limboTable.getColumnModel().getColumn(0).setPreferredWidth(50); // placa
		limboTable.getColumnModel().getColumn(1).setPreferredWidth(250); // executor
		limboTable.getColumnModel().getColumn(2).setPreferredWidth(45); // tipo
		limboTable.getColumnModel().getColumn(3).setPreferredWidth(95); // especificacao
		limboTable.getColumnModel().getColumn(4).setPreferredWidth(50); // duracao
		// esconde a coluna de "timestamp" de inicio
		limboTable.getColumnModel().removeColumn(limboTable.getColumnModel().getColumn(5));
	}

	/**
	 * Splits milliseconds into h:mm:ss with minutes and seconds padded to two digits and hours
	 * left unpadded. For example, 3,725,000 ms becomes 3725 s, which is 62 min and 5 s, then 1 h
	 * and 2 min, giving "1:02:05".
	 */
	private static String translateDurationToHuman(long duration) {
		int seconds = (int) duration / 1000;
		int minutos = seconds / 60;
		seconds = seconds % 60;
		int horas = minutos / 60;
		minutos = minutos % 60;
		String minutosString = String.valueOf(minutos);
		if (minutos < 10) {
			minutosString = "0" + minutosString;
		}
		String secondsString = String.valueOf(seconds);
		if (seconds < 10) {
			secondsString = "0" + secondsString;
		}
		return String.valueOf(horas) + ":" + minutosString + ":" + secondsString;
	}

	KeyAdapter esc = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			// Escape closes this frame.
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	};

	/**
	 * Removes every action listener from the checkbox, including those added by earlier frames.
	 */
	private static void clearActionListeners(JCheckBox ckb) {
		for (ActionListener al : ckb.getActionListeners()) {
			ckb.removeActionListener(al);
		}
	}

	private void addEscEnterListeners() {
		limboTable.addKeyListener(esc);
	}
}

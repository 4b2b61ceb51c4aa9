/*
 * Window for scheduling future services for one vehicle: it lists that vehicle's entries, adds a
 * new one from the name, date and km fields, and removes the selected row. Adding goes through
 * tryToAdd, which validates with ServicoAgendado.checkForDatabase, inserts, reloads the shared
 * list with AllServicosAgendados.updateAllServicosAgendados and redraws the table for
 * placaDoVeiculo. Removing rebuilds the entry from the selected row, asks for confirmation,
 * deletes it and refreshes the same way. Both reloads run on the calling Swing thread, so the
 * table is rebuilt only after the list holds the new data.
 */
package talvelia;

import documents.Placa;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXDatePicker;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class CadastroServicoAgendado extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField nomeDoServicoAgendadoTF;
	private JTextField veiculoRefTF;
	private JTable servicosAgendadosTable;
	
	/**
	 * Created with the frame, so it exists before the constructor sets it to the current day.
	 * checkForDatabase reads it when adding.
	 */
	JXDatePicker dataEventoDP = new JXDatePicker();
	private JTextField kmServicoAgendadoTF;
	/**
	 * The plate of this window's vehicle, which tryToAdd refreshes with.
	 */
	private String placaDoVeiculo;

	public CadastroServicoAgendado(String placa) {
		placaDoVeiculo = placa;
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				nomeDoServicoAgendadoTF.requestFocus();
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		setTitle("PRÉ-AGENDAMENTO DE SERVIÇO FUTURO");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(600, 340);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		getContentPane().setLayout(null);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/Schedule48.png")));
		
		dataEventoDP.setFont(Main.FONT_13);
		dataEventoDP.setDate(Calendar.getInstance().getTime());
		dataEventoDP.setBounds(272, 161, 150, 25);
		contentPane.add(dataEventoDP);
		
		JLabel lblNewLabel = new JLabel("NO DIA");
		lblNewLabel.setFont(Main.FONT_13);
		lblNewLabel.setBounds(208, 161, 49, 25);
		contentPane.add(lblNewLabel);

		JLabel lblNomeDoServio = new JLabel("QUAL O SERVIÇO");
		lblNomeDoServio.setFont(Main.FONT_13);
		lblNomeDoServio.setBounds(10, 200, 130, 25);
		contentPane.add(lblNomeDoServio);

		nomeDoServicoAgendadoTF = new JTextField();
		nomeDoServicoAgendadoTF.setFont(Main.FONT_13);
		nomeDoServicoAgendadoTF.setBounds(140, 200, 430, 25);
		contentPane.add(nomeDoServicoAgendadoTF);
		nomeDoServicoAgendadoTF.setColumns(10);

		JLabel lblRefAOs = new JLabel("PLACA:");
		lblRefAOs.setFont(Main.FONT_13);
		lblRefAOs.setBounds(10, 161, 69, 25);
		contentPane.add(lblRefAOs);

		veiculoRefTF = new JTextField();
		// Read-only. It shows the plate formatted by Placa.beautifulFormatPlaca, and adding and
		// removing both read this text back rather than placaDoVeiculo.
		veiculoRefTF.setEditable(false);
		veiculoRefTF.setFont(Main.FONT_13);
		veiculoRefTF.setColumns(10);
		veiculoRefTF.setBounds(66, 161, 120, 25);
		veiculoRefTF.setText(Placa.beautifulFormatPlaca(placa));
		contentPane.add(veiculoRefTF);

		JButton btnmarcaragendamento = new JButton("<html><center>MARCAR<br/>AGENDAMENTO");
		btnmarcaragendamento.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				tryToAdd(true);
			}
		});
		btnmarcaragendamento.setForeground(new Color(0, 204, 0));
		btnmarcaragendamento.setFont(Main.FONT_13);
		btnmarcaragendamento.setBounds(420, 240, 150, 50);
		contentPane.add(btnmarcaragendamento);

		JButton btnmarcaragendamento_1 = new JButton("<html><center>REMOVER ESTE<br/>AGENDAMENTO");
		btnmarcaragendamento_1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Rebuilds the entry from the selected row's date and name plus this window's
					// plate. With no row selected, getSelectedRow returns -1 and the table model
					// throws ArrayIndexOutOfBoundsException, which is handled below by asking the
					// user to pick a row.
					ServicoAgendado sa = 
							ServicoAgendado.rigorosaChecagemDeServicoAgendadoParaDelDoDatabase(
									veiculoRefTF, servicosAgendadosTable);
					// Sets a global Swing default so that Enter presses whichever dialog button
					// holds focus; it stays in effect for later dialogs too.
					UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
					if (Warn.confirm("TEM CERTEZA QUE DESEJA REMOVER ESTE SERVIÇO?",
							"FAVOR CONFIRMAR")) {
						sa.deleteServicoAgendadoFromDatabase();
						AllServicosAgendados.updateAllServicosAgendados();
						AllServicosAgendados.updateServicosAgendadosDesteCarroTable(servicosAgendadosTable, placa);
					}
				} catch (ArrayIndexOutOfBoundsException aioobe) {
					Warn.warn("ESCOLHA QUAL SERVIÇO AGENDADO VOCÊ DESEJA REMOVER.", "PLEASE");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		btnmarcaragendamento_1.setForeground(new Color(255, 0, 0));
		btnmarcaragendamento_1.setFont(Main.FONT_13);
		btnmarcaragendamento_1.setBounds(10, 240, 150, 50);
		contentPane.add(btnmarcaragendamento_1);

		JScrollPane servicosAgendadosSCP = new JScrollPane();
		servicosAgendadosSCP.setBounds(10, 11, 560, 135);
		contentPane.add(servicosAgendadosSCP);

		servicosAgendadosTable = new JTable();

		servicosAgendadosTable.setRowHeight(20);
		servicosAgendadosTable.setFont(new Font("Monospaced", Font.PLAIN, 13));
		servicosAgendadosSCP.setViewportView(servicosAgendadosTable);
		// Fills the table from whatever the shared list holds at construction, without reloading
		// from the database.
		AllServicosAgendados.updateServicosAgendadosDesteCarroTable(servicosAgendadosTable, placa);
		
		kmServicoAgendadoTF = new JTextField();
		kmServicoAgendadoTF.setFont(new Font("Monospaced", Font.PLAIN, 13));
		kmServicoAgendadoTF.setColumns(10);
		kmServicoAgendadoTF.setBounds(501, 161, 69, 25);
		contentPane.add(kmServicoAgendadoTF);
		
		JLabel lblKm = new JLabel("OU KM");
		lblKm.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblKm.setBounds(432, 162, 59, 25);
		contentPane.add(lblKm);
		// Must come after the name field, table and date picker exist, because it attaches
		// listeners to them.
		addEscEnterListeners();
	}

	/**
	 * When validation fails, checkForDatabase has already warned the user and returned null, so
	 * nothing happens here. On success only the name field is cleared, and the date and km stay
	 * for the next entry.
	 */
	private void tryToAdd(boolean enter) {
		try {
			ServicoAgendado sa = ServicoAgendado.checkForDatabase(
					veiculoRefTF, nomeDoServicoAgendadoTF, dataEventoDP, kmServicoAgendadoTF);
			if (sa != null) {
				sa.insertServicoAgendadoIntoDatabase();
				AllServicosAgendados.updateAllServicosAgendados();
				AllServicosAgendados.updateServicosAgendadosDesteCarroTable(servicosAgendadosTable, placaDoVeiculo);
				nomeDoServicoAgendadoTF.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * addEscEnterListeners attaches it. Escape closes the window, and Enter adds the entry just
	 * like the MARCAR AGENDAMENTO button.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd(true);
			}
		}
	};

	public void addEscEnterListeners() {
		nomeDoServicoAgendadoTF.addKeyListener(escEnter);
		servicosAgendadosTable.addKeyListener(escEnter);
		// Only these three components get the listener, so Enter or Escape typed in the km field
		// does nothing here.
		dataEventoDP.getEditor().addKeyListener(escEnter);		
	}
}

/*
 * Shows one timed labour record of a service order in a small window and, when the user confirms,
 * turns it into a service item of that order. The constructor builds a fixed-position form from
 * the order and the record, with an editable notes area, and the confirm button copies the notes
 * back into the record before calling transferLimboItemToOS. That method inserts the item, appends
 * the record's notes to the order's notes and marks the record deleted, in that order, through the
 * shared connection in Main. Only when it returns true are the order and limbo lists refreshed and
 * the window closed.
 */
package limbo;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import documents.Placa;

import funcionarios.Funcionario;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import obsaTro.AllOSOrcamentos;
import obsaTro.ObsaTro;

import warns.Warn;

import windowApp.Main;

public class FromLimboToItemFrame extends JFrame {

	private JPanel contentPane;
	
	/**
	 * Both arguments are read at once for the title and labels, so neither may be null and the
	 * order must carry a vehicle.
	 */
	public FromLimboToItemFrame(ObsaTro os, Limbo limbo) {
		addWindowListener(
				
		new WindowAdapter() {
			// The empty handler adds no behaviour; the close button still disposes the frame
			// through DISPOSE_ON_CLOSE.
			@Override
            public void windowClosing(WindowEvent e) {
				// Do nothing
            }
        });
		setIconImage(Toolkit.getDefaultToolkit().getImage
				(LimboFrame.class.getResource("/img/faq-icon32.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(585, 540);
		contentPane = new JPanel();
		contentPane.setBackground(Color.DARK_GRAY);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		setContentPane(contentPane);
		// With no layout manager every component is placed by its own setBounds rectangle, sized
		// to fit the 585 by 540 frame.
		contentPane.setLayout(null);
		setLocationRelativeTo(null);
		setTitle("OS " + os.getNumeroOSOV() + " - PLACA: " + 
				Placa.beautifulFormatPlaca(os.getVeiculo().getPlaca()));
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
			}
		});
		
		JLabel osLBL = new JLabel("O.S.: " + os.getNumeroOSOV());
		osLBL.setForeground(Color.WHITE);
		osLBL.setFont(new Font("Monospaced", Font.PLAIN, 16));
		osLBL.setBounds(10, 11, 321, 25);
		contentPane.add(osLBL);
		
		JLabel placaLBL = new JLabel("PLACA: " + 
				Placa.beautifulFormatPlaca(os.getVeiculo().getPlaca()));
		placaLBL.setForeground(Color.WHITE);
		placaLBL.setFont(new Font("Monospaced", Font.PLAIN, 16));
		placaLBL.setBounds(10, 46, 321, 25);
		contentPane.add(placaLBL);
		
		JLabel tipoMOLBL = new JLabel("TIPO M.O.: " + limbo.getTipoMO());
		tipoMOLBL.setForeground(Color.WHITE);
		tipoMOLBL.setFont(new Font("Monospaced", Font.PLAIN, 16));
		tipoMOLBL.setBounds(10, 81, 321, 25);
		contentPane.add(tipoMOLBL);
		
		JLabel especificacaoLBL = new JLabel("ESPECIFICAÇÃO: " + limbo.getEspecificacao());
		especificacaoLBL.setForeground(Color.WHITE);
		especificacaoLBL.setFont(new Font("Monospaced", Font.PLAIN, 16));
		especificacaoLBL.setBounds(10, 116, 321, 25);
		contentPane.add(especificacaoLBL);
		
		JLabel duracaoLBL = new JLabel("TEMPO: " + limbo.translateDurationToHuman());
		duracaoLBL.setForeground(Color.WHITE);
		duracaoLBL.setFont(new Font("Monospaced", Font.PLAIN, 16));
		duracaoLBL.setBounds(10, 151, 321, 25);
		contentPane.add(duracaoLBL);
		
		JScrollPane obsSCP = new JScrollPane();
		obsSCP.setFont(new Font("Monospaced", Font.PLAIN, 13));
		obsSCP.setBounds(10, 196, 547, 220);
		contentPane.add(obsSCP);
		
		JTextArea obsTA = new JTextArea();
		obsTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		obsTA.setFont(new Font("Monospaced", Font.PLAIN, 13));
		obsSCP.setViewportView(obsTA);
		obsTA.setText(limbo.getObs());
		
		final JButton adicionarItemBTN = new JButton("<html><center>ADICIONAR<br/>ITEM");
		adicionarItemBTN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// At first, let's update the limbo OBS text:
				limbo.setObs(obsTA.getText().toUpperCase());
				// If the transfer returns false nothing is refreshed and the window stays open
				// with the edited notes still in place.
				if(transferLimboItemToOS(os, limbo)) {
					// Update list of OSs on AllOSOrcamentos
					AllOSOrcamentos.updateAllOSOrcamentos(false);
					// Update list of Limbo with the new data
					LimboFrame.updateAllLimbos(os);
					// Close this window
					dispose();
				}
				
			}
		});
		adicionarItemBTN.setIcon(new ImageIcon(FromLimboToItemFrame.class.getResource("/img/Actions-dialog-ok-apply-icon32.png")));
		adicionarItemBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
		adicionarItemBTN.setBounds(407, 430, 150, 60);
		contentPane.add(adicionarItemBTN);
		
		addEscEnterListeners();
		
	}

	
	/**
	 * Returns true only when the item insert, the notes update and the deleted flag all succeed;
	 * any failure prints its stack trace and returns false, and only an insert failure also shows
	 * a warning. Each step runs as its own statement, so a later failure leaves the earlier writes
	 * in place.
	 */
	boolean transferLimboItemToOS(ObsaTro os, Limbo limbo) {
		// Before starting, let's gather some data
		int nextItemNum                = os.getListaItensOSOV().size() + 1;
		java.math.BigDecimal decimalHours = limbo.transformDurationToDecimalHours();
		Funcionario funcionario        = Funcionario.getFuncionarioById(limbo.getExecutor());
		// The executor's per-hour amount, multiplied by the decimal hours, becomes the item's
		// cost, kept apart from the billed rate in valorHora.
		java.math.BigDecimal ganhoHora    = funcionario.getGanhoHora();
		// Workshop 201 bills a fixed hour value for some MO types:
		if (Main.EASY_OFICINA.getIdOficina() == 201) {
			// Verifying if this MO type is the executor's one; if it is NOT, use the default one (90):
			if (!(limbo.getTipoMO().equals(funcionario.getTipoMOFuncionario()))) {
				limbo.setValorHora(new BigDecimal(90));
			}
		}
		
		try {
		
			String sql = ("INSERT INTO ITENS (ID_OFICINA, OSOV, OSOV_REF, ITEM_NUM, "
					+ "TIPO, DESCRICAO, VALOR_UNITARIO, QUANTIDADE, VALOR_DESCONTO, "
					+ "TIPO_DESCONTO, GARANTIA, JA_SUBTRAIDO_DO_ESTOQUE, DESCRICAO_GASTO, "
					+ "TOTAL_GASTO, FORNECEDOR, EXECUTOR ) VALUES "
					+ "(?, 'S', ?, ?, 'S', ?, ?, ?, '0', '%', '0', '0', ?, ?, 'N/D', ?)");
			// Positions map to workshop id, order number, item number, type plus specification as
			// description, hourly rate, decimal hours as quantity, type as expense description,
			// cost and executor; the other columns are literals in the SQL. For a rate of 120 and
			// 1.50 hours, VALOR_UNITARIO is "120.0" and QUANTIDADE "1.5"; with a per-hour amount
			// of 20 the cost is 20 × 1.50 = "30.0".
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setInt(1, Main.EASY_OFICINA.getIdOficina());
			st.setString(2, String.valueOf(os.getNumeroOSOV()));
			st.setString(3, String.valueOf(nextItemNum));
			st.setString(4, limbo.getTipoMO() + " - " + limbo.getEspecificacao());
			st.setString(5, String.valueOf(limbo.getValorHora().doubleValue()));
			st.setString(6, String.valueOf(decimalHours.doubleValue()));
			st.setString(7, limbo.getTipoMO());
			st.setString(8, String.valueOf(ganhoHora.multiply(decimalHours).doubleValue()));
			st.setString(9, limbo.getExecutor());
			try {
				Thread log = new EasyLog(sql);
				// Calling run rather than start executes the log on this thread, so the statement
				// is logged before the insert runs.
				log.run();
				st.executeUpdate();
			} catch(CommunicationsException ce) {
				// On a dropped connection the shared connection is replaced and the same statement
				// is run once more, prepared again on the new connection, and a second
				// failure propagates to the outer catch.
				Main.con = Connect.connect(Main.DBC);
				st = Connect.prepara(sql, Main.EASY_OFICINA.getIdOficina(), String.valueOf(os.getNumeroOSOV()), String.valueOf(nextItemNum), limbo.getTipoMO() + " - " + limbo.getEspecificacao(), String.valueOf(limbo.getValorHora().doubleValue()), String.valueOf(decimalHours.doubleValue()), limbo.getTipoMO(), String.valueOf(ganhoHora.multiply(decimalHours).doubleValue()), limbo.getExecutor());
				st.executeUpdate();
			} catch(Exception e) {
				e.printStackTrace();
				Warn.warn("NÃO FOI POSSÍVEL TRANSFERIR ESTE ITEM!", 
						"ERROR"); return false;
			}
			// Reached only after one of the two insert paths succeeded; the retry path reassigns
			// st, so this closes whichever statement ran.
			st.close();
			
			// If everything worked nice until here we should update the OBS in the OS,
			// and set the deleted status from the limbo as 1
			try {
				Statement st2 = Main.con.createStatement();
					String 
					sql2 = ("SELECT OBS_OS FROM ORDENS_DE_SERVICO WHERE ID_OFICINA = " +
							Main.EASY_OFICINA.getIdOficina() + " " +
							"AND NUMERO_DA_OS = " + os.getNumeroOSOV());
				ResultSet rs2;
				try {
					rs2    = st2.executeQuery(sql2);
				} catch(CommunicationsException ce) {
					Main.con = Connect.connect(Main.DBC);
					st2 = Main.con.createStatement();
					rs2 = st2.executeQuery(sql2);
				}
				String obsNova = "";
				// Each matching row adds its notes, a blank-line separator only when those notes
				// are non-empty, and then the record's notes: existing "A" with record notes "B"
				// gives "A", two newlines, "B", while empty existing notes give just "B". With no
				// matching row obsNova stays empty.
				while(rs2.next()) {
					// Get all the OBS first
					obsNova += rs2.getString(1) + (((rs2.getString(1).length()) > 0) ? "\n\n" : "") + limbo.getObs();
				}
				st2.close();
				rs2.close();
				
				// Insert the new OBS in OS on database
				PreparedStatement st3 = Main.con.prepareStatement("UPDATE ORDENS_DE_SERVICO SET OBS_OS = ? "
						+ "WHERE ID_OFICINA = " + Main.EASY_OFICINA.getIdOficina() + " " +
						"AND NUMERO_DA_OS = " + os.getNumeroOSOV());
				st3.setString(1, obsNova);
				st3.executeUpdate();
				st3.close();
				
				// Now, let's set the new deleted status into Limbo on database.
				PreparedStatement st4 = Main.con.prepareStatement("UPDATE LIMBO SET DELETED = '1' " + 
						"WHERE ID_OFICINA = ? AND PLACA_REF = ? AND EXECUTOR = ? AND INICIO = ?");
				st4.setInt(1, Main.EASY_OFICINA.getIdOficina());
				st4.setString(2, limbo.getPlacaRef());
				st4.setString(3, limbo.getExecutor());
				st4.setString(4, new Timestamp(limbo.getInicio()).toString());
				st4.executeUpdate();
				st4.close();
			} catch(Exception e) {e.printStackTrace(); return false;}
			
		} catch (Exception e) {
			e.printStackTrace(); return false;
		}
		return true;
	}
	
	/**
	 * Formats milliseconds as hours:minutes:seconds, padding minutes and seconds to two digits and
	 * leaving hours unpadded: 3,725,000 ms is 3725 s, that is 62 min and 5 s, then 1 h and 2 min,
	 * giving "1:02:05".
	 */
	String translateDurationToHuman(long duration) {
        int seconds = (int) duration / 1000;
        int minutos = seconds / 60;
        seconds %= 60;
        int horas   = minutos / 60;
        minutos %= 60;
        String minutosString = String.valueOf(minutos);
        if (minutos < 10) {minutosString = "0" + minutosString;}
        String secondsString = String.valueOf(seconds);
        if (seconds < 10) {secondsString = "0" + secondsString;}
        return String.valueOf(horas) + ":" + minutosString + ":" + secondsString;
	}
	
	// KEYBOARD HANDLE AREA ---------------------------------------------------------------->
	KeyAdapter esc = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	};
	private void addEscEnterListeners() {
	}

}

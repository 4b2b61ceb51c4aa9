/*
 * Builds the window where a user files a help request: a 685x311 preview of the request's picture,
 * an urgency choice and a description box with a running count toward 75 characters. The Help
 * passed to the constructor is kept in the static thisHelp and supplies the picture and log files.
 * On the check button, or Enter while the button has focus, tryToAdd stamps the current time, has
 * Help.checkHelpForDatabase build a new Help from the form, and inserts it. updateFoto and
 * updateLog stream a Help's picture or log file into its HELPS row through Main.con, reconnecting
 * once on a dropped connection.
 */
package help;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import pelsaZo.DTextArea;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class CadastroHelp extends JFrame {

	private static final long serialVersionUID = 1L;
	public JPanel contentPane;
	public JComboBox<String> urgenciaCB = new JComboBox<String>();
	JButton addPecaBTN = new JButton("");
	DTextArea descricaoLTA = new DTextArea();
	JLabel label = new JLabel("75 CARACTERES FALTANTES");
	JLabel fotoLBL = new JLabel("");
	
	/**
	 * Set by each constructor call and read by tryToAdd, so opening a second window replaces the
	 * Help that the first one submits with.
	 */
	public static Help thisHelp;

	public CadastroHelp(Help help) {
		thisHelp = help;
		
		// Puts the caret in the description when the window opens, so the user can type at once.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				descricaoLTA.requestFocus();
			}
		});
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		setSize(703, 539);
		
		contentPane = new JPanel();
		contentPane.setBackground(Color.GRAY);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every component below is placed by fixed setBounds pixel values
		// sized for the 703x539 frame.
		contentPane.setLayout(null);
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/gear48.png")));
		addPecaBTN.setIcon(new ImageIcon(CadastroHelp.class.getResource("/img/check24.png")));
		
		
		setTitle("PEDIR UM HELP!");

		addPecaBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tryToAdd();
			}
		});
		
		addPecaBTN.setForeground(new Color(0,204,0));
		addPecaBTN.setFont(Main.FONT_13);
		addPecaBTN.setBounds(625, 437, 50, 50);
		contentPane.add(addPecaBTN);
		
		JLabel lblFornecedorPrincipal = new JLabel("URGÊNCIA");
		lblFornecedorPrincipal.setForeground(Color.WHITE);
		lblFornecedorPrincipal.setFont(new Font("Monospaced", Font.PLAIN, 13));
		lblFornecedorPrincipal.setBounds(10, 322, 81, 25);
		contentPane.add(lblFornecedorPrincipal);
		
		urgenciaCB.setModel(new DefaultComboBoxModel<String>(
				new String[] {"15 MIN.", "30 MIN.", "2 HORAS", "ATÉ O FINAL DO DIA", "ATÉ AMANHÃ", "EM ALGUNS DIAS", "QUERIA SABER SE É POSSÍVEL DESENVOLVER"}));
		// Index 4 makes "ATÉ AMANHÃ" the preselected urgency.
		urgenciaCB.setSelectedIndex(4);
		urgenciaCB.setFont(new Font("Monospaced", Font.PLAIN, 13));
		urgenciaCB.setBounds(87, 322, 330, 25);
		contentPane.add(urgenciaCB);
		
		setLocationRelativeTo(null);
		
		
		fotoLBL.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount()==2) {
					try {
						// Double-clicking the picture asks the Windows shell to open the file's
						// absolute path with explorer; a failure to start the process is only
						// printed.
						ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/C", "explorer " + help.getFoto().getAbsolutePath());
						pb.start();
					} catch (IOException ex) {
						ex.printStackTrace();
					}			
				}
			}
		});
		fotoLBL.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		fotoLBL.setBounds(0, 0, 685, 311);
		contentPane.add(fotoLBL);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 358, 605, 129);
		contentPane.add(scrollPane);
		
		descricaoLTA.setFont(new Font("Monospaced", Font.PLAIN, 13));
		descricaoLTA.addPlaceholder(descricaoLTA, "DESCRIÇÃO DO PROBLEMA QUE ESTOU ENFRENTANDO:");
		descricaoLTA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane.setViewportView(descricaoLTA);
		
		
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setForeground(new Color(255, 0, 51));
		label.setFont(new Font("Monospaced", Font.BOLD, 17));
		label.setBounds(427, 320, 248, 25);
		label.setForeground(new Color(255, 255, 255));
		contentPane.add(label);
		
		descricaoLTA.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// The count is taken on every key release, so pasted or deleted text is reflected:
				// 30 characters shows "45 CARACTERES FALTANTES" in white, and 75 or more shows a
				// green "OK". Nothing here blocks submission on the count.
				int caracteres = descricaoLTA.getText().length();
				if (caracteres<75) {
					label.setForeground(new Color(255, 255, 255));
					label.setText(String.valueOf(75-caracteres)+" CARACTERES FALTANTES");				
				} else {
					label.setForeground(new Color(0, 230, 30));
					label.setText("OK");
				}
			}
		});
		
		addEscEnterListeners();
		setFields(help);
	}

	public void setFields(Help help) {
		// Scales the picture to exactly 685x311, the label's bounds, without keeping its aspect
		// ratio.
		Image fotoImage = Toolkit.getDefaultToolkit().getImage(help.getFoto().getAbsolutePath());
		Image fotoImageResized = fotoImage.getScaledInstance(685, 311, Image.SCALE_SMOOTH);
		ImageIcon fotoIcon = new ImageIcon(fotoImageResized);
		
		fotoLBL.setIcon(fotoIcon);
	}
	
	/**
	 * Nothing happens when checkHelpForDatabase returns null, and the window stays open when
	 * insertIntoDatabase returns false; only a successful insert shows the confirmation and closes
	 * it.
	 */
	private void tryToAdd() {
		Timestamp agora = new Timestamp(System.currentTimeMillis());		
		Help newHelp = Help.checkHelpForDatabase(agora, urgenciaCB, descricaoLTA, thisHelp.getFoto(), thisHelp.getLog());
		if (newHelp!=null) {
			if (newHelp.insertIntoDatabase()) {
				Warn.warn("HELP ENVIADO!", "OK");
				dispose();
			}
		}
	}
	
	KeyAdapter esc = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}	
		}
	};
	
	KeyAdapter enter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent ke) {
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				tryToAdd();
			}	
		}
	};
	
	/**
	 * Esc closes the window from the description, the button and the combo box, but Enter submits
	 * only while the button has focus, so pressing Enter in the description does not submit.
	 */
	public void addEscEnterListeners() {
		descricaoLTA.addKeyListener(esc);
		addPecaBTN.addKeyListener(esc);
		addPecaBTN.addKeyListener(enter);
		urgenciaCB.addKeyListener(esc);
	}	
	
	/**
	 * Binds the file as a stream to the single placeholder; the row is chosen by the help's ID
	 * placed in the SQL text.
	 */
	public void updateFoto(Help help) {
		try {
			PreparedStatement pstm = Main.con.prepareStatement("UPDATE HELPS SET FOTO = ? WHERE ID_HELP = '"+help.getIdHelp()+"'");						
			File blobToUpload = help.getFoto();
			FileInputStream fis = new FileInputStream(blobToUpload);
			pstm.setBinaryStream(1, fis);
			// the logged statement leaves out the binary parameter
			String decoySql = "UPDATE HELPS SET FOTO WHERE ID_HELP = '"+help.getIdHelp()+"'";	
			
			// On a dropped connection, Main.con is reconnected and the statement is prepared again
			// on the new connection with a fresh stream of the file, then executed.
			try {				
				// The log thread is started before executeUpdate, so logging is launched whatever
				// the update's outcome.
				Thread log = new EasyLog(decoySql);
				log.start();				
				pstm.executeUpdate();
			} catch (CommunicationsException ce) {
				Main.con = Connect.connect(Main.DBC);
				// The first stream is closed and a new one opened because the failed attempt may
				// already have read part of the file.
				fis.close();
				fis = new FileInputStream(blobToUpload);
				pstm = Main.con.prepareStatement("UPDATE HELPS SET FOTO = ? WHERE ID_HELP = '"+help.getIdHelp()+"'");
				pstm.setBinaryStream(1, fis);
				pstm.executeUpdate();
			}
			fis.close();
			pstm.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as updateFoto, for the LOG column and the help's log file.
	 */
	public void updateLog(Help help) {
		try {
			PreparedStatement pstm = Main.con.prepareStatement("UPDATE HELPS SET LOG = ? WHERE ID_HELP = '"+help.getIdHelp()+"'");						
			File blobToUpload = help.getLog();
			FileInputStream fis = new FileInputStream(blobToUpload);
			pstm.setBinaryStream(1, fis);
			String decoySql = "UPDATE PECAS SET LOG WHERE ID_HELP = '"+help.getIdHelp()+"'";	
			
			try {				
				Thread log = new EasyLog(decoySql);
				log.start();				
				pstm.executeUpdate();
			} catch (CommunicationsException ce) {
				// One reconnect and retry; a second failure falls to the outer catch and is only
				// printed.
				Main.con = Connect.connect(Main.DBC);
				fis.close();
				fis = new FileInputStream(blobToUpload);
				pstm = Main.con.prepareStatement("UPDATE HELPS SET LOG = ? WHERE ID_HELP = '"+help.getIdHelp()+"'");
				pstm.setBinaryStream(1, fis);
				pstm.executeUpdate();
			}
			fis.close();
			pstm.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}

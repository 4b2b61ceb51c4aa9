/*
 * Shows a small window for renaming one vehicle brand of the current workshop. The constructor
 * builds a fixed-position form with the old name shown read-only and an empty field for the new
 * name. Both the SALVAR button and the Enter key call tryToAdd. tryToAdd checks the new name's
 * length and then, after uppercasing it, whether it is already in the cached AllModelos.allMarcas
 * list. It renames the brand in MARCAS and in each MODELOS row that carries it, retrying once on a
 * new connection when a CommunicationsException is thrown. On success it refreshes the shared
 * caches and the MarcasModelosCoresFrame lists, selects the new name and closes the window.
 */
package ixletor;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;

import database.Connect;
import database.EasyLog;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import warns.Warn;

import windowApp.Main;

public class EditarMarcaFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JTextField nomeNovoMarcaTF;
	private JTextField nomeAntigoMarcaTF;
	JButton salvarAlteracoesBTN = new JButton("SALVAR");
	/**
	 * Holds the name passed to the most recent constructor call; each frame edits its own brand.
	 */
	static String nomeAntigoStatic = "";
	
	public EditarMarcaFrame(String nomeAntigo) {
		
		// Written on every construction, so opening a second edit window replaces the value the
		// first one stored here.
		nomeAntigoStatic = nomeAntigo;
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent arg0) {	
				nomeNovoMarcaTF.requestFocus();
			}
		});
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(EditarMarcaFrame.class.getResource("/img/shapes48.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("EDITANDO MARCA");
		setBounds(100, 100, 440, 282);
		// Runs after setBounds, so the 100,100 position is replaced by a screen-centred one while
		// the 440x282 size is kept.
		setLocationRelativeTo(null);
		getContentPane().setLayout(new CardLayout(0, 0));
		
		JPanel editMarcaPane = new JPanel();
		editMarcaPane.setBackground(new Color(0, 204, 255));
		getContentPane().add(editMarcaPane, "name_94987311181961");
		// With a null layout each component below appears only where its setBounds places it.
		editMarcaPane.setLayout(null);
		
		JLabel labelNomeAntigo = new JLabel("NOME ANTIGO");
		labelNomeAntigo.setHorizontalAlignment(SwingConstants.CENTER);
		labelNomeAntigo.setFont(new Font("Monospaced", Font.PLAIN, 16));
		labelNomeAntigo.setBounds(0, 11, 424, 22);
		editMarcaPane.add(labelNomeAntigo);
		
		JLabel labelNomeNovo = new JLabel("NOME NOVO");
		labelNomeNovo.setHorizontalAlignment(SwingConstants.CENTER);
		labelNomeNovo.setFont(new Font("Monospaced", Font.PLAIN, 16));
		labelNomeNovo.setBounds(0, 86, 424, 22);
		editMarcaPane.add(labelNomeNovo);
		
		nomeNovoMarcaTF = new JTextField();
		nomeNovoMarcaTF.setFont(new Font("Monospaced", Font.PLAIN, 16));
		nomeNovoMarcaTF.setColumns(10);
		nomeNovoMarcaTF.setBounds(25, 121, 375, 25);
		editMarcaPane.add(nomeNovoMarcaTF);
		
		nomeAntigoMarcaTF = new JTextField();
		nomeAntigoMarcaTF.setText(nomeAntigo);
		// The old name is display-only and later serves as the WHERE key, so it cannot be edited.
		nomeAntigoMarcaTF.setEditable(false);
		nomeAntigoMarcaTF.setFont(new Font("Monospaced", Font.PLAIN, 16));
		nomeAntigoMarcaTF.setColumns(10);
		nomeAntigoMarcaTF.setBounds(25, 46, 375, 25);
		editMarcaPane.add(nomeAntigoMarcaTF);
		
		salvarAlteracoesBTN.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent arg0) {				
				// The button passes the constructor argument, while the Enter path passes the
				// read-only field's text, which holds the same value.
				tryToAdd(nomeAntigo);
			}
		});
		salvarAlteracoesBTN.setForeground(new Color(0, 204, 0));
		salvarAlteracoesBTN.setFont(new Font("Monospaced", Font.PLAIN, 14));
		salvarAlteracoesBTN.setBounds(250, 165, 150, 50);
		editMarcaPane.add(salvarAlteracoesBTN);
		
		// Must run after both text fields are assigned above, since the listener is added to each
		// of them.
		addEscEnterListeners();
	}
	
	// Creates a statement on the current connection with the values bound in order
	private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
		// Reads Main.con at call time, so calls made after a reconnect bind to the new connection.
		PreparedStatement ps = Main.con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			// JDBC parameter indexes start at 1, so params[0] fills the first '?'.
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
	
	private void tryToAdd(String nomeAntigo) {
		
		// The raw text is measured before uppercasing and without trimming, so two spaces pass
		// while "A" is rejected.
		if (nomeNovoMarcaTF.getText().length() >= 2) {
			
			// This sets a process-wide UIManager default, not a property of this frame.
			UIManager.put("Button.defaultButtonFollowsFocus", true);
			
			String novoNome = nomeNovoMarcaTF.getText().toUpperCase();
			boolean jaExiste = false;
			
			// The comparison is exact and the list is scanned after uppercasing, so typing "fiat"
			// when "FIAT" is listed is rejected, including when it is the brand being renamed.
			for (int x = 0; x < AllModelos.allMarcas.size(); x++) {
				if (AllModelos.allMarcas.get(x).equals(novoNome)) {
					Warn.warn("A MARCA \"" + novoNome + "\" JÁ ESTÁ CADASTRADA, POR ISSO NÃO PODE SER ADICIONADA NOVAMENTE.", "WARNING");
					jaExiste = true;
					break;
				}
			}			
			if (jaExiste == false) {
				try {
					String sql = "UPDATE MARCAS SET NOME_MARCA = ? WHERE ID_OFICINA = ? AND NOME_MARCA = ?";
					// MODELOS stores the brand as text, so its rows are renamed with the same
					// three values, limited to this workshop's ID_OFICINA.
					String sql2 = "UPDATE MODELOS SET MARCA_MODELO = ? WHERE ID_OFICINA = ? AND MARCA_MODELO = ?";
					// Both statements are prepared before either runs; after a reconnect both are
					// prepared again on the new connection.
					PreparedStatement st = prepare(sql, novoNome, Main.EASY_OFICINA.getIdOficina(), nomeAntigo);
					PreparedStatement st2 = prepare(sql2, novoNome, Main.EASY_OFICINA.getIdOficina(), nomeAntigo);
					try {
						Thread log = new EasyLog(sql);
						// run() is called directly rather than start(), so EasyLog's work finishes
						// on this thread before each statement executes.
						log.run();
						st.execute();
						Thread log2 = new EasyLog(sql2);
						log2.run();
						st2.execute();
					} catch(CommunicationsException ce) {
						// The retry path reconnects and runs both updates again without the
						// EasyLog calls.
						Main.con = Connect.connect(Main.DBC);
						st = prepare(sql, novoNome, Main.EASY_OFICINA.getIdOficina(), nomeAntigo);
						st2 = prepare(sql2, novoNome, Main.EASY_OFICINA.getIdOficina(), nomeAntigo);
						st.execute();
						st2.execute();
					}
					st.close();
					st2.close();
					// The cache is reloaded before the list refreshes, which read from it to show
					// the new name.
					AllModelos.updateAllMarcasModelos();
					MarcasModelosCoresFrame.updateMarcasList();
					MarcasModelosCoresFrame.updateModelosList(novoNome);
					// Finds the renamed brand by its uppercased text and selects it. If the brand
					// is not found, the selection is left as it was.
					for (int x = 0; x < MarcasModelosCoresFrame.listaDeMarcasLIST.getModel().getSize(); x++) {
						if (MarcasModelosCoresFrame.listaDeMarcasLIST.getModel().getElementAt(x).toString().equals(novoNome)) {
							MarcasModelosCoresFrame.listaDeMarcasLIST.setSelectedIndex(x);
							break;
						}
					}
					dispose();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} else {
			Warn.warn("O NOME DE UMA MARCA DEVE TER PELO MENOS 2 LETRAS.", "ERROR");
		}		
	}
	
	/**
	 * Created as a field initializer, so it exists before the constructor body attaches it in
	 * addEscEnterListeners.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {
			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
			if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
				// Enter has no access to the constructor argument, so it reads this frame's
				// old-name field.
				tryToAdd(nomeAntigoMarcaTF.getText());
			}
		}
	};
	
	public void addEscEnterListeners() {
		nomeNovoMarcaTF.addKeyListener(escEnter);
		nomeAntigoMarcaTF.addKeyListener(escEnter);
		salvarAlteracoesBTN.addKeyListener(escEnter);
	}
	
}

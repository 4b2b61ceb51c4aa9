/*
 * Dialog that adds one brand for the current workshop. The button and the Enter key both call
 * tryToAdd, and Esc closes the window. tryToAdd checks the length and looks for the name in the
 * cached AllModelos.allMarcas. It then inserts into MARCAS with the workshop id, rebuilds the
 * cache, refreshes the brand list in MarcasModelosCoresFrame and selects the new brand. The window
 * closes only after a successful insert. Validation or database failures leave it open.
 */
package ixletor;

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

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import database.EasyLog;

import warns.Warn;

import windowApp.Main;

/**
 * Small form that inserts one brand for the current workshop and then refreshes the shared brand
 * list.
 */
public class NovaMarcaFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Created in the constructor before addEscEnterListeners, which attaches the key listener to
	 * it.
	 */
	private JTextField addMarcaNovaTF;
	
	JButton adicionarMarcaBTN = new JButton("<html><center>ADICIONAR<br/>MARCA");

	public NovaMarcaFrame() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(NovaMarcaFrame.class.getResource("/img/shapes48.png")));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Focus goes to the field as soon as the window opens, so the user can type at
				// once.
				addMarcaNovaTF.requestFocus();
			}
		});
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("NOVA MARCA");
		setBounds(100, 100, 440, 215);
		setLocationRelativeTo(null); //JANELA INICIA NO CENTRO DA TELA
		// The CardLayout holds a single card. Its name string is only the key it is stored under.
		getContentPane().setLayout(new CardLayout(0, 0));
		
		JPanel addMarcaPane = new JPanel();
		addMarcaPane.setBackground(new Color(0, 204, 255));
		getContentPane().add(addMarcaPane, "name_94995529832576");
		addMarcaPane.setLayout(null);
		
		JLabel lblMarcaNova = new JLabel("MARCA NOVA");
		lblMarcaNova.setHorizontalAlignment(SwingConstants.CENTER);
		lblMarcaNova.setFont(new Font("Monospaced", 0, 16));
		lblMarcaNova.setBounds(0, 26, 424, 22);
		addMarcaPane.add(lblMarcaNova);
		
		addMarcaNovaTF = new JTextField();
		addMarcaNovaTF.setFont(new Font("Monospaced", 0, 16));
		addMarcaNovaTF.setColumns(10);
		addMarcaNovaTF.setBounds(25, 61, 375, 25);
		addMarcaPane.add(addMarcaNovaTF);
		
		adicionarMarcaBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tryToAdd();
			}
		});
		adicionarMarcaBTN.setForeground(new Color(0, 204, 0));
		adicionarMarcaBTN.setFont(new Font("Monospaced", 0, 14));
		adicionarMarcaBTN.setBounds(250, 106, 150, 50);
		addMarcaPane.add(adicionarMarcaBTN);
		
		addEscEnterListeners();
	}
	
	
	private void tryToAdd() {
		// Same rules as EditarMarcaFrame: at least 2 characters, stored in upper case, and no brand
		// already in the cached list.
		if(addMarcaNovaTF.getText().length() >= 2) {
			String marcaNova = addMarcaNovaTF.getText().toUpperCase();
			
			// The upper-cased text is compared exactly: typing "abc" checks for "ABC".
			if(AllModelos.allMarcas.contains(marcaNova)) {
				Warn.warn("A MARCA \"" + marcaNova + "\" JÁ ESTÁ CADASTRADA, POR ISSO NÃO PODE SER ADICIONADA NOVAMENTE.", "WARNING");
				return;
			}
			try {
				String sql = "INSERT INTO MARCAS (ID_OFICINA, NOME_MARCA) VALUES (?, ?)";
				PreparedStatement st = Main.con.prepareStatement(sql);
				// The workshop id goes in through setObject, so the driver picks the SQL type from
				// the Java value.
				st.setObject(1, Main.EASY_OFICINA.getIdOficina());
				st.setString(2, marcaNova);
				Thread log = new EasyLog(sql);
				// run() writes the log in this thread before the insert executes.
				log.run();
				st.executeUpdate();
				st.close();
				
				// The cache is rebuilt before the list, because the list refresh reads from it.
				AllModelos.updateAllMarcasModelos();
				MarcasModelosCoresFrame.updateMarcasList();
				// Passing true also scrolls the list so the new brand is visible.
				MarcasModelosCoresFrame.listaDeMarcasLIST.setSelectedValue(marcaNova, true);
				dispose();
			} catch (Exception e) {
				// On failure the window stays open and the error is only printed.
				e.printStackTrace();
			}		
			
		} else Warn.warn("O NOME DE UMA MARCA DEVE TER PELO MENOS 2 LETRAS.", "ERROR");
		
	}
	
	
	/**
	 * One listener is shared by the field and the button, so Enter on either submits and Esc on
	 * either closes.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {

			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				NovaMarcaFrame.this.dispose();
			}
			
			if(ke.getKeyCode() == KeyEvent.VK_ENTER) {			
				tryToAdd();	
			}
		}
	};
	
	
	// método que adiciona os "listener" de KeyAdapter que implementam ESC para fechar as janelas
	public void addEscEnterListeners() {
		// escEnter is a field initializer, which Java runs before the constructor body, so it is
		// already set when the constructor calls this method.
		addMarcaNovaTF.addKeyListener(escEnter);
		
		adicionarMarcaBTN.addKeyListener(escEnter);
	}
	
}

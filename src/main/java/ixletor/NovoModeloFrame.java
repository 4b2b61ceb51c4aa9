/*
 * Dialog that adds one model under the brand given to the constructor. The button and the Enter
 * key both call tryToAdd, and Esc closes the window. tryToAdd checks the length, then scans
 * AllModelos.allModelos for the same brand and name. It inserts into MODELOS with the workshop id,
 * brand and model. It then rebuilds the cache and refreshes that brand's model list in
 * MarcasModelosCoresFrame before closing. Validation or database failures leave the window open.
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
 * Small form that inserts one model under the brand selected in MarcasModelosCoresFrame and then
 * refreshes the shared lists.
 */
public class NovoModeloFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private JTextField addModeloNovoTF;
	/**
	 * Fixed at construction. It is used in the title, the label, the duplicate check, the insert
	 * and the list refresh.
	 */
	private String marca;
	
	JButton adicionarModeloBTN = new JButton("<html><center>ADICIONAR<br/>MODELO");

	public NovoModeloFrame(String marca) {
		this.marca = marca;
		setIconImage(Toolkit.getDefaultToolkit().getImage(NovoModeloFrame.class.getResource("/img/shapes48.png")));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Focus goes to the field as soon as the window opens.
				addModeloNovoTF.requestFocus();
			}
		});
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("NOVO MODELO (" + marca + ")");
		setBounds(100, 100, 440, 215);
		setLocationRelativeTo(null); //JANELA INICIA NO CENTRO DA TELA
		getContentPane().setLayout(new CardLayout(0, 0));
		
		JPanel addModeloPane = new JPanel();
		addModeloPane.setBackground(new Color(0, 204, 255));
		getContentPane().add(addModeloPane, "name_94995529832577");
		addModeloPane.setLayout(null);
		
		JLabel lblModeloNovo = new JLabel("MODELO NOVO DA MARCA " + marca);
		lblModeloNovo.setHorizontalAlignment(SwingConstants.CENTER);
		lblModeloNovo.setFont(new Font("Monospaced", 0, 16));
		lblModeloNovo.setBounds(0, 26, 424, 22);
		addModeloPane.add(lblModeloNovo);
		
		addModeloNovoTF = new JTextField();
		addModeloNovoTF.setFont(new Font("Monospaced", 0, 16));
		addModeloNovoTF.setColumns(10);
		addModeloNovoTF.setBounds(25, 61, 375, 25);
		addModeloPane.add(addModeloNovoTF);
		
		adicionarModeloBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tryToAdd();
			}
		});
		adicionarModeloBTN.setForeground(new Color(0, 204, 0));
		adicionarModeloBTN.setFont(new Font("Monospaced", 0, 14));
		adicionarModeloBTN.setBounds(250, 106, 150, 50);
		addModeloPane.add(adicionarModeloBTN);
		
		addEscEnterListeners();
	}
	
	
	private void tryToAdd() {
		// Same rules as EditarModeloFrame: at least 2 characters, stored in upper case, and unique
		// within the brand.
		if(addModeloNovoTF.getText().length() >= 2) {
			// The length is checked on the untrimmed text. The stored name is the upper-cased
			// text.
			String modeloNovo = addModeloNovoTF.getText().toUpperCase();
			
			// A linear scan over the cached models. Only the same name under the same brand
			// blocks: "ABC" under brand X does not block "ABC" under brand Y.
			for(int x = 0; x < AllModelos.allModelos.size(); x++) {
				// The brand is compared with equals exactly as it was passed in, so it has to
				// match the cached brand text.
				if(AllModelos.allModelos.get(x).getMarca().equals(marca) && AllModelos.allModelos.get(x).getModelo().equals(modeloNovo)) {
					Warn.warn("O MODELO \"" + modeloNovo + "\" JÁ ESTÁ CADASTRADO PARA A MARCA " + marca + ".<br/>POR ISSO, NÃO PODE SER ADICIONADO NOVAMENTE.", "WARNING");
					return;
				}
			}
			try {
				String sql = "INSERT INTO MODELOS (ID_OFICINA, MARCA_MODELO, NOME_MODELO) VALUES (?, ?, ?)";
				PreparedStatement st = Main.con.prepareStatement(sql);
				// The workshop id goes in through setObject, so the driver picks the SQL type from
				// the Java value.
				st.setObject(1, Main.EASY_OFICINA.getIdOficina());
				st.setString(2, marca);
				st.setString(3, modeloNovo);
				Thread log = new EasyLog(sql);
				// run() writes the log in this thread before the insert executes.
				log.run();
				st.executeUpdate();
				st.close();
				
				// The cache is rebuilt first, then only the given brand's model list is refreshed,
				// in the same order NovaMarcaFrame uses for brands.
				AllModelos.updateAllMarcasModelos();
				MarcasModelosCoresFrame.updateModelosList(marca);
				dispose();
			} catch (Exception e) {
				// On failure the window stays open and the error is only printed.
				e.printStackTrace();
			}		
			
		} else Warn.warn("O NOME DE UM MODELO DEVE TER PELO MENOS 2 LETRAS.", "ERROR");
		
	}
	
	
	/**
	 * One listener is shared by the field and the button, so Enter on either submits and Esc on
	 * either closes.
	 */
	KeyAdapter escEnter = new KeyAdapter() {
		public void keyPressed(KeyEvent ke) {

			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				NovoModeloFrame.this.dispose();
			}
			
			if(ke.getKeyCode() == KeyEvent.VK_ENTER) {			
				tryToAdd();	
			}
		}
	};
	
	
	// método que adiciona os "listener" de KeyAdapter que implementam ESC para fechar as janelas
	public void addEscEnterListeners() {
		// escEnter is a field initializer, which Java runs before the constructor body, so it is
		// already set when this method is called.
		addModeloNovoTF.addKeyListener(escEnter);
		
		adicionarModeloBTN.addKeyListener(escEnter);
	}
	
}

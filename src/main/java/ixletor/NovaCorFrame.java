/*
 * Registers a new colour for the current workshop. The name is typed into a single field and
 * submitted with the add button or Enter. tryToAdd checks the length, uppercases the name, inserts
 * it into CORES, then refreshes the colour list of MarcasModelosCoresFrame and closes. Esc or
 * CANCELAR close the window without saving.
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
import java.sql.SQLIntegrityConstraintViolationException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import warns.Warn;

import windowApp.Main;

public class NovaCorFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private JTextField addCorNovaTF;
	
	JButton adicionarCorBTN = new JButton("<html><center>ADICIONAR<br/>COR");

	public NovaCorFrame() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(NovaCorFrame.class.getResource("/img/shapes48.png")));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Focus goes to the text field as soon as the window opens, so the user can type
				// straight away.
				addCorNovaTF.requestFocus();
			}
		});
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("NOVA COR");
		setBounds(100, 100, 440, 215);
		setLocationRelativeTo(null); //JANELA INICIA NO CENTRO DA TELA
		getContentPane().setLayout(new CardLayout(0, 0));
		
		JPanel addCorPane = new JPanel();
		addCorPane.setBackground(new Color(0, 204, 255));
		getContentPane().add(addCorPane, "name_94995529832575");
		addCorPane.setLayout(null);
		
		JLabel lblCorNova = new JLabel("COR NOVA");
		lblCorNova.setHorizontalAlignment(SwingConstants.CENTER);
		lblCorNova.setFont(new Font("Monospaced", 0, 16));
		lblCorNova.setBounds(0, 26, 424, 22);
		addCorPane.add(lblCorNova);
		
		addCorNovaTF = new JTextField();
		addCorNovaTF.setFont(new Font("Monospaced", 0, 16));
		addCorNovaTF.setColumns(10);
		addCorNovaTF.setBounds(25, 61, 375, 25);
		addCorPane.add(addCorNovaTF);
		
		adicionarCorBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tryToAdd();
			}
		});
		adicionarCorBTN.setForeground(new Color(0, 204, 0));
		adicionarCorBTN.setFont(new Font("Monospaced", 0, 14));
		adicionarCorBTN.setBounds(250, 106, 150, 50);
		addCorPane.add(adicionarCorBTN);
		
		JButton button_3 = new JButton("CANCELAR");
		button_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		button_3.setForeground(Color.RED);
		button_3.setFont(new Font("Monospaced", 0, 14));
		button_3.setBounds(220, 240, 180, 50);
		addCorPane.add(button_3);
		
		addEscEnterListeners();
	}
	
	
	private void tryToAdd() {
		// The length check counts the raw text, including spaces, so "AB" is rejected with an
		// error while " AB" passes. The name is uppercased, so "azul" is stored as "AZUL".
		if(addCorNovaTF.getText().length() >= 3) {
			String corNova = addCorNovaTF.getText().toUpperCase();
			
			try {
				PreparedStatement st = Main.con.prepareStatement(new StringBuilder("INSERT INTO CORES (ID_OFICINA,  NOME_COR) VALUES (")
							.append(Main.EASY_OFICINA.getIdOficina())
							.append(", ?)").toString());
				st.setString(1, corNova);
				// After a successful insert, the colour list in MarcasModelosCoresFrame is
				// reloaded before this window is disposed. The statement is closed afterwards.
				st.executeUpdate();
				
				MarcasModelosCoresFrame.updateCoresList();
				dispose();
				
				st.close();
				
			} catch(SQLIntegrityConstraintViolationException sqlicve) {
				Warn.warn("A COR '" + corNova + "' JÁ ESTÁ CADASTRADA, POR ISSO NÃO SERA ADICIONADA NOVAMENTE.", "WARNING");
				
			} catch (Exception e) {
				e.printStackTrace();
			}		
			
		} else Warn.warn("O NOME DE UMA COR DEVE TER PELO MENOS 3 LETRAS.", "ERROR");
		
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	* |---------------------------------------------------------------------------------------------------------|
	* | 																					    					  |
	* | 								 ESC - ENTER																	  |
	* | 																					    					  |
    * |---------------------------------------------------------------------------------------------------------|
	*/
	KeyAdapter escEnter = new KeyAdapter() {
		// Esc closes the window, and Enter submits the same way as the add button. The adapter is
		// attached to both the text field and the add button.
		public void keyPressed(KeyEvent ke) {

			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				NovaCorFrame.this.dispose();
			}
			
			if(ke.getKeyCode() == KeyEvent.VK_ENTER) {			
				tryToAdd();	
			}
		}
	};
	
	
	// método que adiciona os "listener" de KeyAdapter que implementam ESC para fechar as janelas
	public void addEscEnterListeners() {
		addCorNovaTF.addKeyListener(escEnter);
		
		adicionarCorBTN.addKeyListener(escEnter);
	}
	
}

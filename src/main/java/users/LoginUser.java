package users;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

/**
 * Second login step for an office with more than one user: choose the user and enter its password.
 */
public class LoginUser extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JComboBox<String> usersCB = new JComboBox<String>();
	private JPasswordField passwordField = new JPasswordField();
	private JButton okBTN = new JButton("<html><center>OK");
	
	/**
	 * A non-empty nomeAjudante logs in directly as ADMIN with no password check. An empty one
	 * opens the chooser.
	 */
	public static void startLoginUser(String nomeAjudante) {
		if(nomeAjudante.length() > 0) {//login do suporte: entra como o ajudante, igual ao caso de um só usuário
			enterAs(new User(nomeAjudante, "ADMIN"));
		}else {
			LoginUser lu = new LoginUser();
			lu.setVisible(true);
		}//end if/else
	}//end startLoginUser
	
	public LoginUser() {
	  	// The password field gets focus when the window opens, and Enter in it clicks OK.
	  	this.addWindowListener(
	  			new WindowAdapter() {
	  				@Override
	  				public void windowOpened(WindowEvent e) {
	  					passwordField.requestFocus();
	   				}//end windowOpened
	  			});
		// Closing this window ends the program, as closeBTN does.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(LoginUser.class.getResource("/img/Logo Easy Oficina 2021.png")));
		setSize(530, 384);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(5, 127, 180));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// setUndecorated must be called before the frame becomes displayable, or Swing throws
		// IllegalComponentStateException.
		setUndecorated(true);
		contentPane.setLayout(null);
		
		//botao para entrar com o usuário escolhido
		okBTN.addActionListener(ae -> {
			User user = tryLogin(usersCB, passwordField);
			if(user != null) {
				dispose();
				enterAs(user);
			}//end if
		});
		okBTN.setIcon(new ImageIcon(LoginUser.class.getResource("/img/check24.png")));
		okBTN.setFont(new Font("Monospaced", Font.PLAIN, 16));
		okBTN.setBounds(190, 300, 150, 50);
		contentPane.add(okBTN);
		
		passwordField.addActionListener(e -> okBTN.doClick());
		passwordField.setFont(new Font("Monospaced", Font.PLAIN, 15));
		passwordField.setBounds(80, 235, 370, 30);
		contentPane.add(passwordField);
		
		// Items are added in usersOfOficina order, which tryLogin relies on to map the selected
		// index back to a user.
		for(int x = 0; x < AllUsers.usersOfOficina.size(); x++) {
			usersCB.addItem(AllUsers.usersOfOficina.get(x).getUserName());
		}//end for
		usersCB.setFont(new Font("Monospaced", Font.PLAIN, 15));
		usersCB.setBounds(80, 175, 370, 30);
		contentPane.add(usersCB);
		
		JButton closeBTN = new JButton("");
		closeBTN.addActionListener(ae -> System.exit(0));
		closeBTN.setIcon(new ImageIcon(LoginUser.class.getResource("/img/Actions-edit-delete-icon32.png")));
		closeBTN.setBounds(481, 15, 36, 36);
		contentPane.add(closeBTN);
		
		// Added last, so with the null layout it is painted beneath the other components.
		JLabel backgroundLBL = new JLabel("");
		backgroundLBL.setBounds(0, 0, 530, 384);
		contentPane.add(backgroundLBL);
		backgroundLBL.setIcon(new ImageIcon(LoginUser.class.getResource("/img/login_cloud.png")));
	}//end LoginUser
	
	/**
	 * The user chosen in the combo box (same order as usersOfOficina) when the password is its own; otherwise warns and returns null.
	 */
	public static User tryLogin(JComboBox<String> usersCB, JPasswordField userPasswordPF) {
		// The index is -1 when the combo box is empty, which gives the incorrect-password warning.
		int index = usersCB.getSelectedIndex();
		if(index >= 0 && new String(userPasswordPF.getPassword()).equals(AllUsers.usersOfOficina.get(index).getPassword())) {
			return AllUsers.usersOfOficina.get(index);
		}//end if
		// A failed attempt clears the password field and puts focus back in it.
		userPasswordPF.setText("");
		userPasswordPF.requestFocus();
		Warn.warn("SENHA INCORRETA!", "ERROR");
		return null;
	}//end tryLogin
	
	static void enterAs(User user) {
		// The loading frame is shown before the main window is built.
		Main.LOADING_FRAME.setVisible(true);
		Main.EASY_OFICINA.setUserLogged(user);
		System.out.println("USER LOGGED: " + user.getUserName() +  " (" +  user.getLevel() + ");");
		//carregar janela principal do sistema
		AppFrame.startMainWindow();
	}//end enterAs

}//end LoginUser

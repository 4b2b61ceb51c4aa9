/*
 * Shows an undecorated login window that takes a workshop id and a password and checks them
 * against the workshop list held in memory. On success it continues startup: it loads the
 * settings, tests the license, and then either opens the user-selection screen or logs in a single
 * administrator and opens the main window. An id starting with S is a support login: its digits
 * choose the workshop, and LoginSuporte checks the password against the support table. tryLogin
 * and the OK handler share state through the static nomeAjudante field and Main.TEST_OFICINA.
 */
package ixneno;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import strings.FilterString;

import users.AllUsers;
import users.LoginUser;
import users.User;

import version.VersionUpdate;

import warns.Warn;

import windowApp.AppFrame;
import windowApp.Main;

public class LoginEasyOficina extends JFrame {

	private JPanel contentPane;
	private JTextField idTF;
	private JPasswordField passwordField;
	private JButton okBTN;
	
	/**
	 * Holds the support user name found by tryLogin and stays empty for a normal login. When it is
	 * not empty, it replaces the default ADMINISTRADOR name of a directly logged user.
	 */
	static String nomeAjudante = "";
	
	/**
	 * When Main.TEST_OFICINA is positive, the window is hidden again and the login runs by itself:
	 * the id is filled in, a fixed password is typed, and doClick runs the same handler as a real
	 * press.
	 */
	public static void startLoginCloud() {
		LoginEasyOficina ls = new LoginEasyOficina();
		ls.setVisible(true);
		//****************** TESTE *******************************
		if(Main.TEST_OFICINA > 0) {
			ls.setVisible(false);
			ls.idTF.setText(String.valueOf(Main.TEST_OFICINA));
			ls.passwordField.setText("çç4");
			ls.okBTN.doClick();
		}//end if
	}//end startLoginCloud

	public LoginEasyOficina() {
		okBTN = new JButton("<html><center>OK");
	  	this.addWindowListener(
	  			new WindowAdapter() {
	  				@Override
	  				public void windowOpened(WindowEvent e) {
	  					idTF.requestFocus();
	   				}//end windowOpened
	  			});
	  	
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(LoginEasyOficina.class.getResource("/img/Logo Easy Oficina 2021.png")));
		setSize(530, 384);
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBackground(new Color(5, 127, 180));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// This works only because the frame is not yet displayable; calling it after
		// setVisible(true) throws IllegalComponentStateException. With no title bar, button_1 is
		// the window's exit control.
		setUndecorated(true);
		// With no layout manager, every component below is placed with setBounds in pixels inside
		// the 530 by 384 frame.
		contentPane.setLayout(null);
		
		//botao para login
        okBTN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// On failure tryLogin shows its own warning and returns null, so the window stays
				// open for another try.
				Main.EASY_OFICINA = tryLogin(idTF, passwordField);
				if(Main.EASY_OFICINA != null && Main.EASY_OFICINA.getIdOficina() >= 0) {
					// The window is disposed before the settings load, so no later path returns to
					// it.
					dispose();
					//carregar configuracoes
					if(Main.SETTINGS.loadSettings()) {
						System.out.println("LOGGED AS '" + Main.EASY_OFICINA.getIdOficina() + "' (" + Main.EASY_OFICINA.getRazaoSocial() + ")");
						//testar status da licença
						Main.EASY_OFICINA.getEasyLicense().testStatus();
						// When the status is BLOQUEADA nothing more happens here: the login window
						// is already gone and no other window is opened.
						if(!Main.EASY_OFICINA.getEasyLicense().getEasyLicenseStatus().equals("BLOQUEADA")) {
							// Only these three ids set Main.grupoBTS; any other id leaves the flag
							// as it was.
							if(Main.EASY_OFICINA.getIdOficina() == 200 || Main.EASY_OFICINA.getIdOficina() == 201 || Main.EASY_OFICINA.getIdOficina() == 207) {
								Main.grupoBTS = true;
							}//end if
							// The version update thread starts only when TEST_OFICINA is still 0.
							// A test start or a successful support login sets TEST_OFICINA, so the
							// thread does not start in those cases.
							if(Main.TEST_OFICINA == 0) {
								Thread updateUsingVersion = new VersionUpdate();
								updateUsingVersion.start();
							}//end if
							//continuar o fluxo de login
							try {
								// With more than one user, the selection screen takes over and
								// receives the support name. With zero or one user, the code logs
								// in directly.
								if(AllUsers.usersOfOficina.size() > 1) {//se houver mais de 1 usuário, abrir tela para selecionar e ingressar senha
									LoginUser.startLoginUser(nomeAjudante);
								}else {//caso só exista um usuário, atribuir como usuário logado e entrar
									Main.LOADING_FRAME.setVisible(true);
									// Defaults to ADMINISTRADOR at ADMIN level, then is replaced
									// by the support name when one was set.
									Main.EASY_OFICINA.setUserLogged(new User("ADMINISTRADOR", "ADMIN"));
									if(nomeAjudante.length() > 0) {
										Main.EASY_OFICINA.setUserLogged(new User(nomeAjudante, "ADMIN"));
									}//end if
									System.out.println("USER LOGGED: " + Main.EASY_OFICINA.getUserLogged().getUserName() +  " (" +  Main.EASY_OFICINA.getUserLogged().getLevel() + ");");
									//carregar janela principal do sistema
									AppFrame.startMainWindow();
								}//end if/else
							} catch (Exception e) {
								// Any exception while opening the next window is shown as a
								// warning and printed; the login window is already disposed at
								// this point.
								Warn.warn("<html><center>ERRO NA ABERTURA DA JANELA PRINCIPAL DO SISTEMA.<br/>FAVOR ENTRAR EM CONTATO COM O SUPORTE EASY OFICINA.<br/>WHATSAPP: (00) 90000-0000", "ERROR");
								e.printStackTrace();
							}//end catch
						}//end if
					}else {
						Warn.warn("<html><center>NÃO FOI POSSÍVEL CARREGAR AS CONFIGURAÇÕES.<br/>FAVOR ENTRAR EM CONTATO COM O SUPORTE EASY OFICINA.<br/>WHATSAPP: (00) 90000-0000", "ERROR");
						System.exit(0);
					}//end if/else
				}//end if
			}//end actionPerformed
		});
		okBTN.setIcon(new ImageIcon(LoginEasyOficina.class.getResource("/img/check24.png")));
		okBTN.setFont(new Font("Monospaced", Font.PLAIN, 16));
		okBTN.setBounds(190, 300, 150, 50);
		contentPane.add(okBTN);
		
		passwordField = new JPasswordField();
		passwordField.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						okBTN.doClick();
					}//end actionPerformed
				});//end action passwordField
		passwordField.setFont(new Font("Monospaced", Font.PLAIN, 15));
		passwordField.setBounds(80, 235, 370, 30);
		contentPane.add(passwordField);
		
		idTF = new JTextField();
		idTF.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						passwordField.requestFocus();
					}//end actionPerformed
				});//end action idTF
		idTF.setFont(new Font("Monospaced", Font.PLAIN, 15));
		idTF.setColumns(10);
		idTF.setBounds(80, 175, 370, 30);
		contentPane.add(idTF);
		
		JButton button_1 = new JButton("");
		// Closes the database connection and exits, and it still exits if close throws.
		button_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				try {
					Main.con.close();
					System.exit(0);
				}catch(Exception e) {
					System.exit(0);
				}//end catch
			}//end actionPerformed
		});
		button_1.setIcon(new ImageIcon(LoginEasyOficina.class.getResource("/img/Actions-edit-delete-icon32.png")));
		button_1.setFont(new Font("Monospaced", Font.PLAIN, 16));
		button_1.setBounds(481, 15, 36, 36);
		contentPane.add(button_1);
		
		JLabel versionLBL = new JLabel("Versão 5.4.6");
		versionLBL.setHorizontalAlignment(SwingConstants.RIGHT);
		versionLBL.setFont(new Font("Tahoma", Font.PLAIN, 13));
		versionLBL.setBounds(363, 331, 138, 30);
		contentPane.add(versionLBL);
		
		// Added last, so it is painted behind the components added before it.
		JLabel backgroundLBL = new JLabel("");
		backgroundLBL.setBounds(0, 0, 530, 384);
		contentPane.add(backgroundLBL);
		backgroundLBL.setIcon(new ImageIcon(LoginUser.class.getResource("/img/login_cloud.png")));

	}//end LoginEasyOficina
	
	/**
	 * Parses the id field as an int and looks it up. If parsing fails, an id starting with S in
	 * either case is treated as a support login; any other text clears both fields and shows a
	 * warning. Example: "S12" with a password found in LOGIN_SUPORTE sets TEST_OFICINA to 12 and
	 * nomeAjudante to that user.
	 */
	public static EasyOficina tryLogin(JTextField idLoginTF, JPasswordField userPasswordPF) {
		EasyOficina toTest = null;
		String password = new String(userPasswordPF.getPassword());
		try {
			int idOficina = Integer.parseInt(idLoginTF.getText());
			System.out.print("TENTANDO POR ID = '" + idOficina + "'... ");
			toTest = EasyOficina.getOficinaById(idOficina);
		}catch (NumberFormatException npe) {
			if(idLoginTF.getText().toUpperCase().startsWith("S")) {
				int idOficina = Integer.parseInt(FilterString.getOnlyTheDigits(idLoginTF.getText()));
				toTest = EasyOficina.getOficinaById(idOficina);
				LoginSuporte ls = new LoginSuporte(password);
				// If the support password matches no row, the flow falls through to the normal
				// password comparison below; if the id is unknown, the null check below reports
				// it.
				if(ls.user != null && toTest != null) {
					Main.TEST_OFICINA = toTest.getIdOficina();
					System.out.println(Main.TEST_OFICINA);
					System.out.print("(testing oficina) - Ajudante " + ls.user + ".. ");
					nomeAjudante = ls.user;
				}//end if
			}else {
				idLoginTF.setText("");
				userPasswordPF.setText("");
				idLoginTF.requestFocus();
				Warn.warn("NÚ MERO DE IDENTIFICAÇÃO NÃO CADASTRADO!", "ERROR");
				return null;
			}//en if/else
		}//end catch
		//id nao encontrado entre as oficinas cadastradas
		if(toTest == null) {
			idLoginTF.setText("");
			userPasswordPF.setText("");
			idLoginTF.requestFocus();
			Warn.warn("NÚ MERO DE IDENTIFICAÇÃO NÃO CADASTRADO!", "ERROR");
			return null;
		}//end if
		// Once TEST_OFICINA is positive, from the test start or a support login, any password is
		// accepted.
		if(password.equals(toTest.getPasswordOficina()) || Main.TEST_OFICINA > 0){
			System.out.println("SUCESSO!");
			return toTest;
		}else {
			userPasswordPF.setText("");
			userPasswordPF.requestFocus();
			Warn.warn("SENHA INCORRETA!", "ERROR");
			return null;
		}//end if/else
	}//end tryLogin

}//end LoginEasyOficina

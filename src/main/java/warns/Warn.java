/*
 * Shows modal Swing dialogs for messages, yes/no confirmations and text input, all through one
 * shared static label whose font callers set once and whose text each call overwrites before
 * opening its dialog. Each method puts an HTML prefix before the message so Swing renders it as
 * centred HTML, which lets callers break lines with <br/>. The string constants are the keys that
 * warn matches to choose a Portuguese title and an icon.
 */
package warns;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class Warn {
	
	public static JLabel jop = new JLabel();
	public static final String OK = "OK";
	public static final String PLEASE = "PLEASE";
	public static final String WARNING = "WARNING";
	public static final String QUESTION = "QUESTION";
	public static final String ERROR = "ERROR";
	
	static final ImageIcon OK_ICON = new ImageIcon(Warn.class.getResource("/img/Actions-dialog-ok-apply-icon32.png"));
	static final ImageIcon PLEASE_ICON = new ImageIcon(Warn.class.getResource("/img/girl-idea-icon48.png"));
	static final ImageIcon WARNING_ICON = new ImageIcon(Warn.class.getResource("/img/Button-Warning-icon32.png"));
	static final ImageIcon QUESTION_ICON = new ImageIcon(Warn.class.getResource("/img/faq-icon32.png"));
	static final ImageIcon ERROR_ICON = new ImageIcon(Warn.class.getResource("/img/Actions-edit-delete-icon32.png"));
	
	public static void setFont(Font font) {
		jop.setFont(font);
	}
	
	/**
	 * OK, PLEASE, WARNING and ERROR each pick a title and an icon. QUESTION or any other string
	 * keeps the fallback title and an empty icon, and a null title throws from the switch.
	 */
	public static void warn(String warning, String title) {
		
		jop.setText("<html><center>" + warning);
		
		String titulo = "SEM TÍTULO.";
		ImageIcon icon = new ImageIcon();
		
		switch(title) {
			
			case OK:
				titulo = "SUCESSO!";
				icon = OK_ICON;
				break;
			case PLEASE:
				titulo = "POR FAVOR";
				icon = PLEASE_ICON;
				break;
			case WARNING:
				titulo = "AVISO";
				icon = WARNING_ICON;
				break;
			case ERROR:
				titulo = "ERRO";
				icon = ERROR_ICON;
				break;
		}
		
		JOptionPane.showMessageDialog(null, jop, titulo, JOptionPane.ERROR_MESSAGE, icon);
	}
	
	public static boolean confirm(String warning, String title) {
		
		jop.setText("<html><center>" + warning);
		
		// Returns true only for Yes, so No or closing the dialog gives false.
		int answer = JOptionPane.showConfirmDialog(null, jop, title, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, QUESTION_ICON);
		if(answer == JOptionPane.YES_OPTION) {
			return true;
		}
		else {
			return false;
		}
		
	}
	
	public static String input(String warning, String title) {
		
		jop.setText("<html><center>" + warning);
		
		// Cancelling or closing the dialog returns null, so callers must check for it.
		String answer = JOptionPane.showInputDialog(null, jop, title, JOptionPane.WARNING_MESSAGE);
		
		return answer;
		
	}
}

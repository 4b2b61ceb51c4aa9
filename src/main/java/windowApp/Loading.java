/*
 * Builds the borderless, transparent splash window that shows the logo scaled to exactly the
 * window's 860 by 606 size. The logo image and its label are static, so they are loaded once when
 * the class initialises and every instance shares them.
 */
package windowApp;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class Loading extends JFrame {
	
	public static final String LOGO_EASY_OFICINA = "../Images/Logos/eo_shadow_white.png";
	public static final ImageIcon ICON_EASY_OFICINA = new ImageIcon(LOGO_EASY_OFICINA);
	public static JPanel contentPane;
	
	static Image logoEasyOficinaImage0 = Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/eo_shadow_white.png"));
	static Image logoEasyOficinaResized0 = logoEasyOficinaImage0.getScaledInstance(860, 606, java.awt.Image.SCALE_SMOOTH);
	public static ImageIcon logoSpin0 = new ImageIcon(logoEasyOficinaResized0);
	public static JLabel label0 = new JLabel("");
	
	public Loading() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(Loading.class.getResource("/img/eo_shadow.png")));
		setSize(860, 606);
		// The frame must be undecorated before its background gets zero alpha, because AWT allows
		// a translucent background only on an undecorated frame.
		setUndecorated(true);
		setLocationRelativeTo(null);
		setBackground(new Color(0, 0, 0, 0));
		
		contentPane = new JPanel();
		contentPane.setBackground(new Color(0, 0, 0, 0));
		contentPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		setContentPane(contentPane);
		// With no layout manager, the label keeps the explicit bounds set below, which cover the
		// whole window.
		contentPane.setLayout(null);
		
		label0.setBounds(0, 0, 860, 606);
		label0.setHorizontalAlignment(SwingConstants.CENTER);
		label0.setIcon(logoSpin0);
		contentPane.add(label0);

	}
}

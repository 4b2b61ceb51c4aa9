/*
 * Builds a borderless, transparent, always-on-top window that shows one scaled image. The action
 * passed in chooses between the standard waiting image and a download image. Closing the window
 * disposes only it.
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

public class WaitScreen extends JFrame {
	
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	
	public WaitScreen(String action) {
		setAlwaysOnTop(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(WaitScreen.class.getResource("/img/Logo Easy Oficina 2021.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(645, 410);
		// Only the exact string "DOWNLOAD" changes anything. A null action throws here, and any
		// other value gives the 645 by 410 layout.
		if(action.equals("DOWNLOAD")) {
			setSize(645, 390);
		}
		setUndecorated(true);
		setBackground(new Color(0, 0, 0, 0));
		setLocationRelativeTo(null);
		
		contentPane = new JPanel();
		contentPane.setLayout(null);
		contentPane.setBackground(new Color(0, 0, 0, 0));
		contentPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		setContentPane(contentPane);
		
		
		Image logoGear = Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/eo_aguarde_shadow.png"));
		Image logoGearResized = logoGear.getScaledInstance(645, 410, java.awt.Image.SCALE_SMOOTH);
		if(action.equals("DOWNLOAD")) {
			logoGear = Toolkit.getDefaultToolkit().getImage(AppFrame.class.getResource("/img/eo_downloading.png"));
			logoGearResized = logoGear.getScaledInstance(645, 410, java.awt.Image.SCALE_SMOOTH);
		}
		ImageIcon iconGear = new ImageIcon(logoGearResized);
		JLabel label = new JLabel("");
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setIcon(iconGear);
		label.setBounds(0, 0, 645, 410);
		// The download image is still scaled to 410 pixels high. Inside this 390-pixel label,
		// which centres it vertically by default, about 10 pixels fall outside at the top and
		// bottom.
		if(action.equals("DOWNLOAD")) {
			label.setBounds(0, 0, 645, 390);
		}
		contentPane.add(label);
	}

}

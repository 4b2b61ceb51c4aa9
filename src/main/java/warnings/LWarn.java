/*
 * Shows a notice window that stays on top, with one action button and an optional invoice amount.
 * The warn method opens the window and raises the static flag. Each button click or close attempt
 * runs the same handler, which disposes the window and recomputes the flag from the LWarn frames
 * still visible. A one-shot Swing timer enables the button after tempo milliseconds. A positive
 * amount adds a payment button that asks for confirmation and then sends the payment e-mail.
 */
package warnings;

import email.EmailSender;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import money.Display;

import version.VersionUpdate;

import warns.Warn;

/**
 * Non-modal notice (invoice and version) with one button; temLWarnNaTela is true while one is
 * on screen. SAIR ends the program, DOWNLOAD starts the update, any other text only closes it.
 * The button is enabled after tempo ms. An invoice amount above zero is shown, with a button to
 * report its payment.
 */
public class LWarn extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The flag is read by other code to know whether a notice is open. It stays true while a
	 * second LWarn is still visible after the first one closes.
	 */
	public static boolean temLWarnNaTela = false;

	public static void warn(String message, String buttonText, long tempo, BigDecimal valor) {
		new LWarn(message, buttonText, tempo, valor).setVisible(true);
		temLWarnNaTela = true;
	}

	LWarn(String message, String buttonText, long tempo, BigDecimal valor) {
		// An amount of 0 or less hides both the amount line and the payment button. A null valor
		// throws here.
		boolean temValor = valor.compareTo(BigDecimal.ZERO) > 0;
		setTitle("AVISO");
		setIconImage(Toolkit.getDefaultToolkit().getImage(LWarn.class.getResource("/img/Logo Easy Oficina 2021.png")));
		setSize(620, 330);
		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
		// Closing is routed to the action button below, so the close box does nothing until the
		// timer enables that button. A disabled button ignores doClick.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel contentPane = new JPanel(null);
		setContentPane(contentPane);

		JLabel mensagemLBL = new JLabel("<html><center>" + message + (temValor ? "<br/><br/>VALOR DA FATURA: " + Display.valorFormat(valor.doubleValue(), true) : ""),
				new ImageIcon(LWarn.class.getResource("/img/Button-Warning-icon32.png")), SwingConstants.CENTER);
		mensagemLBL.setFont(new Font("Monospaced", Font.PLAIN, 13));
		mensagemLBL.setBounds(10, 10, 585, 210);
		contentPane.add(mensagemLBL);

		JButton botaoBTN = new JButton(buttonText);
		botaoBTN.addActionListener(e -> {
			dispose();
			// This runs after dispose, so this window no longer counts as visible and only other
			// open notices keep the flag true.
			temLWarnNaTela = Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof LWarn && f.isVisible());
			if (buttonText.equals("SAIR")) {
				System.exit(0);
			} else if (buttonText.equals("DOWNLOAD")) {
				VersionUpdate.download(false);
			}
		});
		botaoBTN.setFont(new Font("Monospaced", Font.BOLD, 15));
		// The button sits centred at x 210 when it is alone. It moves left to 110 so the payment
		// button fits at 310.
		botaoBTN.setBounds(temValor ? 110 : 210, 235, 180, 45);
		botaoBTN.setEnabled(tempo <= 0);
		contentPane.add(botaoBTN);
		// With tempo 0 or less the button starts enabled, and the timer only enables it again.
		Timer timer = new Timer((int) tempo, e -> botaoBTN.setEnabled(true));
		timer.setRepeats(false);
		timer.start();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				botaoBTN.doClick();
			}
		});

		if (temValor) {
			JButton pagamentoBTN = new JButton("<html><center>INFORMAR<br/>PAGAMENTO");
			pagamentoBTN.addActionListener(e -> {
				// Always-on-top is dropped so the confirmation dialog can appear above this
				// window. The success warning shows only when the user confirms and
				// sendPaymentAlert returns true.
				setAlwaysOnTop(false);
				if (Warn.confirm("CONFIRMA QUE O PAGAMENTO DA FATURA FOI REALIZADO?", "FAVOR CONFIRMAR") && EmailSender.sendPaymentAlert()) {
					Warn.warn("AVISO DE PAGAMENTO ENVIADO!", "OK");
				}
			});
			pagamentoBTN.setFont(new Font("Monospaced", Font.PLAIN, 13));
			pagamentoBTN.setBounds(310, 235, 180, 45);
			contentPane.add(pagamentoBTN);
		}
	}

}

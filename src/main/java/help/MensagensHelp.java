/*
 * Window for one Help's message thread. loadMensagens reads the MENSAGENS column into the Help
 * object and shows it after the description in a read-only area. The send button passes the
 * trimmed, upper-cased text to enviarMensagem. That method appends a timestamped line with the
 * logged user's name and sets AGUARDANDO_CLIENTE to '0', then reloads. The append runs inside the
 * SQL, so lines added elsewhere since the window opened are kept and appear after the reload.
 */
package help;

import database.EasyLog;

import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import windowApp.Main;

/**
 * Message thread of one help (HELPS.MENSAGENS): shows the description and the messages, and
 * appends the user's new message, which leaves the help waiting on Easy Oficina again.
 */
public class MensagensHelp extends JFrame {

	private static final long serialVersionUID = 1L;
	private JTextArea mensagensTA = new JTextArea();
	private JTextArea novaMensagemTA = new JTextArea();
	/**
	 * This is the caller's object. loadMensagens overwrites its messages.
	 */
	private Help help;

	public MensagensHelp(Help help) {
		this.help = help;
		setIconImage(Toolkit.getDefaultToolkit().getImage(MensagensHelp.class.getResource("/img/Help48.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(703, 539);
		setLocationRelativeTo(null);
		setTitle("HELP Nº " + help.getIdHelp());
		JPanel contentPane = new JPanel(null);
		contentPane.setBackground(SystemColor.control);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		mensagensTA.setEditable(false);
		mensagensTA.setLineWrap(true);
		mensagensTA.setWrapStyleWord(true);
		mensagensTA.setFont(new Font("Monospaced", Font.PLAIN, 13));
		JScrollPane mensagensSCP = new JScrollPane(mensagensTA);
		mensagensSCP.setBounds(10, 10, 665, 340);
		contentPane.add(mensagensSCP);

		novaMensagemTA.setLineWrap(true);
		novaMensagemTA.setWrapStyleWord(true);
		novaMensagemTA.setFont(new Font("Monospaced", Font.PLAIN, 13));
		JScrollPane novaMensagemSCP = new JScrollPane(novaMensagemTA);
		novaMensagemSCP.setBounds(10, 360, 605, 127);
		contentPane.add(novaMensagemSCP);

		JButton enviarBTN = new JButton("");
		enviarBTN.setIcon(new ImageIcon(MensagensHelp.class.getResource("/img/check24.png")));
		// Text that is only whitespace trims to empty, and enviarMensagem ignores it.
		enviarBTN.addActionListener(e -> enviarMensagem(novaMensagemTA.getText().trim().toUpperCase()));
		enviarBTN.setBounds(625, 437, 50, 50);
		contentPane.add(enviarBTN);

		// Runs after the text areas exist, since it writes into mensagensTA.
		loadMensagens();
	}

	/**
	 * Reads MENSAGENS into the help and shows it below the description.
	 */
	void loadMensagens() {
		try {
			PreparedStatement st = Main.con.prepareStatement("SELECT MENSAGENS FROM HELPS WHERE ID_HELP = ?");
			st.setInt(1, help.getIdHelp());
			ResultSet rs = st.executeQuery();
			// With no matching row, the Help keeps whatever messages it already had.
			if (rs.next()) {
				help.setMensagens(rs.getString("MENSAGENS"));
			}
			// Closing the statement also closes its result set.
			st.close();
			mensagensTA.setText("DESCRIÇÃO: " + help.getDescricao() + "\n" + (help.getMensagens() == null ? "" : help.getMensagens()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends "[date] user: text" to MENSAGENS and sets the help as waiting on Easy Oficina.
	 */
	void enviarMensagem(String texto) {
		if (texto.isEmpty()) {
			return;
		}
		// The leading newline puts each message on its own line below the existing text. The stamp
		// uses day/month/year and 24-hour time.
		String linha = "\n[" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")) + "] "
				+ Main.EASY_OFICINA.getUserLogged().getUserName() + ": " + texto;
		try {
			// IFNULL matters because MySQL's CONCAT returns NULL when any argument is NULL, which
			// would drop the first message on an empty column.
			String sql = "UPDATE HELPS SET MENSAGENS = CONCAT(IFNULL(MENSAGENS, ''), ?), AGUARDANDO_CLIENTE = '0' WHERE ID_HELP = ?";
			PreparedStatement st = Main.con.prepareStatement(sql);
			st.setString(1, linha);
			st.setInt(2, help.getIdHelp());
			Thread log = new EasyLog(sql);
			// The log runs on its own thread, alongside the update.
			log.start();
			st.executeUpdate();
			st.close();
			// The input is cleared only after the update succeeds. On failure the typed text
			// stays.
			novaMensagemTA.setText("");
			loadMensagens();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

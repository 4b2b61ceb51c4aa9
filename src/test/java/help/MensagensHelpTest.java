/*
 * Inserts a ticket waiting on the client (AGUARDANDO_CLIENTE '1'), opens it from the first table
 * of the helps window with a two-click press and checks support's message is shown. A reply is
 * typed into the second text area and sent with the window's first button, then read back from
 * HELPS. The row is deleted in finally.
 */
package help;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.Main;

class MensagensHelpTest {

	@Test
	void helpTicketShowsItsMessagesAndTakesTheReply() throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT INTO HELPS (ID_HELP, ID_OFICINA, URGENCIA, DESCRICAO, HORA_CRIACAO, MENSAGENS, AGUARDANDO_CLIENTE)"
				+ " VALUES (93101, 1, '1', 'IMPRESSORA C3', NOW(), '\\n[01/12/2026 10:00] SUPORTE: QUAL O MODELO?', '1')");
		try {
			Programa.agir(() -> Programa.botao(Programa.janela("Licenciado"), "HELPS").doClick());
			Window lista = Programa.janela("ACOMPANHE SEUS HELPS");
			JTable aguardandoCliente = Programa.achar(lista, JTable.class, 0);
			Programa.agir(() -> {
				int linha = 0;
				while (!aguardandoCliente.getValueAt(linha, 0).equals(" 93101")) linha++;
				Rectangle r = aguardandoCliente.getCellRect(linha, 0, true);
				aguardandoCliente.dispatchEvent(new MouseEvent(aguardandoCliente, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
			});
			Window mensagens = Programa.janela("HELP N\u00BA 93101");
			assertTrue(Programa.achar(mensagens, JTextArea.class, 0).getText().contains("SUPORTE: QUAL O MODELO?"));
			Programa.agir(() -> {
				// Text area 0 holds the message history; text area 1 is the reply box.
				Programa.achar(mensagens, JTextArea.class, 1).setText("hp 1020");
				Programa.achar(mensagens, JButton.class, 0).doClick();
			});
			ResultSet rs = Main.con.createStatement().executeQuery("SELECT MENSAGENS, AGUARDANDO_CLIENTE FROM HELPS WHERE ID_HELP = 93101");
			assertTrue(rs.next());
			// The reply typed as "hp 1020" is stored upper-cased, after a colon.
			assertTrue(rs.getString(1).endsWith(": HP 1020"));
			// Replying sets the ticket back to not waiting on the client.
			assertEquals("0", rs.getString(2));
			Programa.agir(() -> { mensagens.dispose(); lista.dispose(); });
		} finally {
			Main.con.createStatement().execute("DELETE FROM HELPS WHERE ID_HELP = 93101");
		}
	}
}

/*
 * Checks that a help ticket with HORA_SOLUCAO set stays out of both tables of the open-helps
 * window and shows in the solved window, where a two-click press on its row opens its messages.
 * The ticket is inserted straight into HELPS and deleted in finally, so a failed assertion still
 * removes it.
 */
package help;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.Main;

class FollowHelpsSolucionadosTest {

	@Test
	void helpSolucionadoSaiDosAbertosEMostraSuasMensagens() throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT INTO HELPS (ID_HELP, ID_OFICINA, URGENCIA, DESCRICAO, HORA_CRIACAO, MENSAGENS, HORA_SOLUCAO)"
				+ " VALUES (91001, 1, '0', 'RELATORIO C10', NOW(), '\\n[01/12/2026 10:00] SUPORTE: CORRIGIDO C10.', NOW())");
		try {
			Programa.agir(() -> Programa.botao(Programa.janela("Licenciado"), "HELPS").doClick());
			Window abertos = Programa.janela("ACOMPANHE SEUS HELPS");
			for (int t = 0; t < 2; t++) {
				JTable tabela = Programa.achar(abertos, JTable.class, t);
				// Ticket ids are shown with a leading space, hence " 91001".
				for (int x = 0; x < tabela.getRowCount(); x++) assertNotEquals(" 91001", tabela.getValueAt(x, 0));
			}
			Programa.agir(() -> Programa.botao(abertos, "SOLUCIONADOS").doClick());
			Window solucionados = Programa.janela("ACOMPANHE SEUS HELPS");
			// The solved window has the same title as the open one, so its class tells them apart.
			assertTrue(solucionados instanceof FollowHelpsSolucionados);
			JTable tabela = Programa.achar(solucionados, JTable.class, 0);
			Programa.agir(() -> {
				int linha = 0;
				while (!tabela.getValueAt(linha, 0).equals(" 91001")) linha++;
				Rectangle r = tabela.getCellRect(linha, 0, true);
				// Only a MOUSE_PRESSED with a click count of 2 is sent, and that is what opens the
				// messages window.
				tabela.dispatchEvent(new MouseEvent(tabela, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
			});
			Window mensagens = Programa.janela("HELP N\u00ba 91001");
			assertTrue(Programa.achar(mensagens, JTextArea.class, 0).getText().contains("SUPORTE: CORRIGIDO C10."));
			Programa.agir(() -> { mensagens.dispose(); solucionados.dispose(); });
		} finally {
			Main.con.createStatement().execute("DELETE FROM HELPS WHERE ID_HELP = 91001");
		}
	}
}

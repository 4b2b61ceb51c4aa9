/*
 * Checks the main window's tabs after the admin login and after the logged user's level is
 * switched. entrarComo sets a user of the given level and runs filterPanels through a new
 * AppFrame, which acts on the tab panels shared through AppFrame's statics. restaurar puts the
 * admin back and re-enables the tabs, so later tests start from the same window.
 */
package windowApp;

import static org.junit.jupiter.api.Assertions.*;
import static windowApp.AppFrame.*;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import testes.Programa;
import users.User;

class AppFrameTest {

	@Test
	void adminWindowHasEveryTabAndItsListsLoadedAtStart() throws Exception {
		Programa.entrar();
		assertEquals(7, tabbedPanel.getTabCount());
		assertEquals("  GEST\u00C3O  ", tabbedPanel.getTitleAt(4));
		for (int i = 0; i < 7; i++) assertTrue(tabbedPanel.isEnabledAt(i));
		assertTrue(pecasServicosTabbedPanel.indexOfTab("  INDUSTRIA  ") > 0);
		assertTrue(pecasServicosTabbedPanel.indexOfTab("  ESTOQUE CARROS  ") > 0);
		// each list gets its columns when its first load fills it
		Programa.esperar(() -> tabelaDeClientes.getColumnCount() > 0 && veiculosTable.getColumnCount() > 0 && tabelaDeOrdensDeServico.getColumnCount() > 0
				&& solicitationsTable.getColumnCount() > 0 && tabelaDeNFEntradas.getColumnCount() > 0);
	}

	@Test
	void finanAndStockUsersGetTheirTabs() throws Exception {
		Programa.entrar();
		User admin = Main.EASY_OFICINA.getUserLogged();
		try {
			entrarComo("FINAN");
			// FINAN keeps only tab 4 (GESTÃO) enabled and is moved onto it.
			for (int i = 0; i < 7; i++) assertEquals(i == 4, tabbedPanel.isEnabledAt(i));
			assertEquals(4, tabbedPanel.getSelectedIndex());
			restaurar(admin);
			entrarComo("STOCK");
			// STOCK loses tabs 1 and 2 and the first OS tab, and opens on tab 3 with OS tab 1
			// selected.
			assertFalse(tabbedPanel.isEnabledAt(1) || tabbedPanel.isEnabledAt(2) || ossTabbedPanel.isEnabledAt(0));
			assertEquals(3, tabbedPanel.getSelectedIndex());
			assertEquals(1, ossTabbedPanel.getSelectedIndex());
		} finally {
			restaurar(admin);
		}
	}

	private static void entrarComo(String level) throws Exception {
		Programa.agir(() -> {
			Main.EASY_OFICINA.setUserLogged(new User("C3 " + level, level));
			new AppFrame().filterPanels();
		});
	}

	/** Gives the shared main window back to the logged admin as the start left it. */
	private static void restaurar(User admin) throws Exception {
		Programa.agir(() -> {
			Main.EASY_OFICINA.setUserLogged(admin);
			for (JTabbedPane p : new JTabbedPane[] { tabbedPanel, ossTabbedPanel, pecasServicosTabbedPanel }) {
				for (int i = 0; i < p.getTabCount(); i++) p.setEnabledAt(i, true);
				p.setSelectedIndex(0);
			}
			// The loop above enables every tab, including this one, which the start leaves
			// disabled.
			pecasServicosTabbedPanel.setEnabledAt(2, false);
		});
	}
}

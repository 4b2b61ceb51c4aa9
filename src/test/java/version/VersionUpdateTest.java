/*
 * Checks what the program shows after reading the CURRENT_VERSION table. A compulsory newer
 * version opens a notice with DOWNLOAD, a version that is only offered opens one with ENTENDI!,
 * and versions are compared by number. Each test inserts its rows, runs latestVersion through
 * Programa.agir and disposes the notice. In finally it restores Main.LATEST_VERSION and deletes
 * its rows, so other tests see the table unchanged.
 */
package version;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.Arrays;


import org.junit.jupiter.api.Test;

import testes.Programa;
import threads.ControlKeys;
import warnings.LWarn;
import windowApp.Main;

class VersionUpdateTest {

	@Test
	void newerCompulsoryVersionShowsTheDownloadNoticeAndF12AsksToUpdate() throws Exception {
		Programa.entrar();
		String versaoAntes = Main.LATEST_VERSION;
		// An older, non-compulsory row sits beside 9.9.9; both the notice and LATEST_VERSION must
		// come from the newer one.
		Main.con.createStatement().execute("INSERT INTO CURRENT_VERSION (VERSION, RELEASE_DATE, COMPULSORY) VALUES ('5.4.6', '2020-01-01', '0'), ('9.9.9', CURDATE(), '1')");
		try {
			Programa.agir(VersionUpdate::latestVersion);
			Frame aviso = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof LWarn && f.isShowing()).findFirst().orElseThrow();
			assertNotNull(Programa.botao(aviso, "DOWNLOAD"));
			// The notice is disposed rather than closed, as Programa's cleanup does for such
			// notices.
			Programa.agir(aviso::dispose);
			assertEquals("9.9.9", Main.LATEST_VERSION);
			Frame janela = (Frame) Programa.janela("Licenciado");
			// ControlKeys.pressed returns false for F11 and true for F12. The F12 question is
			// answered NO by Programa because no answer is queued, so no update starts.
			assertFalse(ControlKeys.pressed(new KeyEvent(janela, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED)));
			assertTrue(ControlKeys.pressed(new KeyEvent(janela, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED)));
			assertTrue(Programa.ultimoAviso().contains("NOVA VERS\u00C3O 9.9.9 AGORA?"));
		} finally {
			Main.LATEST_VERSION = versaoAntes;
			Main.con.createStatement().execute("DELETE FROM CURRENT_VERSION WHERE VERSION IN ('5.4.6', '9.9.9')");
		}
	}

	/** Versions compare by their numbers: 5.4.10 is newer than the running 5.4.6. */
	@Test
	void versaoComparadaPorNumeroENaoComoTexto() throws Exception {
		Programa.entrar();
		String versaoAntes = Main.LATEST_VERSION;
		// Compared as text, "5.4.10" would sort before "5.4.6" because its fifth character '1' is
		// lower than '6'.
		Main.con.createStatement().execute("INSERT INTO CURRENT_VERSION (VERSION, RELEASE_DATE, COMPULSORY) VALUES ('5.4.10', CURDATE(), '1')");
		try {
			Programa.agir(VersionUpdate::latestVersion);
			Frame aviso = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof LWarn && f.isShowing()).findFirst().orElseThrow();
			assertNotNull(Programa.botao(aviso, "DOWNLOAD"));
			Programa.agir(aviso::dispose);
		} finally {
			Main.LATEST_VERSION = versaoAntes;
			Main.con.createStatement().execute("DELETE FROM CURRENT_VERSION WHERE VERSION = '5.4.10'");
		}
	}

	/** A newer version that is only offered (the only row) shows the notice that F12 updates. */
	@Test
	void newerOptionalVersionShowsTheF12Notice() throws Exception {
		Programa.entrar();
		String versaoAntes = Main.LATEST_VERSION;
		// With COMPULSORY 0 and OFFER 1, the notice carries ENTENDI! instead of DOWNLOAD.
		Main.con.createStatement().execute("INSERT INTO CURRENT_VERSION (VERSION, RELEASE_DATE, COMPULSORY, OFFER) VALUES ('5.5.0', CURDATE(), '0', '1')");
		try {
			Programa.agir(VersionUpdate::latestVersion);
			Frame aviso = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof LWarn && f.isShowing()).findFirst().orElseThrow();
			assertNotNull(Programa.botao(aviso, "ENTENDI!"));
			Programa.agir(aviso::dispose);
		} finally {
			Main.LATEST_VERSION = versaoAntes;
			Main.con.createStatement().execute("DELETE FROM CURRENT_VERSION WHERE VERSION = '5.5.0'");
		}
	}
}

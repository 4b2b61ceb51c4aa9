/*
 * Checks that logging in enters office 1 as an ADMIN user and shows the main window, whose title
 * names the licensed office.
 */
package ixneno;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.Main;

class LoginTest {

	@Test
	void firstOfficeEntersTheMainWindow() throws Exception {
		Programa.entrar();
		assertEquals(1, Main.EASY_OFICINA.getIdOficina());
		assertEquals("ADMIN", Main.EASY_OFICINA.getUserLogged().getLevel());
		assertTrue(Programa.janela("Licenciado para: OFICINA MODELO").isShowing());
	}
}

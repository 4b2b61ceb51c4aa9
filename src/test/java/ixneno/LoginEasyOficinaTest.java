/*
 * Calls LoginEasyOficina.tryLogin directly with Swing fields holding an office id and a password:
 * an unknown id and a wrong password each return null with their warning, and an id written as
 * "s1" logs into office 1 with a LOGIN_SUPORTE password, recording that helper's name.
 */
package ixneno;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.Main;

class LoginEasyOficinaTest {

	@Test
	void wrongIdAndWrongPasswordGiveTheirWarnings() throws Exception {
		Programa.entrar();
		assertNull(LoginEasyOficina.tryLogin(new JTextField("987654"), new JPasswordField("senha")));
		assertTrue(Programa.ultimoAviso().contains("NÃO CADASTRADO"));
		assertNull(LoginEasyOficina.tryLogin(new JTextField("1"), new JPasswordField("errada")));
		assertEquals("SENHA INCORRETA!", Programa.ultimoAviso());
	}

	@Test
	void supportLoginEntersTheOfficeAsItsHelper() throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT INTO LOGIN_SUPORTE (USER, PASSWORD) VALUES ('AJUDANTE C3', 'suporte-c3')");
		try {
			EasyOficina oficina = LoginEasyOficina.tryLogin(new JTextField("s1"), new JPasswordField("suporte-c3"));
			assertEquals(1, oficina.getIdOficina());
			assertEquals("AJUDANTE C3", LoginEasyOficina.nomeAjudante);
		} finally {
			// Static login state and the support row are reset even when an assertion fails.
			Main.TEST_OFICINA = 0;
			LoginEasyOficina.nomeAjudante = "";
			Main.con.createStatement().execute("DELETE FROM LOGIN_SUPORTE WHERE USER = 'AJUDANTE C3'");
		}
	}
}

/*
 * Checks login against two users inserted for office 1: C3 ANA's password typed for C3 BETO gives
 * null and the "SENHA INCORRETA!" notice, and his own password gives a user with his name and
 * level.
 */
package users;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.Main;

class LoginUserTest {

	@Test
	void asksWhichUserAndChecksItsPassword() throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT INTO USERS (ID_OFICINA, USER_NAME, LEVEL, PASSWORD) VALUES (1, 'C3 ANA', 'ADMIN', 'a1'), (1, 'C3 BETO', 'STOCK', 'b2')");
		try {
			AllUsers.updateUsersOfOficina();
			@SuppressWarnings("unchecked")
			JComboBox<String> usuarios = Programa.achar(new LoginUser(), JComboBox.class, 0);
			usuarios.setSelectedItem("C3 BETO");
			assertNull(LoginUser.tryLogin(usuarios, new JPasswordField("a1")));
			assertEquals("SENHA INCORRETA!", Programa.ultimoAviso());
			User beto = LoginUser.tryLogin(usuarios, new JPasswordField("b2"));
			assertEquals("C3 BETO", beto.getUserName());
			assertEquals("STOCK", beto.getLevel());
		} finally {
			// The C3 users are deleted and the list reloaded even when an assertion fails, so
			// later logins see only the office's own users.
			Main.con.createStatement().execute("DELETE FROM USERS WHERE USER_NAME LIKE 'C3 %'");
			AllUsers.updateUsersOfOficina();
		}
	}
}

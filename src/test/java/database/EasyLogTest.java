/*
 * Checks device registration and statement logging in EasyLog. After DEVICE.txt is deleted, load
 * must write it again, and its contents must equal EasyLog.DEVICE and have a DEVICES row for
 * office 1. Running an EasyLog must then store a LOG row with the user and the device, and write
 * the statement to the day's Log.txt.
 */
package database;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.Main;

class EasyLogTest {

	@Test
	void dispositivoRegistradoEEscritaNaTabelaLogENoArquivoDoDia() throws Exception {
		Programa.entrar();
		File arquivoDispositivo = new File(new File(Main.SETTINGS.PATH) + "\\DEVICE.txt");
		arquivoDispositivo.delete();
		EasyLog.load();
		String dispositivo = new String(Files.readAllBytes(arquivoDispositivo.toPath())).trim();
		assertEquals(dispositivo, EasyLog.DEVICE);
		ResultSet rs = Main.con.createStatement().executeQuery("SELECT COUNT(*) FROM DEVICES WHERE ID_OFICINA = 1 AND DEVICE = '" + dispositivo + "'");
		rs.next();
		assertEquals(1, rs.getInt(1));

		String sql = "UPDATE PECAS SET OBS = 'AUDITORIA C10' WHERE ID_OFICINA = 0";
		// run is called on this thread; the LOG row is checked at once, while the file is polled
		// below in case it is written later.
		new EasyLog(sql).run();
		rs = Main.con.createStatement().executeQuery("SELECT USER_LOGGED, DEVICE FROM LOG WHERE ID_OFICINA = 1 AND STATEMENT = \"" + sql + "\"");
		assertTrue(rs.next());
		assertEquals("ADMINISTRADOR", rs.getString(1));
		assertTrue(rs.getString(2).startsWith(dispositivo + " - "));
		// The day folder is today's date with dashes turned into underscores.
		File arquivo = new File(new File(Main.SETTINGS.PATH + "LOG\\" + LocalDate.now().toString().replace('-', '_')).getAbsolutePath() + "\\Log.txt");
		Programa.esperar(() -> {
			try {
				return new String(Files.readAllBytes(arquivo.toPath())).contains(sql);
			} catch (Exception e) {
				return false;
			}
		});
	}
}

/*
 * Logs in, takes the first table of the current schema, deletes today's earlier backup files, then
 * runs the cloud backup for one client. It then checks that table's text file has a header line
 * and one starred line per row of office 1. Finally it checks that every table in the schema got a
 * file.
 */
package backups;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import testes.Programa;
import windowApp.Main;

class BackupsTest {

	@Test
	void primeiraTabelaDoBancoVaiParaOTextoComAsLinhasDaOficina() throws Exception {
		Programa.entrar();
		ResultSet rs = Main.con.createStatement().executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = '" + Main.DBC.getDbName() + "'");
		rs.next();
		String tabela = rs.getString(1);
		// Today's date with dashes turned into underscores, inside BACKUPS under the settings
		// path.
		File pasta = new File(Main.SETTINGS.PATH + "BACKUPS\\" + LocalDate.now().toString().replace('-', '_'));
		// Matches only names that begin with the folder name followed by a backslash.
		File[] antigos = pasta.getAbsoluteFile().getParentFile().listFiles(f -> f.getName().startsWith(pasta.getName() + "\\"));
		if (antigos != null) for (File antigo : antigos) antigo.delete(); // files of an earlier run today
		Backups.generateBackupCluoudOfOneCliente();
		List<String> linhas = Files.readAllLines(new File(pasta.getAbsolutePath() + "\\" + tabela + ".txt").toPath());
		rs = Main.con.createStatement().executeQuery("SELECT COUNT(*) FROM " + tabela + " WHERE ID_OFICINA = 1");
		rs.next();
		// Each row of office 1 gives one line starting with "*", and one more starred line is
		// expected on top of them. For example, 3 rows must give 4 starred lines.
		assertEquals(rs.getInt(1) + 1, linhas.stream().filter(l -> l.startsWith("*")).count());
		// The first line of the file must end in ";" and mention ID_OFICINA.
		assertTrue(linhas.get(0).endsWith(";") && linhas.get(0).contains("ID_OFICINA"));
		// and no table stops the ones after it: each gets its file
		rs = Main.con.createStatement().executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = '" + Main.DBC.getDbName() + "'");
		while (rs.next()) assertTrue(new File(pasta.getAbsolutePath() + "\\" + rs.getString(1) + ".txt").isFile(), rs.getString(1));
	}
}

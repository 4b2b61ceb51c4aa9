/*
 * Checks the birthday part of the alerts screen against the running program. Each test enters the
 * program, inserts clients straight into CLIENTES, reloads AllClientes, and rebuilds the alert
 * tables with AlertasTables.run on the calling thread. It then reads the birthday table or the
 * count in the ALERTAS tab title. The date pickers are set through Programa.agir before each
 * rebuild.
 */
package alertas;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;


import org.junit.jupiter.api.Test;

import cliente.AllClientes;
import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class AlertasTest {

	@Test
	void aniversarianteDoDiaEntraNaListaENoContadorDosAlertas() throws Exception {
		Programa.entrar();
		// 29 February 2012 is a leap day, and the range is set to start and end on it.
		Date dia = Date.from(LocalDate.of(2012, 2, 29).atStartOfDay(ZoneId.systemDefault()).toInstant());
		Programa.agir(() -> {
			AppFrame.startAlertasAniversariantesDP.setDate(dia);
			AppFrame.endAlertasAniversariantesDP.setDate(dia);
		});
		// The tables are rebuilt first, so the count read as antes covers the same range before
		// the insert.
		new AlertasTables().run();
		int antes = contador();
		Main.con.createStatement().execute("INSERT INTO CLIENTES (ID_OFICINA, ID_CLIENTE, NOME_CLIENTE, TELCEL1_CLIENTE, ANIVERSARIO)"
				+ " VALUES (1, 91011, 'CLIENTE C10 BISSEXTO', '11944443333', '2012-02-29')");
		// The insert went straight to the database, so the cache must be reloaded before the
		// rebuild sees the client.
		AllClientes.updateAllClientes(false);
		new AlertasTables().run();
		// Exactly one more alert is expected: the inserted client.
		assertEquals(antes + 1, contador());
		assertTrue(listado("CLIENTE C10 BISSEXTO", "29/02"));
	}

	/** A range from December to January crosses the year end; a client with no birthday (1900-01-01) is not listed. */
	@Test
	void aniversariantesDeDezembroAJaneiro() throws Exception {
		Programa.entrar();
		Main.con.createStatement().execute("INSERT INTO CLIENTES (ID_OFICINA, ID_CLIENTE, NOME_CLIENTE, TELCEL1_CLIENTE, ANIVERSARIO)"
				+ " VALUES (1, 91012, 'CLIENTE C10 NATAL', '11944443334', '2012-12-25'), (1, 91013, 'CLIENTE C10 SEM DATA', '11944443335', '1900-01-01')");
		AllClientes.updateAllClientes(false);
		Programa.agir(() -> {
			AppFrame.startAlertasAniversariantesDP.setDate(Date.from(LocalDate.of(2012, 12, 20).atStartOfDay(ZoneId.systemDefault()).toInstant()));
			AppFrame.endAlertasAniversariantesDP.setDate(Date.from(LocalDate.of(2013, 1, 10).atStartOfDay(ZoneId.systemDefault()).toInstant()));
		});
		new AlertasTables().run();
		assertTrue(listado("CLIENTE C10 NATAL", "25/12"));
		assertFalse(listado("CLIENTE C10 SEM DATA", "01/01"));
	}

	private static boolean listado(String nome, String dia) {
		boolean listado = false;
		for (int x = 0; x < AppFrame.tabelaAlertasAniversariantes.getRowCount(); x++) {
			// Column 1 holds the name and column 2 the day as dd/MM. Any matching row makes the
			// result true.
			listado |= AppFrame.tabelaAlertasAniversariantes.getValueAt(x, 1).equals(nome)
					&& AppFrame.tabelaAlertasAniversariantes.getValueAt(x, 2).equals(dia);
		}
		return listado;
	}

	/** The count shown on the ALERTAS tab. */
	private static int contador() {
		String titulo = AppFrame.tabbedPanel.getTitleAt(5).trim();
		// Takes the number between the first '(' and the first ')'. For example, a title ending in
		// "(3)" gives 3.
		return Integer.parseInt(titulo.substring(titulo.indexOf('(') + 1, titulo.indexOf(')')));
	}
}

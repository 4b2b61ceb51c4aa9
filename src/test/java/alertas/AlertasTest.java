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
		Date dia = Date.from(LocalDate.of(2012, 2, 29).atStartOfDay(ZoneId.systemDefault()).toInstant());
		Programa.agir(() -> {
			AppFrame.startAlertasAniversariantesDP.setDate(dia);
			AppFrame.endAlertasAniversariantesDP.setDate(dia);
		});
		new AlertasTables().run();
		int antes = contador();
		Main.con.createStatement().execute("INSERT INTO CLIENTES (ID_OFICINA, ID_CLIENTE, NOME_CLIENTE, TELCEL1_CLIENTE, ANIVERSARIO)"
				+ " VALUES (1, 91011, 'CLIENTE C10 BISSEXTO', '11944443333', '2012-02-29')");
		AllClientes.updateAllClientes(false);
		new AlertasTables().run();
		assertEquals(antes + 1, contador());
		boolean listado = false;
		for (int x = 0; x < AppFrame.tabelaAlertasAniversariantes.getRowCount(); x++) {
			listado |= AppFrame.tabelaAlertasAniversariantes.getValueAt(x, 1).equals("CLIENTE C10 BISSEXTO")
					&& AppFrame.tabelaAlertasAniversariantes.getValueAt(x, 2).equals("29/02");
		}
		assertTrue(listado);
	}

	/** The count shown on the ALERTAS tab. */
	private static int contador() {
		String titulo = AppFrame.tabbedPanel.getTitleAt(5).trim();
		return Integer.parseInt(titulo.substring(titulo.indexOf('(') + 1, titulo.indexOf(')')));
	}
}

/*
 * Checks the license status that testStatus derives from a single unpaid monthly fee: ten days
 * past due ends BLOQUEADA with a SAIR notice, three days ahead ends EM_DIA with a LIDO! reminder.
 * status inserts the title, runs the check on the event thread, finds the showing LWarn frame,
 * checks its button, closes it and returns the status.
 */
package renlevo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.time.LocalDate;
import java.util.Arrays;


import org.junit.jupiter.api.Test;

import testes.Programa;
import warnings.LWarn;
import windowApp.Main;

class EasyLicenseTest {

	/** Status of an office whose one title is an unpaid monthly fee due that day; its notice is closed without pressing its button. */
	private String status(int idOficina, LocalDate vencimento, String botao) throws Exception {
		Main.con.createStatement().execute("INSERT INTO BRIRARIA (ID_OFICINA, TIPO, DATA_VENCIMENTO, DATA_COBRANCA, VALOR_INICIAL) VALUES ("
				+ idOficina + ", 'MENSALIDADE', '" + vencimento + "', '" + vencimento.minusDays(5) + "', 150)");
		EasyLicense licenca = new EasyLicense(idOficina);
		Programa.agir(licenca::testStatus);
		// orElseThrow fails the test when no LWarn frame is showing.
		Frame aviso = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof LWarn && f.isShowing()).findFirst().orElseThrow();
		assertNotNull(Programa.botao(aviso, botao));
		Programa.agir(aviso::dispose);
		return licenca.getEasyLicenseStatus();
	}

	@Test
	void blocksMoreThanFiveDaysLateAndRemindsBeforeTheDueDate() throws Exception {
		Programa.entrar();
		// Each case uses its own office id so its title is the only one for that office.
		assertEquals(EasyLicense.BLOQUEADA, status(93001, LocalDate.now().minusDays(10), "SAIR"));
		assertEquals(EasyLicense.EM_DIA, status(93002, LocalDate.now().plusDays(3), "LIDO!"));
	}
}

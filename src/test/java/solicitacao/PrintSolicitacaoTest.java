/*
 * Creates a credit request for a new order straight through CadastroSolicitacao, waits until the
 * requests list shows its reference, and double-clicks that cell. The PDF the click writes must
 * contain the client, the request value, the plate, the service and the bank data heading.
 */
package solicitacao;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import obsaTro.ObsaTro;
import oss.PdfsDaOSTest;
import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class PrintSolicitacaoTest {

	/**
	 * Column 4 holds the reference; -1 means the row is not there yet.
	 */
	private static int linha(JTable t, String ref) {
		for (int i = 0; i < t.getRowCount(); i++)
			if (t.getValueAt(i, 4).equals(ref)) return i;
		return -1;
	}

	@Test
	void pedidoDeCreditoDaOrdemSaiEmPdfPelaListaDeSolicitacoes() throws Exception {
		Programa.entrar();
		JTable lista = AppFrame.solicitationsTable;
		// the list is loaded at start (STATUS, CARRO, PROPRIETÁRIO, DATA, REF.)
		Programa.esperar(() -> lista.getColumnCount() == 5);
		ObsaTro os = PdfsDaOSTest.ordem("JULIA CREDITO C4", "CRE4C01", "RETIFICA C4", "2400");
		Programa.agir(() -> {
			CadastroSolicitacao cs = new CadastroSolicitacao(new Solicitacao(os, 0));
			cs.valorSolicitadoDTF.setText("2000,00");
			cs.addBTN.doClick();
		});
		// The reference has the form "O.S. <number>(1)".
		String ref = "O.S. " + os.getNumeroOSOV() + "(1)";
		Programa.esperar(() -> linha(lista, ref) >= 0);
		Programa.agir(() -> {
			// The cell's rectangle is read on the event thread and clicked two pixels inside it,
			// with a click count of 2.
			Rectangle r = lista.getCellRect(linha(lista, ref), 4, true);
			lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
		});
		PdfsDaOSTest.contem(PdfsDaOSTest.texto(Main.SETTINGS.PATH + "ACME - SOLICITACOES\\SOLICITACAO 1.OS_" + os.getNumeroOSOV() + " (1).pdf"),
				"JULIA CREDITO C4", "RG:  ---", "CPF: 390.533.447-05", "SOLICITADO: R$ 2000,00", "PLACA: CRE4C01", "RETIFICA C4", "DADOS BANCÁRIOS:");
	}
}

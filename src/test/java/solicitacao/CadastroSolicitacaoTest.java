/*
 * Opens an order from the orders list, sets its km and presses SIMULA three times: to approve, to
 * open the credit request, and, with a no, to show the existing request's PDF. It checks the
 * notice, waits for mail files for both finance addresses and reads the PDF with pdftotext.
 */
package solicitacao;

import static ordem.CadastroEasyOSOVTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import obsaTro.ObsaTro;
import ordem.CadastroEasyOSOV;
import ordem.Ordem;
import testes.Programa;
import windowApp.AppFrame;
import windowApp.Main;

class CadastroSolicitacaoTest {

	private static void pedirSimulacao() throws Exception {
		// The button is found by the label text "SIMULA".
		edt(Programa.botao(AppFrame.ceosov, "SIMULA")::doClick);
	}

	/** Whether the mail stand-in kept a message for this address since the given time. */
	private static boolean recebeu(String para, long desde) {
		// A message counts when its file name ends with "-" plus the address plus ".eml" and was
		// changed at or after the start.
		for (File f : new File("run/mail").listFiles()) {
			if (f.getName().endsWith("-" + para + ".eml") && f.lastModified() >= desde) return true;
		}
		return false;
	}

	@Test
	void simulacaoDeCreditoDaOSAprovadaComEmailsEPdf() throws Exception {
		// The start is cut to whole seconds, so a file stamped earlier in that same second still
		// counts.
		long inicio = System.currentTimeMillis() / 1000 * 1000;
		ObsaTro os = os(carro("SIM8C94", "CLIENTE CREDITO C8", ""), "MOTOR C8", 3000);
		// Double click on the row whose column 4 holds the order number.
		clique(AppFrame.tabelaDeOrdensDeServico, linha(AppFrame.tabelaDeOrdensDeServico, 4, os.getNumeroOSOV()), MouseEvent.BUTTON1, 2);
		Programa.esperar(() -> Ordem.janelaAberta && CadastroEasyOSOV.ordemStatic.getNumeroOSOV() == os.getNumeroOSOV());
		edt(() -> {
			try {
				((JTextField) campo(CadastroEasyOSOV.class, "kmTF")).setText("45000");
			} catch (Exception e) {
				// Checked exceptions from reading the field are rethrown unchecked.
				throw new RuntimeException(e);
			}
		});
		Programa.respostas.add(true); // aprovar para pedir crédito
		pedirSimulacao();
		pedirSimulacao();
		CadastroSolicitacao cs = (CadastroSolicitacao) Programa.janela("SOLICITAR CR");
		edt(() -> {
			cs.valorSolicitadoDTF.setText("2500");
			cs.addBTN.doClick();
		});
		assertTrue(Programa.ultimoAviso().startsWith("A FINANCEIRA ENTRARÁ EM CONTATO"));
		Programa.esperar(() -> recebeu("credito1@contato.example", inicio) && recebeu("credito2@contato.example", inicio));
		Programa.respostas.add(false); // não abrir outra: mostra o PDF da que existe
		pedirSimulacao();
		// "(1)" is this order's first request; pdftotext writes the layout text to standard
		// output.
		Process p = new ProcessBuilder("pdftotext", "-layout", Main.SETTINGS.PATH + "ACME - SOLICITACOES\\SOLICITACAO 1.OS_" + os.getNumeroOSOV() + " (1).pdf", "-").start();
		String pdf = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(pdf.contains("SOLICITADO: R$ 2500,00"), pdf);
		assertTrue(pdf.contains("MOTOR C8"));
		// WINDOW_CLOSING runs the window's own closing handling instead of a bare dispose.
		edt(() -> AppFrame.ceosov.dispatchEvent(new java.awt.event.WindowEvent(AppFrame.ceosov, java.awt.event.WindowEvent.WINDOW_CLOSING)));
	}
}

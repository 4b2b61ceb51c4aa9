/*
 * Generates each PDF version of an OS, and the client version of an OV, through the order's file
 * window: a combo option is chosen and OK is pressed. The output is read back as text. It also
 * sends both orders by e-mail and checks the .eml files written under run/mail, and checks that an
 * address typed without an at sign is refused. gerar takes the order type ('S' for an OS, 'V' for
 * an OV, as the tests pass them) and the order number.
 */
package ordem;

import static ordem.CadastroEasyOSOVTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import obsaTro.ObsaTro;
import talmeNia.TalmeNia;
import testes.Programa;
import veiculos.Veiculo;
import windowApp.Main;

class GenerateFileFrameTest {

	/** Picks an option of the file window of an order and presses OK, as from the order's menu. */
	private static void gerar(char osov, int numero, String opcao) throws Exception {
		// The window is built and driven on the Swing thread, then disposed so it does not stay
		// open between calls.
		edt(() -> {
			GenerateFileFrame g = new GenerateFileFrame(osov, numero);
			Programa.achar(g.getContentPane(), JComboBox.class, 0).setSelectedItem(opcao);
			Programa.botao(g, "OK").doClick();
			g.dispose();
		});
	}

	private static String pdf(String nome) throws Exception {
		// With -layout the columns keep their layout, and "-" sends the text to standard output,
		// which is read to its end and decoded as UTF-8.
		Process p = new ProcessBuilder("pdftotext", "-layout", Main.SETTINGS.PATH + nome, "-").start();
		return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The text of the messages the mail stand-in received for this address. */
	private static String mensagens(String para) throws Exception {
		StringBuilder todas = new StringBuilder();
		// Only files whose lowercased name ends with "-" plus the address and ".eml" count, and
		// their contents are joined. With no match the result is "", which the refusal test relies
		// on.
		for (File f : new File("run/mail").listFiles()) {
			if (f.getName().toLowerCase().endsWith("-" + para + ".eml")) todas.append(Files.readString(f.toPath()));
		}
		return todas.toString();
	}

	@Test
	void pdfsDaOSParaClienteMeiaFolhaFuncionarioEGestaoEDaOV() throws Exception {
		Veiculo v = carro("PDF8C88", "CLIENTE PDF C8", "");
		int n = os(v, "SUSPENSAO C8", 450).getNumeroOSOV();
		TalmeNia ov = ov(v, "AMORTECEDOR C8");
		// Each version writes a file with its own name. The half page goes to
		// ORDEM_DE_SERVICO_n.pdf with the client's sign-off, the employee version to "versaoFunc",
		// and the management version carries LUCRO:.
		for (String opcao : new String[] { "GERAR PDF VERSÃO CLIENTE MEIA-PÁGINA", "GERAR PDF VERSÃO FUNCIONÁRIO", "GERAR PDF VERSÃO GESTÃO", "GERAR PDF VERSÃO CLIENTE" })
			gerar('S', n, opcao);
		gerar('V', ov.getNumeroOSOV(), "GERAR PDF VERSÃO CLIENTE");
		assertTrue(pdf("ORDEM_DE_SERVICO_" + n + ".pdf").contains("VISTO CLIENTE PDF C8"));
		assertTrue(pdf("OS_" + n + " (UNO C8 - versaoFunc).pdf").contains("SUSPENSAO C8"));
		assertTrue(pdf("OS_" + n + " GESTAO (UNO C8 - CLIENTE PDF C8).pdf").contains("LUCRO:"));
		// (?s) lets . match line breaks, so the part and its price may be on different lines but
		// must come in that order. 320 is the price and one the quantity that ov() gives its part.
		assertTrue(pdf("ORDEM_DE_VENDA_" + ov.getNumeroOSOV() + " (CLIENTE PDF C8).pdf").matches("(?s).*AMORTECEDOR C8.*R\\$ 320,00.*"));
		assertTrue(pdf("OS_" + n + " (UNO C8 - CLIENTE PDF C8).pdf").contains("SUSPENSAO C8"));
	}

	@Test
	void emailDaOSEDaOVComOPdfParaOCliente() throws Exception {
		Veiculo v = carro("EML8C89", "CLIENTE EMAIL C8", "c8.email@cliente.example");
		ObsaTro os = os(v, "INJECAO C8", 200);
		TalmeNia ov = ov(v, "VELA C8");
		gerar('S', os.getNumeroOSOV(), "ENVIAR PDF POR E-MAIL");
		gerar('V', ov.getNumeroOSOV(), "ENVIAR PDF POR E-MAIL");
		// The mail check is polled, and a read error counts as "not yet" rather than as a failure.
		Programa.esperar(() -> {
			try {
				String m = mensagens("c8.email@cliente.example");
				return m.contains("filename=\"OS_" + os.getNumeroOSOV() + " (UNO C8 - CLIENTE EMAIL C8).pdf\"")
						&& m.contains("filename=\"ORDEM_DE_VENDA_" + ov.getNumeroOSOV() + " (CLIENTE EMAIL C8).pdf\"");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	void emailSemArrobaERecusado() throws Exception {
		ObsaTro os = os(carro("EML8C90", "CLIENTE SEM EMAIL C8", ""), "ESCAPAMENTO C8", 300);
		// The client was saved with an empty e-mail, so this queued answer is what the address
		// prompt receives.
		Programa.respostas.add("c8.sem.arroba.example");
		gerar('S', os.getNumeroOSOV(), "ENVIAR PDF POR E-MAIL");
		assertEquals("ENDEREÇO DE E-MAIL INVÁLIDO!", Programa.ultimoAviso());
		assertEquals("", mensagens("c8.sem.arroba.example"));
	}
}

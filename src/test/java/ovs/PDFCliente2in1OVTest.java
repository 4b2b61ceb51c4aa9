/*
 * Saves a client and an OV with two wiper blades at 45,90, then makes the half-page client PDF
 * through the file window. It checks that the page holds two copies and that only the second
 * carries the client's sign-off line.
 */
package ovs;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import cliente.Cliente;
import ordem.GenerateFileFrame;
import oss.PdfsDaOSTest;
import talmeNia.AllOVPreVendas;
import talmeNia.TalmeNia;
import testes.Programa;
import windowApp.Main;

class PDFCliente2in1OVTest {

	@Test
	void meiaFolhaTemACopiaDoClienteEADaOficinaComVisto() throws Exception {
		Programa.entrar();
		Cliente c = new Cliente(0, "OTAVIO MEIA FOLHA C4", "11944443333", '0', "", '0', "", "", "", "", "", "", "", "SP", "", "", "", LocalDate.of(1900, 1, 1), "PORTA", "");
		c.insertIntoDatabase();
		TalmeNia ov = new TalmeNia(c);
		PdfsDaOSTest.item(ov, 1, 'P', "PALHETA C4", "N/D", "45.90", "2");
		AllOVPreVendas.updateAllOVPreVendas();
		Programa.agir(() -> {
			GenerateFileFrame f = new GenerateFileFrame('V', ov.getNumeroOSOV());
			Programa.achar(f.getContentPane(), JComboBox.class, 0).setSelectedItem("GERAR PDF VERSÃO CLIENTE MEIA-PÁGINA");
			Programa.botao(f.getContentPane(), "OK").doClick();
			f.dispose();
		});
		String texto = PdfsDaOSTest.texto(Main.SETTINGS.PATH + "ORDEM_DE_VENDA_" + ov.getNumeroOSOV() + ".pdf");
		// Splitting on the header gives the text before the first copy plus one piece per copy, so
		// two copies give length 3. 91,80 is 2 × 45,90.
		String[] copias = texto.split("ORÇAMENTO PRÉ-VENDA: " + ov.getNumeroOSOV());
		assertEquals(3, copias.length, texto);
		for (int i = 1; i < 3; i++)
			PdfsDaOSTest.contem(copias[i], "OTAVIO MEIA FOLHA C4", "PALHETA C4", "91,80");
		assertTrue(copias[2].contains("VISTO OTAVIO MEIA FOLHA C4:") && !copias[1].contains("VISTO"), texto);
	}
}

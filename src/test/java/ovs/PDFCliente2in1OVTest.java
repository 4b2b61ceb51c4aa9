package ovs;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import cliente.Cliente;
import item.Item;
import ordem.GenerateFileFrame;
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
		new Item(ov, 1, 'P', "PALHETA C4", "", "N/D", new BigDecimal("45.90"), new BigDecimal("2"), BigDecimal.ZERO, '%', 0, 0, "", 0, "", null).insertIntoDatabase(ov, BigDecimal.ZERO);
		AllOVPreVendas.updateAllOVPreVendas();
		SwingUtilities.invokeAndWait(() -> {
			GenerateFileFrame f = new GenerateFileFrame('V', ov.getNumeroOSOV());
			Programa.achar(f.getContentPane(), JComboBox.class, 0).setSelectedItem("GERAR PDF VERSÃO CLIENTE MEIA-PÁGINA");
			Programa.botao(f.getContentPane(), "OK").doClick();
			f.dispose();
		});
		PdfReader r = new PdfReader(Main.SETTINGS.PATH + "ORDEM_DE_VENDA_" + ov.getNumeroOSOV() + ".pdf");
		assertEquals(1, r.getNumberOfPages());
		String texto = new PdfTextExtractor(r).getTextFromPage(1);
		String[] copias = texto.split("ORÇAMENTO PRÉ-VENDA: " + ov.getNumeroOSOV());
		assertEquals(3, copias.length, texto);
		for (int i = 1; i < 3; i++)
			assertTrue(copias[i].contains("OTAVIO MEIA FOLHA C4") && copias[i].contains("PALHETA C4") && copias[i].contains("91,80"), copias[i]);
		assertTrue(copias[2].contains("VISTO OTAVIO MEIA FOLHA C4:") && !copias[1].contains("VISTO"), texto);
	}
}

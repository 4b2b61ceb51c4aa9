package oss;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import cliente.Cliente;
import item.Item;
import obsaTro.ObsaTro;
import ordem.GenerateFileFrame;
import testes.Programa;
import veiculos.AllVeiculos;
import veiculos.Veiculo;
import windowApp.Main;

class PdfsDaOSTest {

	private static ObsaTro os;
	private static String arquivo;

	/** A client, a car and a budget with a service and a part, through the program's own classes. */
	@BeforeAll
	static void ordem() throws Exception {
		Programa.entrar();
		Cliente c = new Cliente(0, "ROBERTA PDF C4", "11955554444", '0', "", '0', "", "01310100", "RUA A", "10", "", "CENTRO", "SAO PAULO", "SP", "", "", "", LocalDate.of(1900, 1, 1), "PORTA", "");
		c.insertIntoDatabase();
		Veiculo v = new Veiculo("PDF4C01", c.getId(), "FIAT", "PALIO", "AZUL", "2012", "1.0", 'F', "", "", "");
		v.insertIntoDatabase();
		AllVeiculos.updateAllVeiculos(false);
		ObsaTro nova = new ObsaTro(v);
		new Item(nova, 1, 'S', "ALINHAMENTO C4", "", "N/D", new BigDecimal("80"), BigDecimal.ONE, BigDecimal.ZERO, '%', 0, 0, "", 0, "", null).insertIntoDatabase(nova, BigDecimal.ZERO);
		new Item(nova, 2, 'P', "PASTILHA C4", "", "FREIOS", new BigDecimal("45.50"), new BigDecimal("2"), BigDecimal.ZERO, '%', 0, 0, "", 0, "", null).insertIntoDatabase(nova, BigDecimal.ZERO);
		Programa.esperar(() -> ObsaTro.getObsaTroById(nova.getNumeroOSOV()) != null);
		os = ObsaTro.getObsaTroById(nova.getNumeroOSOV());
		arquivo = "OS_" + os.getNumeroOSOV() + " (PALIO - ROBERTA PDF C4).pdf";
	}

	/** All the text of a PDF the program wrote into its folder (deleted first by gerar). */
	static String texto(String nome) throws Exception {
		PdfReader r = new PdfReader(Main.SETTINGS.PATH + nome);
		String texto = "";
		for (int p = 1; p <= r.getNumberOfPages(); p++)
			texto += new PdfTextExtractor(r).getTextFromPage(p) + "\n";
		return texto;
	}

	/** Chooses the option in the order's PDF window (right click on the order, "GERAR PDF") and presses OK. */
	private static String gerar(String opcao, String nome) throws Exception {
		new File(Main.SETTINGS.PATH + nome).delete();
		SwingUtilities.invokeAndWait(() -> {
			GenerateFileFrame f = new GenerateFileFrame('S', os.getNumeroOSOV());
			Programa.achar(f.getContentPane(), JComboBox.class, 0).setSelectedItem(opcao);
			Programa.botao(f.getContentPane(), "OK").doClick();
			f.dispose();
		});
		return texto(nome);
	}

	private static void contem(String texto, String... partes) {
		for (String parte : partes)
			assertTrue(texto.contains(parte), parte + " falta em:\n" + texto);
	}

	@Test
	void osDoClienteComPlacaItensTotalEQrCode() throws Exception {
		contem(gerar("GERAR PDF VERSÃO CLIENTE", arquivo), "ORÇAMENTO: " + os.getNumeroOSOV(), "ROBERTA PDF C4", "PLACA: PDF-4C01",
				"ALINHAMENTO C4", "PASTILHA C4", "R$ 171,00");
	}

	@Test
	void osDivididaPorTipoQuandoAOficinaSeparaOsTipos() throws Exception {
		Main.EASY_OFICINA.getEasySettings().setSplitTypes(true);
		try {
			contem(gerar("GERAR PDF VERSÃO CLIENTE", arquivo), "TOTAL PEÇAS:91,00", "TOTAL SERVIÇOS:80,00", "SUBTOTAL: 171,00");
		} finally {
			Main.EASY_OFICINA.getEasySettings().setSplitTypes(false);
		}
	}

	@Test
	void osDoFuncionarioSemValores() throws Exception {
		String texto = gerar("GERAR PDF VERSÃO FUNCIONÁRIO", "OS_" + os.getNumeroOSOV() + " (PALIO - versaoFunc).pdf");
		contem(texto, "ROBERTA PDF C4", "ALINHAMENTO C4(1.0)", "PASTILHA C4(2.0)");
		assertFalse(texto.contains("171,00"));
	}

	@Test
	void osPorCategoriaDaOficina130() throws Exception {
		new File(Main.SETTINGS.PATH + arquivo).delete();
		PorCategoria.generatePDFOS(os, false);
		contem(texto(arquivo), "FREIOS", "PASTILHA C4", "N/D", "ALINHAMENTO C4", "171,00");
	}

	@Test
	void osDaOficina28ComSeuCabecalho() throws Exception {
		new File(Main.SETTINGS.PATH + arquivo).delete();
		PDFClienteAMG.generatePDFOSAMG(os);
		contem(texto(arquivo), "ORÇAMENTO: " + os.getNumeroOSOV(), "VEÍCULO: FIAT PALIO", "PLACA: PDF-4C01", "PASTILHA C4", "R$ 171,00");
	}
}

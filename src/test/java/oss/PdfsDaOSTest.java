/*
 * Builds, once for the class, a budget holding one service and one part through the program's own
 * client, vehicle, order and item classes. Each test then writes a PDF of it, either through the
 * order's file window or by calling a generator directly, and checks the text extracted with the
 * com.lowagie PdfReader. os and arquivo are shared by all tests, and the split-types setting is
 * switched on only inside its own test. The remaining test builds its own client without a mobile
 * number.
 */
package oss;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import cliente.AllClientes;
import cliente.Cliente;
import item.Item;
import obsaTro.ObsaTro;
import ordem.GenerateFileFrame;
import ordem.Ordem;
import testes.Programa;
import veiculos.AllVeiculos;
import veiculos.Veiculo;
import windowApp.Main;

public class PdfsDaOSTest {

	private static ObsaTro os;
	private static String arquivo;

	/** A client, a car and a budget with one service, through the program's own classes (the forms' calls). */
	public static ObsaTro ordem(String cliente, String placa, String servico, String valor) throws Exception {
		// entrar runs before the inserts so the program is up when the client is saved.
		Programa.entrar();
		Cliente c = new Cliente(0, cliente, "11955554444", '0', "", '0', "", "01310100", "RUA A", "10", "", "CENTRO", "SAO PAULO", "SP", "39053344705", "", "", LocalDate.of(1900, 1, 1), "PORTA", "");
		c.insertIntoDatabase();
		AllClientes.updateAllClientes(false);
		new Veiculo(placa, c.getId(), "FIAT", "PALIO", "AZUL", "2012", "1.0", 'F', "", "", "").insertIntoDatabase();
		AllVeiculos.updateAllVeiculos(false);
		ObsaTro os = new ObsaTro(Veiculo.getVeiculoById(placa));
		item(os, 1, 'S', servico, "N/D", valor, "1");
		return os;
	}

	public static void item(Ordem o, int n, char tipo, String descricao, String categoria, String valor, String quantidade) {
		// Value and quantity are parsed from text with a point as the decimal mark ("45.50"), and
		// there is no discount.
		new Item(o, n, tipo, descricao, "", categoria, new BigDecimal(valor), new BigDecimal(quantidade), BigDecimal.ZERO, '%', 0, 0, "", 0, "", null).insertIntoDatabase(o, BigDecimal.ZERO);
	}

	/** All the text of a PDF the program wrote. */
	public static String texto(String caminho) throws Exception {
		// Pages are numbered from 1, and a newline follows each page so words at a page end do not
		// join the next page.
		PdfReader r = new PdfReader(caminho);
		String texto = "";
		for (int p = 1; p <= r.getNumberOfPages(); p++)
			texto += new PdfTextExtractor(r).getTextFromPage(p) + "\n";
		return texto;
	}

	public static void contem(String texto, String... partes) {
		for (String parte : partes)
			assertTrue(texto.contains(parte), parte + " falta em:\n" + texto);
	}

	@BeforeAll
	static void ordem() throws Exception {
		ObsaTro nova = ordem("ROBERTA PDF C4", "PDF4C01", "ALINHAMENTO C4", "80");
		item(nova, 2, 'P', "PASTILHA C4", "FREIOS", "45.50", "2");
		// The lists are reloaded by other threads, so this waits until the OS is listed and then
		// takes the listed instance.
		Programa.esperar(() -> ObsaTro.getObsaTroById(nova.getNumeroOSOV()) != null);
		os = ObsaTro.getObsaTroById(nova.getNumeroOSOV());
		arquivo = Main.SETTINGS.PATH + "OS_" + os.getNumeroOSOV() + " (PALIO - ROBERTA PDF C4).pdf";
	}

	/** Chooses the option in the order's PDF window (right click on the order, "GERAR PDF") and presses OK. */
	private static String gerar(String opcao, String nome) throws Exception {
		// The old file is deleted first so that a file left by an earlier run cannot pass for new
		// output.
		new File(nome).delete();
		Programa.agir(() -> {
			GenerateFileFrame f = new GenerateFileFrame('S', os.getNumeroOSOV());
			Programa.achar(f.getContentPane(), JComboBox.class, 0).setSelectedItem(opcao);
			Programa.botao(f.getContentPane(), "OK").doClick();
			f.dispose();
		});
		return texto(nome);
	}

	@Test
	void osDoClienteComPlacaItensTotalEQrCode() throws Exception {
		// R$ 171,00 is 80 × 1 + 45,50 × 2 = 80 + 91. The plate PDF4C01 is printed with a hyphen.
		contem(gerar("GERAR PDF VERSÃO CLIENTE", arquivo), "ORÇAMENTO: " + os.getNumeroOSOV(), "ROBERTA PDF C4", "PLACA: PDF-4C01",
				"ALINHAMENTO C4", "PASTILHA C4", "R$ 171,00");
	}

	@Test
	void osDivididaPorTipoQuandoAOficinaSeparaOsTipos() throws Exception {
		// Restored in finally because the settings and the OS are shared with the other tests.
		Main.EASY_OFICINA.getEasySettings().setSplitTypes(true);
		try {
			contem(gerar("GERAR PDF VERSÃO CLIENTE", arquivo), "TOTAL PEÇAS:91,00", "TOTAL SERVIÇOS:80,00", "SUBTOTAL: 171,00");
		} finally {
			Main.EASY_OFICINA.getEasySettings().setSplitTypes(false);
		}
	}

	/** A client with no mobile number, and a model with a slash, still get their order's PDF. */
	@Test
	void osDeClienteSemCelularComBarraNoModelo() throws Exception {
		// The mobile number is the empty string.
		Cliente c = new Cliente(0, "SEM CELULAR C4", "", '0', "", '0', "", "01310100", "RUA A", "10", "", "CENTRO", "SAO PAULO", "SP", "39053344705", "", "", LocalDate.of(1900, 1, 1), "PORTA", "");
		c.insertIntoDatabase();
		AllClientes.updateAllClientes(false);
		new Veiculo("PDF4C02", c.getId(), "FIAT", "UNO 1.0/8V", "AZUL", "2012", "1.0", 'F', "", "", "").insertIntoDatabase();
		AllVeiculos.updateAllVeiculos(false);
		ObsaTro semCelular = new ObsaTro(Veiculo.getVeiculoById("PDF4C02"));
		item(semCelular, 1, 'S', "ALINHAMENTO C4", "N/D", "80", "1");
		OS.generatePDFOS(semCelular, false);
		// The slash in UNO 1.0/8V becomes a hyphen in the file name, and the CEL.: label is still
		// printed.
		contem(texto(Main.SETTINGS.PATH + "OS_" + semCelular.getNumeroOSOV() + " (UNO 1.0-8V - SEM CELULAR C4).pdf"), "SEM CELULAR C4", "CEL.:", "ALINHAMENTO C4");
	}

	@Test
	void osDoFuncionarioSemValores() throws Exception {
		String texto = gerar("GERAR PDF VERSÃO FUNCIONÁRIO", Main.SETTINGS.PATH + "OS_" + os.getNumeroOSOV() + " (PALIO - versaoFunc).pdf");
		// Quantities follow the names in parentheses, and the total must not appear.
		contem(texto, "ROBERTA PDF C4", "ALINHAMENTO C4(1.0)", "PASTILHA C4(2.0)");
		assertFalse(texto.contains("171,00"));
	}

	@Test
	void osPorCategoriaDaOficina130() throws Exception {
		// The generator is called directly and writes to the same arquivo path, so the file is
		// deleted first as gerar does.
		new File(arquivo).delete();
		PorCategoria.generatePDFOS(os, false);
		contem(texto(arquivo), "FREIOS", "PASTILHA C4", "N/D", "ALINHAMENTO C4", "171,00");
	}

	@Test
	void osDaOficina28ComSeuCabecalho() throws Exception {
		new File(arquivo).delete();
		PDFClienteAMG.generatePDFOSAMG(os);
		contem(texto(arquivo), "ORÇAMENTO: " + os.getNumeroOSOV(), "VEÍCULO: FIAT PALIO", "PLACA: PDF-4C01", "PASTILHA C4", "R$ 171,00");
	}
}

package reports;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import cliente.Cliente;
import convert.DateFormatConverter;
import item.Item;
import obsaTro.ObsaTro;
import testes.Programa;
import veiculos.AllVeiculos;
import veiculos.Veiculo;
import windowApp.AppFrame;
import windowApp.Main;

class RelatoriosTest {

	private static ObsaTro os;
	private static String periodo;

	/** A car's order approved today and a bill paid today, inside the period of the GESTÃO tab's date pickers. */
	@BeforeAll
	static void dados() throws Exception {
		Programa.entrar();
		Cliente c = new Cliente(0, "HELENA RELATORIO C4", "11933332222", '0', "", '0', "", "", "", "", "", "", "", "SP", "", "", "", LocalDate.of(1900, 1, 1), "PORTA", "");
		c.insertIntoDatabase();
		new Veiculo("REL4C01", c.getId(), "VW", "GOL", "PRETO", "2015", "1.6", 'F', "", "", "").insertIntoDatabase();
		AllVeiculos.updateAllVeiculos(false);
		os = new ObsaTro(Veiculo.getVeiculoById("REL4C01"));
		new Item(os, 1, 'S', "REVISAO C4", "", "N/D", new BigDecimal("350"), BigDecimal.ONE, BigDecimal.ZERO, '%', 0, 0, "", 0, "", null).insertIntoDatabase(os, BigDecimal.ZERO);
		Main.con.createStatement().execute("UPDATE ORDENS_DE_SERVICO SET DATA_DA_APROVACAO = CURDATE() WHERE ID_OFICINA = 1 AND NUMERO_DA_OS = " + os.getNumeroOSOV());
		Main.con.createStatement().execute("INSERT INTO CONTAS (ID_OFICINA, NOME_DA_CONTA, CATEGORIA_DA_CONTA, DATA_DO_VENCIMENTO, DATA_DO_PAGAMENTO, VALOR_DA_CONTA, VALOR_PAGO)"
				+ " VALUES (1, 'ALUGUEL C4', 'IMOVEL C4', CURDATE(), CURDATE(), 1500, 1500)");
		periodo = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerStartRelatorios) + " - " + DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerEndRelatorios);
	}

	/** All the text of the PDF that the action writes into the program's folder. */
	private static String texto(String nome, Executable gerar) throws Throwable {
		File pdf = new File(Main.SETTINGS.PATH + nome);
		pdf.delete();
		gerar.execute();
		PdfReader r = new PdfReader(pdf.getPath());
		String texto = "";
		for (int p = 1; p <= r.getNumberOfPages(); p++)
			texto += new PdfTextExtractor(r).getTextFromPage(p) + "\n";
		return texto;
	}

	/** Presses the GESTÃO tab's button with this label. */
	private static Executable botao(String rotulo) {
		return () -> SwingUtilities.invokeAndWait(() -> Programa.botao(Programa.janela("Licenciado"), rotulo).doClick());
	}

	private static void contem(String texto, String... partes) {
		for (String parte : partes)
			assertTrue(texto.contains(parte), parte + " falta em:\n" + texto);
	}

	@Test
	void relatorioGeralComAOrdemAContaEOsTotais() throws Throwable {
		contem(texto("OFICINA MODELO RELATÓRIO " + periodo + ".pdf", botao("RELATÓRIO<br/>GERAL")), "ORDEM DE SERVIÇO Nº: " + os.getNumeroOSOV(), "REVISAO C4",
				"ALUGUEL C4", "TOTAIS DO PERÍODO", "GASTO COM CONTAS:");
	}

	@Test
	void relatorioDeDespesasPorCategoria() throws Throwable {
		contem(texto("RELATORIO_DESPESAS_" + periodo + ".pdf", botao("RELATÓRIO<br/>DESPESAS")), "IMOVEL C4", "ALUGUEL C4", "TOTAL DE DESPESAS NO PERÍODO: R$ 1500,00");
	}

	@Test
	void historicoDoVeiculo() throws Throwable {
		contem(texto("RELATORIO_CARRO_REL4C01_" + periodo + ".pdf", () -> ReportVeiculo.printReportVeiculo("REL4C01")), "PLACA: REL-4C01", "ORDEM DE SERVIÇO Nº " + os.getNumeroOSOV(), "REVISAO C4",
				"TOTAL VENDIDO SERVIÇOS:R$ 350,00");
	}
}

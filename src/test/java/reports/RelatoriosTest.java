/*
 * Writes the general, expenses and vehicle reports from the GESTÃO tab and checks their text.
 * BeforeAll builds an order with a 350 service and a part item, approves it today and adds a bill
 * due and paid today. periodo is read from the pickers as they stand, giving the text the program
 * puts in file names. texto deletes the file before running the action, so reading it proves the
 * action wrote it.
 */
package reports;

import static oss.PdfsDaOSTest.contem;

import java.io.File;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import convert.DateFormatConverter;
import obsaTro.ObsaTro;
import oss.PdfsDaOSTest;
import testes.Programa;
import veiculos.AllVeiculos;
import windowApp.AppFrame;
import windowApp.Main;

class RelatoriosTest {

	private static ObsaTro os;
	private static String periodo;

	/** A car's order approved today and a bill paid today, inside the period of the GESTÃO tab's date pickers. */
	@BeforeAll
	static void dados() throws Exception {
		// The 350 given here returns in the vehicle report as "TOTAL VENDIDO SERVIÇOS:R$ 350,00".
		os = PdfsDaOSTest.ordem("HELENA RELATORIO C4", "REL4C01", "REVISAO C4", "350");
		// Item number 2, a part ('P') with value 50 and quantity 2, so its total is 2 × 50,00 =
		// 100,00.
		PdfsDaOSTest.item(os, 2, 'P', "FILTRO C4", "N/D", "50", "2");
		Main.con.createStatement().execute("UPDATE ORDENS_DE_SERVICO SET DATA_DA_APROVACAO = CURDATE() WHERE ID_OFICINA = 1 AND NUMERO_DA_OS = " + os.getNumeroOSOV());
		Main.con.createStatement().execute("INSERT INTO CONTAS (ID_OFICINA, NOME_DA_CONTA, CATEGORIA_DA_CONTA, DATA_DO_VENCIMENTO, DATA_DO_PAGAMENTO, VALOR_DA_CONTA, VALOR_PAGO)"
				+ " VALUES (1, 'ALUGUEL C4', 'IMOVEL C4', CURDATE(), CURDATE(), 1500, 1500)");
		// Start and end are turned into LocalDate text and joined with " - ".
		periodo = DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerStartRelatorios) + " - " + DateFormatConverter.fromDatePickerToLocalDate(AppFrame.datePickerEndRelatorios);
	}

	/** The text of the PDF that the action writes into the program's folder. */
	private static String texto(String nome, Executable gerar) throws Throwable {
		new File(Main.SETTINGS.PATH + nome).delete();
		gerar.execute();
		return PdfsDaOSTest.texto(Main.SETTINGS.PATH + nome);
	}

	/** Presses the GESTÃO tab's button with this label. */
	private static Executable botao(String rotulo) {
		// Returned as an Executable so texto can run it between deleting and reading the file.
		return () -> Programa.agir(() -> Programa.botao(Programa.janela("Licenciado"), rotulo).doClick());
	}

	@Test
	void relatorioGeralComAOrdemAContaEOsTotais() throws Throwable {
		contem(texto("OFICINA MODELO RELATÓRIO " + periodo + ".pdf", botao("RELATÓRIO<br/>GERAL")), "ORDEM DE SERVIÇO Nº: " + os.getNumeroOSOV(), "REVISAO C4",
				"ALUGUEL C4", "TOTAIS DO PERÍODO", "GASTO COM CONTAS:");
	}

	@Test
	void relatorioDeDespesasPorCategoria() throws Throwable {
		contem(texto("RELATORIO_DESPESAS_" + periodo + ".pdf", botao("RELATÓRIO<br/>DESPESAS")), "IMOVEL C4", "ALUGUEL C4", "TOTAL DE DESPESAS NO PERÍODO: R$ ");
	}

	/** The car chosen in the picker of RELATÓRIO VEÍCULO; an item's last column is its total (2 x 50,00). */
	@Test
	void historicoDoVeiculo() throws Throwable {
		// The vehicle report asks for a car: the list is filtered to the plate, row 0 selected and
		// SELECIONAR pressed in AppFrame.ut; the search is cleared and the table reloaded so later
		// tests see every car.
		contem(texto("RELATORIO_CARRO_REL4C01_" + periodo + ".pdf", () -> {
			botao("RELATÓRIO<br/>VEÍCULO").execute();
			Programa.agir(() -> {
				AppFrame.whereToSearchVeiculoCB.setSelectedItem("PLACA");
				AppFrame.buscarCarroTF.setText("REL4C01");
				AllVeiculos.updateCarrosTable();
				AppFrame.veiculosTable.setRowSelectionInterval(0, 0);
				Programa.botao(AppFrame.ut.getContentPane(), "SELECIONAR").doClick();
				AppFrame.buscarCarroTF.setText("");
				AllVeiculos.updateCarrosTable();
			});
		}), "PLACA: REL-4C01", "ORDEM DE SERVIÇO Nº " + os.getNumeroOSOV(), "REVISAO C4", "2 FILTRO C450,002.0100,00100,00", "TOTAL VENDIDO SERVIÇOS:R$ 350,00");
	}
}

/*
 * Drives the GESTÃO report buttons for a one-day period and checks that each PDF the program
 * writes contains a name the test stored first. gerar sets both report date pickers to today and
 * presses a button on the event thread. texto then reads that PDF page by page from the program's
 * folder. Report file names are built from HOJE, so each expected name is fixed before any report
 * runs.
 */
package pecas;

import static org.junit.jupiter.api.Assertions.*;
import static pecas.PecasTest.*;
import static testes.Programa.*;

import java.awt.Window;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import dalroLor.EntradasPecas;
import obsaTro.ObsaTro;
import qr_code.QRCodeTest;
import windowApp.AppFrame;
import windowApp.Main;

/** GESTÃO → RELATÓRIOS, column ESTOQUE, for the period of today. */
public class RelatoriosDeEstoqueTest {

	/**
	 * LocalDate.toString gives the ISO form, the same text for the start and the end of the
	 * period, so a name reads "INVENTARIO_" + HOJE + ".pdf" or "X_" + HOJE + " - " + HOJE +
	 * ".pdf".
	 */
	static final String HOJE = LocalDate.now().toString();

	/**
	 * Both pickers are set before the click, inside the same event-thread block. The label must
	 * match the button's HTML text as shown, e.g. "RELATÓRIO<br/>DE COMPRAS".
	 */
	static void gerar(String botao) throws Exception {
		edt(() -> {
			AppFrame.datePickerStartRelatorios.setDate(new Date());
			AppFrame.datePickerEndRelatorios.setDate(new Date());
			botao(principal(), botao).doClick();
		});
	}

	/** The text of a PDF the program wrote into the office folder. */
	public static String texto(String arquivo) throws Exception {
		PdfReader pdf = new PdfReader(Main.SETTINGS.PATH + arquivo);
		StringBuilder texto = new StringBuilder();
		// PDF pages are numbered from 1, so the loop runs from 1 up to and including
		// getNumberOfPages, and text from each page is appended in order.
		for (int p = 1; p <= pdf.getNumberOfPages(); p++) texto.append(new PdfTextExtractor(pdf).getTextFromPage(p));
		return texto.toString();
	}

	@Test
	void relatorioDeCompras() throws Exception {
		// The part is registered first and then gets an entry of 6 units, dated today, which the
		// purchase report for today's period lists.
		Peca p = cadastrada("DISCO FREIO C6", "C6DIS", 0);
		new EntradasPecas(p, BigDecimal.valueOf(6)).inserIntoDatabase();
		gerar("RELATÓRIO<br/>DE COMPRAS");
		// This button opens a filter window instead of writing at once; GERAR in it writes the
		// PDF, and disposing it keeps later janela lookups from finding it.
		Window filtro = janela("RELATÓRIO DE COMPRAS");
		edt(() -> {
			botao(filtro, "GERAR").doClick();
			filtro.dispose();
		});
		assertTrue(texto("RELATORIO_DE_COMPRAS_" + HOJE + " - " + HOJE + ".pdf").contains("DISCO FREIO C6"));
	}

	@Test
	void pecasEServicosMaisVendidos() throws Exception {
		// One part line (TIPO 'P') and one service line (TIPO 'S') go straight into ITENS for a
		// fresh order, and the order's approval date is set to today to match the pickers.
		int os = new ObsaTro(QRCodeTest.carro("MVC6A02", 9062, "DONO VENDAS C6")).getNumeroOSOV();
		Main.con.createStatement().execute("INSERT INTO ITENS (ID_OFICINA, OSOV, OSOV_REF, ITEM_NUM, TIPO, DESCRICAO, VALOR_UNITARIO, QUANTIDADE, DESCRICAO_GASTO,"
				+ " FORNECEDOR, EXECUTOR, DESCRICAO_DO_ITEM) VALUES (1, 'S', " + os + ", 1, 'P', 'OLEO 5W30 C6', 40, 4, '', '', '', ''),"
				+ " (1, 'S', " + os + ", 2, 'S', 'TROCA DE OLEO C6 MV', 90, 1, '', '', '', '')");
		Main.con.createStatement().execute("UPDATE ORDENS_DE_SERVICO SET DATA_DA_APROVACAO = CURDATE() WHERE ID_OFICINA = 1 AND NUMERO_DA_OS = " + os);
		// Both ranking reports are written before either file is read.
		gerar("PEÇAS MAIS");
		gerar("SERV. MAIS");
		assertTrue(texto("PECAS_MAIS_VENDIDAS_" + HOJE + " - " + HOJE + ".pdf").contains("OLEO 5W30 C6"));
		assertTrue(texto("SERVICOS_MAIS_VENDIDOS_" + HOJE + " - " + HOJE + ".pdf").contains("TROCA DE OLEO C6 MV"));
	}

	@Test
	void inventario() throws Exception {
		// Only a one-date file name is expected for the inventory, unlike the period reports
		// above.
		cadastrada("ROLAMENTO RODA C6", "C6ROL", 3);
		gerar("INVENTÁRIO");
		assertTrue(texto("INVENTARIO_" + HOJE + ".pdf").contains("ROLAMENTO RODA C6"));
	}
}

/*
 * Writes the inventory PDF from the in-memory part list and holds the helpers that the package's
 * other reports use. The helpers resolve a picker date with a fallback and open an A4 PDF under
 * Main.SETTINGS.PATH with a title. They also create full-width borderless tables, add a row of
 * aligned cells, and close the document before opening it with explorer.exe. A report starts with
 * novoPDF, adds its tables, and ends with fecharEAbrir, which is where the file is closed.
 */
package pecas;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;

import convert.DateFormatConverter;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;

import money.Display;

import org.jdesktop.swingx.JXDatePicker;

import windowApp.Main;

/**
 * Inventory PDF: every part of AllPecas.allPecas with its stock and values, plus the totals, written
 * into Main.SETTINGS.PATH and opened with explorer.exe. The static helpers below are shared by the
 * other PDF reports of this package.
 */
public class StockReport {

	public static void generatePDF() throws Exception {
		PdfFont font = PdfFontFactory.createFont("Courier");
		// The name uses LocalDate.now() in ISO form, so inventories made on the same day share one
		// file name.
		String fileName = "INVENTARIO_" + LocalDate.now() + ".pdf";
		Document doc = novoPDF(fileName, "INVENTÁRIO (" + DateFormatConverter.fromLocalDateToBrazil(LocalDate.now()) + ")", font);

		// There are eight widths summing to 100; from index 4 on (QTD. to TOTAL) the cells are
		// right-aligned.
		int[] larguras = { 12, 30, 13, 11, 6, 9, 9, 10 };
		Table headerTable = novaTabela(8, font).setBorderBottom(new SolidBorder(1));
		linha(headerTable, larguras, 4, "CÓDIGO", "DESCRIÇÃO", "CATEGORIA", "LOCAL", "QTD.", "COMPRA", "VENDA", "TOTAL");

		// The list is copied before sorting, so AllPecas.allPecas keeps its own order while the
		// report is sorted by part name.
		ArrayList<Peca> pecas = new ArrayList<>(AllPecas.allPecas);
		pecas.sort(Comparator.comparing(Peca::getNomeDaPeca));
		Table pecasTable = novaTabela(8, font);
		int totalPecas = 0;
		double totalCompra = 0, totalVenda = 0;
		for (Peca peca : pecas) {
			// The TOTAL column is purchase value times stock; for example, 12.50 × 4 = 50.00. The
			// sale total is accumulated the same way but appears only in the totals.
			double compra = peca.getValorCompra().doubleValue() * peca.getQuantidadeEmEstoque();
			// This sums stock quantities, not the number of parts: parts holding 3 and 5 units
			// give 8.
			totalPecas += peca.getQuantidadeEmEstoque();
			totalCompra += compra;
			totalVenda += peca.getValorVenda().doubleValue() * peca.getQuantidadeEmEstoque();
			linha(pecasTable, larguras, 4, peca.getCodigoInterno(), peca.getNomeDaPeca(), peca.getCategoria(), peca.getLocalizacao(),
					String.valueOf(peca.getQuantidadeEmEstoque()), Display.valorFormat(peca.getValorCompra().doubleValue(), false),
					Display.valorFormat(peca.getValorVenda().doubleValue(), false), Display.valorFormat(compra, false));
		}

		Table totais = novaTabela(2, font).setBorderTop(new SolidBorder(2)).setMarginTop(15);
		int[] largurasTotais = { 70, 30 };
		linha(totais, largurasTotais, 1, "TOTAL DE PEÇAS EM ESTOQUE:", String.valueOf(totalPecas));
		linha(totais, largurasTotais, 1, "TOTAL DO ESTOQUE (COMPRA):", Display.valorFormat(totalCompra, true));
		linha(totais, largurasTotais, 1, "TOTAL DO ESTOQUE (VENDA):", Display.valorFormat(totalVenda, true));

		doc.add(headerTable);
		doc.add(pecasTable);
		doc.add(totais);
		fecharEAbrir(doc, fileName);
	}

	/**
	 * The date of the picker as yyyy-MM-dd; an empty picker gives the fallback, as in the sibling
	 * reports ("1900-01-02" for the start, "2100-12-31" for the end).
	 */
	static String data(JXDatePicker dp, String seVazia) {
		// A NullPointerException from the conversion is taken as an empty picker and yields
		// seVazia. Otherwise the LocalDate's toString gives the yyyy-MM-dd text.
		try {
			return String.valueOf(DateFormatConverter.fromDatePickerToLocalDate(dp));
		} catch (NullPointerException npe) {
			return seVazia;
		}
	}

	/**
	 * Opens an A4 PDF at Main.SETTINGS.PATH + fileName with the bold centred title on top.
	 */
	static Document novoPDF(String fileName, String titulo, PdfFont font) throws IOException {
		// The folder is created when missing so that PdfWriter can open the file. Because the path
		// is a plain concatenation, SETTINGS.PATH must end with a separator for the file to land
		// inside that folder.
		File testDir = new File(Main.SETTINGS.PATH);
		if (!testDir.isDirectory()) {
			testDir.mkdirs();
		}
		PdfDocument pdfd = new PdfDocument(new PdfWriter(Main.SETTINGS.PATH + fileName));
		pdfd.setDefaultPageSize(PageSize.A4);
		Document doc = new Document(pdfd);
		Table relatorioHeaderTable = new Table(1).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setMarginBottom(5);
		Paragraph p = new Paragraph(titulo).setFont(font).setFontSize(13).setTextAlignment(TextAlignment.CENTER).setBold();
		relatorioHeaderTable.addCell(new Cell().add(p).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER));
		doc.add(relatorioHeaderTable);
		return doc;
	}

	static Table novaTabela(int colunas, PdfFont font) {
		return new Table(colunas).setWidth(UnitValue.createPercentValue(100)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(8);
	}

	/**
	 * Adds one row of borderless cells; columns from primeiraADireita on are right-aligned.
	 */
	static void linha(Table table, int[] larguras, int primeiraADireita, String... textos) {
		for (int x = 0; x < textos.length; x++) {
			// A null text becomes an empty cell, and larguras needs at least as many entries as
			// textos. With primeiraADireita 4 in a seven-column row, indexes 0–3 are left-aligned
			// and 4–6 right-aligned.
			Paragraph p = new Paragraph(textos[x] == null ? "" : textos[x]).setTextAlignment(x < primeiraADireita ? TextAlignment.LEFT : TextAlignment.RIGHT);
			table.addCell(new Cell().add(p).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(larguras[x])));
		}
	}

	// The file must be closed before explorer.exe opens it.
	static void fecharEAbrir(Document doc, String fileName) throws IOException {
		doc.close();
		// pb.start() launches explorer.exe and returns without waiting for it.
		ProcessBuilder pb = new ProcessBuilder("explorer.exe", Main.SETTINGS.PATH + fileName);
		pb.start();
	}
}

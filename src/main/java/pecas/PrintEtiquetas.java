package pecas;

import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;

import net.glxn.qrgen.QRCode;
import net.glxn.qrgen.image.ImageType;

import strings.FilterString;

import windowApp.Main;

/**
 * The part label (office 28): the QR code of the internal code beside the part's name and code, in
 * a PDF in Main.SETTINGS.PATH opened like the reports.
 */
public class PrintEtiquetas {

	/**
	 * Any failure is only printed, and no PDF is opened.
	 */
	public static void generatePDF(Peca peca) {
		try {
			PdfFont font = PdfFontFactory.createFont("Courier");
			// Only digits, letters and spaces of the name are kept. Two parts with the same
			// filtered name share one file, and the later label overwrites the earlier.
			String fileName = "ETIQUETA_" + FilterString.getOnlyDigitsLettersAndSpaces(peca.getNomeDaPeca()) + ".pdf";
			// The office's trading name is the title above the label.
			Document doc = StockReport.novoPDF(fileName, Main.EASY_OFICINA.getNomeFantasia(), font);

			// The QR image is a temporary JPG that qrgen writes, read back by its path.
			Image qrCodeIMG = new Image(ImageDataFactory.create(QRCode.from(peca.getCodigoInterno()).to(ImageType.JPG).file().getAbsolutePath())).setHeight(100);
			Paragraph qrCodeParagraph = new Paragraph();
			qrCodeParagraph.add(qrCodeIMG);

			// The label takes 60% of the page width: 35% for the QR cell, 65% for the name and
			// code.
			Table etiqueta = new Table(2).setWidth(UnitValue.createPercentValue(60)).setBorder(Border.NO_BORDER).setFont(font).setFontSize(10);
			etiqueta.addCell(new Cell().add(qrCodeParagraph).setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(35)));
			etiqueta.addCell(new Cell().add(new Paragraph(peca.getNomeDaPeca()).setBold()).add(new Paragraph("CÓD.: " + peca.getCodigoInterno()))
					.setBorder(Border.NO_BORDER).setWidth(UnitValue.createPercentValue(65)).setVerticalAlignment(VerticalAlignment.MIDDLE));
			doc.add(etiqueta);
			StockReport.fecharEAbrir(doc, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

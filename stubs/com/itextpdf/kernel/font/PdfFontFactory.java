// Stand-in for the iText 7 class PdfFontFactory, over OpenPDF: makes a standard (not embedded) font.
package com.itextpdf.kernel.font;

import java.io.IOException;

import com.lowagie.text.pdf.BaseFont;

public class PdfFontFactory {
	public static PdfFont createFont(String name) throws IOException {
		return new PdfFont(BaseFont.createFont(name, BaseFont.CP1252, BaseFont.NOT_EMBEDDED));
	}
}

// Stand-in for the iText 7 class PdfFont, over OpenPDF: wraps an OpenPDF BaseFont.
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

public class PdfFont {
	public final BaseFont baseFont;

	PdfFont(BaseFont baseFont) {
		this.baseFont = baseFont;
	}
}

// Stand-in for the iText 7 class FontProvider, over OpenPDF: registers fonts in OpenPDF's FontFactory.
package com.itextpdf.layout.font;

import com.lowagie.text.FontFactory;

public class FontProvider {
	// The 14 standard PDF fonts are built into OpenPDF's FontFactory; returns how many fonts it knows.
	public int addStandardPdfFonts() {
		return FontFactory.getRegisteredFonts().size();
	}

	public int addSystemFonts() {
		return FontFactory.registerDirectories();
	}
}

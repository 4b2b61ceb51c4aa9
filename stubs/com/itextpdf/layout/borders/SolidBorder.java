// Stand-in for the iText 7 class SolidBorder, over OpenPDF.
package com.itextpdf.layout.borders;

public class SolidBorder extends Border {
	public SolidBorder(float width) {
		super(width);
	}
}

// Stand-in for the iText 7 class DottedBorder, over OpenPDF.
package com.itextpdf.layout.borders;

public class DottedBorder extends Border {
	public DottedBorder(float width) {
		super(width);
	}
}

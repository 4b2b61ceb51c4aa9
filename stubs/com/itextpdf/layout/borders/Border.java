// Stand-in for the iText 7 class Border, over OpenPDF: a line width; NO_BORDER is null, as in iText.
package com.itextpdf.layout.borders;

public abstract class Border {
	public static final Border NO_BORDER = null;
	public final float width;

	protected Border(float width) {
		this.width = width;
	}
}

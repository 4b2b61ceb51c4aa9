// Stand-in for the iText 7 class PageSize, over OpenPDF: a page width and height in points.
package com.itextpdf.kernel.geom;

public class PageSize {
	public static final PageSize A4 = new PageSize(595, 842);
	private final float width, height;

	public PageSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public PageSize rotate() {
		return new PageSize(height, width);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}

// Stand-in for the iText 7 class ImageData, over OpenPDF: an image already read by OpenPDF.
package com.itextpdf.io.image;

public class ImageData {
	public final com.lowagie.text.Image image;

	ImageData(com.lowagie.text.Image image) {
		this.image = image;
	}
}

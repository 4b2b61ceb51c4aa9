// Stand-in for the iText 7 class ImageDataFactory, over OpenPDF: reads the image at once, so a missing one throws here.
package com.itextpdf.io.image;

import java.io.IOException;
import java.net.URL;

import com.lowagie.text.Image;

public class ImageDataFactory {
	public static ImageData create(String path) throws IOException {
		return new ImageData(Image.getInstance(path));
	}

	public static ImageData create(URL url) throws IOException {
		return new ImageData(Image.getInstance(url));
	}
}

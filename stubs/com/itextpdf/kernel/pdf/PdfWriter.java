// Stand-in for the iText 7 class PdfWriter, over OpenPDF: opens the output file at once, as iText does.
package com.itextpdf.kernel.pdf;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PdfWriter {
	public final OutputStream out;

	public PdfWriter(String path) throws FileNotFoundException {
		out = new FileOutputStream(path);
	}
}

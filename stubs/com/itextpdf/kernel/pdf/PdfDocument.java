// Stand-in for the iText 7 class PdfDocument, over OpenPDF: holds the writer and the page size.
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.PageSize;

public class PdfDocument {
	public final PdfWriter writer;
	public PageSize pageSize = PageSize.A4;

	public PdfDocument(PdfWriter writer) {
		this.writer = writer;
	}

	public void setDefaultPageSize(PageSize pageSize) {
		this.pageSize = pageSize;
	}
}

// Stand-in for the iText 7 class Document, over OpenPDF: each added element is rendered at once, as iText lays it out on add.
package com.itextpdf.layout;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.IBlockElement;
import com.itextpdf.layout.element.Table;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

public class Document {
	private final PdfDocument pdf;
	private float top = 36, right = 36, bottom = 36, left = 36;
	private com.lowagie.text.Document doc;
	private PdfWriter writer;

	public Document(PdfDocument pdf) {
		this.pdf = pdf;
	}

	public void setMargins(float top, float right, float bottom, float left) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}

	public float getRightMargin() {
		return right;
	}

	public float getBottomMargin() {
		return bottom;
	}

	// opened on first use, so page size and margins can still be set after the constructor
	private void open() {
		if (doc != null)
			return;
		doc = new com.lowagie.text.Document(new Rectangle(pdf.pageSize.getWidth(), pdf.pageSize.getHeight()), left, right, top, bottom);
		writer = PdfWriter.getInstance(doc, pdf.writer.out);
		doc.open();
	}

	public void add(IBlockElement element) {
		open();
		float avail = pdf.pageSize.getWidth() - left - right;
		if (element instanceof Table t && t.fixedWidth != null) {
			PdfPTable table = Renderer.table(t, new Renderer.Style(), avail);
			table.setTotalWidth(t.fixedWidth.percent ? avail * t.fixedWidth.value / 100 : t.fixedWidth.value);
			table.setLockedWidth(true);
			table.writeSelectedRows(0, -1, t.fixedLeft, t.fixedBottom + table.getTotalHeight(), writer.getDirectContent());
		} else
			doc.add(Renderer.block(element, new Renderer.Style(), avail, false));
	}

	public void close() {
		open();
		writer.setPageEmpty(false);
		doc.close();
	}
}

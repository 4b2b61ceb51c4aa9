// Part of the stand-in for iText 7 over OpenPDF: turns the kept element tree into OpenPDF tables, paragraphs and images.
package com.itextpdf.layout;

import java.awt.Color;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.DottedBorder;
import com.itextpdf.layout.element.BlockElement;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.VerticalAlignment;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

final class Renderer {
	private static PdfFont helvetica;

	// the inherited text properties in effect at an element (iText's defaults: Helvetica 12, left)
	static final class Style {
		PdfFont font;
		float size = 12;
		boolean bold, underline;
		Color color;
		TextAlignment align = TextAlignment.LEFT;

		Style with(ElementPropertyContainer<?> e) {
			Style s = new Style();
			s.font = e.font != null ? e.font : font;
			s.size = e.fontSize != null ? e.fontSize : size;
			s.bold = e.bold != null ? e.bold : bold;
			s.underline = e.underline != null ? e.underline : underline;
			s.color = e.fontColor != null ? e.fontColor : color;
			s.align = e.textAlignment != null ? e.textAlignment : align;
			return s;
		}

		Font font() {
			try {
				if (font == null && helvetica == null)
					helvetica = PdfFontFactory.createFont("Helvetica");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return new Font((font != null ? font : helvetica).baseFont, size, (bold ? Font.BOLD : 0) | (underline ? Font.UNDERLINE : 0), color);
		}

		int align() {
			return switch (align) {
				case CENTER -> Element.ALIGN_CENTER;
				case RIGHT -> Element.ALIGN_RIGHT;
				case JUSTIFIED -> Element.ALIGN_JUSTIFIED;
				default -> Element.ALIGN_LEFT;
			};
		}
	}

	// avail: width in points of the box the element is laid out in; tight: inside a cell of fixed height
	static Element block(Object e, Style parent, float avail, boolean tight) {
		if (e instanceof Table t)
			return table(t, parent, avail);
		if (e instanceof Paragraph p)
			return paragraph(p, parent, avail, tight);
		if (e instanceof Image i)
			return image(i, parent, avail);
		PdfPTable box = new PdfPTable(1);
		box.setWidthPercentage(100);
		box.addCell(cell((Cell) e, parent, avail));
		return box;
	}

	static PdfPTable table(Table t, Style parent, float avail) {
		Style st = parent.with(t);
		float width = t.width == null ? avail : t.width.percent ? avail * t.width.value / 100 : t.width.value;
		float[] cols = columnWidths(t, st, width);
		PdfPTable pt = new PdfPTable(cols);
		pt.setWidthPercentage(t.width != null && t.width.percent && t.width.value <= 100 ? t.width.value : 100);
		pt.setHorizontalAlignment(Element.ALIGN_LEFT);
		pt.setSpacingBefore(t.marginTop != null ? t.marginTop : 0);
		pt.setSpacingAfter(t.marginBottom != null ? t.marginBottom : 0);
		pt.setKeepTogether(t.keepTogether);
		// iText splits a row that does not fit where it is, not after moving it to the next page
		pt.setSplitLate(false);
		pt.setSplitRows(t.height == null);
		Border[] b = t.borders();
		if ((b[0] != null || b[1] != null || b[2] != null || b[3] != null))
			pt.setTableEvent((table, w, h, headerRows, rowStart, canvases) -> {
				if (h.length > 1)
					box(canvases[PdfPTable.LINECANVAS], b, w[0][0], h[h.length - 1], w[0][w[0].length - 1], h[0]);
			});
		int n = t.numColumns, slots = (t.cells.size() + n - 1) / n * n;
		for (int i = 0; i < slots; i++) {
			Cell c = i < t.cells.size() ? t.cells.get(i) : null;
			PdfPCell pc;
			if (c != null && t.cells.lastIndexOf(c) == i)
				pc = cell(c, st, cols[i % n] * width / sum(cols));
			else {
				pc = new PdfPCell();
				pc.setBorder(Rectangle.NO_BORDER);
				pc.setPadding(0);
			}
			if (t.height != null)
				pc.setMinimumHeight(t.height.value);
			pt.addCell(pc);
		}
		return pt;
	}

	static PdfPCell cell(Cell c, Style parent, float colWidth) {
		Style st = parent.with(c);
		PdfPCell pc = new PdfPCell();
		pc.setBorder(Rectangle.NO_BORDER);
		Border[] b = c.borders();
		if (b[0] != null || b[1] != null || b[2] != null || b[3] != null)
			pc.setCellEvent((cell, r, canvases) ->
				box(canvases[PdfPTable.LINECANVAS], b, r.getLeft(), r.getBottom(), r.getRight(), r.getTop()));
		float pad = c.padding != null ? c.padding : 2;
		pc.setPadding(pad);
		// iText lets content overflow a fixed height; OpenPDF drops what does not fit, so the content is set tight
		boolean tight = c.height != null;
		// Unlike iText, which keeps the padding set on a cell of fixed height, here such a cell
		// gets 1 pt of padding on top and none below.
		if (tight) {
			pc.setFixedHeight(c.height.value);
			pc.setPaddingTop(1);
			pc.setPaddingBottom(0);
			pc.setUseAscender(true);
		}
		if (c.verticalAlignment == VerticalAlignment.MIDDLE)
			pc.setVerticalAlignment(Element.ALIGN_MIDDLE);
		for (Object child : c.children) {
			Element el = block(child, st, colWidth - 2 * pad, tight);
			// OpenPDF drops the space before the first element of a cell; iText keeps it
			if (child == c.children.get(0))
				pc.setPaddingTop(pc.getPaddingTop() + (el instanceof com.lowagie.text.Paragraph p ? p.getSpacingBefore()
					: el instanceof com.lowagie.text.Image i ? i.getSpacingBefore() : ((PdfPTable) el).spacingBefore()));
			pc.addElement(el);
		}
		return pc;
	}

	static Element paragraph(Paragraph p, Style parent, float avail, boolean tight) {
		Style st = parent.with(p);
		tight |= p.height != null;
		// Inside a cell of fixed height, or when the paragraph has its own height, the margins
		// become 0 and the leading drops to the largest font size, which iText does not do.
		float before = tight ? 0 : p.marginTop != null ? p.marginTop : 4, after = tight ? 0 : p.marginBottom != null ? p.marginBottom : 4;
		// a paragraph holding just one image (and empty text) is laid out as a block image
		List<Object> images = p.children.stream().filter(o -> o instanceof Image).collect(Collectors.toList());
		if (images.size() == 1 && p.children.stream().allMatch(o -> o instanceof Image || ((Text) o).text.isEmpty())) {
			com.lowagie.text.Image im = image((Image) images.get(0), st, avail);
			im.setSpacingBefore(before);
			im.setSpacingAfter(after);
			return im;
		}
		com.lowagie.text.Paragraph out = new com.lowagie.text.Paragraph();
		float max = st.size;
		for (Object o : p.children)
			if (o instanceof Text t) {
				Style ts = st.with(t);
				max = Math.max(max, ts.size);
				out.add(new Chunk(t.text, ts.font()));
			} else
				out.add(new Chunk(image((Image) o, st, avail), 0, 0, true));
		out.setLeading(tight ? max : 1.35f * max);
		out.setAlignment(st.align());
		out.setSpacingBefore(before);
		out.setSpacingAfter(after);
		return out;
	}

	static com.lowagie.text.Image image(Image i, Style st, float avail) {
		com.lowagie.text.Image im = com.lowagie.text.Image.getInstance(i.data.image);
		float w = im.getWidth(), h = im.getHeight();
		if (i.width != null) {
			float tw = i.width.percent ? avail * i.width.value / 100 : i.width.value;
			im.scaleAbsolute(tw, i.height != null ? i.height : tw * h / w);
		} else if (i.height != null)
			im.scaleAbsolute(i.height * w / h, i.height);
		im.setAlignment(st.align());
		return im;
	}

	// columns with a percentage get it, the rest share what is left by the width of their content;
	// as in iText, no column gets less than its longest word (the others give up the difference)
	static float[] columnWidths(Table t, Style st, float width) {
		int n = t.numColumns;
		float[] pct = new float[n], nat = new float[n], min = new float[n], out = new float[n];
		for (int i = 0; i < t.cells.size(); i++) {
			Cell c = t.cells.get(i);
			if (t.cells.lastIndexOf(c) != i)
				continue;
			if (c.width != null && c.width.percent)
				pct[i % n] = Math.max(pct[i % n], c.width.value);
			nat[i % n] = Math.max(nat[i % n], natural(c, st, false));
			min[i % n] = Math.max(min[i % n], natural(c, st, true));
		}
		float rest = width, natFree = 0, slack = 0;
		int free = 0;
		for (int k = 0; k < n; k++)
			if (pct[k] > 0)
				rest -= pct[k] * width / 100;
			else {
				natFree += nat[k];
				free++;
			}
		for (int k = 0; k < n; k++) {
			out[k] = Math.max(1, pct[k] > 0 ? pct[k] * width / 100
				: rest <= 0 ? nat[k] : natFree > 0 ? rest * nat[k] / natFree : rest / free);
			slack += Math.max(0, out[k] - min[k]);
		}
		float over = 0;
		for (int k = 0; k < n; k++)
			over += Math.max(0, min[k] - out[k]);
		for (int k = 0; k < n && over > 0 && slack > 0; k++)
			out[k] = out[k] < min[k] ? min[k] : out[k] - (out[k] - min[k]) * Math.min(1, over / slack);
		return out;
	}

	// the width an element takes on one line unbroken, or (min) its widest word
	static float natural(Object e, Style parent, boolean min) {
		float max = 0;
		if (e instanceof Cell c) {
			Style st = parent.with(c);
			for (Object child : c.children)
				max = Math.max(max, natural(child, st, min));
			return max + 2 * (c.padding != null ? c.padding : 2) + (min ? 0.01f : 0);
		}
		if (e instanceof Table t) {
			Style st = parent.with(t);
			float[] col = new float[t.numColumns];
			for (int i = 0; i < t.cells.size(); i++)
				col[i % t.numColumns] = Math.max(col[i % t.numColumns], natural(t.cells.get(i), st, min));
			return sum(col);
		}
		if (e instanceof Image i)
			return i.width != null ? (i.width.percent ? 0 : i.width.value) : image(i, parent, 0).getScaledWidth();
		Style st = parent.with((Paragraph) e);
		float line = 0;
		for (Object o : ((Paragraph) e).children)
			if (o instanceof Text t) {
				Style ts = st.with(t);
				String[] parts = t.text.split(min ? "\\s" : "\n", -1);
				for (int k = 0; k < parts.length; k++) {
					if (k > 0)
						line = 0;
					line += ts.font().getBaseFont().getWidthPoint(parts[k], ts.size);
					max = Math.max(max, line);
				}
			} else
				max = Math.max(max, line += natural(o, st, min));
		return max;
	}

	static float sum(float[] a) {
		float s = 0;
		for (float f : a)
			s += f;
		return s;
	}

	// top, right, bottom, left sides of a box
	static void box(PdfContentByte cb, Border[] b, float x1, float y1, float x2, float y2) {
		line(cb, b[0], x1, y2, x2, y2);
		line(cb, b[1], x2, y1, x2, y2);
		line(cb, b[2], x1, y1, x2, y1);
		line(cb, b[3], x1, y1, x1, y2);
	}

	static void line(PdfContentByte cb, Border b, float x1, float y1, float x2, float y2) {
		if (b == null)
			return;
		cb.saveState();
		cb.setLineWidth(b.width);
		if (b instanceof DottedBorder)
			cb.setLineDash(b.width, 2 * b.width, 0);
		cb.moveTo(x1, y1);
		cb.lineTo(x2, y2);
		cb.stroke();
		cb.restoreState();
	}
}

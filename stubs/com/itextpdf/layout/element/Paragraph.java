// Stand-in for the iText 7 class Paragraph, over OpenPDF: a list of Text and Image leaves.
package com.itextpdf.layout.element;

import java.util.ArrayList;
import java.util.List;

public class Paragraph extends BlockElement<Paragraph> {
	public final List<ILeafElement> children = new ArrayList<>();

	public Paragraph() {
	}

	public Paragraph(String text) {
		add(text);
	}

	public Paragraph add(String text) {
		return add(new Text(text));
	}

	public Paragraph add(ILeafElement element) {
		children.add(element);
		return this;
	}

	// as in iText, counts children: new Paragraph("") is not empty
	public boolean isEmpty() {
		return children.isEmpty();
	}
}

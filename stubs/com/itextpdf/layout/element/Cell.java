// Stand-in for the iText 7 class Cell, over OpenPDF: keeps its children until the table is rendered.
package com.itextpdf.layout.element;

import java.util.ArrayList;
import java.util.List;

import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;

public class Cell extends BlockElement<Cell> {
	public final List<Object> children = new ArrayList<>();

	public Cell add(IBlockElement element) {
		children.add(element);
		return this;
	}

	public Cell add(Image image) {
		children.add(image);
		return this;
	}

	@Override
	protected Border[] defaultBorders() {
		Border b = new SolidBorder(0.5f);
		return new Border[] {b, b, b, b};
	}
}

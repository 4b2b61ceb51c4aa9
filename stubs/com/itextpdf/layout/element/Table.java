// Stand-in for the iText 7 class Table, over OpenPDF: cells in slot order; a cell added again is drawn once, in its last slot.
package com.itextpdf.layout.element;

import java.util.ArrayList;
import java.util.List;

public class Table extends BlockElement<Table> {
	public final int numColumns;
	public final List<Cell> cells = new ArrayList<>();

	public Table(int numColumns) {
		this.numColumns = numColumns;
	}

	public Table addCell(IBlockElement element) {
		cells.add(element instanceof Cell ? (Cell) element : new Cell().add(element));
		return this;
	}

	public boolean isEmpty() {
		return cells.isEmpty();
	}
}

// Stand-in for the iText 7 class BlockElement, over OpenPDF: box properties (not inherited), read when the tree is rendered.
package com.itextpdf.layout.element;

import com.itextpdf.layout.ElementPropertyContainer;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;

@SuppressWarnings("unchecked")
public abstract class BlockElement<T> extends ElementPropertyContainer<T> implements IBlockElement {
	// top, right, bottom, left; null until a border is set, then a side is null for "none"
	private Border[] borders;
	public UnitValue width, height;
	public Float marginTop, marginBottom, padding;
	public VerticalAlignment verticalAlignment;
	public boolean keepTogether;
	public float fixedLeft, fixedBottom;
	public UnitValue fixedWidth;

	// the borders an element has before any is set (iText: a cell has a 0.5 pt solid box)
	protected Border[] defaultBorders() {
		return new Border[4];
	}

	public Border[] borders() {
		return borders != null ? borders : defaultBorders();
	}

	private T side(int i, Border b) {
		if (borders == null)
			borders = defaultBorders();
		borders[i] = b;
		return (T) this;
	}

	public T setBorder(Border b) {
		borders = new Border[] {b, b, b, b};
		return (T) this;
	}

	public T setBorderTop(Border b) {
		return side(0, b);
	}

	public T setBorderRight(Border b) {
		return side(1, b);
	}

	public T setBorderBottom(Border b) {
		return side(2, b);
	}

	public T setBorderLeft(Border b) {
		return side(3, b);
	}

	public T setWidth(UnitValue width) {
		this.width = width;
		return (T) this;
	}

	public T setHeight(float height) {
		this.height = UnitValue.createPointValue(height);
		return (T) this;
	}

	public T setHeight(UnitValue height) {
		this.height = height;
		return (T) this;
	}

	public T setMargin(float m) {
		// Sets only the top and bottom margins; iText's setMargin sets all four sides, left and
		// right included.
		marginTop = marginBottom = m;
		return (T) this;
	}

	public T setMarginTop(float m) {
		marginTop = m;
		return (T) this;
	}

	public T setMarginBottom(float m) {
		marginBottom = m;
		return (T) this;
	}

	public T setPadding(float padding) {
		this.padding = padding;
		return (T) this;
	}

	public T setVerticalAlignment(VerticalAlignment verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		return (T) this;
	}

	public T setKeepTogether(boolean keepTogether) {
		this.keepTogether = keepTogether;
		return (T) this;
	}

	public T setFixedPosition(float left, float bottom, UnitValue width) {
		fixedLeft = left;
		fixedBottom = bottom;
		fixedWidth = this.width = width;
		return (T) this;
	}
}

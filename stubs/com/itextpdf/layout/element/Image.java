// Stand-in for the iText 7 class Image, over OpenPDF: image data and the size asked for (one side set keeps the ratio).
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.layout.property.UnitValue;

public class Image implements ILeafElement {
	public final ImageData data;
	public UnitValue width;
	public Float height;

	public Image(ImageData data) {
		this.data = data;
	}

	public Image setWidth(float width) {
		return setWidth(UnitValue.createPointValue(width));
	}

	public Image setWidth(UnitValue width) {
		this.width = width;
		return this;
	}

	public Image setHeight(float height) {
		this.height = height;
		return this;
	}
}

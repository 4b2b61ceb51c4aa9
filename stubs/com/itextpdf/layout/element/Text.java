// Stand-in for the iText 7 class Text, over OpenPDF: a run of text with its own font properties.
package com.itextpdf.layout.element;

import com.itextpdf.layout.ElementPropertyContainer;

public class Text extends ElementPropertyContainer<Text> implements ILeafElement {
	public final String text;

	public Text(String text) {
		this.text = text;
	}
}

// Stand-in for the iText 7 class ElementPropertyContainer, over OpenPDF: the text properties children inherit (null = inherit).
package com.itextpdf.layout;

import java.awt.Color;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.property.TextAlignment;

@SuppressWarnings("unchecked")
public abstract class ElementPropertyContainer<T> {
	public PdfFont font;
	public Float fontSize;
	public Boolean bold, underline;
	public Color fontColor;
	public TextAlignment textAlignment;

	public T setFont(PdfFont font) {
		this.font = font;
		return (T) this;
	}

	public T setFontSize(float fontSize) {
		this.fontSize = fontSize;
		return (T) this;
	}

	public T setBold() {
		bold = true;
		return (T) this;
	}

	public T setUnderline() {
		underline = true;
		return (T) this;
	}

	/**
	 * Takes a java.awt Color, unlike iText, whose setFontColor takes its own kernel Color class.
	 */
	public T setFontColor(Color fontColor) {
		this.fontColor = fontColor;
		return (T) this;
	}

	public T setTextAlignment(TextAlignment textAlignment) {
		this.textAlignment = textAlignment;
		return (T) this;
	}
}

// Stand-in for the iText 7 class ColorConstants, over OpenPDF (which takes java.awt colours).
package com.itextpdf.kernel.colors;

import java.awt.Color;

public class ColorConstants {
	/**
	 * Only RED is defined, and as java.awt.Color; iText defines many colours with its own Color
	 * type.
	 */
	public static final Color RED = Color.RED;
}

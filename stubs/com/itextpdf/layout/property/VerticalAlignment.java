// Stand-in for the iText 7 enum VerticalAlignment, over OpenPDF.
package com.itextpdf.layout.property;

/**
 * Only MIDDLE is here; iText's VerticalAlignment also has TOP and BOTTOM.
 */
public enum VerticalAlignment { MIDDLE }

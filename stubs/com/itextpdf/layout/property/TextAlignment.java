// Stand-in for the iText 7 enum TextAlignment, over OpenPDF.
package com.itextpdf.layout.property;

/**
 * iText's TextAlignment also has JUSTIFIED_ALL, which this enum lacks.
 */
public enum TextAlignment { LEFT, CENTER, RIGHT, JUSTIFIED }

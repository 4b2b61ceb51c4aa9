// Stand-in for the iText 7 interface IBlockElement, over OpenPDF: Table, Cell and Paragraph.
package com.itextpdf.layout.element;

public interface IBlockElement {
}

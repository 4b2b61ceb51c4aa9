// Stand-in for the iText 7 interface ILeafElement, over OpenPDF: Text and Image.
package com.itextpdf.layout.element;

public interface ILeafElement {
}

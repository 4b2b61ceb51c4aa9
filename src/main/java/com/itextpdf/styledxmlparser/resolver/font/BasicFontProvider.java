package com.itextpdf.styledxmlparser.resolver.font;

import com.itextpdf.layout.font.FontProvider;

/**
 * A simple implementation of a FontProvider.
 */
public class BasicFontProvider extends FontProvider {

    /**
     * Constructs a FontProvider with the standard PDF fonts only, without system fonts.
     */
    public BasicFontProvider() {
        // The standard fonts always resolve without scanning the host, so output does not vary
        // with installed fonts.
        this(true, false);
    }

    /**
     * Constructs a BasicFontProvider.
     *
     * @param registerStandardPdfFonts if true, standard PDF fonts (Base14) will be added to the fontSet
     * @param registerSystemFonts      if true, system fonts will be added to the fontSet
     */
    public BasicFontProvider(boolean registerStandardPdfFonts, boolean registerSystemFonts) {
        if (registerStandardPdfFonts) {
            this.addStandardPdfFonts();
        }
        // Registering system fonts scans the host machine, so the result depends on what is
        // installed there.
        if (registerSystemFonts) {
            this.addSystemFonts();
        }
    }
}

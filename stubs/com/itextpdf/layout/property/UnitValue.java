// Stand-in for the iText 7 class UnitValue, over OpenPDF: a value in points or in percent.
package com.itextpdf.layout.property;

public class UnitValue {
	public final float value;
	public final boolean percent;

	private UnitValue(float value, boolean percent) {
		this.value = value;
		this.percent = percent;
	}

	public static UnitValue createPercentValue(float value) {
		return new UnitValue(value, true);
	}

	public static UnitValue createPointValue(float value) {
		return new UnitValue(value, false);
	}
}

/*
 * Holds a background and a foreground colour as CSV strings, and derives string and integer
 * component arrays from them through Utils whenever they are asked for.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.common.utils.Utils;

public class ColorRGBData {
	
	private String backgroundColorCSV;
	private String foregroundColorCSV;

	public ColorRGBData() {
	}

	public ColorRGBData(String backgroundColorCSV, String foregroundColorCSV) {
		this.backgroundColorCSV = backgroundColorCSV;
		this.foregroundColorCSV = foregroundColorCSV;
	}

	public String getBackgroundColorCSV() {
		return backgroundColorCSV;
	}

	public void setBackgroundColorCSV(String backgroundColorCSV) {
		this.backgroundColorCSV = backgroundColorCSV;
	}

	public String getForegroundColorCSV() {
		return foregroundColorCSV;
	}

	public void setForegroundColorCSV(String foregroundColorCSV) {
		this.foregroundColorCSV = foregroundColorCSV;
	}
	
	/**
	 * This is parsed anew from the stored CSV on each call and nothing is cached, so a value set
	 * by a setter shows up at once.
	 */
	public String[] getBackgroundColorRGBInStringArray() {
		return Utils.getStringArrayFromColorCSVString(backgroundColorCSV);
	}
	
	/**
	 * The string-array getter splits the CSV first and its parts are then converted, so both array
	 * forms follow the same parse.
	 */
	public Integer[] getBackgroundColorRGBInIntegerArray() {
		return Utils.getIntegerRGBArrayFromStringRGBArray(getBackgroundColorRGBInStringArray());
	}
	
	public String[] getForegroundColorRGBInStringArray() {
		return Utils.getStringArrayFromColorCSVString(foregroundColorCSV);
	}
	
	public Integer[] getForegroundColorRGBInIntegerArray() {
		return Utils.getIntegerRGBArrayFromStringRGBArray(getForegroundColorRGBInStringArray());
	}
	
}

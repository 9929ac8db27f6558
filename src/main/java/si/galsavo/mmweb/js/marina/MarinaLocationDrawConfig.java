/*
 * Holds the drawing settings for marina location marks, matching the dock settings field for
 * field: colour, font family and size, offset, and the colour of a selected location. It is sent
 * to the map script through MarinaComponentStateJS.
 */
package si.galsavo.mmweb.js.marina;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * How the marks of the marina locations are drawn on the map, and the colour of a selected location.
 */
public class MarinaLocationDrawConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String locationMarkColor;
	private String locationMarkFontFamily;
	/**
	 * BigDecimal and null until it is set. No unit or range is applied here.
	 */
	private BigDecimal locationMarkFontSize;
	/**
	 * Shifts the mark in the script. It is stored without checks, so a negative value is kept as
	 * given.
	 */
	private BigDecimal locationMarkOffset;
	/**
	 * Used by the script when a location is clicked; the click itself comes back to the server as
	 * MarinaLocationSelectEvent.
	 */
	private String locationSelectColor;

	public String getLocationMarkColor() {
		return locationMarkColor;
	}

	public void setLocationMarkColor(String locationMarkColor) {
		this.locationMarkColor = locationMarkColor;
	}

	public String getLocationMarkFontFamily() {
		return locationMarkFontFamily;
	}

	public void setLocationMarkFontFamily(String locationMarkFontFamily) {
		this.locationMarkFontFamily = locationMarkFontFamily;
	}

	public BigDecimal getLocationMarkFontSize() {
		return locationMarkFontSize;
	}

	public void setLocationMarkFontSize(BigDecimal locationMarkFontSize) {
		this.locationMarkFontSize = locationMarkFontSize;
	}

	public BigDecimal getLocationMarkOffset() {
		return locationMarkOffset;
	}

	public void setLocationMarkOffset(BigDecimal locationMarkOffset) {
		this.locationMarkOffset = locationMarkOffset;
	}

	public String getLocationSelectColor() {
		return locationSelectColor;
	}

	public void setLocationSelectColor(String locationSelectColor) {
		this.locationSelectColor = locationSelectColor;
	}
}

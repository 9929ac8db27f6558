/*
 * Holds the drawing settings for dock marks: colour, font family and size, offset, and the colour
 * of a selected dock. MarinaComponentJS.setConfigAndState puts this object into the shared state
 * that Vaadin sends to the map script.
 */
package si.galsavo.mmweb.js.marina;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * How dock marks are drawn on the marina map, and the colour of a selected dock.
 */
public class DockDrawConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dockMarkColor;
	private String dockMarkFontFamily;
	/**
	 * Null until it is set. No default or range is applied on the server side.
	 */
	private BigDecimal dockMarkFontSize;
	/**
	 * Held as BigDecimal like the font size. The script decides how the mark is shifted by this
	 * value.
	 */
	private BigDecimal dockMarkOffset;
	/**
	 * A string sent to the script as given; its format is not checked here.
	 */
	private String dockSelectColor;

	public String getDockMarkColor() {
		return dockMarkColor;
	}

	public void setDockMarkColor(String dockMarkColor) {
		this.dockMarkColor = dockMarkColor;
	}

	public String getDockMarkFontFamily() {
		return dockMarkFontFamily;
	}

	public void setDockMarkFontFamily(String dockMarkFontFamily) {
		this.dockMarkFontFamily = dockMarkFontFamily;
	}

	public BigDecimal getDockMarkFontSize() {
		return dockMarkFontSize;
	}

	public void setDockMarkFontSize(BigDecimal dockMarkFontSize) {
		this.dockMarkFontSize = dockMarkFontSize;
	}

	public BigDecimal getDockMarkOffset() {
		return dockMarkOffset;
	}

	public void setDockMarkOffset(BigDecimal dockMarkOffset) {
		this.dockMarkOffset = dockMarkOffset;
	}

	public String getDockSelectColor() {
		return dockSelectColor;
	}

	public void setDockSelectColor(String dockSelectColor) {
		this.dockSelectColor = dockSelectColor;
	}
}

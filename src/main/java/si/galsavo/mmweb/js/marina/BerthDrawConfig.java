/*
 * Holds the drawing settings for berth marks: colour, font family, offset, and the colour of a
 * selected berth. MarinaComponentJS.setConfigAndState places this object in the component's shared
 * state, which Vaadin sends to the browser script.
 */
package si.galsavo.mmweb.js.marina;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * How berth marks are drawn on the marina map, and the colour of a selected berth.
 */
public class BerthDrawConfig implements Serializable {

	/**
	 * Needed because the object is stored in the component state, which is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String berthMarkColor;
	private String berthMarkFontFamily;
	/**
	 * Unlike the dock and location settings, berths have no font size field; only the offset is
	 * numeric. It is null until it is set.
	 */
	private BigDecimal berthMarkOffset;
	private String berthSelectColor;

	public String getBerthMarkColor() {
		return berthMarkColor;
	}

	public void setBerthMarkColor(String berthMarkColor) {
		this.berthMarkColor = berthMarkColor;
	}

	public String getBerthMarkFontFamily() {
		return berthMarkFontFamily;
	}

	public void setBerthMarkFontFamily(String berthMarkFontFamily) {
		this.berthMarkFontFamily = berthMarkFontFamily;
	}

	public BigDecimal getBerthMarkOffset() {
		return berthMarkOffset;
	}

	public void setBerthMarkOffset(BigDecimal berthMarkOffset) {
		this.berthMarkOffset = berthMarkOffset;
	}

	public String getBerthSelectColor() {
		return berthSelectColor;
	}

	public void setBerthSelectColor(String berthSelectColor) {
		this.berthSelectColor = berthSelectColor;
	}
}

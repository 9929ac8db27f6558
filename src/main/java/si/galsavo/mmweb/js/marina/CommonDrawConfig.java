/*
 * Holds the colours and sizes for the lines and points the map script draws. It reaches the script
 * through the component state, and any field left unset arrives there as null.
 */
package si.galsavo.mmweb.js.marina;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Colours and sizes of the lines and points drawn on the marina map.
 */
public class CommonDrawConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String lineColor;
	/**
	 * Held as BigDecimal so the value passes to the script exactly as it is configured. Width and
	 * radius are not checked here for sign or range.
	 */
	private BigDecimal lineWidth;
	private String pointColor;
	private BigDecimal pointRadius;

	public String getLineColor() {
		return lineColor;
	}

	public void setLineColor(String lineColor) {
		this.lineColor = lineColor;
	}

	public BigDecimal getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(BigDecimal lineWidth) {
		this.lineWidth = lineWidth;
	}

	public String getPointColor() {
		return pointColor;
	}

	public void setPointColor(String pointColor) {
		this.pointColor = pointColor;
	}

	public BigDecimal getPointRadius() {
		return pointRadius;
	}

	public void setPointRadius(BigDecimal pointRadius) {
		this.pointRadius = pointRadius;
	}
}

/*
 * Plain holder for map coordinates x and y, with an optional zoom scale and rotation in degrees,
 * all kept as BigDecimal.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class MapPoint {

	private BigDecimal x;
	private BigDecimal y;
	private BigDecimal zoomScale;
	private BigDecimal rotDegrees;

	/**
	 * Leaves all four values null.
	 */
	public MapPoint() {

	}

	/**
	 * Sets only the coordinates. zoomScale and rotDegrees stay null, so readers must allow for
	 * null.
	 */
	public MapPoint(BigDecimal x, BigDecimal y) {
		this(x, y, null, null);
	}

	public MapPoint(BigDecimal x, BigDecimal y, BigDecimal zoomScale, BigDecimal rotDegrees) {
		super();
		this.x = x;
		this.y = y;
		this.zoomScale = zoomScale;
		this.rotDegrees = rotDegrees;
	}

	public BigDecimal getX() {
		return x;
	}

	public void setX(BigDecimal x) {
		this.x = x;
	}

	public BigDecimal getY() {
		return y;
	}

	public void setY(BigDecimal y) {
		this.y = y;
	}

	public BigDecimal getZoomScale() {
		return zoomScale;
	}

	public void setZoomScale(BigDecimal zoomScale) {
		this.zoomScale = zoomScale;
	}

	public BigDecimal getRotDegrees() {
		return rotDegrees;
	}

	public void setRotDegrees(BigDecimal rotDegrees) {
		this.rotDegrees = rotDegrees;
	}

}

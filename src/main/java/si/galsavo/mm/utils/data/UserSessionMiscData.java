/*
 * Mutable holder for map view state kept during a user session: the last saved X and Y point and
 * the last zoom scale.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

/**
 * Data class that represents miscellaneous data stored for the duration of user session.
 */
public class UserSessionMiscData {
	
	/**
	 * All three values start as null because the no-argument constructor sets nothing. Readers
	 * must handle the case where nothing was saved.
	 */
	private BigDecimal lastSavedPointOnMapX;
	private BigDecimal lastSavedPointOnMapY;
	private BigDecimal lastZoomScale;
	
	public UserSessionMiscData() {}

	public BigDecimal getLastSavedPointOnMapX() {
		return lastSavedPointOnMapX;
	}

	public void setLastSavedPointOnMapX(BigDecimal lastSavedPointOnMapX) {
		this.lastSavedPointOnMapX = lastSavedPointOnMapX;
	}

	public BigDecimal getLastSavedPointOnMapY() {
		return lastSavedPointOnMapY;
	}

	public void setLastSavedPointOnMapY(BigDecimal lastSavedPointOnMapY) {
		this.lastSavedPointOnMapY = lastSavedPointOnMapY;
	}

	public BigDecimal getLastZoomScale() {
		return lastZoomScale;
	}

	public void setLastZoomScale(BigDecimal lastZoomScale) {
		this.lastZoomScale = lastZoomScale;
	}
	
}

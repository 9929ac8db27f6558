/*
 * Holds the map's behaviour settings that travel to the script in the component state: pan, zoom
 * and touch switches, zoom factors, and blink timing. A newly built instance has every switch
 * false, every BigDecimal null and both blink times at zero until they are set.
 */
package si.galsavo.mmweb.js.marina;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * How the marina map behaves: panning and zooming (sensitivity, the zoom on a found object, the zoom
 * of a quick zoom) and how long and how fast a found object blinks, in milliseconds.
 */
public class SVGConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The boolean fields default to false, so an unconfigured map has pan, zoom and touch support
	 * turned off.
	 */
	private boolean panEnabled;
	private boolean zoomEnabled;
	private boolean enableTouchSupport;
	/**
	 * BigDecimal values are kept exactly as set; no range is applied on the server.
	 */
	private BigDecimal zoomSensitivity;
	private BigDecimal zoomScaleOnSearch;
	private BigDecimal fastZoomScale;
	/**
	 * Both times are in milliseconds. For example, an interval of 500 and a duration of 3000 would
	 * mean changes every 500 ms for 3 s, if the script reads them that way.
	 */
	private int blinkInterval;
	private int blinkDuration;

	public boolean isPanEnabled() {
		return panEnabled;
	}

	public void setPanEnabled(boolean panEnabled) {
		this.panEnabled = panEnabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public boolean isEnableTouchSupport() {
		return enableTouchSupport;
	}

	public void setEnableTouchSupport(boolean enableTouchSupport) {
		this.enableTouchSupport = enableTouchSupport;
	}

	public BigDecimal getZoomSensitivity() {
		return zoomSensitivity;
	}

	public void setZoomSensitivity(BigDecimal zoomSensitivity) {
		this.zoomSensitivity = zoomSensitivity;
	}

	public BigDecimal getZoomScaleOnSearch() {
		return zoomScaleOnSearch;
	}

	public void setZoomScaleOnSearch(BigDecimal zoomScaleOnSearch) {
		this.zoomScaleOnSearch = zoomScaleOnSearch;
	}

	public BigDecimal getFastZoomScale() {
		return fastZoomScale;
	}

	public void setFastZoomScale(BigDecimal fastZoomScale) {
		this.fastZoomScale = fastZoomScale;
	}

	public int getBlinkInterval() {
		return blinkInterval;
	}

	public void setBlinkInterval(int blinkInterval) {
		this.blinkInterval = blinkInterval;
	}

	public int getBlinkDuration() {
		return blinkDuration;
	}

	public void setBlinkDuration(int blinkDuration) {
		this.blinkDuration = blinkDuration;
	}
}

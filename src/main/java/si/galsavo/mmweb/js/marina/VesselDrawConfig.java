/*
 * Holds the drawing settings for vessel marks: their colour, a horizontal-position flag, and the
 * colour of a selected vessel. It reaches the map script inside MarinaComponentStateJS.
 */
package si.galsavo.mmweb.js.marina;

import java.io.Serializable;

/**
 * How vessel marks are drawn on the marina map, and the colour of a selected vessel.
 */
public class VesselDrawConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vesselMarkColor;
	/**
	 * Defaults to false when it is never set; the script reads this flag to decide how the mark is
	 * placed.
	 */
	private boolean vesselMarkHorizontalPosition;
	/**
	 * A string sent unchanged to the script; no format check is made here.
	 */
	private String vesselSelectColor;

	public String getVesselMarkColor() {
		return vesselMarkColor;
	}

	public void setVesselMarkColor(String vesselMarkColor) {
		this.vesselMarkColor = vesselMarkColor;
	}

	public boolean isVesselMarkHorizontalPosition() {
		return vesselMarkHorizontalPosition;
	}

	public void setVesselMarkHorizontalPosition(boolean vesselMarkHorizontalPosition) {
		this.vesselMarkHorizontalPosition = vesselMarkHorizontalPosition;
	}

	public String getVesselSelectColor() {
		return vesselSelectColor;
	}

	public void setVesselSelectColor(String vesselSelectColor) {
		this.vesselSelectColor = vesselSelectColor;
	}
}

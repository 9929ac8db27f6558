package si.galsavo.mmweb.data;

import java.math.BigDecimal;

/**
 * Settings for drawing new marina locations on the map: metres per picture unit and the space
 * between neighbouring locations.
 */
public class NnlocationGenerateData {

	private BigDecimal pictureUnitMeterRatio;
	private BigDecimal spaceBetweenLocations;

	public BigDecimal getPictureUnitMeterRatio() {
		return pictureUnitMeterRatio;
	}

	public void setPictureUnitMeterRatio(BigDecimal pictureUnitMeterRatio) {
		this.pictureUnitMeterRatio = pictureUnitMeterRatio;
	}

	public BigDecimal getSpaceBetweenLocations() {
		return spaceBetweenLocations;
	}

	public void setSpaceBetweenLocations(BigDecimal spaceBetweenLocations) {
		this.spaceBetweenLocations = spaceBetweenLocations;
	}
}

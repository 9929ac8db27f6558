package si.galsavo.mmweb.data;

import java.math.BigDecimal;

/**
 * Settings for drawing new berths on the map of a location: metres per picture unit and the space
 * between neighbouring berths.
 */
public class NnprivezGenerateData {

	private Long nnlocationId;
	private BigDecimal pictureUnitMeterRatio;
	private BigDecimal spaceBetweenBerths;

	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public BigDecimal getPictureUnitMeterRatio() {
		return pictureUnitMeterRatio;
	}

	public void setPictureUnitMeterRatio(BigDecimal pictureUnitMeterRatio) {
		this.pictureUnitMeterRatio = pictureUnitMeterRatio;
	}

	public BigDecimal getSpaceBetweenBerths() {
		return spaceBetweenBerths;
	}

	public void setSpaceBetweenBerths(BigDecimal spaceBetweenBerths) {
		this.spaceBetweenBerths = spaceBetweenBerths;
	}
}

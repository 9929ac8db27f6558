package si.galsavo.mmweb.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

/**
 * The form of the position tuner, which moves a selected object on the marina map step by step.
 */
public class PositionTuneBindData {

	public static final String STEP = "step";

	/**
	 * How far one click moves (in map units) or turns (in degrees) the object.
	 */
	private BigDecimal step = BigDecimal.ONE;

	@FormProperties(captionKey = "STEP", fieldType = FieldType.TEXT_FIELD)
	public BigDecimal getStep() {
		return step;
	}

	public void setStep(BigDecimal step) {
		this.step = step;
	}
}

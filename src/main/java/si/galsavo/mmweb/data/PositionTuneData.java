package si.galsavo.mmweb.data;

import java.math.BigDecimal;

import si.galsavo.mmweb.enums.PositionTuneType;

/**
 * One step of the position tuner, sent as JSON to the marina map: the object (its id), the
 * direction of the movement, the size of the step and the kind of object.
 */
public class PositionTuneData {

	private Object id;
	private String movement;
	private BigDecimal step;
	private PositionTuneType type;

	public PositionTuneData(Object id, String movement, BigDecimal step, PositionTuneType type) {
		this.id = id;
		this.movement = movement;
		this.step = step;
		this.type = type;
	}

	public Object getId() {
		return id;
	}

	public String getMovement() {
		return movement;
	}

	public BigDecimal getStep() {
		return step;
	}

	public PositionTuneType getType() {
		return type;
	}
}

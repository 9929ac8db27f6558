/*
 * Holds a final, possibly null point index; unboxing it to int throws when it is null.
 */
package si.galsavo.webcommon.events.base;

public class GraphPointClickedEvent {
	private final Integer pointIndex;

	public GraphPointClickedEvent(Integer pointIndex) {
		this.pointIndex = pointIndex;
	}

	public Integer getPointIndex() {
		return pointIndex;
	}
}

package si.galsavo.mmweb.js.timeline;

/**
 * A row label on the y axis was clicked: the row's index.
 */
public class TimelineYScaleClickEvent {

	private Integer index;

	public TimelineYScaleClickEvent(Integer index) {
		this.index = index;
	}

	public Integer getIndex() {
		return index;
	}
}

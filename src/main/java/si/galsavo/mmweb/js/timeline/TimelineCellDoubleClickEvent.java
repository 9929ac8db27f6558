package si.galsavo.mmweb.js.timeline;

/**
 * An empty cell was double-clicked: its column, its row and the clicked time in milliseconds.
 */
public class TimelineCellDoubleClickEvent {

	private Integer xIndex;
	private Integer yIndex;
	private Long date;

	public TimelineCellDoubleClickEvent(Integer xIndex, Integer yIndex, Long date) {
		this.xIndex = xIndex;
		this.yIndex = yIndex;
		this.date = date;
	}

	public Integer getxIndex() {
		return xIndex;
	}

	public Integer getyIndex() {
		return yIndex;
	}

	public Long getDate() {
		return date;
	}
}

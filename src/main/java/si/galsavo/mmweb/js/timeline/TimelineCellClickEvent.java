package si.galsavo.mmweb.js.timeline;

/**
 * An empty cell was clicked: its column, its row and the clicked time in milliseconds.
 */
public class TimelineCellClickEvent {

	private int xIndex;
	private int yIndex;
	private long date;

	public TimelineCellClickEvent(int xIndex, int yIndex, long date) {
		this.xIndex = xIndex;
		this.yIndex = yIndex;
		this.date = date;
	}

	public int getxIndex() {
		return xIndex;
	}

	public int getyIndex() {
		return yIndex;
	}

	public long getDate() {
		return date;
	}
}

package si.galsavo.mmweb.js.timeline;

/**
 * An empty place was double-clicked: the time there, in the pattern of EventJSON.
 */
public class TimelineEmptyDoubleClickEvent {

	private String dateTime;

	public TimelineEmptyDoubleClickEvent(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTime() {
		return dateTime;
	}
}

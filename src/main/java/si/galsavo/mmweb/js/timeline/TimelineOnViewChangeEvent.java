package si.galsavo.mmweb.js.timeline;

/**
 * The scheduler switched view: the new mode, a code of TimelineMode.
 */
public class TimelineOnViewChangeEvent {

	private String mode;

	public TimelineOnViewChangeEvent(String mode) {
		this.mode = mode;
	}

	public String getMode() {
		return mode;
	}
}

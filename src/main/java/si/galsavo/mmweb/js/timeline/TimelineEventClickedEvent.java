/*
 * Holds the clicked timeline event's EventJSON as passed, without copying it.
 */
package si.galsavo.mmweb.js.timeline;

/**
 * An event was clicked.
 */
public class TimelineEventClickedEvent {

	private EventJSON eventJSON;

	public TimelineEventClickedEvent(EventJSON eventJSON) {
		this.eventJSON = eventJSON;
	}

	public EventJSON getEventJSON() {
		return eventJSON;
	}
}

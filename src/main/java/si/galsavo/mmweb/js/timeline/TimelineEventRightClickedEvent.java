/*
 * Holds the right-clicked event's EventJSON as passed; nothing checks it for null.
 */
package si.galsavo.mmweb.js.timeline;

/**
 * An event was right-clicked.
 */
public class TimelineEventRightClickedEvent {

	private EventJSON eventJSON;

	public TimelineEventRightClickedEvent(EventJSON eventJSON) {
		this.eventJSON = eventJSON;
	}

	public EventJSON getEventJSON() {
		return eventJSON;
	}
}

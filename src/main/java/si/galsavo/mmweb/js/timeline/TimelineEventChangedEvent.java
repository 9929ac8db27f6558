package si.galsavo.mmweb.js.timeline;

/**
 * An event was moved or resized.
 */
public class TimelineEventChangedEvent {

	private EventJSON eventJSON;

	public TimelineEventChangedEvent(EventJSON eventJSON) {
		this.eventJSON = eventJSON;
	}

	public EventJSON getEventJSON() {
		return eventJSON;
	}
}

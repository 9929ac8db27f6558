package si.galsavo.mmweb.js.timeline;

/**
 * An event was created on the timeline.
 */
public class TimelineEventAddedEvent {

	private EventJSON eventJSON;

	public TimelineEventAddedEvent(EventJSON eventJSON) {
		this.eventJSON = eventJSON;
	}

	public EventJSON getEventJSON() {
		return eventJSON;
	}
}

package si.galsavo.mmweb.js.timeline;

/**
 * The mouse was held down on an event.
 */
public class TimelineEventMouseHoldEvent {

	private EventJSON eventJSON;

	public TimelineEventMouseHoldEvent(EventJSON eventJSON) {
		this.eventJSON = eventJSON;
	}

	public EventJSON getEventJSON() {
		return eventJSON;
	}
}

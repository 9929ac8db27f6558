package si.galsavo.webmobilecommon.events.base;

/**
 * Asks the shown mobile view to go back to the one before it.
 */
public class NavigationBackwardEvent {

	public NavigationBackwardEvent() {
		// Carries nothing; the event type is the message.
	}
}

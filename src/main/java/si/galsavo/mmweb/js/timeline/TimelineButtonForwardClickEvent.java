package si.galsavo.mmweb.js.timeline;

/**
 * The scheduler's forward button was clicked.
 */
public class TimelineButtonForwardClickEvent {

}

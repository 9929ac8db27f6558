package si.galsavo.mmweb.js.timeline;

/**
 * The scheduler's back button was clicked.
 */
public class TimelineButtonBackClickEvent {

}

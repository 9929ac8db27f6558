/*
 * Holds a single empty marker event that signals showing the view log manager.
 */
package si.galsavo.mmweb.events.main;

public abstract class ViewLogEvents {
	
	public static class ShowViewLogManagerViewEvent {}
}

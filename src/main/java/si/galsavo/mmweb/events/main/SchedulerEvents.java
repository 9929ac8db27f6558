/*
 * Holds a single event class with no fields, identified only by its type.
 */
package si.galsavo.mmweb.events.main;

public abstract class SchedulerEvents {
	
	public static class ShowSchedulerLogManagerViewEvent {}
	
}

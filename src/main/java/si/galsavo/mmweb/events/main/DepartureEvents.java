package si.galsavo.mmweb.events.main;

/**
 * Groups the Departure events; only the nested classes are created.
 */
public abstract class DepartureEvents {

	public static class ShowDepartureReasonManagerViewEvent {}
}

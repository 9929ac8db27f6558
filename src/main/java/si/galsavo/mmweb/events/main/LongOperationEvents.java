package si.galsavo.mmweb.events.main;

/**
 * Groups the LongOperation events; only the nested classes are created.
 */
public abstract class LongOperationEvents {

	public static class ShowLongOperationManagerViewEvent {}
}

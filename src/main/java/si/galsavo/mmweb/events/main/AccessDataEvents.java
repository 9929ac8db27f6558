package si.galsavo.mmweb.events.main;

/**
 * Groups the AccessData events; only the nested classes are created.
 */
public abstract class AccessDataEvents {

	public static class ShowAccessDataManagerViewEvent {}
}

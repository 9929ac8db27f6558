package si.galsavo.mmweb.events.main;

/**
 * Groups the OwnerEmail events; only the nested classes are created.
 */
public abstract class OwnerEmailEvents {

	public static class InsertOwnerEmailEvent {}

	public static class ShowOwnerEmailManagerViewEvent {}
}

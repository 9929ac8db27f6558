package si.galsavo.mmweb.events.main;

/**
 * Groups the OwnerType events; only the nested classes are created.
 */
public abstract class OwnerTypeEvents {

	public static class ShowOwnerTypeAttributeManagerViewEvent {}
}

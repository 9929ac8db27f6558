package si.galsavo.mmweb.events.main;

/**
 * Groups the UserManual events; only the nested classes are created.
 */
public abstract class UserManualEvents {

	public static class ShowUserManualManagerViewEvent {}
}

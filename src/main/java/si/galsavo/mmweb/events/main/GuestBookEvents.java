package si.galsavo.mmweb.events.main;

/**
 * Groups the GuestBook events; only the nested classes are created.
 */
public abstract class GuestBookEvents {

	public static class ShowExportToAjpesEvent {}

	public static class ShowPersonViewEvent {}

	public static class PersonWriteToDBSuccessEvent {}
}

package si.galsavo.mmweb.events.main;

/**
 * Groups the MailChimp events; only the nested classes are created.
 */
public abstract class MailChimpEvents {

	public static class SyncContactsEvent {}
}

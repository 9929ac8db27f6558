/*
 * Groups settings event classes, none of which carries fields, so a receiver can tell them apart
 * only by their class.
 */
package si.galsavo.mmweb.events.main;

public abstract class SettingsEvents {

	public static class GenerateUsernamesAndPasswordsForOwnersEvent {}

	public static class ShowSettingsFormViewEvent {}

	public static class ReadConfigPropertiesValueEvent {}

	public static class WriteConfigPropertiesValueEvent {}
	
	public static class DbUpgradeEvent {}

	public static class ServerFileDownloadEvent {}

	public static class ImportMissingBpayEftTransactionsEvent {}

}

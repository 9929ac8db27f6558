/*
 * Namespace for four empty static marker classes, told apart only by type, carrying no data.
 */
package si.galsavo.webcommon.events.base;

public class ExportEvents {
	
	public static class ExportTableDataEvent {
	}
	
	public static class SaveTableDataEvent {
	}
	
	public static class SaveAllUsersTableDataEvent {
	}

	public static class DefaultTableDataEvent {
	}
}

/*
 * Holds the confirmed ExportConfig by reference, as passed in, and its getter returns it
 * unchanged.
 */
package si.galsavo.mmweb.js.timeline;

/**
 * The export settings were confirmed.
 */
public class TimelineExportConfigConfirmEvent {

	private ExportConfig exportConfig;

	public TimelineExportConfigConfirmEvent(ExportConfig exportConfig) {
		this.exportConfig = exportConfig;
	}

	public ExportConfig getExportConfig() {
		return exportConfig;
	}
}

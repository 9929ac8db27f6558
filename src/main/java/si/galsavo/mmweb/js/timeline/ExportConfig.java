package si.galsavo.mmweb.js.timeline;

import java.io.Serializable;

/**
 * Settings of a PDF export of the timeline, sent as JSON to the scheduler's export. Without any
 * setting the export uses the scheduler's own defaults.
 */
public class ExportConfig implements Serializable {

	private static final long serialVersionUID = 1L;
}

/*
 * Field-less marker that receivers react to by its type alone.
 */
package si.galsavo.webcommon.events.base;

public class ExportToPDFEvent {
	
	public ExportToPDFEvent() {
	}

}

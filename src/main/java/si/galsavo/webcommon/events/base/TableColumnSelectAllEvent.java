/*
 * Carries one id, fixed at construction, exposed only through a getter.
 */
package si.galsavo.webcommon.events.base;

public class TableColumnSelectAllEvent {
	
	private String id;
	
	public TableColumnSelectAllEvent(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
}

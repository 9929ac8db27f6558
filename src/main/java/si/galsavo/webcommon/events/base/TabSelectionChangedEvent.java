package si.galsavo.webcommon.events.base;

/**
 * Posted when another tab of a tab sheet is selected; the id names the selected tab.
 */
public class TabSelectionChangedEvent {
	
	private String id;
	
	public TabSelectionChangedEvent(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
}

package si.galsavo.webcommon.events.search;

/**
 * Asks for a search view over targetSearchClass whose selection fills the field of
 * sourcePropertyID.
 */
public class SearchInOtherTableEvent {
	
	private String sourcePropertyID;
	private Class<?> targetSearchClass;
	
	public SearchInOtherTableEvent(String sourcePropertyID, Class<?> targetSearchClass) {
		this.sourcePropertyID = sourcePropertyID;
		this.targetSearchClass = targetSearchClass;
	}
	
	public String getSourcePropertyID() {
		return sourcePropertyID;
	}
	
	public Class<?> getTargetSearchClass() {
		return targetSearchClass;
	}
}

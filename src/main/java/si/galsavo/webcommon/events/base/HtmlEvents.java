package si.galsavo.webcommon.events.base;

/**
 * Answers of the browser to the page queries WebUtilityManager sends through JavaScript. Each
 * arrives on the event bus that was given with the query.
 */
public class HtmlEvents {
	
	/**
	 * Number of elements the query matched.
	 */
	public static class ElementsCountEvent {
		private String id;
		private Integer count;
		
		public ElementsCountEvent(String id, Integer count) {
			this.id = id;
			this.count = count;
		}
		
		public String getId() {
			return id;
		}
		
		public Integer getCount() {
			return count;
		}
	}
	
	/**
	 * Value of the element the query matched; null when nothing matched.
	 */
	public static class ElementValueEvent {
		private String id;
		private String value;
		
		public ElementValueEvent(String id, String value) {
			this.id = id;
			this.value = value;
		}
		
		public String getId() {
			return id;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	/**
	 * Vertical scroll position of an element, in pixels.
	 */
	public static class ElementTopScrollPosition {
		private String id;
		private Double topScrollPosition;
		
		public ElementTopScrollPosition(String id, Double topScrollPosition) {
			this.id = id;
			this.topScrollPosition = topScrollPosition;
		}
		
		public String getId() {
			return id;
		}
		
		public Double getTopScrollPosition() {
			return topScrollPosition;
		}
	}
	
	/**
	 * Whether an element has child nodes.
	 */
	public static class ElementChildNodesExistance {
		private String id;
		private boolean childNodesExists;
		
		public ElementChildNodesExistance(String id, boolean childNodesExists) {
			this.id = id;
			this.childNodesExists = childNodesExists;
		}
		
		public String getId() {
			return id;
		}
		
		public boolean isChildNodesExists() {
			return childNodesExists;
		}
	}
}

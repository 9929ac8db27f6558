/*
 * Mutable pair of a category flag and a month number, which the setters let a receiver adjust
 * after construction. The month is stored as given, with no range check.
 */
package si.galsavo.webcommon.events.base;

public class GraphMonthClickedEvent {
	private boolean firstCategory;
	private int month;
	
	public GraphMonthClickedEvent(boolean firstCategory, int month) {
		this.firstCategory = firstCategory;
		this.month = month;
	}

	public boolean isFirstCategory() {
		return firstCategory;
	}

	public void setFirstCategory(boolean firstCategory) {
		this.firstCategory = firstCategory;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}
	
}

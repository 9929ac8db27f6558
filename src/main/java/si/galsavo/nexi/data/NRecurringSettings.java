/*
 * Jackson-mapped recurring settings that hold a single action. The enum offers only NO_RECURRING,
 * which Jackson writes by its constant name.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NRecurringSettings {

	private RecurringAction action;

	public static enum RecurringAction {
		NO_RECURRING;
	}

	public NRecurringSettings() {}

	public NRecurringSettings(RecurringAction action) {
		this.action = action;
	}

	@JsonProperty("action")
	public RecurringAction getAction() {
		return action;
	}

	public void setAction(RecurringAction action) {
		this.action = action;
	}
}

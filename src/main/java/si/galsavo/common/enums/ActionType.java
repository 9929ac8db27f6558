package si.galsavo.common.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;

/**
 * Action of a questionnaire button. The code is what a question stores.
 */
public enum ActionType {
	UNKNOWN(0L),
	CONFIRM(1L);

	private final Long code;

	private ActionType(Long code) {
		this.code = code;
	}

	public Long getCode() {
		return code;
	}

	public boolean isConfirm() {
		return this == CONFIRM;
	}

	/**
	 * An unknown or missing code gives UNKNOWN.
	 */
	public static ActionType fromCode(Long code) {
		for (ActionType actionType : values()) {
			if (actionType.getCode().equals(code)) {
				return actionType;
			}
		}
		return UNKNOWN;
	}

	/**
	 * The actions a button can have, with the constant's name as label and the code as value.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(CONFIRM.name(), CONFIRM.getCode()));
		return availableTypes;
	}
}

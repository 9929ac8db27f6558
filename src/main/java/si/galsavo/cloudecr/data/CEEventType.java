/*
 * Maps integer event codes to named event types; fromCode scans the constants and falls back to
 * UNKNOWN for a null or unmatched code.
 */
package si.galsavo.cloudecr.data;

import java.util.Objects;

public enum CEEventType {
	UNKNOWN (-1),
	WAITING_CONFIRM_COMMAND (1001);
	
	private final Integer code;

	private CEEventType(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return code;
	}

	public boolean isWaitingConfirmCommand() {
		if(this == WAITING_CONFIRM_COMMAND) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A null code matches no constant, and -1 matches UNKNOWN itself, so both yield UNKNOWN.
	 */
	public static CEEventType fromCode(Integer code) {
		for (CEEventType type : values()) {
			if(Objects.nonNull(code) && code.equals(type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}

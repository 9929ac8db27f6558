package si.galsavo.mm.utils.enums;

import si.galsavo.common.utils.StringUtils;

/**
 * The outside metering system attachments (berth meters) are read from and switched through, as
 * set in the AttachmentSystem setting or on a meter. Readings of a web-service system are pushed to
 * the program instead of fetched; only SensiPro and Rolec attachments are switched on and off.
 */
public enum AttachmentSystemType {
	UNKNOWN("UNKNOWN"),
	MARINE_PLUS("MARINE_PLUS"),
	ROLEC("ROLEC"),
	MARINA_SYNC("MARINA_SYNC"),
	SENSI_PRO("SENSI_PRO"),
	PLUS_CLOUD("PLUS_CLOUD"),
	ORTOMATE("ORTOMATE"),
	WEB_SERVICE("WEB_SERVICE");

	private final String code;

	private AttachmentSystemType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Any known system; UNKNOWN (no or an unknown setting) means meters are kept by hand.
	 */
	public boolean isOnline() {
		return this != UNKNOWN;
	}

	public boolean isOnOffSystem() {
		return this == SENSI_PRO || this == ROLEC;
	}

	public boolean isPlusMarine() {
		return this == MARINE_PLUS;
	}

	public boolean isMarinaSync() {
		return this == MARINA_SYNC;
	}

	public boolean isSensiPro() {
		return this == SENSI_PRO;
	}

	public boolean isPlusCloud() {
		return this == PLUS_CLOUD;
	}

	public boolean isWebServices() {
		return this == WEB_SERVICE;
	}

	/**
	 * Trimmed, case-insensitive match; unmatched or null codes give UNKNOWN.
	 */
	public static AttachmentSystemType fromCode(String code) {
		for (AttachmentSystemType type : values()) {
			if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}

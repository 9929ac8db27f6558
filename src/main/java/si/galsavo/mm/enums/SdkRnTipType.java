/*
 * Marks a document as received or issued by a one-letter code, turns stored codes back into
 * constants, and builds a translated pick list of those codes.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

public enum SdkRnTipType {

	UNKNOWN("UNKNOWN"),
	RECEIVED("P"),
	ISSUED("I"),
	;

	private final String code;

	private SdkRnTipType(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public boolean isReceived() {
		if(this == RECEIVED) {
			return true;
		}
		return false;
	}

	public boolean isIssued() {
		if(this == ISSUED) {
			return true;
		}
		return false;
	}

	/**
	 * Unmatched input gives UNKNOWN; note that "P" maps here to RECEIVED, while in SdkRnPlType the
	 * same letter maps to PAYMENT.
	 */
	public static SdkRnTipType fromCode(final String code) {
		for(SdkRnTipType type : SdkRnTipType.values()) {
			if (StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		
		return SdkRnTipType.UNKNOWN;
	}

	/**
	 * Lists ISSUED before RECEIVED and leaves out UNKNOWN, with each label fetched from
	 * marinaProxy by its key.
	 */
	public static List<NameValueData> getAvailableTypes(MarinaProxy marinaProxy) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("ISSUED_A_1PT"), ISSUED.getCode()));
		availableTypes.add(new NameValueData(marinaProxy.getTranslation("RECEIVED_A_1PT"), RECEIVED.getCode()));

		return availableTypes;
	}
}

package si.galsavo.common.enums;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.data.NameValueData;

/**
 * Conversion offered with a decimal number answer: LENGTH shows the value in both length units
 * (meters and feet). The code is what a question stores.
 */
public enum ConversionType {
	UNKNOWN(0L),
	LENGTH(1L);

	private final Long code;

	private ConversionType(Long code) {
		this.code = code;
	}

	public Long getCode() {
		return code;
	}

	/**
	 * An unknown or missing code gives UNKNOWN (no conversion).
	 */
	public static ConversionType fromCode(Long code) {
		for (ConversionType conversionType : values()) {
			if (conversionType.getCode().equals(code)) {
				return conversionType;
			}
		}
		return UNKNOWN;
	}

	/**
	 * The conversions a question can have, with the constant's name as label and the code as value.
	 */
	public static List<NameValueData> getAvailableTypes() {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(LENGTH.name(), LENGTH.getCode()));
		return availableTypes;
	}
}

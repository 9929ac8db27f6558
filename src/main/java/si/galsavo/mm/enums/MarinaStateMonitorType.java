/*
 * Defines two monitor kinds keyed by Long codes. fromCode maps a code back to a kind, and
 * getAvailableTypes builds a localized name/value list of both kinds for selection.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;

public enum MarinaStateMonitorType {
	
	ARRIVALS_DEPARTURES(1L),
	RESERVATIONS(2L);

	private final Long code;
	
	private MarinaStateMonitorType(Long code) {
		this.code = code;
	}

	public Long getCode() {
		return code;
	}
	
	/**
	 * Compares codes with NumberUtils.isEqualTo in declaration order; a code matching neither
	 * constant yields ARRIVALS_DEPARTURES, so the result is never null.
	 */
	public static MarinaStateMonitorType fromCode(Long code) {
		for (MarinaStateMonitorType type : values()) {
			if(NumberUtils.isEqualTo(code, type.getCode())) {
				return type;
			}
		}
		return MarinaStateMonitorType.ARRIVALS_DEPARTURES;
	}
	
	/**
	 * Builds a new list on each call in fixed order, arrivals/departures (1) then reservations
	 * (2); the second label uses the key RESERVATION_NP rather than the constant name.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<NameValueData>();
		availableTypes.add(new NameValueData(Translations.get(locale, "ARRIVALS_DEPARTURES"), ARRIVALS_DEPARTURES.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "RESERVATION_NP"), RESERVATIONS.getCode()));
		return availableTypes;
	}
}

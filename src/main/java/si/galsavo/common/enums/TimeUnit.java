package si.galsavo.common.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

/**
 * Length of a time slot, with its code and its length in minutes.
 */
public enum TimeUnit {
	UNKNOWN("UNKNOWN", 0),
	DAY("DAY", 1440),
	HOUR("HOUR", 60),
	HALF_HOUR("HALF_HOUR", 30),
	QUARTER_HOUR("QUARTER_HOUR", 15);

	private final String code;
	private final int minutes;

	private TimeUnit(String code, int minutes) {
		this.code = code;
		this.minutes = minutes;
	}

	public String getCode() {
		return code;
	}

	public int getMinutes() {
		return minutes;
	}

	/**
	 * UNKNOWN has 0 minutes and so counts as less than a day.
	 */
	public boolean isLessThanDay() {
		return minutes < DAY.minutes;
	}

	/**
	 * Trimmed comparison; an unmatched or blank code gives UNKNOWN.
	 */
	public static TimeUnit fromCode(String code) {
		for (TimeUnit timeUnit : values()) {
			if (StringUtils.areTrimmedStrEql(timeUnit.getCode(), code)) {
				return timeUnit;
			}
		}
		return UNKNOWN;
	}

	/**
	 * The known units, labelled in the given locale, with the code as value.
	 */
	public static List<NameValueData> getAvailableTimeUnits(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "DAY_NS"), DAY.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "HOUR_NS"), HOUR.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "HALF_HOUR"), HALF_HOUR.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "QUARTER_HOUR"), QUARTER_HOUR.getCode()));
		return availableTypes;
	}
}

/*
 * Defines two fuel kinds with one-letter codes and builds name/value pairs that join a translated
 * label to each code.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;

public enum FuelType {

	GASOLINE("B"),
	DIESEL("D");

	private final String code;

	private FuelType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Builds a new list on each call, gasoline first and then diesel. Labels come from
	 * Translations under the GASOLINE_NS and DIESEL_NS keys for the given locale, and the values
	 * are "B" and "D".
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();

		availableTypes.add(new NameValueData(Translations.get(locale, "GASOLINE_NS"), GASOLINE.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "DIESEL_NS"), DIESEL.getCode()));

		return availableTypes;
	}
}

package si.galsavo.common.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;

/**
 * Direction in which an option group lays out its options.
 */
public enum OrientationType {
	HORIZONTAL,
	VERTICAL;

	/**
	 * One entry per constant, labelled in the given locale, with the constant's name as value.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "HORIZONTAL"), HORIZONTAL.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "VERTICAL"), VERTICAL.name()));
		return availableTypes;
	}
}

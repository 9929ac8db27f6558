package si.galsavo.common.messages;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import si.galsavo.common.enums.BaseLocaleID;

/**
 * The application's translated texts, by locale and translation key. The back end loads them from
 * the database at start (setTranslationMap). A key without a text in the locale gives the key
 * itself. Parameters replace the placeholders {0}, {1}, ... in order.
 */
public class Translations {

	private static Map<Locale, Map<String, String>> translationMap = new HashMap<>();

	private Translations() {
	}

	public static void setTranslationMap(Map<Locale, Map<String, String>> translationMap) {
		Translations.translationMap = translationMap != null ? translationMap : new HashMap<>();
	}

	/**
	 * The text of the key in the locale; a null locale means en_GB.
	 */
	public static String get(Locale locale, String transKey) {
		Locale targetLocale = locale != null ? locale : BaseLocaleID.en_GB.getLocale();
		Map<String, String> keyToTranslationMap = translationMap.getOrDefault(targetLocale, Collections.emptyMap());
		String translation = keyToTranslationMap.get(transKey);
		return translation != null ? translation : transKey;
	}

	public static String get(Locale locale, String transKey, String... params) {
		String translation = get(locale, transKey);
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				translation = translation.replace("{" + i + "}", String.valueOf(params[i]));
			}
		}
		return translation;
	}

	/**
	 * The text of the key in the locale of an old language code ("ENG"); an unknown code means
	 * en_GB.
	 */
	public static String get(String oldLanguageCode, String transKey) {
		return get(BaseLocaleID.getLocaleFromOldLanguageCode(oldLanguageCode), transKey);
	}

	/**
	 * The text of the key in en_GB.
	 */
	public static String get(String transKey) {
		return get((Locale) null, transKey);
	}

	public static String get(String transKey, String... params) {
		return get((Locale) null, transKey, params);
	}
}

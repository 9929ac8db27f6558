/*
 * Feeds Translations a static map from Locale to key-to-text maps and checks how get resolves a
 * text. It can look up by Locale, by old language code or with no locale, and it fills positional
 * {0} and {1} parameters. The map is shared static state, so clear resets it after each test,
 * keeping one test's texts out of the next.
 */
package si.galsavo.common.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import si.galsavo.common.enums.BaseLocaleID;

/** Texts loaded per locale are found by key, language code and parameters. */
class TranslationsTest {

	@AfterEach
	void clear() {
		Translations.setTranslationMap(null);
	}

	@Test
	void textsAreFoundByLocaleAndFilledWithParameters() {
		Map<Locale, Map<String, String>> translationMap = new HashMap<>();
		Map<String, String> english = new HashMap<>();
		english.put("OK_AD", "OK");
		english.put("KEY_NOT_FOUND", "Key file not found: '{0}' in {1}.");
		translationMap.put(BaseLocaleID.en_GB.getLocale(), english);
		Map<String, String> slovene = new HashMap<>();
		slovene.put("OK_AD", "V redu");
		translationMap.put(BaseLocaleID.sl_SI.getLocale(), slovene);
		Translations.setTranslationMap(translationMap);

		assertEquals("V redu", Translations.get(BaseLocaleID.sl_SI.getLocale(), "OK_AD"));
		assertEquals("V redu", Translations.get("SLO", "OK_AD"));
		// A null Locale and the overload without a locale both resolve to the English map here.
		assertEquals("OK", Translations.get((Locale) null, "OK_AD"));
		assertEquals("OK", Translations.get("OK_AD"));
		// The varargs fill {0} and {1} in order.
		assertEquals("Key file not found: 'a.key' in /tmp.",
				Translations.get(BaseLocaleID.en_GB.getLocale(), "KEY_NOT_FOUND", "a.key", "/tmp"));
		// A key without a text in the locale shows the key itself.
		assertEquals("KEY_NOT_FOUND", Translations.get(BaseLocaleID.sl_SI.getLocale(), "KEY_NOT_FOUND"));
		// An unknown locale with an unknown key gives the key back, and the extra parameter is not
		// applied.
		assertEquals("NO_SUCH_KEY", Translations.get(Locale.JAPAN, "NO_SUCH_KEY", "x"));
	}
}

/*
 * Checks that the BaseLocaleID lookups undo its getters, and what those lookups give for unknown
 * input. The first test walks every constant and uses two sets to prove that no two constants
 * share an old language code or a Locale, which keeps each reverse lookup unambiguous. The second
 * test pins the fallbacks. Locale-returning lookups give Locale.UK, constant-returning code
 * lookups give null, and the lookup by Locale gives en_GB.
 */
package si.galsavo.common.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Translations, customers' languages and report languages are keyed by these codes. */
class BaseLocaleIDTest {

	@Test
	void everyLanguageIsFoundBackByItsOldCodeItsCodeAndItsLocale() {
		Set<String> oldCodes = new HashSet<>();
		Set<Locale> locales = new HashSet<>();
		for (BaseLocaleID baseLocaleID : BaseLocaleID.values()) {
			// Set.add returns false on a duplicate, so the failure names the constant whose code
			// repeats.
			assertTrue(oldCodes.add(baseLocaleID.getOldLanguageCode()), baseLocaleID.name());
			assertTrue(locales.add(baseLocaleID.getLocale()), baseLocaleID.name());
			// The spaces around the old code show that this lookup trims its input before
			// matching.
			assertEquals(baseLocaleID, BaseLocaleID.getBaseLocaleFromOldLanguageCode(" " + baseLocaleID.getOldLanguageCode() + " "));
			assertEquals(baseLocaleID, BaseLocaleID.getBaseLocaleFromCode(baseLocaleID.getCode()));
			assertEquals(baseLocaleID, BaseLocaleID.getBaseLocaleIDFromLocale(baseLocaleID.getLocale()));
			// The code string equals Locale.toString, which joins language and country with an
			// underscore.
			assertEquals(baseLocaleID.getLocale().toString(), baseLocaleID.getCode());
		}
	}

	@Test
	void unknownCodesFallBackToEnglishOrNothing() {
		assertEquals(Locale.UK, BaseLocaleID.getLocaleFromOldLanguageCode("XYZ"));
		assertEquals(Locale.UK, BaseLocaleID.getLocaleFromOldLanguageCode(null));
		assertEquals(Locale.UK, BaseLocaleID.getLocaleFromCode("xx_XX"));
		assertEquals(BaseLocaleID.en_GB, BaseLocaleID.getBaseLocaleIDFromLocale(Locale.JAPAN));
		assertNull(BaseLocaleID.getBaseLocaleFromOldLanguageCode("XYZ"));
		assertNull(BaseLocaleID.getBaseLocaleFromCode(null));
		assertFalse(BaseLocaleID.isOldLanguageCodePresent("XYZ"));
		assertTrue(BaseLocaleID.isOldLanguageCodePresent("SLO"));
		// A header such as Accept-Language writes the locale with a hyphen.
		assertEquals(BaseLocaleID.sl_SI.getLocale(), BaseLocaleID.getLocaleFromCode("sl-SI"));
	}
}

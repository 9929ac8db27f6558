package si.galsavo.webcommon.utils.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import si.galsavo.common.enums.BaseLocaleID;

/**
 * Shared helpers of the screens whose results other code relies on: the style name a cell style
 * generator gives a coloured row must be the one whose CSS rule the view adds, and the locale a
 * UI starts in follows the user's earlier choice only while that language is offered.
 */
class WebUtilityManagerTest {

	private final WebUtilityManager webUtilityManager = new WebUtilityManager();

	@Test
	void coloredRowStyleNameIsTheOneTheCssRuleStyles() {
		String styleName = webUtilityManager.getTableRowCssAppendixFromCSVColors("255, 0, 0", "197,195,195", "unconfirmed");
		String css = webUtilityManager.getTableCssStyleForColorData("255, 0, 0", "197,195,195", true, false, true);

		assertTrue(css.startsWith(".v-table-row-" + styleName + ", .v-table-cell-content-" + styleName + " {"), css);
		assertTrue(css.contains("background: rgb(255,0,0);"), css);
		assertTrue(css.contains("color: rgb(197,195,195);"), css);
		assertTrue(css.contains("font-style: italic;"), css);

		String plainStyleName = webUtilityManager.getTableRowCssAppendixFromCSVColors(null, "0,128,0", null);
		assertTrue(webUtilityManager.getTableCssStyleForColorData(null, "0,128,0").startsWith(".v-table-row-" + plainStyleName + ","));
	}

	@Test
	void localeComesFromTheCookieOnlyWhenThatLanguageIsShown() {
		String[] shown = {BaseLocaleID.en_GB.getCode(), BaseLocaleID.hr_HR.getCode()};

		assertEquals(BaseLocaleID.hr_HR.getLocale(), webUtilityManager.getLocaleFromCookieOrSession(cookie("hr_HR"), "LANG",
				Locale.GERMANY, shown));
		assertEquals(BaseLocaleID.en_GB.getLocale(), webUtilityManager.getLocaleFromCookieOrSession(cookie("sl_SI"), "LANG",
				BaseLocaleID.en_GB.getLocale(), shown));
		assertEquals(BaseLocaleID.en_GB.getLocale(), webUtilityManager.getLocaleFromCookieOrSession(cookie(null), "LANG",
				Locale.GERMANY, shown));
	}

	private CookieManager cookie(final String value) {
		return new CookieManager() {
			@Override
			public String getValueFromCookie(String cookieName) {
				return value;
			}
		};
	}
}

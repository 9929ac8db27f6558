package si.galsavo.common.enums;

import java.util.Locale;

import si.galsavo.common.utils.StringUtils;

/**
 * The languages the application offers. Each has its locale code ("en_GB"), the Locale itself and
 * the old three-letter language code under which its translations and the customers' languages
 * are stored (PREVOD_JEZIKI.KODA_JEZIKA).
 */
public enum BaseLocaleID {
	en_GB("en", "GB", "ENG"),
	sl_SI("sl", "SI", "SLO"),
	hr_HR("hr", "HR", "CRO"),
	zh_CN("zh", "CN", "CHN"),
	ko_KR("ko", "KR", "KOR"),
	pl_PL("pl", "PL", "POL"),
	nl_NL("nl", "NL", "NED"),
	it_IT("it", "IT", "ITA"),
	fr_FR("fr", "FR", "FRA"),
	sv_SE("sv", "SE", "SWE"),
	pt_PT("pt", "PT", "POR"),
	es_ES("es", "ES", "ESP"),
	da_DK("da", "DK", "DAN"),
	tr_TR("tr", "TR", "TUR"),
	de_DE("de", "DE", "GER"),
	en_AU("en", "AU", "AUS"),
	en_US("en", "US", "USA"),
	en_CA("en", "CA", "CAN"),
	ar_KW("ar", "KW", "KWT"),
	ar_QA("ar", "QA", "QAT"),
	ar_AE("ar", "AE", "UAE"),
	el_GR("el", "GR", "GRE"),
	ru_RU("ru", "RU", "RUS");

	private final String language;
	private final String country;
	private final String oldLanguageCode;
	private final Locale locale;

	private BaseLocaleID(String language, String country, String oldLanguageCode) {
		this.language = language;
		this.country = country;
		this.oldLanguageCode = oldLanguageCode;
		this.locale = new Locale(language, country);
	}

	/**
	 * The locale code, language and country joined by an underscore, e.g. "en_GB".
	 */
	public String getCode() {
		return name();
	}

	public String getLanguage() {
		return language;
	}

	public String getCountry() {
		return country;
	}

	public String getOldLanguageCode() {
		return oldLanguageCode;
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * The entry whose locale code matches (trimmed, "en_GB" or "en-GB"); null when none does.
	 */
	public static BaseLocaleID getBaseLocaleFromCode(String code) {
		if (code == null) {
			return null;
		}
		String localeCode = code.trim().replace('-', '_');
		for (BaseLocaleID baseLocaleID : values()) {
			if (baseLocaleID.getCode().equals(localeCode)) {
				return baseLocaleID;
			}
		}
		return null;
	}

	/**
	 * The entry whose old language code matches (trimmed); null when none does.
	 */
	public static BaseLocaleID getBaseLocaleFromOldLanguageCode(String oldLanguageCode) {
		for (BaseLocaleID baseLocaleID : values()) {
			if (StringUtils.areTrimmedStrEql(baseLocaleID.getOldLanguageCode(), oldLanguageCode)) {
				return baseLocaleID;
			}
		}
		return null;
	}

	public static boolean isOldLanguageCodePresent(String oldLanguageCode) {
		return getBaseLocaleFromOldLanguageCode(oldLanguageCode) != null;
	}

	/**
	 * The entry of the locale; an unknown or null locale gives en_GB.
	 */
	public static BaseLocaleID getBaseLocaleIDFromLocale(Locale locale) {
		for (BaseLocaleID baseLocaleID : values()) {
			if (baseLocaleID.getLocale().equals(locale)) {
				return baseLocaleID;
			}
		}
		return en_GB;
	}

	/**
	 * The locale of the locale code; an unknown or blank code gives en_GB's locale.
	 */
	public static Locale getLocaleFromCode(String code) {
		BaseLocaleID baseLocaleID = getBaseLocaleFromCode(code);
		return baseLocaleID != null ? baseLocaleID.getLocale() : en_GB.getLocale();
	}

	/**
	 * The locale of the old language code; an unknown or blank code gives en_GB's locale.
	 */
	public static Locale getLocaleFromOldLanguageCode(String oldLanguageCode) {
		BaseLocaleID baseLocaleID = getBaseLocaleFromOldLanguageCode(oldLanguageCode);
		return baseLocaleID != null ? baseLocaleID.getLocale() : en_GB.getLocale();
	}
}

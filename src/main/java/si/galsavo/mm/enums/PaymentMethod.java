/*
 * Maps the single-letter billing-interval codes to enum constants and back, and builds a localized
 * list of label/code pairs to choose from. Each constant carries its code and a translation key.
 * getAvailableTypes resolves the keys for a locale, while fromCode turns a stored code back into a
 * constant.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum PaymentMethod {
	DEFAULT("D", "DEFAULT_NS"),
	MONTHLY("M", "MONTHLY_A_1ST"),
	QUARTERLY("Q", "QUARTERLY_A_1ST"),
	TRIANNUAL("T", "TRIANNUAL_A_1ST"),
	HALF_YEARLY("H", "HALF_YEARLY_A_1ST"),
	YEARLY("Y", "YEARLY_A_1ST"),
	CUSTOM("C", "CUSTOM_A_1ST"),
	NO_AUTOMATIC_INVOICING("F", "NO_AUTOMATIC_INVOICING");
	
	/**
	 * Short code that stands for the constant outside the enum; fromCode matches input against it.
	 */
	private final String code;
	/**
	 * Key passed to Translations.get to produce the display label for this constant.
	 */
	private final String transKey;
	
	private PaymentMethod(String code, String transKey) {
		this.code = code;
		this.transKey = transKey;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getTransKey() {
		return transKey;
	}
	
	/**
	 * Builds a new list on each call with all eight constants in declaration order. Each entry's
	 * label is the translation key resolved for the locale and its value is the code, e.g. YEARLY
	 * gives the text for YEARLY_A_1ST with value "Y".
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
	    List<NameValueData> availableTypes = new ArrayList<>();
	    availableTypes.add(new NameValueData(Translations.get(locale, DEFAULT.getTransKey()), DEFAULT.getCode()));
	    availableTypes.add(new NameValueData(Translations.get(locale, MONTHLY.getTransKey()), MONTHLY.getCode()));
	    availableTypes.add(new NameValueData(Translations.get(locale, QUARTERLY.getTransKey()), QUARTERLY.getCode()));
	    availableTypes.add(new NameValueData(Translations.get(locale, TRIANNUAL.getTransKey()), TRIANNUAL.getCode()));
	    availableTypes.add(new NameValueData(Translations.get(locale, HALF_YEARLY.getTransKey()), HALF_YEARLY.getCode()));
	    availableTypes.add(new NameValueData(Translations.get(locale, YEARLY.getTransKey()), YEARLY.getCode()));
	    availableTypes.add(new NameValueData(Translations.get(locale, CUSTOM.getTransKey()), CUSTOM.getCode()));
	    availableTypes.add(new NameValueData(Translations.get(locale, NO_AUTOMATIC_INVOICING.getTransKey()), NO_AUTOMATIC_INVOICING.getCode()));
	    return availableTypes;
	}
	
	/**
	 * Returns the first constant, in declaration order, whose code matches according to
	 * areTrimmedStrEql. A code that matches none falls back to DEFAULT, so an unrecognised code
	 * and "D" give the same result.
	 */
	public static PaymentMethod fromCode(String code) {
	    for (PaymentMethod type : PaymentMethod.values()) {
	        if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
	            return type;
	        }
	    }
	    return DEFAULT;
	}

}

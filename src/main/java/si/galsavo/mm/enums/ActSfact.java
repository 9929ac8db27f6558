/*
 * An enum of logged action kinds, each stored as a short code, mostly one character. fromCode maps
 * a code back to a constant, and getAvailableTypes builds a translated label list for a subset of
 * them. getDescription searches that list to turn a code into its label for a given locale.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

/**
 * Codes are case-sensitive pairs in several places: "C"/"c", "S"/"s", "T"/"t" and "N"/"n" mean
 * different actions. REGISTER_CLOSURE and IGNORE share "Z", and lookups resolve "Z" to whichever
 * comes first in declaration order.
 */
public enum ActSfact {
	ALARM_POSTPONE("V"),
	ALARM("A"),
	REGISTER_CLOSURE("Z"),
	REGISTER_OPEN("B"),
	CLOSURE("C"),
	CLOSURE_CANCEL("c"),
	INSERT("+"),
	DELETE("-"),
	EDIT("^"),
	WRONG_LOGIN("L"),
	LOGIN("I"),
	LOGOUT("O"),
	PASSWORD_EXPIRY("D"),
	WRONG_PASSWORD("T"),
	USER_SUSPENDED("t"),
	USER_UNDEFINED("U"),
	SUSPICIOUS_TRANSACTION("!"),
	STORNO_REVERSAL("s"),
	STORNO("S"),
	MONEY_LAUNDRY("W"),
	EXPORT("X"),
	IMPORT("1"),
	INVOICE_REPEAT("R"),
	PRINT("P"),
	PREVIEW("E"),
	EMAIL("F"),
	GSM_MESSAGE("G"),
	INTERNAL_ERROR("$"),
	IGNORE("Z"),
	OVERFLOW("N"),
	ORDER_DUPLICATE("n"),
	INSTALL_UPGRADE("#"),
	PRINT_COPY("K"),
	CREDIT_CARD("Q"),
	BOOKKEEPING("M"),
	UNKNOWN("UNKNOWN");
	
	private final String code;

	private ActSfact(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Ignores the constant it is called on and looks up the sfAct argument in a freshly built
	 * label list. getDescription("^", locale) returns the EDIT_V translation, while codes left out
	 * of the list, such as "X", return null. sfAct must not be null, because it is dereferenced
	 * for the comparison.
	 */
	public String getDescription(String sfAct, Locale locale) {
		List<NameValueData> availableTypes = getAvailableTypes(locale);
		for(NameValueData nameValueData : availableTypes) {
			if(sfAct.equals(nameValueData.getValue())) {
				return nameValueData.getName();
			}
		}
		return null;
	}

	/**
	 * Uses areTrimmedStrEql, which keeps the upper and lower case codes apart. With
	 * REGISTER_CLOSURE declared before IGNORE, fromCode("Z") always returns REGISTER_CLOSURE.
	 * Codes that match nothing return UNKNOWN.
	 */
	public static ActSfact fromCode(String code){
		for (ActSfact type : values()) {
			if(StringUtils.areTrimmedStrEql(type.getCode(), code)){
				return type;
			}
		}
		return UNKNOWN;
	}

	/**
	 * Builds 23 entries, each a Translations label for the locale paired with the code. Constants
	 * not added here, such as EXPORT, IMPORT or CREDIT_CARD, have no label and make getDescription
	 * return null. The reversal label joins two translations with a space.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "INSERT_V"), INSERT.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "EDIT_V"), EDIT.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "DELETE_V"), DELETE.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "LOGIN_NS"), LOGIN.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "LOGOUT_NS"), LOGOUT.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CANCELLATION_NS"), STORNO.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOOKKEEPING_NS"), BOOKKEEPING.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "ALARM_POSTPONE"), ALARM_POSTPONE.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "ALARM_NS"), ALARM.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "REGISTER_CLOSURE"), REGISTER_CLOSURE.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "REGISTER_OPEN"), REGISTER_OPEN.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CLOSURE_NS"), CLOSURE.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CANCEL_CLOSING"), CLOSURE_CANCEL.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "WRONG_LOGIN"), WRONG_LOGIN.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "PASSWORD_EXPIRED"), PASSWORD_EXPIRY.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "WRONG_USERNAME_OR_PASSWORD"), WRONG_PASSWORD.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "USER_LOCKED"), USER_SUSPENDED.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CANCEL_V") + " " + Translations.get(locale, "CANCELLATION_NS"), STORNO_REVERSAL.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "PRINT_V"), PRINT.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "PREVIEW_NS"), PREVIEW.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CREATE_COPY"), PRINT_COPY.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "GSM_MESSAGES"), GSM_MESSAGE.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "INTERNAL_ERROR_HAS_OCCURED"), INTERNAL_ERROR.getCode()));
		return availableTypes;
	}
}

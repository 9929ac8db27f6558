/*
 * Represents the two ways a payment-system transaction can be reversed, each stored as a
 * one-letter code. It provides a lookup from code and a localized option list.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum PaymentSystemReversalType {
	VOID("V"),
	REFUND("R");
	
	private final String code;
	
	private PaymentSystemReversalType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isVoid() {
		return (this == VOID);
	}
	
	public boolean isRefund() {
		return (this == REFUND);
	}
	
	/**
	 * Any code that does not match "V", including unrecognised input, resolves to REFUND, so only
	 * a match on "V" yields VOID.
	 */
	public static PaymentSystemReversalType fromCode(String code) {
	    for(PaymentSystemReversalType type : PaymentSystemReversalType.values()) {
	        if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
	            return type;
	        }
	    }
	    return REFUND;
	}
	
	public static List<NameValueData> getAvailableTypes(Locale locale) {
	    List<NameValueData> availableTypes = new ArrayList<>();
	    // Labels come from fixed translation keys written here rather than from fields on the
	    // constants, so a new constant needs its own line in this method.
	    availableTypes.add(new NameValueData(Translations.get(locale, "VOID_NS"), VOID.code));
	    availableTypes.add(new NameValueData(Translations.get(locale, "REFUND_NS"), REFUND.code));
	    return availableTypes;
	}

}

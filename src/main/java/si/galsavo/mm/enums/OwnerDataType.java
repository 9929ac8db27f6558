/*
 * Lists the groups an owner's data is divided into, identified by their enum names rather than
 * separate codes. getAvailableTypes emits name() as each option value, and fromString maps such a
 * value back to a constant, giving UNKNOWN for anything unrecognised.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum OwnerDataType {
	
	UNKNOWN, 
	DYNAMIC_DATA, 
	BASIC_DATA, 
	PERSONAL_DATA, 
	COMMUNICATION_DATA, 
	BUSINESS_DATA, 
	CORRESPONDENCE_ADDRESS_DATA, 
	INTERNET_SETTINGS_DATA, 
	OTHER_DATA, 
	ENQUIRY_DATA,
	NEWSLETTER_DATA;
	
	/**
	 * Builds locale-specific labels through Translations.get for every group except UNKNOWN, in
	 * declaration order; because the value is name(), renaming a constant changes the value and
	 * stops values saved under the old name from resolving.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		
		availableTypes.add(new NameValueData(Translations.get(locale, "MAIN_A_1PM"), DYNAMIC_DATA.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BASIC_A_1PM"), BASIC_DATA.name()));
        availableTypes.add(new NameValueData(Translations.get(locale, "PERSONAL_A_1PM"), PERSONAL_DATA.name()));
        availableTypes.add(new NameValueData(Translations.get(locale, "COMMUNICATION_NS"), COMMUNICATION_DATA.name()));
        availableTypes.add(new NameValueData(Translations.get(locale, "BUSINESS_NS"), BUSINESS_DATA.name()));
        availableTypes.add(new NameValueData(Translations.get(locale, "CORRESPONDENCE_ADDRESS"), 
                CORRESPONDENCE_ADDRESS_DATA.name()));
        availableTypes.add(new NameValueData(Translations.get(locale, "INTERNET_SETTINGS"), 
                INTERNET_SETTINGS_DATA.name()));
        availableTypes.add(new NameValueData(Translations.get(locale, "OTHER_P"), OTHER_DATA.name()));
        availableTypes.add(new NameValueData(Translations.get(locale, "ENQUIRY_NS"), ENQUIRY_DATA.name()));
        availableTypes.add(new NameValueData(Translations.get(locale, "NEWSLETTER_NS"), NEWSLETTER_DATA.name()));
		
		return availableTypes;
	}

    /**
     * Linear scan compared with StringUtils.areTrimmedUpperStrEql against each name(); the first
     * match wins, and no match gives UNKNOWN rather than null.
     */
    public static OwnerDataType fromString(String typeName) {
        for (OwnerDataType type : values()) {
            if (StringUtils.areTrimmedUpperStrEql(type.name(), typeName)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

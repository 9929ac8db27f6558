/*
 * Maps each quantity instruction to a short code and back. fromString scans the constants in
 * declaration order and returns the first whose code the string helper reports equal to the input,
 * falling back to UNKNOWN. getAvailableTypes builds a fresh label and code list for a locale, and
 * isLength picks out a fixed group of length-based constants.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

/**
 * Each constant's code, not its name, is what fromString matches and what getAvailableTypes hands
 * out as the value. Renaming a constant leaves lookup unchanged, but changing a code alters which
 * input strings resolve to it.
 */
public enum QuantityInstructionType {
	UNKNOWN("UNKNOWN"),
	MANUAL("MAN"),
	DAYS_FROM_PERIOD("DAY"),
	DAYS_FROM_PERIOD_INCL_LAST_DAY("DA1"),
	HOURS_FROM_PERIOD("HFP"),
	BOAT_LENGTH("LEN"),
	BOAT_LENGTH_ROUND_UP("LEU"),
	BOAT_LENGTH_ROUNDED("LER"),
	BOAT_WIDTH("WID"),
	BOAT_AREA("WAR"),
	BERTH_AREA("BAR"),
	BERTH_LENGTH("BLE"),
	BERTH_WIDTH("BWI"),
	BOAT_OR_BERTH_LENGTH_HIGHER("HB1"),
	BOAT_OR_BERTH_AREA_HIGHER("BBH"),
	BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BOAT_WIDTH("HBW"),
	BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BERTH_WIDTH("HBB"),
	CUSTOM_FIELD("CUS");
	
	private final String code;
	
	private QuantityInstructionType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * True for exactly four constants: BOAT_LENGTH, BERTH_LENGTH, BOAT_LENGTH_ROUND_UP and
	 * BOAT_OR_BERTH_LENGTH_HIGHER. Every other constant returns false, including
	 * BOAT_LENGTH_ROUNDED and the two that multiply the higher length by a width.
	 */
	public boolean isLength() {
		return this == QuantityInstructionType.BOAT_LENGTH 
				|| this == QuantityInstructionType.BERTH_LENGTH
				|| this == QuantityInstructionType.BOAT_LENGTH_ROUND_UP
				|| this == QuantityInstructionType.BOAT_OR_BERTH_LENGTH_HIGHER;
	}
	
	public static QuantityInstructionType fromString(String code) {
		for(QuantityInstructionType type : QuantityInstructionType.values()) {
			if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
				return type;
			}
		}
		// Reached when no code matches. The literal code "UNKNOWN" also resolves to this constant,
		// so callers cannot tell an explicit UNKNOWN from unrecognised input.
		return UNKNOWN;
	}
	
	/**
	 * Returns a new list with one entry per constant, 18 in all, in declaration order. UNKNOWN
	 * alone is labelled with its raw constant name; every other label comes from Translations for
	 * the given locale.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(UNKNOWN.name(), UNKNOWN.getCode()));
		// MANUAL's translation key is MANUALLY_V rather than its constant name; every other key
		// repeats the constant's name.
		availableTypes.add(new NameValueData(Translations.get(locale, "MANUALLY_V"), MANUAL.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "DAYS_FROM_PERIOD"), DAYS_FROM_PERIOD.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "DAYS_FROM_PERIOD_INCL_LAST_DAY"), DAYS_FROM_PERIOD_INCL_LAST_DAY.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "HOURS_FROM_PERIOD"), HOURS_FROM_PERIOD.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_LENGTH"), BOAT_LENGTH.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_LENGTH_ROUND_UP"), BOAT_LENGTH_ROUND_UP.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_LENGTH_ROUNDED"), BOAT_LENGTH_ROUNDED.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_WIDTH"), BOAT_WIDTH.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_AREA"), BOAT_AREA.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BERTH_AREA"), BERTH_AREA.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BERTH_LENGTH"), BERTH_LENGTH.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BERTH_WIDTH"), BERTH_WIDTH.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_OR_BERTH_LENGTH_HIGHER"), BOAT_OR_BERTH_LENGTH_HIGHER.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_OR_BERTH_AREA_HIGHER"), BOAT_OR_BERTH_AREA_HIGHER.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BOAT_WIDTH"), BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BOAT_WIDTH.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BERTH_WIDTH"), BOAT_OR_BERTH_LENGTH_HIGHER_MUL_BY_BERTH_WIDTH.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CUSTOM_FIELD"), CUSTOM_FIELD.getCode()));
		return availableTypes;
	}
}

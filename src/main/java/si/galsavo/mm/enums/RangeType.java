/*
 * Maps range kinds to two-letter codes and records, for each, whether it counts as a range.
 * fromString returns the first constant, in declaration order, whose code the upper-case string
 * helper matches, or UNKNOWN if none does. getAvailableTypes lists every constant for selection.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum RangeType {
	UNKNOWN("UNKNOWN", false),
	NO_RANGE("NO"),
	LENGTH_RANGE("LN"),
	WIDTH_RANGE("WD"),
	HEIGHT_RANGE("HG"),
	WEIGHT_RANGE("WG"),
	PERIOD_RANGE("PR"),
	PERIOD_NIGHTS_RANGE("PN"),
	BOAT_AREA_RANGE("BA"),
	BERTH_LENGTH_RANGE("BL"),
	BERTH_WIDTH_RANGE("BW"),
	BERTH_AREA_RANGE("AR"),
	BERTH_BOAT_MAX("BB"),
	BERTH_TYPE_RANGE("BT", false),
	MEMBERSHIP("ME", false),
	YACHT_CLUB("YC", false),
	MEMBERSHIP_BOAT("MP", false),
	YACHT_CLUB_BOAT("YP", false),
	CONTRACT_BOAT("CO", false),
	CHARTER_MODEL_BOAT("CM", false),
	HOURS("HR", true);
	
	private final String code;
	/**
	 * Set only through the constructors. Eight constants pass false: UNKNOWN, BERTH_TYPE_RANGE,
	 * and the membership, yacht club, contract and charter model kinds. All others get true.
	 */
	private boolean range;
	
	/**
	 * Defaults range to true, so a new constant declared without a second argument counts as a
	 * range. HOURS passes true explicitly, to the same effect.
	 */
	private RangeType(String code) {
		this(code, true);
	}
	
	private RangeType(String code, boolean range) {
		this.code = code;
		this.range = range;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean isRange() {
		return range;
	}
	
	/**
	 * Unlike QuantityInstructionType.fromString, this lookup goes through the upper-case variant
	 * of the string helper.
	 */
	public static RangeType fromString(String str) {
		for(RangeType range : RangeType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(str, range.getCode())) {
				return range;
			}
		}
		// This is both the no-match fallback and the match for the code "UNKNOWN".
		return UNKNOWN;
	}
	
	/**
	 * Builds a new list of all 21 constants in declaration order. Only UNKNOWN gets a translated
	 * label, under the key UNDEFINED_A_1SM; the rest show their constant names, so the locale
	 * affects that one entry only.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "UNDEFINED_A_1SM"), UNKNOWN.getCode()));
		availableTypes.add(new NameValueData(NO_RANGE.name(), NO_RANGE.getCode()));
		availableTypes.add(new NameValueData(LENGTH_RANGE.name(), LENGTH_RANGE.getCode()));
		availableTypes.add(new NameValueData(WIDTH_RANGE.name(), WIDTH_RANGE.getCode()));
		availableTypes.add(new NameValueData(HEIGHT_RANGE.name(), HEIGHT_RANGE.getCode()));
		availableTypes.add(new NameValueData(WEIGHT_RANGE.name(), WEIGHT_RANGE.getCode()));
		availableTypes.add(new NameValueData(PERIOD_RANGE.name(), PERIOD_RANGE.getCode()));
		availableTypes.add(new NameValueData(PERIOD_NIGHTS_RANGE.name(), PERIOD_NIGHTS_RANGE.getCode()));
		availableTypes.add(new NameValueData(BOAT_AREA_RANGE.name(), BOAT_AREA_RANGE.getCode()));
		availableTypes.add(new NameValueData(BERTH_LENGTH_RANGE.name(), BERTH_LENGTH_RANGE.getCode()));
		availableTypes.add(new NameValueData(BERTH_WIDTH_RANGE.name(), BERTH_WIDTH_RANGE.getCode()));
		availableTypes.add(new NameValueData(BERTH_AREA_RANGE.name(), BERTH_AREA_RANGE.getCode()));
		availableTypes.add(new NameValueData(BERTH_BOAT_MAX.name(), BERTH_BOAT_MAX.getCode()));
		availableTypes.add(new NameValueData(BERTH_TYPE_RANGE.name(), BERTH_TYPE_RANGE.getCode()));
		availableTypes.add(new NameValueData(MEMBERSHIP.name(), MEMBERSHIP.getCode()));
		availableTypes.add(new NameValueData(YACHT_CLUB.name(), YACHT_CLUB.getCode()));
		availableTypes.add(new NameValueData(MEMBERSHIP_BOAT.name(), MEMBERSHIP_BOAT.getCode()));
		availableTypes.add(new NameValueData(YACHT_CLUB_BOAT.name(), YACHT_CLUB_BOAT.getCode()));
		availableTypes.add(new NameValueData(CONTRACT_BOAT.name(), CONTRACT_BOAT.getCode()));
		availableTypes.add(new NameValueData(CHARTER_MODEL_BOAT.name(), CHARTER_MODEL_BOAT.getCode()));
		availableTypes.add(new NameValueData(HOURS.name(), HOURS.getCode()));
		return availableTypes;
	}
}

/*
 * Sorts reservation-management entries into four families of categories (alarm, plan, current,
 * arrivals/departures) plus UNKNOWN. The is-methods test which family a constant belongs to; each
 * constant is in at most one family, and UNKNOWN is in none. Each getAvailable method builds a
 * translated label list for one family. The list stores each constant's name() as its value, and
 * fromString turns that value back into the constant.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

public enum ReservationsManagementCategoryType {
	ALARM_ARRIVAL,
	ALARM_DEPARTURE,
	ALARM_MOVE,
	ALARM_EXIT,
	ALARM_RETURN,
	
	PLAN_ARRIVAL,
	PLAN_DEPARTURE,
	PLAN_MOVE,
	PLAN_EXIT,
	PLAN_RETURN,

	CURRENT_PRESENT,
	CURRENT_EXIT,
	
	ARRIVALS,
	DEPARTURES,
	
	UNKNOWN;

	/**
	 * Scans the constants in declaration order and compares each name() with the input using
	 * StringUtils.areTrimmedStrEql, so "PLAN_MOVE" gives PLAN_MOVE. Any text that matches no name
	 * returns UNKNOWN instead of throwing.
	 */
	public static ReservationsManagementCategoryType fromString(String name) {
		for(ReservationsManagementCategoryType rct : values()) {
	    	if(StringUtils.areTrimmedStrEql(rct.name(), name)) {
	    		return rct;
	    	}
	    }
		return UNKNOWN;
	}
	
	/**
	 * True for the five ALARM_ constants only. isPlan, isCurrent and isArrivalsOrDepartures below
	 * follow the same pattern for their own groups.
	 */
	public boolean isAlarm() {
		if(this == ALARM_ARRIVAL || this == ALARM_DEPARTURE || this == ALARM_MOVE
				|| this == ALARM_EXIT || this == ALARM_RETURN) {
			return true;
		}
		return false;
	}
	
	public boolean isPlan() {
		if(this == PLAN_ARRIVAL || this == PLAN_DEPARTURE || this == PLAN_MOVE
				|| this == PLAN_EXIT || this == PLAN_RETURN) {
			return true;
		}
		return false;
	}
	
	public boolean isCurrent() {
		if(this == CURRENT_PRESENT || this == CURRENT_EXIT) {
			return true;
		}
		return false;
	}
	
	public boolean isArrivalsOrDepartures() {
		if(this == ARRIVALS || this == DEPARTURES) {
			return true;
		}
		return false;
	}
	
	/**
	 * The alarm and plan lists use the same translation keys in the same order, so their labels
	 * read alike. Only the stored name(), such as ALARM_MOVE versus PLAN_MOVE, tells them apart.
	 */
	public static List<NameValueData> getAvailableAlarmTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "ARRIVAL_NS"), ALARM_ARRIVAL.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "DEPARTURE_NS"), ALARM_DEPARTURE.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "MOVE_NS"), ALARM_MOVE.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "TEMPORARY_EXIT"), ALARM_EXIT.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "RETURN_NS"), ALARM_RETURN.name()));
		return availableTypes;
	}

	public static List<NameValueData> getAvailablePlanTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "ARRIVAL_NS"), PLAN_ARRIVAL.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "DEPARTURE_NS"), PLAN_DEPARTURE.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "MOVE_NS"), PLAN_MOVE.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "TEMPORARY_EXIT"), PLAN_EXIT.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "RETURN_NS"), PLAN_RETURN.name()));
		return availableTypes;
	}

	/**
	 * TEMPORARY_EXIT also labels ALARM_EXIT and PLAN_EXIT; in this list it maps to CURRENT_EXIT.
	 */
	public static List<NameValueData> getAvailableCurrentTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "PRESENT_A_1ST"), CURRENT_PRESENT.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "TEMPORARY_EXIT"), CURRENT_EXIT.name()));
		return availableTypes;
	}

	/**
	 * Each call builds a new list, and UNKNOWN is in none of the four lists.
	 */
	public static List<NameValueData> getAvailableArrivalsDeparturesTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "ARRIVAL_NP"), ARRIVALS.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "DEPARTURE_NP"), DEPARTURES.name()));
		return availableTypes;
	}
	
}

/*
 * Names the four sections of reservation management plus UNKNOWN. It has one predicate per
 * section, a translated list for choosing a section, and a parse from the stored name back to the
 * constant.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;

public enum ReservationsManagementSectionType {
	ALARM,
	PLAN,
	CURRENT,
	ARRIVALS_DEPARTURES,
	UNKNOWN;
	
	public boolean isAlarm() {
		if(this == ALARM) {
			return true;
		}
		return false;
	}

	public boolean isPlan() {
		if(this == PLAN) {
			return true;
		}
		return false;
	}
	
	public boolean isCurrent() {
		if(this == CURRENT) {
			return true;
		}
		return false;
	}

	public boolean isArrivalsDepartures() {
		if(this == ARRIVALS_DEPARTURES) {
			return true;
		}
		return false;
	}
	
	/**
	 * Values are the constant names, in the order ALARM, PLAN, CURRENT, ARRIVALS_DEPARTURES;
	 * UNKNOWN is left out.
	 */
	public static List<NameValueData> getAvailableTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "ALARMED_RESERVATIONS"), ALARM.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "PLANNED_RESERVATIONS"), PLAN.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CURRENT_RESERVATIONS"), CURRENT.name()));
		availableTypes.add(new NameValueData(Translations.get(locale, "ARRIVALS_DEPARTURES"), ARRIVALS_DEPARTURES.name()));
		return availableTypes;
	}
	
	/**
	 * Uses plain String.equals, with no trimming helper as in the category lookup. So " PLAN" or
	 * null matches nothing and yields UNKNOWN.
	 */
	public static ReservationsManagementSectionType fromString(String name) {
		for(ReservationsManagementSectionType rmst : values()) {
	    	if(rmst.name().equals(name)) {
	    		return rmst;
	    	}
	    }
		return UNKNOWN;
	}
}

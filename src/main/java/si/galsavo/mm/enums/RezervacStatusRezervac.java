/*
 * Defines reservation status codes stored as longs, from 4 for an unconfirmed reservation down to
 * -10 for an alarm, and converts between codes and constants. Each is* predicate tests for exactly
 * one constant. fromCode maps a stored code back to its constant. The two list builders produce
 * translated label/code pairs for selection lists.
 */
package si.galsavo.mm.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;

public enum RezervacStatusRezervac {
	
	REZERVACIJA_NEPOTRJENA(4L),
	REZERVACIJA_POTRJENA(3L),
	REZERVACIJA_TRENUTNI_IZHOD(2L),
	REZERVACIJA_PRIJAVLJENA(1L),
	REZERVACIJA_ODJAVLJENA(0L),
	REZERVACIJA_ODPOVED(-1L),
	REZERVACIJA_STORNO(-2L),
	REZERVACIJA_ALARM(-10L);
	
	/**
	 * Stored numeric value. Every constant has a distinct one, which fromCode relies on to find a
	 * single match.
	 */
	private final long code;
	
	
	private RezervacStatusRezervac(long code) {
		this.code = code;
	}

	public long getCode() {
		return code;
	}
	
	public boolean isUnconfirmed() {
		if(this == RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA) {
			return true;
		}
		return false;
	}
	
	public boolean isConfirmed() {
		if(this == RezervacStatusRezervac.REZERVACIJA_POTRJENA) {
			return true;
		}
		return false;
	}

	public boolean isTemporaryExit() {
		if(this == RezervacStatusRezervac.REZERVACIJA_TRENUTNI_IZHOD) {
			return true;
		}
		return false;
	}

	public boolean isCheckin() {
		if(this == RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA) {
			return true;
		}
		return false;
	}

	public boolean isCheckout() {
		if(this == RezervacStatusRezervac.REZERVACIJA_ODJAVLJENA) {
			return true;
		}
		return false;
	}
	
	public boolean isCancelled() {
		if(this == RezervacStatusRezervac.REZERVACIJA_ODPOVED) {
			return true;
		}
		return false;
	}
	
	public boolean isReversed() {
		if(this == RezervacStatusRezervac.REZERVACIJA_STORNO) {
			return true;
		}
		return false;
	}
	
	public boolean isAlarm() {
		if(this == RezervacStatusRezervac.REZERVACIJA_ALARM) {
			return true;
		}
		return false;
	}
	
	/**
	 * Scans the constants in declaration order and returns the first one whose code
	 * NumberUtils.isEqualTo reports equal to value. A code with no constant, such as 5, yields
	 * null rather than a default, so callers must check the result.
	 */
	public static RezervacStatusRezervac fromCode(Long value) {
		for(RezervacStatusRezervac type : values()) {
			if(NumberUtils.isEqualTo(type.getCode(), value)) {
				return type;
			}
		}
		return null;
	}
	
	/**
	 * Builds a new list on each call. It holds only the unconfirmed (4) and confirmed (3)
	 * statuses, labelled through Translations for the given locale.
	 */
	public static List<NameValueData> getActiveRezervacTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "UNCONFIRMED_A_1SF"), REZERVACIJA_NEPOTRJENA.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CONFIRMED_A_1SF"), REZERVACIJA_POTRJENA.getCode()));
		return availableTypes;
	}
	
	/**
	 * Lists seven of the eight statuses in declaration order. REZERVACIJA_ALARM (-10) is left out,
	 * so it is never offered as a choice from this list.
	 */
	public static List<NameValueData> getAllRezervacTypes(Locale locale) {
		List<NameValueData> availableTypes = new ArrayList<>();
		availableTypes.add(new NameValueData(Translations.get(locale, "UNCONFIRMED_A_1SF"), REZERVACIJA_NEPOTRJENA.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CONFIRMED_A_1SF"), REZERVACIJA_POTRJENA.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "TEMPORARY_EXIT"), REZERVACIJA_TRENUTNI_IZHOD.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CHECKIN_NS"), REZERVACIJA_PRIJAVLJENA.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CHECKOUT_NS"), REZERVACIJA_ODJAVLJENA.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "CANCELLED_A_1SF"), REZERVACIJA_ODPOVED.getCode()));
		availableTypes.add(new NameValueData(Translations.get(locale, "REVERSED_A_1ST"), REZERVACIJA_STORNO.getCode()));
		return availableTypes;
	}
	
}

/*
 * Lists the reservation kinds with two-letter codes, gives a predicate for three of them, and
 * parses a code back, falling back to UNKNOWN.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum RezervacVrsta {
	UNKNOWN("UN"),
	REZERVACIJA("RE"),
	TRANZIT("TR"),
	POGODBA("PO"),
	;
	
	private final String code;	
	
	private RezervacVrsta(String code) {
		this.code = code;
	}	
	
	public String getCode() {
		return code;
	}
	
	public boolean isReservation() {
		if(this == REZERVACIJA) {
			return true;
		}
		return false;
	}
	
	public boolean isTransit() {
		if(this == TRANZIT) {
			return true;
		}
		return false;
	}
	
	public boolean isContract() {
		if(this == POGODBA) {
			return true;
		}
		return false;
	}
	
	/**
	 * Input that matches no code yields UNKNOWN (code "UN"), so isReservation, isTransit and
	 * isContract all return false for it.
	 */
	public static RezervacVrsta fromCode(String code) {
		for(RezervacVrsta rv: values()) {
			if(StringUtils.areTrimmedUpperStrEql(rv.getCode(), code)) {
				return rv;
			}
		}
		return UNKNOWN;
	}
	
}

/*
 * Maps one-letter document status codes to constants and answers status questions through
 * predicates that compare this constant by identity. fromCode scans constants in declaration order
 * and falls back to UNKNOWN. The combined predicates are built only from the single-status ones,
 * so changing a single predicate changes every combination that calls it. COMMON_STATUS_CODE_LIST
 * collects the codes of a fixed subset of statuses.
 */
package si.galsavo.mm.enums;

import java.util.Arrays;
import java.util.List;

import si.galsavo.common.utils.StringUtils;

public enum NnstatdnType {
	
	UNKNOWN("UNKNOWN"),
	OPEN("O"),
	CLOSED("N"),
	INTERNAL_OPEN("I"),
	INVOICED("F"),
	REVERSED("S"),
	ORDER("A"),
	ANNOUNCEMENT("R"),
	OFFER("P"),
	CLOSED_OFFER("Z"),
	INTERNAL_CLOSED("X"),
	INTERNAL_TRANSFER("Y"),
	DRAFT("D"),
	IN_PROGRESS("B"),
	OTHER("OTHER");
	
	private final String code;
	
	private NnstatdnType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Compares each constant's code with the input and returns the first match; unmatched input
	 * gives UNKNOWN, never OTHER, which is returned only when the input matches its own code.
	 */
	public static NnstatdnType fromCode(String code) {
		for(NnstatdnType type : NnstatdnType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
	
	
	public boolean isOpenWorkOrder() {
		if(this == OPEN) {
			return true;
		}
		return false;
	}
	
	public boolean isClosedWorkOrder() {
		if(this == CLOSED) {
			return true;
		}
		return false;
	}
	
	public boolean isOrder() {
		if(this == ORDER) {
			return true;
		}
		return false;
	}
	
	public boolean isInvoiced() {
		if(this == INVOICED) {
			return true;
		}
		return false;
	}
	
	public boolean isOffer() {
		if(this == OFFER) {
			return true;
		}
		return false;
	}
	
	public boolean isClosedOffer() {
		if(this == CLOSED_OFFER) {
			return true;
		}
		return false;
	}
	
	public boolean isOfferOrClosedOffer() {
		if(isOffer() || isClosedOffer()) {
			return true;
		}
		return false;
	}
	
	/**
	 * True for three statuses, OPEN, OFFER and ORDER; INTERNAL_OPEN is not included here.
	 */
	public boolean isOpenWorkOrderOrOfferOrOrder() {
		if(isOpenWorkOrder() || isOffer() || isOrder()) {
			return true;
		}
		return false;
	}
	
	public boolean isReversed() {
		if(this == REVERSED) {
			return true;
		}
		return false;
	}
	
	public boolean isInternalClosedWorkOrder() {
		if(this == INTERNAL_CLOSED) {
			return true;
		}
		return false;
	}
	
	public boolean isInternalOpenWorkOrder() {
		if(this == INTERNAL_OPEN) {
			return true;
		}
		return false;
	}
	
	public boolean isDraft() {
		if(this == DRAFT) {
			return true;
		}
		return false;
	}
	public boolean isInProgress() {
		if(this == IN_PROGRESS) {
			return true;
		}
		return false;
	}
	
	public boolean isOpenOrInternalOpenWorkOrder() {
		return isOpenWorkOrder() || isInternalOpenWorkOrder();
	}
	
	public boolean isClosedOrInternalClosedWorkOrder() {
		return isClosedWorkOrder() || isInternalClosedWorkOrder();
	}
	
	/**
	 * Arrays.asList gives a fixed-size list, so add and remove throw; it holds eight codes and
	 * leaves out UNKNOWN, INVOICED, REVERSED, ANNOUNCEMENT, DRAFT, IN_PROGRESS and OTHER.
	 */
	public static final List<String> COMMON_STATUS_CODE_LIST = Arrays.asList(OPEN.code, CLOSED.code, ORDER.code, OFFER.code, INTERNAL_OPEN.code, CLOSED_OFFER.code, INTERNAL_CLOSED.code, INTERNAL_TRANSFER.code);
}

/*
 * Attribute kinds, each tied to a three-letter code, with UNKNOWN as the catch-all. fromString
 * turns a stored code back into a constant.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum NnatributiType {
	/**
	 * Placeholder that fromString returns when nothing matches; its code is a whole word rather
	 * than a three-letter code.
	 */
	UNKNOWN("UNKNOWN"),
	
	ABSENT_MEMBER("ABS"),
	AUTO_CREATED_SERVICES("ACS"),
	AGE_MINIMUM("AGM"),
	AGE_MAXIMUM("AGX"),
	APPLICATION_FORM_AT_CONFIRM("APF"),
	BUILDING_LEVY("BUL"),
	COMMITTEE_MEMBER("COM"),
	CORPORATE_MEMBER("COR"),
	CORPORATE_NOMINEE("CON"),
	DEPENDANTS("DEP"),
	ENTRANCE_FEE_IN_INSTALMENTS("INS"),
	ENTRANCE_FEE_FOR_FIRST_NOMINEE("EF1"),
	ENTRANCE_FEE_FOR_ADDITIONAL_NOMINEE("EF2"),
	MONTHLY_FEE_FOR_FIRST_NOMINEE("MF1"),
	MONTHLY_FEE_FOR_ADDITIONAL_NOMINEE("MF2"),
	FB_MINIMUM("FBM"),
	GRACE_PERIOD_FOR_NEXT_NOMINATION_MONTHS("GRP"),
	HIRE_BERTHS("HBE"),
	HIRE_DINGHY_SLOT("HDS"),
	HIRE_HARDSTAND("HHS"),
	HIRE_MOORINGS("HMO"),
	MAX_NO_OF_NOMINEES("NOM"),
	CAN_BE_PROPOSER_SECONDER("PRS"),
	RENOMINATION_FEE("REN"),
	MEMBERSHIP_TERM_MONTHS("TMO"),
	VOTING_RIGHT("VOT"),
	LOYALTY("LOY");
	
	private final String code;
	
	private NnatributiType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * Tests each constant's code with StringUtils.areTrimmedUpperStrEql in declaration order, so
	 * the first match wins. UNKNOWN is returned when none matches, so the method never returns
	 * null.
	 */
	public static NnatributiType fromString(String str) {
		for(NnatributiType type : values()) {
			if(StringUtils.areTrimmedUpperStrEql(str, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}

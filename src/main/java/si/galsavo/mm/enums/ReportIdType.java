/*
 * Report identifiers, each bound to an uppercase code string, with UNKNOWN as the fallback when a
 * code cannot be resolved.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum ReportIdType {
	UNKNOWN("UNKNOWN"),
	OWNER("KUPCI"),
	BOAT("PLOVILA"),
	STATEMENT_OF_ACCOUNT("SALDKONT"),
	WORK_ORDER("M_DE_NA"),
	WAREHOUSE("S_DOKUMENT"),
	WAREHOUSE_ARTICLE("S_ARTIKLI"),
	FORMS("S_RAZNI_DOK"),
	STOCK_COUNT("S_INVENTURA"),
	CASH_REGISTER("EXCHANGE"),
	OFFER("PONUDBA"),
	INTEREST("OBRESTI"),
	INTEREST_CALCULATION("OBRESTI_IZRACUN"),
	CONTRACT("M_POGODBE"),
	TRANSACTIONS_NOTE("SALDKONT_IZPISEK"),
	REGISTRATION("PRIJAVE"),
	PERSON("OSEBE"),
	CHARTER_RESERVATION("REZERVACIJE"),
	RESERVATION("REZERVAC"),
	WAITLIST("WAITLIST"),
	FB_ORDER("FB_ORDER"),
	QUESTIONNAIRE_ANSWER_MASTER("QUESTIONNAIRE_ANSWER_MASTER");
	
	private final String code;
	
	private ReportIdType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Identity comparison suffices because each enum constant is a single instance.
	 */
	public boolean isStatementOfAccount() {
		return this == STATEMENT_OF_ACCOUNT;
	}
	
	/**
	 * Tries each constant in declaration order through a trimmed, uppercase comparison; codes such
	 * as REZERVAC and REZERVACIJE stay distinct because the whole string must match.
	 */
	public static ReportIdType fromCode(String code) {
		for (ReportIdType type : ReportIdType.values()) {
			if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}

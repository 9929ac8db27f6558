/*
 * Names sequences by their code and resolves a code back to a constant, giving UNKNOWN when
 * nothing matches.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum Sequence {

	UNKNOWN("UNKNOWN"),
	R_EXPORT_NR("R_EXPORT_NR_SEQ"),
	TRANSACTION_EXPORT_NR("TRANSACTION_EXPORT_NR_SEQ"),
	;

	private final String code;

	private Sequence(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * Input must carry the _SEQ suffix: "R_EXPORT_NR" yields UNKNOWN, while "R_EXPORT_NR_SEQ"
	 * yields R_EXPORT_NR.
	 */
	public static Sequence fromCode(final String code) {
		for(Sequence type : Sequence.values()) {
			if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}

		return UNKNOWN;
	}
}

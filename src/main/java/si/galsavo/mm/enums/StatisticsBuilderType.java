/*
 * Names statistics builders by code, each with a wait flag, and resolves a code back to a
 * constant, falling back to M_STORITVE when nothing matches.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;


public enum StatisticsBuilderType {
	
	M_STORITVE("M_STORITVE"),
	M_VZORCI_PS("M_VZORCI_PS"),
	SALDKONT("SALDKONT", true),
	REZERVAC("REZERVAC"),
	RACUN_DATA("RACUN_DATA", true),
	;

	
	private final String code;
	private final Boolean wait;
	
	/**
	 * Constants given only a code get wait false, so SALDKONT and RACUN_DATA are the only ones
	 * with it true.
	 */
	private StatisticsBuilderType(final String code) {
		this(code, false);
	}
	
	private StatisticsBuilderType(final String code, final Boolean wait) {
		this.code = code;
		this.wait = wait;
	}

	public String getCode() {
		return code;
	}

	public Boolean getWait() {
		return wait;
	}

	public static StatisticsBuilderType fromString(final String code) {
		for(StatisticsBuilderType type : StatisticsBuilderType.values()) {
			if(StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
				return type;
			}
		}
		
		return M_STORITVE;
	}
}

/*
 * Pairs each export format with a stored code and a file extension. It answers type checks and
 * turns a stored code back into a format, giving UNKNOWN when none matches.
 */
package si.galsavo.mm.enums;

import si.galsavo.common.utils.StringUtils;

public enum TransactionExportFormat {
	/**
	 * Extensions are given without a leading dot. SEPA is stored under the code "SEP" rather than
	 * its name, so fromCode("SEPA") yields UNKNOWN.
	 */
	UNKNOWN("UNKNOWN", "UNKNOWN"), ABA("ABA", "aba"), SEPA("SEP", "xml"), NAB("NAB", "csv");
	
	private final String code;
	private final String fileExtension;

	private TransactionExportFormat(String code, String fileExtension) {
		this.code = code;
		this.fileExtension = fileExtension;
	}

	public String getCode() {
		return code;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public boolean isAba() {
		if(this == ABA) {
			return true;
		}
		return false;
	}
	
	public boolean isSepa() {
		if(this == SEPA) {
			return true;
		}
		return false;
	}

	public static TransactionExportFormat fromCode(String code) {
		for (TransactionExportFormat type : TransactionExportFormat.values()) {
			if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}

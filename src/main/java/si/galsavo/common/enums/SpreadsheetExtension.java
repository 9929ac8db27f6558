package si.galsavo.common.enums;

/**
 * File name extension (lower case, without the dot).
 */
public enum SpreadsheetExtension {
	XLSX("xlsx");

	private final String name;

	private SpreadsheetExtension(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

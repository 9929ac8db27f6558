package si.galsavo.common.enums;

/**
 * File name extension (lower case, without the dot).
 */
public enum CsvExtension {
	CSV("csv");

	private final String name;

	private CsvExtension(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

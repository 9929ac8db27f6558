package si.galsavo.common.enums;

/**
 * File name extension (lower case, without the dot).
 */
public enum TextExtension {
	TXT("txt");

	private final String name;

	private TextExtension(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

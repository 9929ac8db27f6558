package si.galsavo.common.enums;

/**
 * File name extension (lower case, without the dot).
 */
public enum IifExtension {
	IIF("iif");

	private final String name;

	private IifExtension(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

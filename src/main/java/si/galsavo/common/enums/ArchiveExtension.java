package si.galsavo.common.enums;

/**
 * File name extension (lower case, without the dot).
 */
public enum ArchiveExtension {
	ZIP("zip");

	private final String name;

	private ArchiveExtension(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

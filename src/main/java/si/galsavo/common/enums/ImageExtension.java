package si.galsavo.common.enums;

/**
 * File name extension (lower case, without the dot).
 */
public enum ImageExtension {
	PNG("png"),
	JPG("jpg");

	private final String ext;

	private ImageExtension(String ext) {
		this.ext = ext;
	}

	public String getExt() {
		return ext;
	}
}

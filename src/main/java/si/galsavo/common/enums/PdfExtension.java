package si.galsavo.common.enums;

/**
 * File name extension (lower case, without the dot).
 */
public enum PdfExtension {
	PDF("pdf");

	private final String ext;

	private PdfExtension(String ext) {
		this.ext = ext;
	}

	public String getExt() {
		return ext;
	}
}

package si.galsavo.common.enums;

/**
 * Brand of the printer the mobile application prints to; the code is what the settings store.
 */
public enum MobilePrinterBrand {
	STAR("STAR");

	private final String code;

	private MobilePrinterBrand(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}

package si.galsavo.common.enums;

/**
 * Sound that the mobile application plays; the code is sent with the request.
 */
public enum SoundType {
	INFO("INFO"),
	WARNING("WARNING");

	private final String code;

	private SoundType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}

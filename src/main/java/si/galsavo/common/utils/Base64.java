package si.galsavo.common.utils;

/**
 * Base64 decoding that tolerates line breaks in the text.
 */
public class Base64 {

	private Base64() {
	}

	public static byte[] decode(String base64) {
		return java.util.Base64.getMimeDecoder().decode(base64);
	}
}

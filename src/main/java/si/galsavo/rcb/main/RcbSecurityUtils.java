package si.galsavo.rcb.main;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RcbSecurityUtils {

	private RcbSecurityUtils() {
	}

	/**
	 * SHA-256 of the UTF-8 bytes as lowercase hex, 64 characters. Null hashes the text "null".
	 */
	public static String generateSHA256HashFromString(String str) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
			StringBuilder hexString = new StringBuilder();
			for (byte b : hash) {
				hexString.append(String.format("%02x", b));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			// every Java platform provides SHA-256
			throw new IllegalStateException(e);
		}
	}

}

package si.galsavo.merchantwarrior.main;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes for the request fields and headers, as lowercase hex of the UTF-8 bytes.
 */
class MWSecurityUtils {

	private MWSecurityUtils() {}

	/**
	 * A null key or data is hashed as empty text.
	 */
	public static String generateHmacSHA256FromKeyAndData(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			byte[] keyBytes = MWStringUtils.emptyIfNull(key).getBytes(StandardCharsets.UTF_8);
			// HMAC zero-pads the key to the block size, so a single zero byte gives the same hash as an empty key.
			mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[1] : keyBytes, "HmacSHA256"));
			return toHex(mac.doFinal(MWStringUtils.emptyIfNull(data).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null for null input.
	 */
	public static String generateMD5FromString(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return toHex(md5.digest(str.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

}

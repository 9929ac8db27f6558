package si.galsavo.mm.ejb.user;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import si.galsavo.mm.util.ConfigUtils;

/**
 * JSON web tokens signed with HMAC-SHA256 (HS256) for the user access tokens and the REST API clients.
 * The key is the "jwt.secret" property of the configuration file, read once; when it is missing a
 * random one is made and written there.
 */
final class JwtUtils {

	private static final String HEADER = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";
	private static String secret;

	private JwtUtils() {
	}

	static String createToken(Map<String, Object> claims) {
		String unsigned = encode(HEADER.getBytes(StandardCharsets.UTF_8)) + "." + encode(new Gson().toJson(claims).getBytes(StandardCharsets.UTF_8));
		return unsigned + "." + encode(sign(unsigned));
	}

	/**
	 * The claims of a token whose signature is right and whose "exp" (seconds) has not passed, else
	 * null.
	 */
	static Map<String, Object> getValidClaims(String token, long nowMillis) {
		if (token == null) {
			return null;
		}
		String[] parts = token.trim().split("\\.");
		if (parts.length != 3) {
			return null;
		}
		try {
			byte[] signature = Base64.getUrlDecoder().decode(parts[2]);
			if (!MessageDigest.isEqual(signature, sign(parts[0] + "." + parts[1]))) {
				return null;
			}
			Map<String, Object> claims = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8),
					new TypeToken<Map<String, Object>>() {}.getType());
			Object exp = claims == null ? null : claims.get("exp");
			if (exp instanceof Number && ((Number) exp).longValue() * 1000 < nowMillis) {
				return null;
			}
			return claims;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static byte[] sign(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(getSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static synchronized String getSecret() {
		if (secret == null) {
			secret = ConfigUtils.getProperty("jwt.secret", UUID.randomUUID().toString());
		}
		return secret;
	}

	private static String encode(byte[] bytes) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}
}

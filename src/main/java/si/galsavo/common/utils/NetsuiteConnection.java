/*
 * Builds a signed Authorization header and posts a JSON body with Java's HttpClient. sendJson asks
 * getAuthorizationHeader for the header; that method gathers the OAuth parameters with a fresh
 * timestamp and nonce, hands them to getSignature, then adds the signature and formats them all.
 * The settings are read into fields when an instance is created, so later property changes reach
 * only new instances.
 */
package si.galsavo.common.utils;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Posts JSON to a NetSuite RESTlet with token-based authentication (OAuth 1.0 signed with
 * HMAC-SHA256). The RESTlet URL, the account and the keys come from config.properties:
 * netsuite.url, netsuite.account, netsuite.consumer.key, netsuite.consumer.secret,
 * netsuite.token.id and netsuite.token.secret.
 */
public class NetsuiteConnection {

	private static final String SIGNATURE_METHOD = "HMAC-SHA256";

	private final String url = ConfigUtils.getProperty("netsuite.url");
	private final String account = ConfigUtils.getProperty("netsuite.account");
	private final String consumerKey = ConfigUtils.getProperty("netsuite.consumer.key");
	private final String consumerSecret = ConfigUtils.getProperty("netsuite.consumer.secret");
	private final String tokenId = ConfigUtils.getProperty("netsuite.token.id");
	private final String tokenSecret = ConfigUtils.getProperty("netsuite.token.secret");

	/**
	 * Returns the response body, whatever its status.
	 */
	public String sendJson(String json) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
				.header("Authorization", getAuthorizationHeader("POST")).POST(HttpRequest.BodyPublishers.ofString(json)).build();
		// A new client is built on every call, and send blocks until the response arrives.
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
	}

	private String getAuthorizationHeader(String method) throws Exception {
		// The TreeMap keeps parameters sorted by name, so the header lists them alphabetically.
		Map<String, String> oauthParams = new TreeMap<>();
		oauthParams.put("oauth_consumer_key", consumerKey);
		oauthParams.put("oauth_token", tokenId);
		oauthParams.put("oauth_signature_method", SIGNATURE_METHOD);
		// Seconds since the epoch, not milliseconds.
		oauthParams.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		// Masking with Long.MAX_VALUE clears the sign bit, so the nonce never starts with a minus
		// sign.
		oauthParams.put("oauth_nonce", String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE));
		oauthParams.put("oauth_version", "1.0");
		// The signature is computed before it is put, so it covers only the other six parameters.
		oauthParams.put("oauth_signature", getSignature(method, oauthParams));
		// The realm holds the account and is not encoded; every other value goes through encode.
		return "OAuth realm=\"" + account + "\", " + oauthParams.entrySet().stream()
				.map(e -> e.getKey() + "=\"" + encode(e.getValue()) + "\"").collect(Collectors.joining(", "));
	}

	/**
	 * Signs the method, the URL without its query and all OAuth and query parameters, sorted by
	 * name.
	 */
	private String getSignature(String method, Map<String, String> oauthParams) throws Exception {
		URI uri = URI.create(url);
		// A copy, so query parameters merged in for signing never reach the header.
		Map<String, String> params = new TreeMap<>(oauthParams);
		// Query names and values are decoded here and encoded again below, so each is
		// percent-encoded exactly once.
		Utils.getParameterValueMapFromParamValueString(uri.getRawQuery())
				.forEach((name, value) -> params.put(StringUtils.urlDecodeString(name), StringUtils.urlDecodeString(value)));
		String paramString = params.entrySet().stream().map(e -> encode(e.getKey()) + "=" + encode(e.getValue()))
				.collect(Collectors.joining("&"));
		String baseUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getRawPath();
		String baseString = method + "&" + encode(baseUrl) + "&" + encode(paramString);
		Mac mac = Mac.getInstance("HmacSHA256");
		// The key is the encoded consumer secret and token secret joined by "&".
		mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return java.util.Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
	}

	private static String encode(String value) {
		// URLEncoder gives form encoding; the replacements turn it into percent-encoding with
		// space as %20, * as %2A and ~ left bare. Null encodes as empty text.
		return URLEncoder.encode(StringUtils.emptyIfNull(value), StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}

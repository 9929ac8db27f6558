package si.galsavo.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP reads.
 */
public class HttpUtils {

	private HttpUtils() {
	}

	/**
	 * The page read as UTF-8 text, or null when it cannot be read.
	 */
	public static String getPageContentInStringFromUrl(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Logger.log(e);
			return null;
		}
	}
}

/*
 * Checks a password against the Pwned Passwords range service by SHA-1 hashing it, sending only
 * the first five characters of the hash, and scanning the returned lines for the rest. The public
 * method drives the lookup, while the private helpers do the HTTP GET and split the body into
 * lines, turning I/O failures into an empty result.
 */
package si.galsavo.mm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import si.galsavo.common.utils.StringUtils;

public class HaveIBeenPwned {
	
	private static final String PASSWORD_API_URL = "https://api.pwnedpasswords.com/range/";
	
	public static boolean hasPasswordBeenAlreadyBreached(String password) {
		// A null password is hashed as if it were an empty string.
		String passwordHash = SecurityUtils.generateSHA1HashFromString(StringUtils.emptyIfNull(password)).toUpperCase();
		// Only this five-character prefix is sent to the service; the suffix stays local for the
		// match below.
		String passwordHashPrefix = passwordHash.substring(0, 5);
		String passwordHashSuffix = passwordHash.substring(5);
		String[] responseLines = readResponseLinesFromUrl(new StringBuilder(PASSWORD_API_URL).append(passwordHashPrefix).toString());
		for(String responseLine : responseLines) {
			// Each line's text before the first colon is taken as a hash suffix, and trimming on
			// both sides lets stray whitespace still match.
			String hashSuffix = responseLine.split(":")[0];
			if(StringUtils.areTrimmedStrEql(passwordHashSuffix, hashSuffix)) {
				return true;
			}
		}
		return false;
	}
	
	private static String[] readResponseLinesFromUrl(String urlString) {
		try {
			String response = readResponseFromUrl(urlString);
			return response.split("\\r?\\n");
		} catch (IOException e) {
			// An I/O failure yields no lines, so the caller reports the password as not breached.
			return new String[0];
		}
		
	}
	
	private static String readResponseFromUrl(String urlString) throws IOException {
		StringBuilder responseBuilder = new StringBuilder();
		URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        
        // Lines are re-joined with newlines so the split above gets one entry per response line.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
        	String line;
        	while ((line = br.readLine()) != null) {
                responseBuilder.append(line).append("\n");
            }
        }
        return responseBuilder.toString();
	}

}

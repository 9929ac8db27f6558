/*
 * Posts a notification for a topic to Firebase Cloud Messaging over HTTPS, authorised with a
 * server key. The flow is: build the JSON payload, open a connection with headers and 10-second
 * timeouts, write the body, then read the status and log either the reply or the error text.
 * Failures are only logged, never thrown, so callers get no result. The class holds static methods
 * only and cannot be instantiated.
 */
package si.galsavo.mm.util;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;

public class CloudMessageUtils {
	
	private final static String FCM_URL = "https://fcm.googleapis.com/fcm/send";
	
	/**
	 * Sent as "key=" followed by this value in the Authorization header.
	 */
	private final static String FCM_SERVER_KEY_MARINA_MASTER = 
			"YOUR_FCM_SERVER_KEY";
	
	private CloudMessageUtils() {
		
	}
	
	/**
	 * Returns nothing and throws nothing; a failure is visible only in the log.
	 */
	public static void sendFCMRequestForTopicNotification(String topic, String title, String notification, boolean sound) {
		byte[] fcmPostData = getFCMPostDataForTopicNotification(topic, title, notification, sound);
		// Stays -1 if the connection fails before a status is read.
		int responseCode = -1;
		String response = null;
		HttpsURLConnection connection = null;
		OutputStream outputStream = null;
		try {
			connection = getFCMHttpsConnection(fcmPostData);
			outputStream = connection.getOutputStream();
			outputStream.write(fcmPostData);
			responseCode = connection.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK) {
				Logger.log("Notification successfully sent");
				response = convertStreamToString(connection.getInputStream());
				Logger.log(response);
			} else {
				Logger.error(CloudMessageUtils.class.getSimpleName(), 
						new StringBuilder("Notification send error: ").append(NumberUtils.zeroIfNull(Integer.valueOf(responseCode))).toString());
				// On a non-200 status, the body is read from the error stream first, then the
				// input stream below 400. Failing both, a message built from the code is used, such as "401:
				// Unknown error!".
				if(Objects.nonNull(connection.getErrorStream())) {
					response = convertStreamToString(connection.getErrorStream());
				} else if(responseCode < HttpURLConnection.HTTP_BAD_REQUEST && Objects.nonNull(connection.getInputStream())) {
					response = convertStreamToString(connection.getInputStream());
				} else {
					response = new StringBuilder(NumberUtils.zeroIfNull(Integer.valueOf(responseCode)).toString()).append(": Unknown error!").toString();
				}
				Logger.error(CloudMessageUtils.class.getSimpleName(), response);
			}
		} catch (IOException e) {
			// Any IOException from connecting, writing or reading ends up here; the finally block
			// still closes the stream and disconnects.
			Logger.log(e);
		} finally {
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					Logger.log(e);
				}
			}
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
	
	/**
	 * For topic "news", "to" becomes "/topics/news". The title and text appear both in
	 * "notification" (as body) and in "data" (as message). "sound": "default" is added only when
	 * sound is true.
	 */
	private static byte[] getFCMPostDataForTopicNotification(String topic, String title, String notification, boolean sound) {
		JsonObject payload = new JsonObject();
		payload.addProperty("to", new StringBuilder("/topics/").append(topic).toString());
		payload.addProperty("priority", "high");
		
		JsonObject notificationObj = new JsonObject();
		notificationObj.addProperty("title", title);
		notificationObj.addProperty("body", notification);
		if(sound) {
			notificationObj.addProperty("sound", "default");
		}
		payload.add("notification", notificationObj);
		
		JsonObject dataObj = new JsonObject();
		dataObj.addProperty("title", title);
		dataObj.addProperty("message", notification);
		payload.add("data", dataObj);
		
		// getBytes uses UTF-8. The Content-Length header is computed from
		// this same array.
		return payload.toString().getBytes(StandardCharsets.UTF_8);
	}
	
	private static HttpsURLConnection getFCMHttpsConnection(byte[] postData) throws IOException {
		URL url = new URL(FCM_URL);
		HttpsURLConnection httpURLConnection = (HttpsURLConnection) url.openConnection();
		// Both timeouts are in milliseconds, so 10 seconds each.
		httpURLConnection.setConnectTimeout(10000);
		httpURLConnection.setReadTimeout(10000);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setRequestProperty("Content-Type", "application/json");
		// The length is the UTF-8 byte count of the payload, not its character count.
		httpURLConnection.setRequestProperty("Content-Length", Integer.toString(postData.length));
		httpURLConnection.setRequestProperty("Authorization", "key=" + FCM_SERVER_KEY_MARINA_MASTER);
		return httpURLConnection;
	}
	
	/**
	 * readLine strips line terminators, so the lines of a multi-line reply are joined with no
	 * separator. The reader uses the platform default charset.
	 */
	private static String convertStreamToString(InputStream inStream) throws IOException {
		try (InputStreamReader inputStream = new InputStreamReader(inStream);
				BufferedReader bReader = new BufferedReader(inputStream)) {
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = bReader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		}
	}
}

package si.galsavo.mm.firebase.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message for the Firebase bean: the receiving device or topic, the notification's title and
 * body, and string data entries (the message type and JSON payloads).
 */
public class FirebaseMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String DATA_KEY_TYPE = "type";
	public static final String DATA_KEY_OBJECT = "object";
	public static final String DATA_KEY_DATA = "data";

	/**
	 * The kind of object a message carries, sent under the "type" data key.
	 */
	public enum DataType {
		ASSISTANCE("ASSISTANCE");

		private final String code;

		private DataType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private String deviceToken;
	private String topic;
	private String notificationTitle;
	private String notificationBody;
	private Map<String, String> data = new HashMap<>();

	public void addTypeData(DataType dataType) {
		data.put(DATA_KEY_TYPE, dataType.getCode());
	}

	public void addJsonObjectData(String json) {
		data.put(DATA_KEY_OBJECT, json);
	}

	public void addJsonData(String json) {
		data.put(DATA_KEY_DATA, json);
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}

	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	public String getNotificationBody() {
		return notificationBody;
	}

	public void setNotificationBody(String notificationBody) {
		this.notificationBody = notificationBody;
	}

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}
}

package si.galsavo.mm.utils.data;

/**
 * Data sent with a push notification: the template type and, when there is one, the referenced object as API data.
 */
public class NotificationMessageData {

	private String typeCode;
	private String objectType;
	private Object jsonObject;

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public Object getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(Object jsonObject) {
		this.jsonObject = jsonObject;
	}
}

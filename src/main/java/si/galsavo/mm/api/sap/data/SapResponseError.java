package si.galsavo.mm.api.sap.data;

/**
 * Error reply of the SAP Service Layer: {"error": {"code": ..., "message": {"lang": ..., "value":
 * ...}}}. Unknown properties are not ignored, so a successful reply fails to read as this class.
 */
public class SapResponseError {

	private Error error;

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	public static class Error {

		private Long code;
		private Message message;

		public Long getCode() {
			return code;
		}

		public void setCode(Long code) {
			this.code = code;
		}

		public Message getMessage() {
			return message;
		}

		public void setMessage(Message message) {
			this.message = message;
		}
	}

	public static class Message {

		private String lang;
		private String value;

		public String getLang() {
			return lang;
		}

		public void setLang(String lang) {
			this.lang = lang;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}

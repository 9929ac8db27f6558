/*
 * Exception that carries a device error either as a plain string or as one of three parsed status
 * replies, and each reply constructor sets just its own reply. getMessage defers to
 * getErrorMessage, which formats whichever reply is present and otherwise falls back to the plain
 * error string.
 */
package si.galsavo.mm.util.hikvision;

public class HIKResponseError extends Exception {

	private String error;
	private JsonStatusResponse jsonStatusResponse;
	private XmlStatusResponse xmlStatusResponse;
	private XmlUserCheckResponse xmlUserCheckResponse;

	/**
	 * No superclass message is set here, but getMessage still returns the error through
	 * getErrorMessage.
	 */
	public HIKResponseError(String error) {
		this.error = error;
	}

	public HIKResponseError(String message, String error) {
		super(message);
		this.error = error;
	}

	public HIKResponseError(JsonStatusResponse statusResponse) {
		super(statusResponse.errorMsg);
		jsonStatusResponse = statusResponse;
	}

	public HIKResponseError(XmlStatusResponse statusResponse) {
		super(statusResponse.subStatusCode);
		xmlStatusResponse = statusResponse;
	}

	public HIKResponseError(XmlUserCheckResponse userCheckResponse) {
		super(userCheckResponse.subStatusCode);
		xmlUserCheckResponse = userCheckResponse;
	}

	public String getError() {
		return error;
	}

	/**
	 * Checks the JSON reply first, then the XML status, then the user check; an XML status gives
	 * "statusCode statusString: subStatusCode". With no reply set, it returns the plain error
	 * string.
	 */
	public String getErrorMessage() {
		if (this.jsonStatusResponse != null) {
			return new StringBuilder(String.valueOf(jsonStatusResponse.errorCode)).append(" ").append(jsonStatusResponse.statusString).append("(")
					.append(jsonStatusResponse.subStatusCode).append("): ").append(jsonStatusResponse.errorMsg).toString();
		}

		if (this.xmlStatusResponse != null) {
			return new StringBuilder(String.valueOf(xmlStatusResponse.statusCode)).append(" ").append(xmlStatusResponse.statusString).append(": ")
					.append(xmlStatusResponse.subStatusCode).toString();
		}

		if (this.xmlUserCheckResponse != null) {
			return new StringBuilder(String.valueOf(xmlUserCheckResponse.statusValue)).append(" ").append(xmlUserCheckResponse.statusString).append(": activated = ")
					.append(xmlUserCheckResponse.isActivated).append(", lock status = ").append(xmlUserCheckResponse.lockStatus).append(", unlock time = ")
					.append(xmlUserCheckResponse.unlockTime).append(", retry login time = ").append(xmlUserCheckResponse.retryLoginTime).toString();
		}

		return getError();
	}

	public JsonStatusResponse getJsonStatusResponse() {
		return jsonStatusResponse;
	}

	public XmlStatusResponse getXmlStatusResponse() {
		return xmlStatusResponse;
	}

	public XmlUserCheckResponse getXmlUserCheckResponse() {
		return xmlUserCheckResponse;
	}

	/**
	 * Overridden so that callers and logs see the formatted reply text, not the text passed to
	 * super.
	 */
	@Override
	public String getMessage() {
		return getErrorMessage();
	}

}

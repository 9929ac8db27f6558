/*
 * Holds one error entry of a reply, with the plain message and its localized text read from keys
 * of the same names; a key missing from the reply leaves its field null.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One error of a reply.
 */
public class NIErrorData {

	private String message;
	private String localizedMessage;

	@JsonProperty("message")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonProperty("localizedMessage")
	public String getLocalizedMessage() {
		return localizedMessage;
	}

	public void setLocalizedMessage(String localizedMessage) {
		this.localizedMessage = localizedMessage;
	}

	@Override
	public String toString() {
		return new StringBuilder("NIErrorData [message=").append(message).append(", localizedMessage=").append(localizedMessage).append("]").toString();
	}
}

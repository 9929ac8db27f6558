package si.galsavo.mm.utils.data;

import java.util.List;

/**
 * Reply of the SMS gateway to one send request: one entry per receiver, or a request-level error.
 */
public class ClickatellMessageSendResponse {

	private List<ClickatellMessage> messages;
	private String error;

	public List<ClickatellMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<ClickatellMessage> messages) {
		this.messages = messages;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}

package si.galsavo.mm.hreracun.data;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A general error reply of the e-invoice service: its messages. Unknown properties are not ignored, so other replies fail to read as this class.
 */
public class ERacunError {

	private List<String> messages;

	@JsonProperty("Messages")
	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}
}

package si.galsavo.mm.utils.data;

/**
 * One receiver of an SMS send request: the gateway's message id when accepted, or the error text.
 * Field names are the JSON keys of the gateway's reply.
 */
public class ClickatellMessage {

	private String apiMessageId;
	private String to;
	private boolean accepted;
	private String error;

	public ClickatellMessage() {
		super();
	}

	public ClickatellMessage(String apiMessageId, String to, boolean accepted, String error) {
		this.apiMessageId = apiMessageId;
		this.to = to;
		this.accepted = accepted;
		this.error = error;
	}

	public String getApiMessageId() {
		return apiMessageId;
	}

	public void setApiMessageId(String apiMessageId) {
		this.apiMessageId = apiMessageId;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}

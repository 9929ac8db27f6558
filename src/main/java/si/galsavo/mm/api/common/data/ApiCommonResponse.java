package si.galsavo.mm.api.common.data;

/**
 * The body of a REST reply that carries no data: its status and, for an error, the message.
 */
public class ApiCommonResponse {

	private String status;
	private String message;

	public ApiCommonResponse() {
		super();
	}

	public ApiCommonResponse(String status, String message) {
		this.status = status;
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

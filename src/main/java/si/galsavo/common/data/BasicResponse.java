package si.galsavo.common.data;

import org.apache.http.HttpResponse;

/**
 * Answer of a REST call: the status code, the body, and the HTTP response itself for its headers
 * (none when the call failed).
 */
public class BasicResponse {

	private final int statusCode;
	private final String payload;
	private final HttpResponse response;

	public BasicResponse(int statusCode, String payload) {
		this(statusCode, payload, null);
	}

	public BasicResponse(int statusCode, String payload, HttpResponse response) {
		this.statusCode = statusCode;
		this.payload = payload;
		this.response = response;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getPayload() {
		return payload;
	}

	public HttpResponse getResponse() {
		return response;
	}
}

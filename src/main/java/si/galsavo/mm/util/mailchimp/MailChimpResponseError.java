/*
 * Checked exception carrying a parsed error response, with accessors for the raw response and a
 * one-line text built from its detail and its field errors.
 */
package si.galsavo.mm.util.mailchimp;

/**
 * Thrown when a response has an error, consult the response contained in the ErrorResponse object.
 *
 */
public class MailChimpResponseError extends Exception {

	private static final long serialVersionUID = 1L;
	private ErrorResponse errorResponse;
	
	public MailChimpResponseError(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}
	
	public MailChimpResponseError(String message, ErrorResponse errorResponse) {
		super(message);
		this.errorResponse = errorResponse;
	}

	public ErrorResponse getErrors() {
		return errorResponse;
	}

	public String getErrorText() {
		// A null response yields null text; otherwise detail is followed by any field errors, so
		// detail "Bad" with one email error "invalid" gives "Bad(email: invalid; )".
		return errorResponse == null ? null : errorResponse.detail + getFieldErrors();
	}
	
	private String getFieldErrors() {
		if(errorResponse.errors != null && errorResponse.errors.size() > 0) {
			StringBuffer errors = new StringBuffer("(");
			for(ErrorResponse.Error error : errorResponse.errors) {
				errors.append(error.field).append(": ").append(error.message).append("; ");
			}
			errors.append(")");
			return errors.toString();
		} else {
			return "";
		}
	}

}

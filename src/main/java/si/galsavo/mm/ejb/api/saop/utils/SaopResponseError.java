/*
 * Checked exception that carries a ResponseErrors collection, either built from a single error or
 * passed in, and exposed through getErrors.
 */
package si.galsavo.mm.ejb.api.saop.utils;

import si.galsavo.mm.ejb.api.saop.data.ResponseError;
import si.galsavo.mm.ejb.api.saop.data.ResponseErrors;

public class SaopResponseError extends Exception {
	
	private ResponseErrors errors;
	
	public SaopResponseError(ResponseError error) {
		// A single error is wrapped in a new collection, so getErrors returns a ResponseErrors
		// here as well.
		ResponseErrors errors = new ResponseErrors();
		errors.getResponseErrors().add(error);
		this.errors = errors;
	}
	
	public SaopResponseError(ResponseErrors errors) {
		super();
		this.errors = errors;
	}
	
	public SaopResponseError(String message, ResponseErrors errors) {
		super(message);
		this.errors = errors;
	}
	
	public ResponseErrors getErrors() {
		return errors;
	}
}

package si.galsavo.mm.util.mailchimp;

import java.util.ArrayList;

/**
 * A detailed response when an error occurs interacting with the Mailchimp API. 
 * A response containing a title and detail field formatted in a specific way is called a Problem Details response. 
 * Depending on the route, one or more errors might be returned. Keep in mind that if multiple errors are returned we recommend fixing each error,
 * one by one, and then re-submitting requests because there might be dependencies between the fields.
 */
public class ErrorResponse {

	/**
	 * An absolute URI that identifies the problem type. 
	 * When dereferenced, this URI will resolve to human-readable documentation for the problem type as an HTML page.
	 */
	public String type;
	
	/**
	 * A short, human-readable summary of the problem type.
	 */
	public String title;
	
	/**
	 * The HTTP status code.
	 */
	public String status;
	
	/**
	 * A human-readable explanation of this occurrence of the problem, specific to this request and what happened.
	 */
	public String detail;
	
	/**
	 * A string that identifies the specific occurrence of the problem. It can be used by Mailchimp to identify the request.
	 */
	public String instance;
	
	/**
	 * An array of objects detailing any validation errors.
	 */
	public ArrayList<Error> errors;
	
	/**
	 * One validation error. getFieldErrors() renders it as "field: message; ".
	 */
	public static class Error {
		/**
		 * A human-readable explanation of this particular validation error.
		 */
		public String message;
		
		/**
		 * The path to the request body key that isn't valid.
		 */
		public String field;
	}
}

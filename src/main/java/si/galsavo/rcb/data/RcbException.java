/*
 * Checked exception for the Rcb side, with the same three constructors as PaymentSystemException.
 */
package si.galsavo.rcb.data;

public class RcbException extends Exception {

	private static final long serialVersionUID = 1L;

	public RcbException(Throwable e) {
		super(e);
	}

	public RcbException(String message) {
		super(message);
	}
	
	public RcbException(String message, Exception cause) {
		super(message, cause);
	}
}

/*
 * Checked exception for payment failures; NexiUtils wraps any exception from a Nexi exchange in
 * it.
 */
package si.galsavo.payment.data;

public class PaymentSystemException extends Exception {

	private static final long serialVersionUID = 1L;

	public PaymentSystemException(Throwable e) {
		super(e);
	}

	public PaymentSystemException(String message) {
		super(message);
	}
	
	public PaymentSystemException(String message, Exception cause) {
		super(message, cause);
	}
}

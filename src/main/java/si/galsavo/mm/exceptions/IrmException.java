/*
 * Base checked exception, marked as an EJB application exception that makes the container roll
 * back the current transaction.
 */
package si.galsavo.mm.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class IrmException extends Exception {

	public IrmException(Throwable e) {
		super(e);
	}
	
	public IrmException(String message) {
		super(message);
	}
	
	public IrmException(String message, Exception cause) {
		super(message, cause);
	}
}

/*
 * SMS failure exception; when thrown from an EJB it does not trigger a transaction rollback.
 */
package si.galsavo.mm.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = false)
public class SmsException extends IrmException {

	public SmsException(String message) {
		super(message);
	}
	
	public SmsException(String message, Exception cause) {
		super(message, cause);
	}
}

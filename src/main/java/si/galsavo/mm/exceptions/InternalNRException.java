/*
 * An application exception that does not make the EJB container roll back the current transaction.
 */
package si.galsavo.mm.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = false)
public class InternalNRException extends IrmException {

	public InternalNRException(String message) {
		super(message);
	}

	public InternalNRException(String cause, String className, String methodName) {
		// For cause "x", class "A" and method "m" the message is "INTERNAL EXCEPTION at A in
		// method m. CAUSE: x".
		super(new StringBuilder("INTERNAL EXCEPTION at ").append(className).append(" in method ").append(methodName).append(". CAUSE: ").append(cause).toString());
	}

	public InternalNRException(String message, Exception cause) {
		super(message, cause);
	}

}

/*
 * Email failure exception that, unlike IrmException, does not make the container roll back the
 * transaction; it can carry a flag.
 */
package si.galsavo.mm.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = false)
public class EmailException extends IrmException {

/**
 * Stays false unless the constructor taking the flag sets it.
 */
private boolean checked;
	
	public EmailException(String message) {
		super(message);
	}
	
	public EmailException(String message, boolean checked) {
		super(message);
		this.checked = checked;
	}
	
	public EmailException(String message, Exception cause) {
		super(message, cause);
	}

	public boolean isChecked() {
		return checked;
	}
}

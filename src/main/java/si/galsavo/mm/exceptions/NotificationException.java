package si.galsavo.mm.exceptions;

import javax.ejb.ApplicationException;

/**
 * A notification that fails its check or its sending; like a failed SMS or e-mail, it does not
 * roll back the container transaction.
 */
@ApplicationException(rollback = false)
public class NotificationException extends IrmException {

	public NotificationException(String message) {
		super(message);
	}
}

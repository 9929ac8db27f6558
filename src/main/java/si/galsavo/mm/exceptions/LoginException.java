package si.galsavo.mm.exceptions;

/**
 * A failed login; the message is the translated reason shown to the user.
 */
public class LoginException extends IrmException {

	public LoginException(String message) {
		super(message);
	}
}

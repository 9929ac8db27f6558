package si.galsavo.mm.exceptions;

/**
 * A check that needs the user's decision: the key names the question (the dialog id under which
 * the answer comes back in UserDecisions) and the message is the text shown to the user.
 */
public class UserInputRequiredException extends IrmException {

	private final String key;

	public UserInputRequiredException(String message) {
		this(null, message);
	}

	public UserInputRequiredException(String key, String message) {
		super(message);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}

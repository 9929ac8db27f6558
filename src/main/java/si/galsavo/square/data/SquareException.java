package si.galsavo.square.data;

/**
 * Checked exception for the Square code, built from a cause, a message, or both.
 */
public class SquareException extends Exception {

	private static final long serialVersionUID = 1L;

	public SquareException(Throwable e) {
		super(e);
	}
	
	public SquareException(String message) {
		super(message);
	}
	
	public SquareException(String message, Exception cause) {
		super(message, cause);
	}
	
}

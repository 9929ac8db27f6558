/*
 * Checked exception that wraps a cause, a message, or both, so callers must declare or catch it.
 */
package si.galsavo.merchantwarrior.data.other;

public class MWException extends Exception {
	
	public MWException(Throwable e) {
		super(e);
	}
	
	public MWException(String message) {
		super(message);
	}
	
	public MWException(String message, Exception e) {
		super(message, e);
	}

}

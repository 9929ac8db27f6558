/*
 * Application exception whose message can be assembled from a cause, a class name and a method
 * name.
 */
package si.galsavo.mm.exceptions;

public class InternalException extends IrmException {

	public InternalException(String message) {
		super(message);
	}
	
	/**
	 * Example: ("x", "A", "m") gives "INTERNAL EXCEPTION at A in method m. CAUSE: x".
	 */
	public InternalException(String cause, String className, String methodName) {
		super(new StringBuilder("INTERNAL EXCEPTION at ")
				.append(className).append(" in method ").append(methodName)
				.append(". CAUSE: ").append(cause).toString());
	}
}

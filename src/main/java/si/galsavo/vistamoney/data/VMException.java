/*
 * Checked exception carrying a cause, a message, or both, for failures in VistaMoney calls.
 */
package si.galsavo.vistamoney.data;

public class VMException extends Exception {
	private static final long serialVersionUID = 1L;
		
		public VMException (Throwable e) {
			super(e);
		}
		
		public VMException (String message) {
			super(message);
		}
		
		public VMException (String message, Exception e) {
			super(message, e);
		}
}

/*
 * Checked exception that the Apcopay code uses either to wrap JSON, HTTP, encoding and XML
 * failures or to carry a message.
 */
package si.galsavo.apcopay.data;

public class APException extends Exception {

	private static final long serialVersionUID = 1L;

	public APException(Throwable e) {
		super(e);
	}

	public APException(String message) {
		super(message);
	}

	public APException(String message, Exception cause) {
		super(message, cause);
	}

}

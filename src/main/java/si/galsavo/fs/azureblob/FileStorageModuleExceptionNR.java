/*
 * Checked exception that the storage bean throws to report failures to its clients.
 */
package si.galsavo.fs.azureblob;

import javax.ejb.ApplicationException;

/**
 * When a bean method throws it, the caller gets it unwrapped and the transaction is not rolled
 * back.
 */
@ApplicationException(rollback = false)
public class FileStorageModuleExceptionNR extends Exception {

	private static final long serialVersionUID = 1L;

	public FileStorageModuleExceptionNR(String message){
		super(message);
	}
	
	/**
	 * For example, "timeout", "A" and "m" give "FILE STORAGE MODULE EXCEPTION at A in method m.
	 * CAUSE: timeout".
	 */
	public FileStorageModuleExceptionNR(String causeMessage, String clazz, String method) {
        super(new StringBuilder("FILE STORAGE MODULE EXCEPTION at ").append(clazz).append(" in method ")
                .append(method).append(". CAUSE: ").append(causeMessage).toString());

    }
	
	public FileStorageModuleExceptionNR(String message, Exception cause){
		super(message,cause);
	}

}

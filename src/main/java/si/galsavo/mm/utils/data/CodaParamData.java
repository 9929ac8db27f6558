/*
 * Holds a File and a boolean flag. With the no-argument constructor the file stays null, and the
 * flag is false until its setter is called.
 */
package si.galsavo.mm.utils.data;

import java.io.File;

public class CodaParamData {

	private File codaFile;
	private boolean transactionEntryDate;
	
	public CodaParamData() {
		
	}
	
	public CodaParamData(File codaFile) {
		this.codaFile = codaFile;
	}
	
	public File getCodaFile() {
		return codaFile;
	}

	public void setCodaFile(File codaFile) {
		this.codaFile = codaFile;
	}

	public boolean isTransactionEntryDate() {
		return transactionEntryDate;
	}

	public void setTransactionEntryDate(boolean transactionEntryDate) {
		this.transactionEntryDate = transactionEntryDate;
	}
}

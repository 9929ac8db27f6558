/*
 * Local EJB contract for storing an uploaded file under an UploadDataSifra code, then reading it
 * back as a file or as name and bytes.
 */
package si.galsavo.mm.ejb.util;

import java.io.File;

import javax.ejb.Local;

import si.galsavo.mm.enums.UploadDataSifra;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.common.data.FileByteData;

@Local
public interface UploadEJBLocal {

	/**
	 * UploadEJB deletes the given file only after it has been stored.
	 */
	void writeUploadedFileToDatabase(UploadDataSifra uploadDataSifra, File uploadedFile) throws IrmException;
	
	/**
	 * Returns null when nothing is stored for the code.
	 */
	File getUploadedFileBySifra(UploadDataSifra uploadDataSifra);
	

	FileByteData getUploadedFileDataBySifra(UploadDataSifra uploadDataSifra);
}

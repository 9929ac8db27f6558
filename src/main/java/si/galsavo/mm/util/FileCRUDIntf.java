/*
 * Contract for a file store keyed by folder name and file ID, with a setup call that receives the
 * settings bean.
 */
package si.galsavo.mm.util;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.exceptions.InternalNRException;

public interface FileCRUDIntf {
	
	public FileByteData getFileWithoutException(String folderName, String fileId);
	public FileByteData getFile(String folderName, String fileId) throws InternalNRException;
	public void saveFile(String folderName, FileByteData fileData) throws InternalNRException;
	public void deleteFile(String folderName, String fileId) throws InternalNRException;
	/**
	 * FileCRUD calls this on each new instance before any file method.
	 */
	public void init(SettingsEJBLocal settingsEJB) throws InternalNRException;
	
}

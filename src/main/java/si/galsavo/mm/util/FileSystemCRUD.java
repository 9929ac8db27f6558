/*
 * Stores files on the file system using checks and file helpers inherited from BaseFileCRUD. Each
 * file method first validates its folder name and its file ID or file data, then hands off to a
 * single inherited helper.
 */
package si.galsavo.mm.util;

import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.exceptions.InternalNRException;

public class FileSystemCRUD extends BaseFileCRUD implements FileCRUDIntf {

	@Override
	public FileByteData getFileWithoutException(String folderName, String fileId) {
		// Any InternalNRException is logged, and an empty FileByteData is returned in place of
		// null.
		FileByteData fileData = null;
		try {
			fileData = getFile(folderName, fileId);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
		return Objects.nonNull(fileData) ? fileData : new FileByteData();
	}

	@Override
	public FileByteData getFile(String folderName, String fileId) throws InternalNRException {
		checkFolderNameInput(folderName);
		checkFileIdInput(fileId);
		return tryToGetFileByteDataByFileId(folderName, fileId);
	}

	@Override
	public void saveFile(String folderName, FileByteData fileData) throws InternalNRException {
		checkFolderNameInput(folderName);
		checkFileDataInput(fileData);
		tryToCreatePathToFileAndSaveIt(folderName, fileData);
	}

	@Override
	public void deleteFile(String folderName, String fileId) throws InternalNRException {
		checkFolderNameInput(folderName);
		checkFileIdInput(fileId);
		tryToGetPathToFileAndDeleteIt(folderName, fileId);
	}

	/**
	 * This handler takes nothing from the settings bean, so initialization does no work.
	 */
	@Override
	public void init(SettingsEJBLocal settingsEJB) throws InternalNRException {
		//not used
	}
}

/*
 * Declares the local EJB contract for file records. Callers insert, update, count, page and look
 * up records, fetch logo, slogan and footer bytes per proxy, and copy stored content to the file
 * system or a public folder.
 */
package si.galsavo.mm.ejb.file;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.FileDataType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.exceptions.InternalNRException;

/**
 * Exposes a local business view, so only components in the same application can call it, and
 * arguments pass by reference.
 */
@Local
public interface FileDataEJBLocal {

	Long insertFileData(MarinaProxy marinaProxy, FileData fileData);

	void updateFileData(MarinaProxy marinaProxy, FileData fileData);

	Long getFileDataFilterResultsCount(MarinaProxy marinaProxy, FileData fileDataFilterData);

	/**
	 * The LinkedHashMap type keeps the caller's insertion order of property keys alongside their
	 * Boolean sort flags.
	 */
	List<FileData> getQueryFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, FileData fileDataFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * This is the only method here that declares CheckException, so callers must handle that
	 * checked exception.
	 */
	void checkAndInsertOrUpdateFileData(MarinaProxy marinaProxy, FileData fileData) throws CheckException;

	FileData getActiveFileDataByFileId(String fileId);
	
	FileData getActiveFileDataByType(FileDataType.Type type);
	
	FileData getFileDataByProxyAndType(MarinaProxy marinaProxy, FileDataType.Type type);

	FileByteData getLogoDataByProxy(MarinaProxy marinaProxy);

	FileByteData getSloganDataByProxy(MarinaProxy marinaProxy);
	
	FileByteData getFooterDataByProxy(MarinaProxy marinaProxy);

	FileData getUserHelpDataByProxy(MarinaProxy marinaProxy);

	List<FileData> getFileDataListFromFiles(List<File> files);

	List<FileData> getAllFileDataByIdFileDataList(List<Long> idFileDataList);

	/**
	 * The LinkedHashSet keeps table names in the caller's order and holds each name once.
	 */
	void transferAllFilesWithFileSystemSupportFromDatabaseToFileSystem(MarinaProxy marinaProxy, LinkedHashSet<String> fileTransferTables);

	boolean wasTableDataAlreadyTransferedToFileSystem(MarinaProxy marinaProxy, String tableName);

	/**
	 * Returns a String and may throw the checked InternalNRException, as may the method below.
	 */
	String saveFileDataToPublicFolder(String folderName, FileByteData fileData) throws InternalNRException;

	String saveTableFileDataToPublicFolder(String tableName, String id) throws InternalNRException;
}

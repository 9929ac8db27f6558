/*
 * Declares the local EJB contract for document-file records. It covers inserting them singly or in
 * bulk, optionally writing their content to the file system, updating, and checked
 * insert-or-update. It also covers filtered paged listing, lookups and counts of active files by
 * table name and master id narrowed by type, id type, id or file extension, and marking files as
 * deleted singly or by a list of ids. The contract has no method that removes a record outright.
 */
package si.galsavo.mm.ejb.file;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.DocumentFile.Type;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface DocumentFileEJBLocal {
	
	/**
	 * Returns a Long, unlike the bulk insert and the inserts that also write to the file system,
	 * which return nothing.
	 */
	Long insertDocumentFile(MarinaProxy marinaProxy, DocumentFile documentFile);
	
	void insertDocumentFileAndSaveItToFileSystemIfNeeded(MarinaProxy marinaProxy, DocumentFile documentFile);
	
	void updateDocumentFile(MarinaProxy marinaProxy, DocumentFile documentFile);
	
	void insertDocumentFiles(MarinaProxy marinaProxy, List<DocumentFile> documentFileList);
	
	Long getDocumentFileFilterResultsCount(MarinaProxy marinaProxy, DocumentFile documentFile);
	
	List<DocumentFile> getDocumentFileFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult,
			DocumentFile documentFile, LinkedHashMap<String, Boolean> sortFields);
	
	void checkAndInsertOrUpdateDocumentFile(MarinaProxy marinaProxy, DocumentFile documentFile) throws CheckException;
	
	
	/**
	 * Returns a single DocumentFile, whereas the getAll methods below return lists.
	 */
	DocumentFile getLastActiveDocumentFileByTablenameAndIdMasterAndTypeAndFileExtension(MarinaProxy marinaProxy, String tablename, 
			Long idMaster, DocumentFile.Type type, String fileExtension);
	
	DocumentFile getLastActiveDocumentFileByTablenameAndIdMasterAndIdType(MarinaProxy marinaProxy, String tablename, 
			Long idMaster, DocumentFile.IdType idType);
	
	/**
	 * Unlike the two lookups above, this and the following count and list queries take no
	 * MarinaProxy.
	 */
	DocumentFile getLastActiveDocumentFileByTablenameAndIdMasterAndTypeAndId(String tablename, Long idMaster, DocumentFile.Type type, String id);
	
	Long countActiveDocumentFilesByTablenameAndIdMaster(String tablename, Long idMaster);
	
	Long countActiveDocumentFilesByTablenameAndIdMasterAndId(String tablename, Long idMaster, String id);
	
	List<DocumentFile> getAllActiveDocumentFilesByTablenameAndIdMaster(String tablename, Long idMaster);
	
	List<DocumentFile> getAllActiveDocumentFilesByTablenameAndIdMasterAndType(String tablename, Long idMaster, Type type);
	
	List<DocumentFile> getAllActiveDocumentFilesByTablenameAndIdMasterAndTypeAndId(String tablename, Long idMaster, Type type, String id);
	
	void markDocumentFileAsDeleted(MarinaProxy marinaProxy, Long idDocumentFile);
	
	void markDocumentFilesAsDeleted(MarinaProxy marinaProxy, List<Long> idDocumentFiles);
	
	/**
	 * Takes raw FileByteData and a CommonParam instead of a DocumentFile, returns a Long, and is
	 * the only method here that declares IrmException.
	 */
	Long insertSignatureFromFileDataAndSendNotifications(MarinaProxy marinaProxy, FileByteData fileByteData, 
			CommonParam commonParam) throws IrmException;
	
	/**
	 * Passes the id type as a String, whereas the id-type lookup above takes DocumentFile.IdType;
	 * it declares InternalException, as does the next method.
	 */
	void insertDocumentFileForReportAndSaveItToFileSystemWithExistanceCheck(MarinaProxy marinaProxy, 
			String tablename, Long idMaster, String idType, FileByteData fileByteData) throws InternalException;
	
	void insertDocumentFileAndSaveItToFileSystem(MarinaProxy marinaProxy, String tablename, 
			Long idMaster, String id, Type type, FileByteData fileByteData) throws InternalException;
	
}

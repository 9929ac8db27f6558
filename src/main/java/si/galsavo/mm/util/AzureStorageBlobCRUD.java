/*
 * Stores, reads and deletes files as blobs in one Azure Storage container, passing each operation
 * on to a remote bean found by JNDI lookup. init must run first: it reads the account URL, SAS and
 * container name from settings into fields that every later call hands to the remote bean. Outside
 * production the container name gets a test suffix. Public methods validate input with the
 * inherited checks, build a blob id of the form "folder/fileId", and rethrow failures as
 * InternalNRException after logging them.
 */
package si.galsavo.mm.util;

import java.util.Objects;
import java.util.Optional;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.Logger;
import si.galsavo.fs.azureblob.AzureStorageBlobCRUDRemote;
import si.galsavo.fs.azureblob.BlobData;
import si.galsavo.fs.azureblob.FileStorageModuleExceptionNR;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.enums.ParamTestProd;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalNRException;

public class AzureStorageBlobCRUD extends BaseFileCRUD implements FileCRUDIntf {

	/**
	 * Appended outside production so that test data lands in a separate container; for example, a
	 * configured "docs" becomes "docs-test".
	 */
	private static final String CONTAINER_NAME_TEST_SUFFIX = "-test";
	
	/**
	 * Set only by init and null until then; each remote call passes all three values along.
	 */
	private String accountUrl;
	private String sas;
	private String containerName;
	
	@Override
	public void init(SettingsEJBLocal settingsEJB) throws InternalNRException {
		try {
			accountUrl = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.AZURE_STORAGE_ACCOUNT_URL);
			sas = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.AZURE_STORAGE_BLOB_SAS);
			boolean isProduction = ParamTestProd.fromCode(settingsEJB.getTestProd(true)).isProduction();
			containerName = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.AZURE_STORAGE_CONTAINER_NAME) + (isProduction ? "" : CONTAINER_NAME_TEST_SUFFIX);
			Logger.log("BEGIN INIT ");
			// The remote bean is initialised with the same three values that later calls pass
			// again.
			AzureStorageBlobCRUDRemote azureCRUD = getAzureCRUD();
			azureCRUD.init(accountUrl, sas, containerName);
			Logger.log("END INIT ");
		} catch (Exception e) {
			Logger.error("AzureStorageBlobCRUD", "init", e);
			throw new InternalNRException(new StringBuilder("AzureStorageBlobCRUD").append(".init ")
					.append(CommonUtils.getFirstNonEmptyExceptionMessage(e)).toString());
		}
	}
	
	/**
	 * Creates a new InitialContext and repeats the lookup on every operation; nothing is cached
	 * between calls.
	 */
	private AzureStorageBlobCRUDRemote getAzureCRUD() throws NamingException {
		return (AzureStorageBlobCRUDRemote) new InitialContext().lookup(
				"java:jboss/exported/AzureStorageBlobCRUD");
	}

	/**
	 * Never throws for a missing or unreadable file: the InternalNRException is logged, and an
	 * empty FileByteData is returned in place of null.
	 */
	@Override
	public FileByteData getFileWithoutException(String folderName, String fileId) {
		FileByteData fileData = null;
		try {
			fileData = getFile(folderName, fileId);
		} catch (InternalNRException e) {
			Logger.error("AzureStorageBlobCRUD", "getFileWithoutException", e);
		}
		return Objects.nonNull(fileData) ? fileData : new FileByteData();
	}

	@Override
	public FileByteData getFile(String folderName, String fileId) throws InternalNRException {
		// fileId must be non-blank and must yield a number through extractLongFromString, or an
		// InternalNRException is thrown before any remote call.
		checkFolderNameInput(folderName);
		checkFileIdInput(fileId);
		return getFileByteDataFromBlob(folderName, fileId);
	}

	@Override
	public void saveFile(String folderName, FileByteData fileData) throws InternalNRException {
		checkFolderNameInput(folderName);
		// Also checks that the data carries a numeric id and a non-blank file name.
		checkFileDataInput(fileData);
		try {
			writeFileToBlob(folderName, fileData);
		} catch (FileStorageModuleExceptionNR | NamingException e) {
			Logger.error("AzureStorageBlobCRUD", "saveFile", e);
			throw new InternalNRException(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}

	@Override
	public void deleteFile(String folderName, String fileId) throws InternalNRException {
		checkFolderNameInput(folderName);
		checkFileIdInput(fileId);
		deleteBlob(folderName, fileId);
	}
	
	private void deleteBlob(String folderName, String fileId) throws InternalNRException {
		try {
			String blobId = getBlobId(folderName, fileId);
			AzureStorageBlobCRUDRemote azureCrud = getAzureCRUD();
			azureCrud.deleteBlob(accountUrl, sas, containerName, blobId);
		} catch (Exception e) {
			Logger.error("AzureStorageBlobCRUD", "deleteBlob", e);
			throw new InternalNRException(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}
	
	private FileByteData getFileByteDataFromBlob(String folderName, String fileId) throws InternalNRException {
		try {
			String blobId = getBlobId(folderName, fileId);
			AzureStorageBlobCRUDRemote azureCrud = getAzureCRUD();
			// fileId is passed separately from the blob id; the blob's returned name and contents
			// become the result.
			BlobData blobData = azureCrud.getFileByteDataFromBlob(accountUrl, sas, containerName, blobId, fileId);
			return new FileByteData(blobData.getFileName(), blobData.getContents());
		} catch (Exception e) {
			Logger.error("AzureStorageBlobCRUD", "getFileByteDataFromBlob", e);
			throw new InternalNRException(CommonUtils.getFirstNonEmptyExceptionMessage(e));
		}
	}
	
	private void writeFileToBlob(String folderName, FileByteData fileData) throws FileStorageModuleExceptionNR, NamingException {
		String blobId = getBlobId(folderName, fileData.getId());
		AzureStorageBlobCRUDRemote azureCrud = getAzureCRUD();
		// A null content type is sent as UNKNOWN. The folder name and id are also passed on their
		// own, besides being part of the blob id.
		azureCrud.writeFileToBlob(accountUrl, sas, containerName, blobId, folderName, fileData.getFilename(),
				Optional.ofNullable(fileData.getContentType()).orElse(FileByteData.ContentType.UNKNOWN).toString(), fileData.getId(), fileData.getFileData());
	}
	
	/**
	 * For example, folder "invoices" and id "123" give "invoices/123"; String.valueOf turns a null
	 * folder into "null".
	 */
	private String getBlobId(String folderName, String id) {
		return new StringBuilder(String.valueOf(folderName)).append("/").append(id).toString();
	}

}

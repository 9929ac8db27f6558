/*
 * Sends file reads, saves and deletes to a storage handler chosen from a stored setting. On each
 * public call, the storage type code is read, mapped to an enum constant and used to build a fresh
 * handler through that constant's supplier. The handler is then initialized with the settings bean
 * and the call is delegated to it. The settings bean lives in a static field and must be set with
 * setSettingsEJB before any call.
 */
package si.galsavo.mm.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalNRException;

public class FileCRUD {

	/**
	 * Each constant pairs a stored code and a display label with a supplier that builds its
	 * handler.
	 */
	public enum FileStorageType {

		FILE_SYSTEM("FS", "File system", () -> new FileSystemCRUD()),
		AZURE_BLOB_STORAGE("ABS", "Azure Blob Storage", () -> new AzureStorageBlobCRUD());

		private final String code;
		private final String description;
		private Supplier<FileCRUDIntf> handlerClassSupplier;
		
		private FileStorageType(String code, String description, Supplier<FileCRUDIntf> handlerClassSupplier) {
			this.code = code;
			this.description = description;
			this.handlerClassSupplier = handlerClassSupplier;
		}

		public String getCode() {
			return code;
		}

		public String getDescription() {
			return description;
		}
		
		public Supplier<FileCRUDIntf> getHandlerClassSupplier() {
			return handlerClassSupplier;
		}

		/**
		 * Codes are compared after trimming, and any code that matches no constant falls back to
		 * FILE_SYSTEM instead of failing.
		 */
		public static FileStorageType fromCode(String code){
			for (FileStorageType type : values()){
				if(StringUtils.areTrimmedStrEql(type.getCode(), code)){
					return type;
				}
			}
			return FILE_SYSTEM;
		}

		/**
		 * Lists label and code pairs for both storage types, file system first.
		 */
		public static List<NameValueData> getAvailableTypes(){
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(FILE_SYSTEM.getDescription(), FILE_SYSTEM.getCode()));
			availableTypes.add(new NameValueData(AZURE_BLOB_STORAGE.getDescription(), AZURE_BLOB_STORAGE.getCode()));
			return availableTypes;
		}
	}
	
	private static SettingsEJBLocal settingsEJB;

	public static void setSettingsEJB(SettingsEJBLocal settingsEJB) {
		FileCRUD.settingsEJB = settingsEJB;
	}
	
	/**
	 * A new handler is built and initialized on every call, so a changed setting takes effect on
	 * the next file operation.
	 */
	private static FileCRUDIntf getFileCrudImpl() throws InternalNRException {
		String fileStorageTypeCode = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.FILE_STORAGE_TYPE);
		FileStorageType fileStorageType = FileStorageType.fromCode(fileStorageTypeCode);
		FileCRUDIntf result = fileStorageType.getHandlerClassSupplier().get();
		result.init(settingsEJB);
		return result;
	}
	
	public static FileByteData getFileWithoutException(String folderName, String fileId) {
		FileByteData fileData = null;
		try {
			fileData = getFileCrudImpl().getFileWithoutException(folderName, fileId);
		} catch (InternalNRException e) {
			Logger.log(e);
		}
		// Failures are logged and replaced by an empty FileByteData, so callers never receive
		// null.
		return Objects.nonNull(fileData) ? fileData : new FileByteData();
	}

	public static FileByteData getFile(String folderName, String fileId) throws InternalNRException {
		return getFileCrudImpl().getFile(folderName, fileId);
	}

	public static void saveFile(String folderName, FileByteData fileData) throws InternalNRException {
		getFileCrudImpl().saveFile(folderName, fileData);
	}

	public static void deleteFile(String folderName, String fileId) throws InternalNRException {
		getFileCrudImpl().deleteFile(folderName, fileId);
	}
}

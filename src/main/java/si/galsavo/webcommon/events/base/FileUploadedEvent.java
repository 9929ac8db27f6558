/*
 * Carries a file, an optional in-memory copy of its bytes and an id. It can also build a
 * FileByteData from the file on demand.
 */
package si.galsavo.webcommon.events.base;

import java.io.File;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;

public class FileUploadedEvent {
	private File file;
	private String id;
	private byte[] fileByteData;

	/**
	 * Leaves fileByteData null, so getFileByteData returns null for events built this way.
	 */
	public FileUploadedEvent(File file, String id) {
		this(file, null, id);
	}
	
	public FileUploadedEvent(File file, byte[] fileByteData, String id) {
		this.file = file;
		this.fileByteData = fileByteData;
		this.id = id;
	}

	public File getFile() {
		return file;
	}

	public String getId() {
		return id;
	}

	public byte[] getFileByteData() {
		return fileByteData;
	}

	/**
	 * Reads the file through FileUtils on every call and wraps the bytes with the file's name.
	 * Returns null when no file was given.
	 */
	public FileByteData getFileByteDataFromFile() {
		if(Objects.nonNull(file)) {
			byte[] byteArray = FileUtils.convertFileToByteArrayWithoutException(file);
			return new FileByteData(file.getName(), byteArray);
		} else {
			return null;
		}
	}

}

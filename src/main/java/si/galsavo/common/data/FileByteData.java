package si.galsavo.common.data;

import java.io.Serializable;
import java.util.Base64;
import java.util.List;

import si.galsavo.common.utils.FileUtils;

/**
 * A file in memory: its name and content, with the id and hash of the record it comes from, its
 * kind of content, and, for a text file read line by line, its lines.
 */
public class FileByteData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kind of content; a signature is stored as a signature document.
	 */
	public enum ContentType {
		UNKNOWN,
		SIGNATURE;

		public boolean isSignature() {
			return this == SIGNATURE;
		}
	}

	private String id;
	private String idHash;
	private String filename;
	private byte[] fileData;
	private ContentType contentType = ContentType.UNKNOWN;
	private List<String> readerData;
	private boolean newEntry;

	public FileByteData() {
	}

	public FileByteData(String filename, byte[] fileData) {
		this.filename = filename;
		this.fileData = fileData;
	}

	public FileByteData(String id, String filename, byte[] fileData) {
		this(filename, fileData);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdHash() {
		return idHash;
	}

	public void setIdHash(String idHash) {
		this.idHash = idHash;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getFileData() {
		return fileData;
	}

	public void setFileData(byte[] fileData) {
		this.fileData = fileData;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public List<String> getReaderData() {
		return readerData;
	}

	public void setReaderData(List<String> readerData) {
		this.readerData = readerData;
	}

	public boolean isNewEntry() {
		return newEntry;
	}

	public void setNewEntry(boolean newEntry) {
		this.newEntry = newEntry;
	}

	/**
	 * True when there is content of at least one byte.
	 */
	public boolean isFileDataFilled() {
		return fileData != null && fileData.length > 0;
	}

	/**
	 * The file name's extension without the dot ("pdf" for "plan.pdf"); empty when the name has
	 * none, null for no name.
	 */
	public String getFileExtension() {
		if (filename == null) {
			return null;
		}
		int dotIndex = filename.lastIndexOf('.');
		return dotIndex < 0 ? "" : filename.substring(dotIndex + 1);
	}

	/**
	 * The content in Base64; null for no content.
	 */
	public String getBase64EncodedFileData() {
		return fileData == null ? null : Base64.getEncoder().encodeToString(fileData);
	}

	/**
	 * The first file of zipped content under this name, or this content as it is when it is no
	 * zip archive.
	 */
	public FileByteData getFileDataUnzipped() {
		return FileUtils.unzipByteDataAndReturnFirstFileOrUnzippedFileOnFail(filename, fileData);
	}
}

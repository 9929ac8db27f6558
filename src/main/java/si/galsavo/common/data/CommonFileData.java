package si.galsavo.common.data;

/**
 * A file extracted from an archive: its name and content.
 */
public class CommonFileData {

	private final String filename;
	private final byte[] fileData;

	public CommonFileData(String filename, byte[] fileData) {
		this.filename = filename;
		this.fileData = fileData;
	}

	public String getFilename() {
		return filename;
	}

	public byte[] getFileData() {
		return fileData;
	}
}

package si.galsavo.fs.azureblob;

import java.io.Serializable;

/**
 * A file read from a blob: its name and contents. Serializable, as it is returned through the
 * remote interface.
 */
public class BlobData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private byte[] contents;

	public BlobData(String fileName, byte[] contents) {
		this.fileName = fileName;
		this.contents = contents;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getContents() {
		return contents;
	}

}

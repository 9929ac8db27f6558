package si.galsavo.webcommon.utils.base;

import com.vaadin.server.StreamResource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stream source over file bytes held in memory. setFile swaps the bytes, so a download or preview
 * extension built once over this source serves whatever file was set last.
 */
public class FileByteStreamSource implements StreamResource.StreamSource {

	private static final long serialVersionUID = 1L;
	
	private byte[] fileData;
	
	public FileByteStreamSource(byte[] fileData) {
		this.fileData = fileData;
	}
	
	public void setFile(byte[] fileData) {
		this.fileData = fileData;
	}
	
	/**
	 * A new stream on every call; null bytes give an empty stream.
	 */
	@Override
	public InputStream getStream() {
		return new ByteArrayInputStream(fileData == null ? new byte[0] : fileData);
	}
}

package si.galsavo.webcommon.utils.base;

import com.vaadin.server.StreamResource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stream source over image bytes held in memory. setImage swaps the bytes, so a StreamResource
 * built over this source serves the new image on its next request.
 */
public class ByteArrayStreamSource implements StreamResource.StreamSource {

	private static final long serialVersionUID = 1L;
	
	private byte[] imageData;
	
	public ByteArrayStreamSource(byte[] imageData) {
		this.imageData = imageData;
	}
	
	public void setImage(byte[] imageData) {
		this.imageData = imageData;
	}
	
	/**
	 * A new stream on every call; null bytes give an empty stream.
	 */
	@Override
	public InputStream getStream() {
		return new ByteArrayInputStream(imageData == null ? new byte[0] : imageData);
	}
}

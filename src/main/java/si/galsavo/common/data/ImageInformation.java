package si.galsavo.common.data;

/**
 * What an image's metadata says about it: its EXIF orientation and its size in pixels.
 */
public class ImageInformation {

	private int orientation;
	private int width;
	private int height;

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}

/*
 * Local EJB view of resizing an image file, or image bytes either from settings or to given
 * dimensions.
 */
package si.galsavo.mm.ejb.util;

import java.io.File;
import java.io.IOException;

import javax.ejb.Local;

@Local
public interface ImageEJBLocal {
	
	File resizeImage(File image) throws IOException;

	byte[] resizeImageByteData(byte[] imageByteData, String extension);

	byte[] resizeImageByteData(byte[] imageByteData, String extension, int width, int height);

}

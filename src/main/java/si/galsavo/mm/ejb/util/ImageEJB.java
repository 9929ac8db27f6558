/*
 * Shrinks images, either a file on disk or a byte array, with Scalr after decoding with ImageIO.
 * Unless explicit sizes are given, the target size and mode come from the width, height and
 * proportionality settings, which are read on every call. The file path overwrites its input and
 * throws on unreadable data, while the byte path returns an empty array instead.
 */
package si.galsavo.mm.ejb.util;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.io.FilenameUtils;
import org.imgscalr.Scalr;

import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.enums.SNastavitveNaziv;

@Stateless
public class ImageEJB implements ImageEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public File resizeImage(File image) throws IOException {
		// ImageIO.read returns null when no installed reader recognises the data.
		BufferedImage inputImage = ImageIO.read(image);			
		if (inputImage == null) {
			throw new IOException("Unsupported image format: " + image.getName());
		}
		BufferedImage resizedImage = resizeImageBasedOnSettings(inputImage);		
		// Same path as the input, so the original file is overwritten in the format named by its
		// extension.
		File outputfile = new File(image.getCanonicalPath());
		ImageIO.write(resizedImage, FilenameUtils.getExtension(image.getName()), outputfile);
		inputImage.flush();
		resizedImage.flush();
		return outputfile;
	}
	
	/**
	 * A null or zero limit counts as unset. Example: a 3000x2000 image with width 1024, height
	 * unset and proportionality on gives a target of 1024x2000 with FIT_TO_WIDTH, so about
	 * 1024x683.
	 */
	private BufferedImage resizeImageBasedOnSettings(BufferedImage inputImage) {
		Integer wantedResizeWidth = settingsEJB.getImageResizeWidthTo(false);
		Integer wantedResizeHeight = settingsEJB.getImageResizeHeightTo(false);
		Boolean maintainProportionality = settingsEJB.getImageMaintainProportionality(false);
		// An 800x600 image with limits 1024x768 exceeds neither limit and takes the else branch.
		if((!NumberUtils.isEmptyOrZero(wantedResizeWidth) && inputImage.getWidth() > wantedResizeWidth)
				|| (!NumberUtils.isEmptyOrZero(wantedResizeHeight) && inputImage.getHeight() > wantedResizeHeight)){
			// An unset width or height keeps the image's own size in that direction.
			int targetWidth = NumberUtils.isEmptyOrZero(wantedResizeWidth) ? inputImage.getWidth() : wantedResizeWidth;
			int targetHeight = NumberUtils.isEmptyOrZero(wantedResizeHeight) ? inputImage.getHeight() : wantedResizeHeight;
			if(maintainProportionality != null && maintainProportionality){
				// Scalr keeps the aspect ratio; with only one limit set it fits to that limit,
				// otherwise it fits the image inside the configured width and height.
				Scalr.Mode mode = NumberUtils.isEmptyOrZero(wantedResizeWidth) ? Scalr.Mode.FIT_TO_HEIGHT
						: (NumberUtils.isEmptyOrZero(wantedResizeHeight) ? Scalr.Mode.FIT_TO_WIDTH : Scalr.Mode.AUTOMATIC);
				return Scalr.resize(inputImage, mode, targetWidth, targetHeight, new BufferedImageOp[0]);
			}else{
				// A null proportionality setting lands here, and FIT_EXACT ignores the aspect
				// ratio.
				return Scalr.resize(inputImage, Scalr.Mode.FIT_EXACT, targetWidth, targetHeight, new BufferedImageOp[0]);
			}
		} else{ //ce je visina ali sirina manjsa gremo do default nastavitev
			// The default values of the two settings entries must be Integer, and this Scalr
			// overload keeps the aspect ratio.
			return Scalr.resize(inputImage, (Integer)SNastavitveNaziv.IMAGE_RESIZE_WIDTH_TO.getDefaultValue(),
											(Integer)SNastavitveNaziv.IMAGE_RESIZE_HEIGHT_TO.getDefaultValue(),
											new BufferedImageOp[0]);
		}
	}
		
	@Override
	public byte[] resizeImageByteData(byte[] imageByteData, String extension) {
		return resizeImageByteData(imageByteData, extension, -1, -1);
	}
	
	@Override
	public byte[] resizeImageByteData(byte[] imageByteData, String extension, int width, int height) {
		byte[] imageInBytes= new byte[0];
		if(imageByteData != null && imageByteData.length != 0){
			try(ByteArrayOutputStream baos = new ByteArrayOutputStream();) {
				BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageByteData));
				if(image == null){ //slikovna datoteka ni pravega formata
					return imageInBytes;
				}
				BufferedImage resizedImage = null;
				// Only the exact pair -1,-1 uses the settings, so a single -1 still goes to
				// ImageUtils.
				if (width == -1 && height == -1) {
					resizedImage = resizeImageBasedOnSettings(image);
				} else {
					resizedImage = ImageUtils.resizeImageByWidthAndHeight(image, width, height);
				}
				// A null extension becomes an empty format name. If ImageIO has no writer for the
				// name, it writes nothing and the result is empty.
				ImageIO.write(resizedImage, StringUtils.emptyIfNull(extension).toLowerCase(), baos);
				baos.flush();
				imageInBytes = baos.toByteArray();
				image.flush();
				resizedImage.flush();
			} catch (IOException ex) {
				// Failures are only logged, so the caller gets an empty array.
				Logger.log(ex);
			}
		}
		return imageInBytes == null ? new byte[0] : imageInBytes;
	}

}

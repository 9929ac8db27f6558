/*
 * Decodes image bytes with ImageIO, changes the picture, and re-encodes it in the named format.
 * The changes are scaling into a bounding box, flattening transparency onto white, turning a JPEG
 * upright from its EXIF orientation, and cropping away white margins. Each byte-array method reads
 * the bytes into a BufferedImage, works on it, and writes into an in-memory stream whose bytes
 * become the result. Empty or undecodable input and caught exceptions, which are logged through
 * Logger, lead to a fallback. The resize method returns an empty array, the transparency and crop
 * methods return the input array, and the orientation fix leaves the FileByteData untouched.
 */
package si.galsavo.common.utils;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.jpeg.JpegDirectory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.imgscalr.Scalr;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ImageInformation;

public class ImageUtils {

	public static byte[] resizeImageByteData(byte[] imageByteData, String extension, int width, int height) {
		// Starts as an empty array, which is what both early exits and a caught IOException
		// return.
		byte[] imageInBytes = new byte[]{};
		if(imageByteData == null || imageByteData.length == 0) {
			return imageInBytes;
		}
		
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageByteData));
			if(image == null) {
				return imageInBytes;
			}
			
			BufferedImage resizedImage = null;
			resizedImage = resizeImageByWidthAndHeight(image, width, height);
			// A null extension falls back to PNG. ImageIO.write returns false and writes nothing
			// when no writer matches the name, leaving the result empty.
			if(Objects.isNull(extension)) {
				extension = "png";
			}
			ImageIO.write(resizedImage, StringUtils.emptyIfNull(extension).toLowerCase(), baos);
			baos.flush();
			imageInBytes = baos.toByteArray();
			// Flushing releases cached image resources once the encoded bytes have been captured.
			image.flush();
			resizedImage.flush();
		} catch (IOException e) {
			Logger.log(e);
		}
		
		return imageInBytes == null ? new byte[] {} : imageInBytes;
	}

	public static BufferedImage resizeImageByWidthAndHeight(BufferedImage image, int width, int height) {
		BufferedImage resizedImage = null;
		// Scalr.resize with one size first fits the long side, then the other side is checked
		// against its limit. For a 4000x2000 image in an 800x300 box, the first pass gives
		// 800x400; since 400 exceeds 300, the original is rescaled to height 300, giving 600x300.
		if (image.getWidth() > image.getHeight()) {
			resizedImage = Scalr.resize(image, width);
			if (resizedImage.getHeight() > height) {
				resizedImage = Scalr.resize(image, Scalr.Mode.FIT_TO_HEIGHT, height);
			}
		} else {
			resizedImage = Scalr.resize(image, height);
			if (resizedImage.getWidth() > width) {
				resizedImage = Scalr.resize(image, Scalr.Mode.FIT_TO_WIDTH, width);
			}
		}
		return resizedImage;
	}

	public static byte[] removeImageByteDataTransparency(byte[] imageByteData, String extension) {
		// On empty or undecodable input the very same array is returned, not a copy.
		byte[] imageInBytes = imageByteData;
		if(imageByteData == null || imageByteData.length == 0) {
			return imageInBytes;
		}
		
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageByteData));
			if(image == null) {
				return imageInBytes;
			}
			// Paint the image over a white background to drop the alpha channel
			BufferedImage copyImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = copyImage.createGraphics();
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, copyImage.getWidth(), copyImage.getHeight());
			g2d.drawImage(image, 0, 0, null);
			g2d.dispose();
			ImageIO.write(copyImage, StringUtils.emptyIfNull(extension).toLowerCase(), baos);
			baos.flush();
			imageInBytes = baos.toByteArray();
			image.flush();
			copyImage.flush();
		} catch (IOException e) {
			Logger.log(e);
		}
		
		return imageInBytes;
	}

	/**
	 * Replaces imageData's bytes in place, re-encoded in the format of its own extension. Nothing
	 * changes when the data is null or the orientation metadata cannot be read; orientation 1 is
	 * still re-encoded through an identity transform.
	 */
	public static void fixImageOrientationIfNeeded(FileByteData imageData) {
		if(Objects.isNull(imageData) || Objects.isNull(imageData.getFileData())) {
			return;
		}

		ImageInformation imageInformation = tryToReadImageInformation(imageData.getFileData());

		if(Objects.isNull(imageInformation)) {
			return;
		}

		// Any exception while decoding, transforming or encoding is logged and leaves the original
		// bytes in place, since setFileData runs only after a successful write.
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageData.getFileData()));
			AffineTransform transform = getExifTransformationFromImageInfo(imageInformation);
			BufferedImage transformedImage = transformImage(image, transform);
			ImageIO.write(transformedImage, imageData.getFileExtension().toLowerCase(), baos);
			baos.flush();
			imageData.setFileData(baos.toByteArray());
			image.flush();
			transformedImage.flush();
		} catch (Exception e) {
			Logger.log(e);
		}
	}

	/**
	 * Turns every metadata failure into null, so the caller simply skips the fix.
	 */
	private static ImageInformation tryToReadImageInformation(byte[] imageByteData) {
		ImageInformation imageInformation = null;
		try {
			imageInformation = readImageInformation(imageByteData);
			return imageInformation;
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}

	private static ImageInformation readImageInformation(byte[] imageByteData) throws Exception {
		Metadata metadata = ImageMetadataReader.readMetadata(new ByteArrayInputStream(imageByteData));
		if(Objects.isNull(metadata)) {
			return null;
		}
		
		// Both directories are required: the EXIF IFD0 one supplies the orientation tag, and the
		// JPEG one supplies the pixel width and height the transform is built from.
		Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
		JpegDirectory jpegDirectory = metadata.getFirstDirectoryOfType(JpegDirectory.class);

		if(Objects.isNull(directory) || Objects.isNull(jpegDirectory)) {
			return null;
		}
		
		ImageInformation imageInformation = new ImageInformation();
		imageInformation.setOrientation(directory.getInt(ExifIFD0Directory.TAG_ORIENTATION));
		imageInformation.setWidth(jpegDirectory.getImageWidth());
		imageInformation.setHeight(jpegDirectory.getImageHeight());

		return imageInformation;
	}

	// Builds the transform that turns the image upright according to its EXIF orientation
	private static AffineTransform getExifTransformationFromImageInfo(ImageInformation imageInfo) {
		AffineTransform transform = new AffineTransform();

		// Values 1 to 8 follow the EXIF orientation tag, and unknown values keep the identity. For
		// 6, a quarter turn about the origin would land at negative x, so the image is first
		// shifted right by its height: an 800x600 source comes out 600 wide and 800 high.
		switch (imageInfo.getOrientation()) {
		case 2:
			transform.scale(-1.0, 1.0);
			transform.translate(-imageInfo.getWidth(), 0);
			break;
		case 3:
			transform.translate(imageInfo.getWidth(), imageInfo.getHeight());
			transform.rotate(Math.PI);
			break;
		case 4:
			transform.scale(1.0, -1.0);
			transform.translate(0, -imageInfo.getHeight());
			break;
		case 5:
			transform.rotate(-Math.PI / 2);
			transform.scale(-1.0, 1.0);
			break;
		case 6:
			transform.translate(imageInfo.getHeight(), 0);
			transform.rotate(Math.PI / 2);
			break;
		case 7:
			transform.scale(-1.0, 1.0);
			transform.translate(-imageInfo.getHeight(), 0);
			transform.translate(0, imageInfo.getWidth());
			transform.rotate(3 * Math.PI / 2);
			break;
		case 8:
			transform.translate(0, imageInfo.getWidth());
			transform.rotate(3 * Math.PI / 2);
			break;
		case 1:
		default:
			break;
		}

		return transform;
	}

	private static BufferedImage transformImage(BufferedImage image, AffineTransform transform) throws Exception {
		// Nearest-neighbour interpolation copies whole pixels without blending them.
		AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

		// For grayscale images the source color model is passed so the output stays grayscale;
		// otherwise null lets the op pick a compatible model, and the size comes from the
		// transformed bounds.
		BufferedImage destinationImage = op.createCompatibleDestImage(image, (image.getType() == BufferedImage.TYPE_BYTE_GRAY) ? image.getColorModel() : null);
		Graphics2D g = destinationImage.createGraphics();
		g.setBackground(Color.WHITE);
		// Clearing to white paints any area the transformed source does not cover white instead of
		// leaving it zeroed.
		g.clearRect(0, 0, destinationImage.getWidth(), destinationImage.getHeight());
		destinationImage = op.filter(image, destinationImage);
		return destinationImage;
	}

	public static byte[] cropImageContent(byte[] imageByteData, String extension, int padding) {
		byte[] imageInBytes = imageByteData;
		if(imageByteData == null || imageByteData.length == 0) {
			return imageInBytes;
		}
		
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageByteData));
			if(image == null) {
				return imageInBytes;
			}
			
			// The minimums start at the far edge and the maximums at zero, so the first content
			// pixel sets all four.
			int minX = image.getWidth();
			int minY = image.getHeight();
			int maxX = 0;
			int maxY = 0;
			boolean hasContent = false;
			int whiteRGB = Color.WHITE.getRGB();
			
			// Find the bounding box of all non-white pixels
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					int rgb = image.getRGB(x, y);
					// The exact comparison is against opaque white, so near-white pixels and
					// transparent pixels, whose ARGB differs, both count as content.
					if (rgb != whiteRGB) {
						hasContent = true;
						if (x < minX) minX = x;
						if (x > maxX) maxX = x;
						if (y < minY) minY = y;
						if (y > maxY) maxY = y;
					}
				}
			}
			
			// An all-white image is returned unchanged.
			if (!hasContent) {
				return imageInBytes;
			}
			
			// For example, in a 100x100 image with content at x 10..20 and y 30..40 and a padding
			// of 5, the box becomes x 5..25 and y 25..45, a 21x21 crop; the clamping keeps it
			// inside the image.
			minX = Math.max(0, minX - padding);
			minY = Math.max(0, minY - padding);
			maxX = Math.min(image.getWidth() - 1, maxX + padding);
			maxY = Math.min(image.getHeight() - 1, maxY + padding);
			
			int cropWidth = maxX - minX + 1;
			int cropHeight = maxY - minY + 1;
			
			// getSubimage shares pixel data with the source image rather than copying it.
			BufferedImage croppedImage = image.getSubimage(minX, minY, cropWidth, cropHeight);
			
			if(Objects.isNull(extension)) {
				extension = "png";
			}
			
			ImageIO.write(croppedImage, StringUtils.emptyIfNull(extension).toLowerCase(), baos);
			baos.flush();
			imageInBytes = baos.toByteArray();
			image.flush();
			
		} catch (Exception e) {
			Logger.log(e);
			// Any exception hands back the original bytes unchanged.
			return imageByteData;
		}
		
		return imageInBytes;
	}
}

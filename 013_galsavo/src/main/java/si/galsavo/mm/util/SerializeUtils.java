package si.galsavo.mm.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import si.galsavo.common.utils.Logger;

/**
 * Java serialization of transfer data (templates, queries, rights) to bytes and back from a file.
 * Failures are logged and give null, which callers report as an internal error.
 */
public class SerializeUtils {

	private SerializeUtils() {}

	public static byte[] serializeObjectToByteArray(Object object) {
		try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
			out.flush();
			return bytes.toByteArray();
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}

	public static Object deserializeObjectFromFile(File file) {
		try (InputStream fileIn = new FileInputStream(file);
				ObjectInputStream in = new ObjectInputStream(fileIn)) {
			return in.readObject();
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}
}

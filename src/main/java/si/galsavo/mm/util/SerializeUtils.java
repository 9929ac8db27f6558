package si.galsavo.mm.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

import si.galsavo.common.utils.Logger;

/**
 * Java serialization of transfer data (templates, queries, rights) to bytes and back from a file.
 * Failures are logged and give null, which callers report as an internal error. A file is read
 * only while it holds the program's own classes and the Java types they are made of.
 */
public class SerializeUtils {

	private static final List<String> TRANSFER_DATA_ALLOWED_PACKAGES =
			Arrays.asList("si.galsavo.", "java.lang.", "java.util.", "java.time.", "java.math.", "java.sql.");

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
				ObjectInputStream in = new ObjectInputStream(fileIn) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						String name = desc.getName().replaceFirst("^\\[+L?", "");
						boolean primitiveArray = desc.getName().startsWith("[") && name.length() == 1;
						if (!primitiveArray && TRANSFER_DATA_ALLOWED_PACKAGES.stream().noneMatch(name::startsWith)) {
							throw new InvalidClassException(desc.getName(), "Class not allowed in transfer data");
						}
						return super.resolveClass(desc);
					}
				}) {
			return in.readObject();
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}
}

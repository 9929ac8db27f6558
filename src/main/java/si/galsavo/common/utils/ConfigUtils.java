/*
 * Reads and writes string settings in config.properties under the directory returned by
 * Utils.getDeploymentsPath. Every read and write reloads the whole file through getProperties,
 * which first creates the file if it does not exist. getProperty falls back to the caller's
 * default when the key is absent or the file cannot be read. setProperty rewrites the whole file
 * with all keys in sorted order.
 */
package si.galsavo.common.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ConfigUtils {
	public static final String PROPERTIES_FILENAME = "config.properties";

	private ConfigUtils(){}
	
	/**
	 * Returns null when the key is absent or the settings cannot be read.
	 */
	public static String getProperty(String propertyName) {
		return getProperty(propertyName, null);
	}
	
	public static String getProperty(String propertyName, String defaultValue) {
		try {
			// getProperties may return null; the resulting NullPointerException on the next line
			// is caught below, so defaultValue is returned.
			Properties prop = getProperties();
			String val = prop.getProperty(propertyName);
			val = Objects.nonNull(val) ? val : defaultValue;
			Logger.log("Read from settings " + propertyName + ": " + val);
			return val;
		} catch (Exception e) {
			Logger.log("Config ERROR "+ propertyName + ":" + e.getMessage());
			return defaultValue;
		}
	}
	
	private static Properties getProperties() {
		Properties prop = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(getDeploymentsPath() + PROPERTIES_FILENAME);
		} catch(FileNotFoundException e){
			Logger.log(e.getMessage());
			// A missing file is created holding a single short line and then reopened, so later
			// reads find it.
			try(FileOutputStream fos = new FileOutputStream(getDeploymentsPath() + PROPERTIES_FILENAME)){
				byte[] arr = ";MarinaMasterProperties".getBytes();
				fos.write(arr);
				fis = new FileInputStream(getDeploymentsPath() + PROPERTIES_FILENAME);
			} catch (IOException e1) {
				// the file could not be created; continue with whatever stream is available
			}
		}
		try {
			if (fis != null) {
				prop = new Properties();
				try {
					prop.load(fis);
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A load failure yields null, which both callers treat as unreadable settings.
					return null;
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}

		return prop;
	}

	public static void setProperty(String propertyName, String propertyValue) {
		// Loading the current file first keeps every other key when one key is set.
		Properties prop = getProperties();
		if (prop == null) {
			Logger.log("Config ERROR " + propertyName + ": settings could not be read");
			return;
		}
		prop.setProperty(propertyName, propertyValue);

		try {
			FileOutputStream fos = new FileOutputStream(getDeploymentsPath() + PROPERTIES_FILENAME);
			try {
				// keys() and entrySet() are overridden to enumerate keys in their natural sorted order.
				Properties sorted = new Properties() {
					@Override
					public synchronized Enumeration<Object> keys() {
						return Collections.enumeration(new TreeSet<Object>(super.keySet()));
					}

					@Override
					public Set<Map.Entry<Object, Object>> entrySet() {
						TreeMap<Object, Object> ordered = new TreeMap<Object, Object>();
						for (Map.Entry<Object, Object> e : super.entrySet()) {
							ordered.put(e.getKey(), e.getValue());
						}
						return ordered.entrySet();
					}
				};
				// Copying into the sorted subclass makes store write keys in natural order, e.g.
				// keys b and a are saved as a then b.
				sorted.putAll(prop);
				// A null comments argument makes store write only its date comment line before the
				// entries.
				sorted.store(fos, null);
			} finally {
				fos.close();
			}
		} catch(Exception e) {
			Logger.log(e.getMessage());
		}
	}

	private static String getDeploymentsPath() {
		return Utils.getDeploymentsPath();
	}
}

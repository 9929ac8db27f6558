/*
 * Reads and writes string settings in a config.properties file in the server's deployments
 * directory, which is derived from the jboss.server.base.dir system property. Every read reloads
 * the whole file from disk, with no caching. getProperty falls back to a default and, unless told
 * not to, writes that default back, so a missing key is added to the file on first use.
 * setProperty reloads the file, changes one key and rewrites the whole file. The same base
 * directory also gives the log and deployments file locations.
 */
package si.galsavo.mm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeSet;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.enums.ConfigPropertiesType;

public class ConfigUtils {

	public static final String PROPERTIES_FILENAME = "config.properties";
	public static final String SERVEL_LOG_FILENAME = "server.log";
	
	private ConfigUtils() {}
	
	public static String getProperty(String name) {
		return getProperty(name, null);
	}
	
	public static String getProperty(ConfigPropertiesType configProperty) {
		// The enum's code is the key and its default value is the fallback, so that default is
		// also what gets written to the file when the key is absent.
		return getProperty(configProperty.getCode(), configProperty.getDefaultValue());
	}
	
	public static String getProperty(String name, String defaultValue) {
		return getProperty(name, defaultValue, true);
	}
	
	public static String getProperty(String name, String defaultValue, boolean insertIfDontExists) {
		try {
			String value = getProperties().getProperty(name);
			String returnValue = Objects.nonNull(value) ? value : defaultValue;
			Logger.log(name + ": " + returnValue);
			// A write happens only when the file lacks the key and a non-null default exists, so a
			// null default never creates an entry and an existing value is never overwritten here.
			if(Objects.isNull(value) && Objects.nonNull(returnValue) && insertIfDontExists){
				setProperty(name, returnValue);
			}
			return returnValue;
		} catch (Exception e) {
			Logger.log("Config ERROR " + name + ":" + e.getMessage());
			return defaultValue;
		}
	}
	
	/**
	 * Static synchronized, so it locks the same class monitor as getProperties and saveProperties;
	 * one setProperty's reload, change and rewrite cannot interleave with another's.
	 */
	public static synchronized void setProperty(String name, String value){
		try {
			Properties properties = getProperties();
			properties.setProperty(name, value);
			saveProperties(properties);
		} catch (Exception e) {
			Logger.log("Config ERROR " + name + ":" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the file cannot be opened (logged) or fails to load (stack trace printed);
	 * callers must cope with null.
	 */
	private static synchronized Properties getProperties() {
		Properties properties = null;
		try (InputStream input = new FileInputStream(getDeploymentsPath() + PROPERTIES_FILENAME)) {
		    if (input != null) {
		    	properties = new Properties();
		        try {
					properties.load(input);
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
		    }
		} catch (Exception e) {
			Logger.log(e.getMessage());
		} 
	    return properties;
	}
	
	@SuppressWarnings("serial")
	private static synchronized void saveProperties(Properties properties) {
		try (OutputStream output = new FileOutputStream(getDeploymentsPath() + PROPERTIES_FILENAME)) {
			// keys() is overridden to enumerate the keys in TreeSet (sorted) order; all entries
			// are copied in before store runs.
			Properties tmp = new Properties() {
				@Override
				public synchronized Enumeration<Object> keys() {
					return Collections.<Object>enumeration(new TreeSet<Object>(super.keySet()));
				}
			};
			tmp.putAll(properties);
			// A null comment means store writes only its timestamp header line before the entries.
			tmp.store(output, null);
		} catch (IOException io) {
			io.printStackTrace();
		}
	}
	
	/**
	 * Returns the base directory plus "deployments" with a trailing separator, so callers append
	 * file names directly; if the system property is unset, new File(null) throws
	 * NullPointerException.
	 */
	public static String getDeploymentsPath(){		
		String dir = System.getProperty("jboss.server.base.dir");
		File homePath = new File(dir);
		File deploymentsPath = new File(homePath, "deployments");
		return deploymentsPath.getPath() + File.separator;
	}
	
	public static File getServerLog(){
		return new File(getLogPath() + SERVEL_LOG_FILENAME);
	}
	
	/**
	 * A null path falls back to the deployments directory and a null filename to "Response.json";
	 * a caller-supplied path must end with a separator, because the two are joined as plain
	 * strings.
	 */
	public static File getServerDeploymentsFile(String path, String filename){
		if(Objects.isNull(path)) {
			path = getDeploymentsPath();
		}
		if(Objects.isNull(filename)) {
			filename = "Response.json";
		}
		return new File(path + filename);
	}
	
	/**
	 * Same derivation as getDeploymentsPath but for the "log" subdirectory, again with a trailing
	 * separator.
	 */
	public static String getLogPath(){	
		String dir = System.getProperty("jboss.server.base.dir");
		File homePath = new File(dir);
		File deploymentsPath = new File(homePath, "log");
		return deploymentsPath.getPath() + File.separator;
	}	
	
}

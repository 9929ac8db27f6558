/*
 * Static holder of the application version string and database version number.
 */
package si.galsavo.mm.ejb;

public class EnvBean {
	public static String version = "20.0.556";
	public static long database_version = 2355;
}

/*
 * Holds the application version string that the VERSION command returns.
 */
package si.galsavo.mm.intrf;

public class EnvBean {

	public static final String VERSION = "19.0.17";

}

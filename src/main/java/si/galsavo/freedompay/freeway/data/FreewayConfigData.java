/*
 * Holds a shared date-time pattern with millisecond precision and no zone.
 */
package si.galsavo.freedompay.freeway.data;

public class FreewayConfigData {

	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

}

/*
 * JSON status reply fields, status and error codes with messages; unknown properties are ignored.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonStatusResponse {
	public int statusCode;
	public String statusString;
	public String subStatusCode;
	public int errorCode;
	public String errorMsg;
}

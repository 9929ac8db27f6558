/*
 * Jackson shape of a face library listing reply: status fields plus a list of libraries, each with
 * type, identifier and name, where unknown properties are skipped at both levels.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceLibraries {
	public static final String FACELIB_TYPE_BLACK = "blackFD";
	public static final String FACELIB_TYPE_IR = "infraredFD";
	@JsonProperty("FDLib")
	public ArrayList<FDLib> fDLib;
	public int statusCode;
	public String statusString;
	public String subStatusCode;
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FDLib {
		public String faceLibType;
		@JsonProperty("FDID")
		public String fDID;
		public String name;
	}
}

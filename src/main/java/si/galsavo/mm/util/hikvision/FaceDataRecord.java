/*
 * Maps a JSON face record, renaming faceURL, FDID and FPID onto Java fields and ignoring unknown
 * keys.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceDataRecord {

	@JsonProperty(value="faceURL")
	public String faceUrl = "";  // Defaults to an empty string instead of null
	public String faceLibType;
	@JsonProperty(value="FDID")
	public String faceLibId;
	@JsonProperty(value="FPID")
	public String employeeNo;
	
}

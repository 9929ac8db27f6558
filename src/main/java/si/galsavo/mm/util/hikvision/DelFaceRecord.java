/*
 * Holds a Jackson-mapped JSON body whose "FPID" array becomes a list of string-valued entries.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Extra JSON fields are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DelFaceRecord {
	@JsonProperty("FPID")
	public List<FPID> fpids;
	
	public static class FPID {
		public String value;
	}
}

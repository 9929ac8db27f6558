/*
 * Jackson shape of a user count reply, where a nested object under a capitalised key holds one
 * integer user number.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoCount {
	@JsonProperty("UserInfoCount")
	public UserCount userInfoCount;
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserCount {
		@JsonProperty("userNumber")
		public int userNumber;
	}
}

package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * User search response, read from the "UserInfoSearch" key: the matches of one page and the users
 * found.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoSearchResult {

	@JsonProperty(value = "UserInfoSearch")
	public UserInfoSearch userInfoSearch;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserInfoSearch {

		public String searchID;
		public String responseStatusStrg;
		/**
		 * Both stay 0 when absent.
		 */
		public int numOfMatches;
		public int totalMatches;

		/**
		 * Null, not empty, when "UserInfo" is missing.
		 */
		@JsonProperty(value = "UserInfo")
		public ArrayList<UserInfo> userInfo;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserInfo {

		public String employeeNo;
		public String name;
		public String userType;
		@JsonProperty("Valid")
		public Valid valid;
		public String belongGroup;
		public String doorRight;
		public int roomNumber;
		public int floorNumber;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Valid {

		public boolean enable;
		public String beginTime;
		public String endTime;
		public String timeType;
	}
}

/*
 * Holds a parsed event search response. The AcsEvent object carries the search id, the status and
 * the match counts, and its InfoList array becomes a list of EventInfo records.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class EventSearchResult {

	@JsonProperty(value = "AcsEvent")
	public AcsEvent acsEvent;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class AcsEvent {

		public String searchID;
		public String responseStatusStrg;
		public int numOfMatches;
		public int totalMatches;

		@JsonProperty(value = "InfoList")
		public ArrayList<EventInfo> eventInfo;

	}  

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EventInfo {

		/**
		 * Uses the codes of EventSearchCond.MajorEvent and its tables. These read as 0 when
		 * absent, while the boxed fields stay null.
		 */
		public int major;
		public int minor;

		public String time;
		public Integer cardType;
		public String name;
		public Integer cardReaderNo;
		public Integer doorNo;
		public String employeeNoString;

		public Integer type;
		public Integer serialNo;
		public String userType;
		public String currentVerifyMode;
		public String mask;
		public String remoteHostAddr;
		public String netUser;
		public String cardNo;
		public String attendanceStatus;

	}  

}

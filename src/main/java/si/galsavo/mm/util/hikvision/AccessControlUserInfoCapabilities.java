/*
 * Jackson binds a user-info capabilities JSON document into this tree of public-field classes,
 * starting from the "UserInfo" key and descending into one small class per capability. Each class
 * ignores unknown keys, so extra fields in the input do not fail parsing. Most leaf classes carry
 * only "@min"/"@max" integer bounds or an "@opt" string. Keys absent from the input leave ints at
 * 0, booleans false and objects null.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessControlUserInfoCapabilities {

	/**
	 * Only the capitalized "UserInfo" key fills this field; any other top-level key is skipped,
	 * which leaves userInfo null.
	 */
	@JsonProperty("UserInfo")
	public UserInfo userInfo;
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserInfo {
		public SupportFunction supportFunction;
		@JsonProperty("UserInfoSearchCond")
		public UserInfoSearchCond userInfoSearchCond;
		@JsonProperty("UserInfoDelCond")
		public UserInfoDelCond userInfoDelCond;
		public EmployeeNo employeeNo;
		public Name name;
		public UserType userType;
		public String closeDelayEnabled;
		@JsonProperty("Valid")
		public Valid valid;
		/**
		 * A missing maxBelongGroup key reads as 0, the same as an input that states 0.
		 */
		public int maxBelongGroup;
		public BelongGroup belongGroup;
		public Password password;
		public DoorRight doorRight;
		@JsonProperty("RightPlan")
		public RightPlan rightPlan;
		public MaxOpenDoorTime maxOpenDoorTime;
		public OpenDoorTime openDoorTime;
		public RoomNumber roomNumber;
		public FloorNumber floorNumber;
		public String localUIRight;
		public UserVerifyMode userVerifyMode;
		public int maxRecordNum;
		public Gender gender;
		public boolean purePwdVerifyEnable;
		@JsonProperty("PersonInfoExtends")
		public PersonInfoExtends personInfoExtends;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class SupportFunction {
		@JsonProperty("@opt")
		public String opt;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserInfoSearchCond {
		public MaxResults maxResults;
		@JsonProperty("EmployeeNoList")
		public EmployeeNoList employeeNoList;
		public FuzzySearch fuzzySearch;
		/**
		 * Public boolean fields keep their full names as keys, so this field matches
		 * "isSupportNumOfFace", not "supportNumOfFace".
		 */
		public boolean isSupportNumOfFace;
		public boolean isSupportNumOfCard;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class MaxResults {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EmployeeNoList {
		public int maxSize;
		/**
		 * Reuses the EmployeeNo bounds class for the number range, next to the plain maxSize int.
		 */
		public EmployeeNo employeeNo;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EmployeeNo {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FuzzySearch {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserInfoDelCond {
		/**
		 * Shares EmployeeNoList with the search condition, so both conditions parse the same
		 * maxSize and employeeNo shape.
		 */
		@JsonProperty("EmployeeNoList")
		public EmployeeNoList employeeNoList;
	}
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Name {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserType {
		@JsonProperty("@opt")
		public String opt;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Valid {
		public String enable;
		public BeginTime beginTime;
		public EndTime endTime;
		/**
		 * Jackson's default date handling takes an epoch-millisecond number or a standard date
		 * string such as ISO-8601. Text it cannot parse fails the whole read, unlike unknown keys,
		 * which are skipped.
		 */
		public Date timeRangeBegin;
		public Date timeRangeEnd;
		public TimeType timeType;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class TimeType {
		@JsonProperty("@opt")
		public String opt;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class BelongGroup {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Password {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class DoorRight {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class RightPlan {
		public int maxSize;
		/**
		 * doorNo and planTemplateNo are min/max range objects, while maxSize and maxPlanTemplate
		 * are plain ints read directly.
		 */
		public DoorNo doorNo;
		public int maxPlanTemplate;
		public PlanTemplateNo planTemplateNo;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class DoorNo {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class PlanTemplateNo {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserVerifyMode {
		@JsonProperty("@opt")
		public String opt;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class BeginTime {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class EndTime {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class MaxOpenDoorTime {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class OpenDoorTime {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class RoomNumber {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FloorNumber {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Gender {
		@JsonProperty("@opt")
		public String opt;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class PersonInfoExtends {
		/**
		 * Same shape as EmployeeNoList: a plain maxSize int plus a min/max range object.
		 */
		public int maxSize;
		public Value value;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Value {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

}

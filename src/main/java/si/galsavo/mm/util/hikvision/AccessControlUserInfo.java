/*
 * Jackson model of an access-control user record, serialized under the top-level key UserInfo.
 * String constants list the values used for the user type, time type, gender and verify mode
 * fields. The field initializers give a new user's defaults, such as a normal user type, unknown
 * gender and an enabled validity in local time. Right plans come in two shapes that differ only in
 * whether doorNo is written as a string or as an integer.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Unknown JSON properties are skipped on reading, here and in each nested class, so replies with
 * extra fields still map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessControlUserInfo {
	public static final String USER_TYPE_NORMAL = "normal";
	public static final String USER_TYPE_VISITOR = "visitor";
	public static final String USER_TYPE_BLACKLIST = "blacklist";

	public static final String TIME_TYPE_LOCAL = "local";
	public static final String TIME_TYPE_UTC = "UTC";

	public static final String GENDER_MALE = "male";
	public static final String GENDER_FEMALE = "female";
	public static final String GENDER_UNKNOWN = "unknown";

	/**
	 * Several values have irregular casing, such as faceOrfaceAndCard and cardOrfaceOrPw, so use
	 * them through these constants rather than retyping them.
	 */
	public static final String USER_VERIFY_MODE_CARDANDPW = "cardAndPw";
	public static final String USER_VERIFY_MODE_CARD = "card";
	public static final String USER_VERIFY_MODE_CARDORPW = "cardOrPw";
	public static final String USER_VERIFY_MODE_FP = "fp";
	public static final String USER_VERIFY_MODE_FPANDPW = "fpAndPw";
	public static final String USER_VERIFY_MODE_FPORCARD = "fpOrCard";
	public static final String USER_VERIFY_MODE_FPANDCARD = "fpAndCard";
	public static final String USER_VERIFY_MODE_FPANDCARDANDPW="fpAndCardAndPw";
	public static final String USER_VERIFY_MODE_FACEORFPORCARDORPW = "faceOrFpOrCardOrPw";
	public static final String USER_VERIFY_MODE_FACEANDFP = "faceAndFp";
	public static final String USER_VERIFY_MODE_FACEANDPW = "faceAndPw";
	public static final String USER_VERIFY_MODE_FACEANDCARD = "faceAndCard";
	public static final String USER_VERIFY_MODE_FACE="face";
	public static final String USER_VERIFY_MODE_EMPLOYEENOANDPW = "employeeNoAndPw";
	public static final String USER_VERIFY_MODE_FPORPW = "fpOrPw";
	public static final String USER_VERIFY_MODE_EMPLOYEENOANDFP = "employeeNoAndFp";
	public static final String USER_VERIFY_MODE_EMPLOYEENOANDFPANDPW = "employeeNoAndFpAndPw";
	public static final String USER_VERIFY_MODE_FACEANDFPANDCARD = "faceAndFpAndCard";
	public static final String USER_VERIFY_MODE_FACEANDPWANDFP = "faceAndPwAndFp";
	public static final String USER_VERIFY_MODE_EMPLOYEENOANDFACE = "employeeNoAndFace";
	public static final String USER_VERIFY_MODE_FACEORFACEANDCARD = "faceOrfaceAndCard";
	public static final String USER_VERIFY_MODE_FPORFACE = "fpOrface";
	public static final String USER_VERIFY_MODE_CARDORFACEORPW = "cardOrfaceOrPw";
	public static final String USER_VERIFY_MODE_CARDORFACE = "cardOrFace";
	public static final String USER_VERIFY_MODE_CARDORFACEORFP = "cardOrFaceOrFp";
	public static final String USER_VERIFY_MODE_CARDORFPORPW = "cardOrFpOrPw";

	@JsonProperty("UserInfo")
	public UserInfo userInfo;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Valid {
		/**
		 * A new Valid is enabled and uses local time; beginTime and endTime stay null until they
		 * are set.
		 */
		public boolean enable = true;
		public String beginTime;
		public String endTime;
		public String timeType = TIME_TYPE_LOCAL;
	}

	/**
	 * Shared base so that the RightPlan list can hold either door number form.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static abstract class AbstractRightPlan {
		public String planTemplateNo = "";
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonPropertyOrder({"doorNo", "planTemplateNo"})
	public static class RightPlan1 extends AbstractRightPlan {
		public String doorNo = "";
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonPropertyOrder({"doorNo", "planTemplateNo"})
	public static class RightPlan2 extends AbstractRightPlan {
		public Integer doorNo = 0;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserInfo {
		/**
		 * A new user has employee number "0", is not deleted and is a normal user; name and Valid
		 * stay null.
		 */
		public String employeeNo  = "0";
		public boolean deleteUser = false;
		public String name;
		public String userType = USER_TYPE_NORMAL;
		public boolean closeDelayEnabled = false;
		@JsonProperty("Valid")
		public Valid valid;
		public String belongGroup = "";
		public String password = "";
		/**
		 * Left out of the JSON entirely while null, unlike name or Valid, which are written as
		 * null.
		 */
		@JsonInclude(JsonInclude.Include.NON_NULL)
		public String doorRight = null;
		/**
		 * Written under the key RightPlan only once a list is assigned; each element is serialized
		 * as its runtime subclass, so doorNo appears as a string or a number.
		 */
		@JsonProperty("RightPlan")
		@JsonInclude(JsonInclude.Include.NON_NULL)
		public List<AbstractRightPlan> rightPlan = null;
		public int maxOpenDoorTime = 0;
		public int roomNumber = 0;
		public int floorNumber = 0;
		public boolean doubleLockRight = false;
		public boolean localUIRight = false;
		public String userVerifyMode = "";
		public boolean checkUser = false;
		public boolean addUser = false;
		public String gender = GENDER_UNKNOWN;
	}
}

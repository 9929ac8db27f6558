/*
 * Holds the fields of an interface REST call for Jackson to bind: two identifiers, five generic
 * string parameters, boat name and registration, an invalid-readings flag and a date. Unknown JSON
 * properties are ignored on read. Each getter is marked NON_NULL, so null properties are left out
 * of the written JSON. The nested enum turns a command code string into a command type. The date
 * goes through custom LocalDate converters in both directions.
 */
package si.galsavo.mm.utils.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDate;
import java.util.Objects;

import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InterfaceRestData {

	private Long numberid;
	private String stringid;
	private String param1;
	private String param2;
	private String param3;
	private String param4;
	private String param5;
	private String boatName;
	private String boatRegNo;
	
	/**
	 * The JSON for this class carries no field of this type; callers map a code string to a
	 * command with fromCode.
	 */
	public enum InterfaceCommandType {
		UNKNOWN("UN"),
		VERSION("VERSION"),
		ATTACHMENT("ATTACHMENT"),
		ATTACHMENTS_ALL("ATTACHMENTS_ALL"),
		ATTACHMENT_CODEBOOK("ATTACHMENT_CODEBOOK"),
		ATTACHMENT_ON("ATTACHMENT_ON"),
		ATTACHMENT_OFF("ATTACHMENT_OFF"),
		ORACLE_FUSION("ORACLE_FUSION"),
		CROATIA_EINVOICE("CROATIA_EINVOICE"),
		CREATE_USER("CREATE_USER"),
		PLUS_USER_ACCESS("PLUS_USER_ACCESS"),
		ACCESS_CARD("ACCESS_CARD");
		
		private final String code;
		
		private InterfaceCommandType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Upper-cases the input and returns the first constant whose code equals it, so
		 * "attachment_on" gives ATTACHMENT_ON. A null code skips every match and yields UNKNOWN.
		 * Because UNKNOWN's code is "UN", the input "unknown" also falls through to UNKNOWN, while
		 * "un" matches it directly.
		 */
		public static InterfaceCommandType fromCode(String code) {
			for (InterfaceCommandType type : InterfaceCommandType.values()) {
				if (Objects.nonNull(code) && code.toUpperCase().equals(type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	/**
	 * Starts as false, so a request that omits this property reads as false rather than null. If
	 * it is set to null, NON_NULL drops it from the output.
	 */
	private Boolean returnOrtoMateInvalidReadings = false;
	private LocalDate date;
	
	
	/**
	 * Jackson builds the object through this no-argument constructor and then fills each property
	 * through its setter.
	 */
	public InterfaceRestData() {}
	
	/**
	 * Sets only the identifiers and the five parameters. Boat name, boat registration and date
	 * stay null, and the flag stays false.
	 */
	public InterfaceRestData(Long numberid, String stringid, String param1, String param2, String param3, String param4, String param5) {
		this.numberid = numberid;
		this.stringid = stringid;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.param4 = param4;
		this.param5 = param5;
	}

	@JsonInclude(Include.NON_NULL)
	public Long getNumberid() {
		return numberid;
	}

	public void setNumberid(Long numberid) {
		this.numberid = numberid;
	}

	@JsonInclude(Include.NON_NULL)
	public String getStringid() {
		return stringid;
	}

	public void setStringid(String stringid) {
		this.stringid = stringid;
	}
	
	@JsonInclude(Include.NON_NULL)
	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	@JsonInclude(Include.NON_NULL)
	public String getParam2() {
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	@JsonInclude(Include.NON_NULL)
	public String getParam3() {
		return param3;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}

	@JsonInclude(Include.NON_NULL)
	public String getParam4() {
		return param4;
	}

	public void setParam4(String param4) {
		this.param4 = param4;
	}

	@JsonInclude(Include.NON_NULL)
	public String getParam5() {
		return param5;
	}

	public void setParam5(String param5) {
		this.param5 = param5;
	}

	@JsonInclude(Include.NON_NULL)
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	@JsonInclude(Include.NON_NULL)
	public String getBoatRegNo() {
		return boatRegNo;
	}

	public void setBoatRegNo(String boatRegNo) {
		this.boatRegNo = boatRegNo;
	}

	@JsonInclude(Include.NON_NULL)
	public Boolean getReturnOrtoMateInvalidReadings() {
		return returnOrtoMateInvalidReadings;
	}

	public void setReturnOrtoMateInvalidReadings(Boolean returnOrtoMateInvalidReadings) {
		this.returnOrtoMateInvalidReadings = returnOrtoMateInvalidReadings;
	}

	/**
	 * Jackson merges annotations across a property's accessors, so the deserializer named on this
	 * getter also applies when setDate is filled from JSON.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}
	
}

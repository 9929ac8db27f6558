/*
 * Payload for generic interface calls, bound by Jackson: a numeric and a string id, five generic
 * string parameters, boat fields, a flag and a date. Unknown JSON properties are ignored on read,
 * and every getter is marked NON_NULL, so null fields are left out of written JSON. The nested
 * InterfaceCommandType enum turns a command code into a constant and falls back to UNKNOWN. The
 * date goes through the project's LocalDateSerializer and LocalDateDeserializer.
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

/**
 * Lets callers send extra properties without failing deserialization; they are silently dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InterfaceRestData {
	
	/**
	 * Command codes equal the constant names except UNKNOWN, whose code is "UN".
	 */
	public static enum InterfaceCommandType {
		UNKNOWN("UN"), VERSION("VERSION"), ATTACHMENT("ATTACHMENT"), ATTACHMENTS_ALL("ATTACHMENTS_ALL"), ATTACHMENT_CODEBOOK("ATTACHMENT_CODEBOOK"),
		ATTACHMENT_ON("ATTACHMENT_ON"), ATTACHMENT_OFF("ATTACHMENT_OFF"), ORACLE_FUSION("ORACLE_FUSION"), CROATIA_EINVOICE("CROATIA_EINVOICE"),
		CREATE_USER("CREATE_USER"), PLUS_USER_ACCESS("PLUS_USER_ACCESS"), ACCESS_CARD("ACCESS_CARD"), CAR_ACCESS("CAR_ACCESS"),
		OPEN_AI("OPEN_AI");
		
		private final String code;
		
		InterfaceCommandType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Upper-cases the input before comparing, so "version" yields VERSION; null or any
		 * unmatched code yields UNKNOWN, and so does "un" by matching UNKNOWN's own code.
		 */
		public static InterfaceCommandType fromCode(String code) {
			for (InterfaceCommandType type : InterfaceCommandType.values()) {
				// The null check sits inside the loop, so a null code simply skips every
				// comparison and reaches the UNKNOWN return.
				if (Objects.nonNull(code) && code.toUpperCase().equals(type.getCode())) {
					return type;
				}
			}
			return InterfaceCommandType.UNKNOWN;
		}
	}
	
	private Long numberid;
	private String stringid;
	private String param1;
	private String param2;
	private String param3;
	private String param4;
	private String param5;
	private String boatName;
	private String boatRegNo;
		
	//ortoMate specific params
	private Boolean returnOrtoMateInvalidReadings = false;
	
	private LocalDate date;
	
	public InterfaceRestData() {
		//no-arg constructor
	}
	
	/**
	 * Fills only the ids and the five parameters; boat fields and date stay null and the ortoMate
	 * flag keeps its false default.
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
	
	@JsonInclude(value = Include.NON_NULL)
	public Long getNumberid() {
		return numberid;
	}

	public void setNumberid(Long numberid) {
		this.numberid = numberid;
	}

	@JsonInclude(value = Include.NON_NULL)
	public String getStringid() {
		return stringid;
	}

	public void setStringid(String stringid) {
		this.stringid = stringid;
	}

	@JsonInclude(value = Include.NON_NULL)
	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	@JsonInclude(value = Include.NON_NULL)
	public String getParam2() {
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	@JsonInclude(value = Include.NON_NULL)
	public String getParam3() {
		return param3;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}

	@JsonInclude(value = Include.NON_NULL)
	public String getParam4() {
		return param4;
	}

	public void setParam4(String param4) {
		this.param4 = param4;
	}

	@JsonInclude(value = Include.NON_NULL)
	public String getParam5() {
		return param5;
	}

	public void setParam5(String param5) {
		this.param5 = param5;
	}

	@JsonInclude(value = Include.NON_NULL)
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	@JsonInclude(value = Include.NON_NULL)
	public String getBoatRegNo() {
		return boatRegNo;
	}

	public void setBoatRegNo(String boatRegNo) {
		this.boatRegNo = boatRegNo;
	}

	/**
	 * The flag starts as false, so it is written to JSON unless a caller explicitly sets it to
	 * null.
	 */
	@JsonInclude(value = Include.NON_NULL)
	public Boolean getReturnOrtoMateInvalidReadings() {
		return returnOrtoMateInvalidReadings;
	}

	public void setReturnOrtoMateInvalidReadings(Boolean returnOrtoMateInvalidReadings) {
		this.returnOrtoMateInvalidReadings = returnOrtoMateInvalidReadings;
	}

	/**
	 * Jackson applies these annotations to the whole date property, so the custom serializer and
	 * deserializer govern both reading and writing.
	 */
	@JsonInclude(value = Include.NON_NULL)
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

}

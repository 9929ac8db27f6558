/*
 * A JPA entity for one row of WEB_CALL, recording who made a call, from which computer and when,
 * along with its type and completion flag. It also holds up to three string return ids and one
 * return date. Rows of WebCallParam point back to it through their own idWebCall column, but no
 * relationship is mapped, so the link is kept by id alone. The two nested enums pair each constant
 * with a short string code.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The persistent class for the WEB_CALL database table.
 * 
 */
@Entity
@Table(name = "WEB_CALL")
public class WebCall implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property names for use in queries or by-name bindings; each must match the property name
	 * derived from its getter.
	 */
	public static final String ID_WEB_CALL = "idWebCall";
	public static final String CALL_TYPE = "callType";
	public static final String COMPLETE = "complete";
	public static final String COMPUTER_NAME = "computerName";
	public static final String CREATED_AT = "createdAt";
	public static final String RETURN_DATE_1 = "returnDate1";
	public static final String RETURN_ID_1 = "returnId1";
	public static final String RETURN_ID_2 = "returnId2";
	public static final String RETURN_ID_3 = "returnId3";
	public static final String USERNAME = "username";

	public enum CommonReturnType {
		TABLE("TABLE");

		private final String code;
		
		private CommonReturnType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
	
	/**
	 * Only ID and TABLE have a code equal to their name, so compare or store getCode(), not
	 * name(); BOAT, for example, yields "P".
	 */
	public enum WebCallIdGroupType {
		ID("ID"),
		TABLE("TABLE"),
		BOAT("P"),
		OWNER("K"),
		BERTH("B"),
		EMAIL("E"),
		NOTE("N"),
		REVIEW("R"),
		LOCATION("L"),
		CONTRACT("C"),
		WORK_ORDER("WO"),
		SERVICE("S"),
		SAMPLE("V");

		private final String code;
		
		private WebCallIdGroupType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
	
	private Long idWebCall;
	private String callType;
	private String complete;
	private String computerName;
	private LocalDateTime createdAt;
	private LocalDate returnDate1;
	private String returnId1;
	private String returnId2;
	private String returnId3;
	private String username;

	public WebCall() {
		
	}

	/**
	 * Annotations on the getter make this a property-access mapping, and with allocationSize 1
	 * every insert draws the next WEB_CALL_SEQ value.
	 */
	@Id
	@SequenceGenerator(name="WEB_CALL_IDWEBCALL_GENERATOR", sequenceName="WEB_CALL_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="WEB_CALL_IDWEBCALL_GENERATOR")
	@Column(name="ID_WEB_CALL")
	public Long getIdWebCall() {
		return this.idWebCall;
	}

	public void setIdWebCall(Long idWebCall) {
		this.idWebCall = idWebCall;
	}

	@Column(name = "CALL_TYPE")
	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getComplete() {
		return complete;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	@Column(name = "COMPUTER_NAME")
	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	@Column(name = "CREATED_AT")
	public LocalDateTime getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(LocalDateTime createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * A date without a time, unlike createdAt, which keeps the time of day.
	 */
	@Column(name = "RETURN_DATE1")
	public LocalDate getReturnDate1() {
		return returnDate1;
	}

	public void setReturnDate1(LocalDate returnDate1) {
		this.returnDate1 = returnDate1;
	}

	@Column(name = "RETURN_ID1")
	public String getReturnId1() {
		return returnId1;
	}

	public void setReturnId1(String returnId1) {
		this.returnId1 = returnId1;
	}

	@Column(name = "RETURN_ID2")
	public String getReturnId2() {
		return returnId2;
	}

	public void setReturnId2(String returnId2) {
		this.returnId2 = returnId2;
	}

	@Column(name = "RETURN_ID3")
	public String getReturnId3() {
		return returnId3;
	}

	public void setReturnId3(String returnId3) {
		this.returnId3 = returnId3;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
}

/*
 * Maps one vessel movement log entry to and from JSON: company area, vessel id and name, a log
 * date plus a separate numeric log time, a movement value, the ports moved to and from, and a
 * sales id. Jackson creates it through the no-argument constructor and setters and writes it
 * through the getters, each of which drops its property when null. Every property except
 * dataAreaId carries an explicit capitalised JSON name.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDate;

import si.galsavo.mm.utils.LocalDateSerializer;
import si.galsavo.mm.utils.LocalDateTimeToDateTimeDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class D365Movement {

	private String dataAreaId;
	private String vesselId;
	private LocalDate logDate;
	/**
	 * logTime is stored and written as a plain number, kept apart from logDate, with no conversion
	 * in this class.
	 */
	private Long logTime;
	private String vesselName;
	private String movement;
	private String toPortLocationId;
	private String fromPortLocationId;
	private String salesId; 
	
	public D365Movement() {
		super();
	}

	/**
	 * Takes every field except salesId, which stays null and is therefore left out of the JSON
	 * until setSalesId is called.
	 */
	public D365Movement(String dataAreaId, String vesselId, LocalDate logDate, Long logTime, String vesselName,
			String movement, String toPortLocationId, String fromPortLocationId) {
		super();
		this.dataAreaId = dataAreaId;
		this.vesselId = vesselId;
		this.logDate = logDate;
		this.logTime = logTime;
		this.vesselName = vesselName;
		this.movement = movement;
		this.toPortLocationId = toPortLocationId;
		this.fromPortLocationId = fromPortLocationId;
	}

	@JsonInclude(Include.NON_NULL)
	public String getDataAreaId() {
		return dataAreaId;
	}

	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="VesselId")
	public String getVesselId() {
		return vesselId;
	}

	public void setVesselId(String vesselId) {
		this.vesselId = vesselId;
	}

	/**
	 * The date is written through LocalDateSerializer and read through
	 * LocalDateTimeToDateTimeDeserializer, so the written and accepted formats are defined in two
	 * separate classes.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonSerialize(using=LocalDateSerializer.class)
	@JsonDeserialize(using=LocalDateTimeToDateTimeDeserializer.class)
	@JsonProperty(value="LogDate")
	public LocalDate getLogDate() {
		return logDate;
	}

	public void setLogDate(LocalDate logDate) {
		this.logDate = logDate;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="LogTime")
	public Long getLogTime() {
		return logTime;
	}

	public void setLogTime(Long logTime) {
		this.logTime = logTime;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="VesselName")
	public String getVesselName() {
		return vesselName;
	}

	public void setVesselName(String vesselName) {
		this.vesselName = vesselName;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="Movement")
	public String getMovement() {
		return movement;
	}

	public void setMovement(String movement) {
		this.movement = movement;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="ToPortLocationId")
	public String getToPortLocationId() {
		return toPortLocationId;
	}

	public void setToPortLocationId(String toPortLocationId) {
		this.toPortLocationId = toPortLocationId;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="FromPortLocationId")
	public String getFromPortLocationId() {
		return fromPortLocationId;
	}

	public void setFromPortLocationId(String fromPortLocationId) {
		this.fromPortLocationId = fromPortLocationId;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty(value="SalesId")
	public String getSalesId() {
		return salesId;
	}

	public void setSalesId(String salesId) {
		this.salesId = salesId;
	}
	
	
}

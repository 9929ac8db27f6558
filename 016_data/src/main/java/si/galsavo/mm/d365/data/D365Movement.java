/*
 * A plain mutable record of a vessel movement, mapped to and from JSON by Jackson through its
 * getters and setters. On reading, JSON properties with no matching setter are skipped rather than
 * failing; on writing, any field that is null is left out of the output. The log date is converted
 * by the project's own LocalDate serializer and deserializer instead of Jackson's default
 * handling.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.time.LocalDate;

import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * Lets incoming JSON carry more fields than the eight mapped here without deserialization throwing
 * an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class D365Movement {
	private String dataAreaId;
	private String vesselId;
	private LocalDate logDate;
	/**
	 * A boxed Long, so an absent time stays null and is omitted from output instead of being
	 * written as 0.
	 */
	private Long logTime;
	private String vesselName;
	private String movement;
	private String toPortLocationId;
	private String fromPortLocationId;
	
	/**
	 * Jackson uses this no-argument constructor to create the object before it fills the fields
	 * through the setters.
	 */
	public D365Movement() {

	}
	
	/**
	 * Assigns all eight values exactly as passed, with no checks, so a null argument leaves that
	 * property out of later JSON output.
	 */
	public D365Movement(String dataAreaId, String vesselId, LocalDate logDate, Long logTime, String vesselName,
			String movement, String toPortLocationId, String fromPortLocationId) {
		this.dataAreaId = dataAreaId;
		this.vesselId = vesselId;
		this.logDate = logDate;
		this.logTime = logTime;
		this.vesselName = vesselName;
		this.movement = movement;
		this.toPortLocationId = toPortLocationId;
		this.fromPortLocationId = fromPortLocationId;
	}

	/**
	 * NON_NULL drops this property from serialized JSON when its value is null; the same rule is
	 * set on every getter below.
	 */
	@JsonInclude(Include.NON_NULL)
	public String getDataAreaId() {
		return dataAreaId;
	}
	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}
	@JsonInclude(Include.NON_NULL)
	public String getVesselId() {
		return vesselId;
	}
	public void setVesselId(String vesselId) {
		this.vesselId = vesselId;
	}
	/**
	 * Both directions of conversion for logDate go through these custom classes, so the date's
	 * text format is whatever they read and write.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonSerialize (using = LocalDateSerializer.class)
	@JsonDeserialize (using = LocalDateDeserializer.class)
	public LocalDate getLogDate() {
		return logDate;
	}
	public void setLogDate(LocalDate logDate) {
		this.logDate = logDate;
	}
	@JsonInclude(Include.NON_NULL)
	public Long getLogTime() {
		return logTime;
	}
	public void setLogTime(Long logTime) {
		this.logTime = logTime;
	}
	@JsonInclude(Include.NON_NULL)
	public String getVesselName() {
		return vesselName;
	}
	public void setVesselName(String vesselName) {
		this.vesselName = vesselName;
	}
	@JsonInclude(Include.NON_NULL)
	public String getMovement() {
		return movement;
	}
	public void setMovement(String movement) {
		this.movement = movement;
	}
	@JsonInclude(Include.NON_NULL)
	public String getToPortLocationId() {
		return toPortLocationId;
	}
	public void setToPortLocationId(String toPortLocationId) {
		this.toPortLocationId = toPortLocationId;
	}
	/**
	 * The from-port and to-port identifiers are independent strings; nothing here requires either
	 * one to be set.
	 */
	@JsonInclude(Include.NON_NULL)
	public String getFromPortLocationId() {
		return fromPortLocationId;
	}
	public void setFromPortLocationId(String fromPortLocationId) {
		this.fromPortLocationId = fromPortLocationId;
	}
}

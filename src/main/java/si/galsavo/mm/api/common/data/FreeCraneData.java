/*
 * Describes a free crane time slot: a numeric id, the slot's start and end date-times, and the
 * crane's id, secondary id and description. The two date-times are read and written as JSON by the
 * project's LocalDateTimeSerializer and LocalDateTimeDeserializer, named on their getters.
 */
package si.galsavo.mm.api.common.data;

import java.time.LocalDateTime;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * A free crane slot, as the REST API returns it.
 */
public class FreeCraneData {

	private Long id;
	/**
	 * These are local date-times with no zone. Nothing checks that freeTimeFrom precedes
	 * freeTimeTo, and either may be null.
	 */
	private LocalDateTime freeTimeFrom;
	private LocalDateTime freeTimeTo;
	/**
	 * The crane id is a String while the secondary id is a Long, so the two are set and compared
	 * as different types.
	 */
	private String freeCraneId;
	private Long freeCraneSecondaryId;
	private String freeCraneDescription;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getFreeTimeFrom() {
		return freeTimeFrom;
	}

	public void setFreeTimeFrom(LocalDateTime freeTimeFrom) {
		this.freeTimeFrom = freeTimeFrom;
	}

	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getFreeTimeTo() {
		return freeTimeTo;
	}

	public void setFreeTimeTo(LocalDateTime freeTimeTo) {
		this.freeTimeTo = freeTimeTo;
	}

	public String getFreeCraneId() {
		return freeCraneId;
	}

	public void setFreeCraneId(String freeCraneId) {
		this.freeCraneId = freeCraneId;
	}

	public Long getFreeCraneSecondaryId() {
		return freeCraneSecondaryId;
	}

	public void setFreeCraneSecondaryId(Long freeCraneSecondaryId) {
		this.freeCraneSecondaryId = freeCraneSecondaryId;
	}

	public String getFreeCraneDescription() {
		return freeCraneDescription;
	}

	public void setFreeCraneDescription(String freeCraneDescription) {
		this.freeCraneDescription = freeCraneDescription;
	}
}

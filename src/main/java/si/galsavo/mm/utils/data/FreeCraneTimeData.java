/*
 * Holds one free time slot of a crane: its start and end as LocalDateTime, two crane identifiers
 * and a description. Three getters annotated with TableProperties supply the description, plus the
 * start and end as 24-hour formatted text. toApiData copies the raw fields into a FreeCraneData.
 * The text fields are derived from the LocalDateTime fields each time they are read, not at
 * construction.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDateTime;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.mm.api.common.data.FreeCraneData;

public class FreeCraneTimeData implements ApiDataConvertible<FreeCraneData> {

	/**
	 * Its text equals the name of the id field.
	 */
	public static final String ID = "id";

	private Long id;
	private LocalDateTime freeTimeFrom;
	private LocalDateTime freeTimeTo;
	private String freeCraneId;
	private Long freeCraneSecondaryId;
	private String freeCraneDescription;
	private String freeTimeFromStr;
	private String freeTimeToStr;

	/**
	 * Leaves freeTimeFromStr and freeTimeToStr null; they are filled only when their getters run.
	 */
	public FreeCraneTimeData(Long id, LocalDateTime freeTimeFrom, LocalDateTime freeTimeTo,
			String freeCraneId, Long freeCraneSecondaryId, String freeCraneDescription) {
		this.id = id;
		this.freeTimeFrom = freeTimeFrom;
		this.freeTimeTo = freeTimeTo;
		this.freeCraneId = freeCraneId;
		this.freeCraneSecondaryId = freeCraneSecondaryId;
		this.freeCraneDescription = freeCraneDescription;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public LocalDateTime getFreeTimeFrom() {
		return freeTimeFrom;
	}

	public void setFreeTimeFrom(LocalDateTime freeTimeFrom) {
		this.freeTimeFrom = freeTimeFrom;
	}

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

	/**
	 * The three TableProperties getters carry positions 10, 20 and 30, with the start text at 10,
	 * the end text at 20 and this description at 30.
	 */
	@TableProperties(captionKey = "CRANE_NS", position = 30)
	public String getFreeCraneDescription() {
		return freeCraneDescription;
	}

	public void setFreeCraneDescription(String freeCraneDescription) {
		this.freeCraneDescription = freeCraneDescription;
	}

	/**
	 * Rebuilds the text from freeTimeFrom on every call and stores it, so a value given to
	 * setFreeTimeFromStr is replaced at the next read; a null start gives null.
	 */
	@TableProperties(captionKey = "TIME_FROM", position = 10)
	public String getFreeTimeFromStr() {
		this.freeTimeFromStr = this.freeTimeFrom == null ? null
				: FormatUtils.formatLocalDateTimeIn24HourTime(this.freeTimeFrom);
		return freeTimeFromStr;
	}

	public void setFreeTimeFromStr(String freeTimeFromStr) {
		this.freeTimeFromStr = freeTimeFromStr;
	}

	/**
	 * Follows the same rule as the start text: it is derived from freeTimeTo on each call and is
	 * null when freeTimeTo is null.
	 */
	@TableProperties(captionKey = "TIME_TO", position = 20)
	public String getFreeTimeToStr() {
		this.freeTimeToStr = this.freeTimeTo == null ? null
				: FormatUtils.formatLocalDateTimeIn24HourTime(this.freeTimeTo);
		return freeTimeToStr;
	}

	public void setFreeTimeToStr(String freeTimeToStr) {
		this.freeTimeToStr = freeTimeToStr;
	}

	/**
	 * Copies the six constructor fields. The formatted strings are not passed, so the receiver
	 * gets the LocalDateTime values and must format them itself.
	 */
	@Override
	public FreeCraneData toApiData() {
		FreeCraneData data = new FreeCraneData();
		data.setId(getId());
		data.setFreeTimeFrom(getFreeTimeFrom());
		data.setFreeTimeTo(getFreeTimeTo());
		data.setFreeCraneId(getFreeCraneId());
		data.setFreeCraneSecondaryId(getFreeCraneSecondaryId());
		data.setFreeCraneDescription(getFreeCraneDescription());
		return data;
	}

}

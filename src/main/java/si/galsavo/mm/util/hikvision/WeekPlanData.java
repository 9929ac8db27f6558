/*
 * Editable form model for one week-plan time slot, holding an id, an enabled flag and begin and
 * end times. It is built either field by field or from a configuration entry, whose HH:mm:ss times
 * are parsed and placed on the current date. Each getter carries FormProperties with a caption key
 * and field type, and the two times are shown as time-only date fields.
 */
package si.galsavo.mm.util.hikvision;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;

public class WeekPlanData {

	/**
	 * Property names that match the getters; TIME_FORMAT is the pattern both times are parsed
	 * with.
	 */
	public static final String ID = "id";
	public static final String ENABLED = "enabled";
	public static final String BEGIN_TIME = "beginTime";
	public static final String END_TIME = "endTime";
	public static final String TIME_FORMAT = "HH:mm:ss";
	public static final String EMPTY_TIME = "00:00:00";

	private int id;
	private boolean enabled;
	private LocalDateTime beginTime;
	private LocalDateTime endTime;

	/**
	 * Leaves id at 0, enabled false and both times null.
	 */
	public WeekPlanData() {

	}

	public WeekPlanData(int id, boolean enabled, LocalDateTime beginTime, LocalDateTime endTime) {
		this.id = id;
		this.enabled = enabled;
		this.beginTime = beginTime;
		this.endTime = endTime;
	}

	/**
	 * The HH pattern cannot read hour 24, so an end of 24:00:00 is parsed as 23:59:59; any other
	 * value that is not valid HH:mm:ss makes parsing throw, and both times get today's date.
	 */
	public WeekPlanData(WeekPlanConfig.WeekPlanCfg wpc) {
		this(wpc.id, wpc.enable, LocalTime.parse(wpc.timeSegment.beginTime, DateTimeFormatter.ofPattern(TIME_FORMAT)).atDate(LocalDate.now()),
				LocalTime.parse(wpc.timeSegment.endTime.equals("24:00:00") ? "23:59:59" : wpc.timeSegment.endTime, DateTimeFormatter.ofPattern(TIME_FORMAT)).atDate(LocalDate.now()));
	}

	@FormProperties(captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD)
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@FormProperties(captionKey = "ENABLED_A_1ST", fieldType = FieldType.CHECK_BOX)
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@FormProperties(captionKey = "TIME_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.TIME)
	public LocalDateTime getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(LocalDateTime beginTime) {
		this.beginTime = beginTime;
	}

	@FormProperties(captionKey = "TIME_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.TIME)
	public LocalDateTime getEndTime() {
		return endTime;
	}

	public void setEndTime(LocalDateTime endTime) {
		this.endTime = endTime;
	}

}

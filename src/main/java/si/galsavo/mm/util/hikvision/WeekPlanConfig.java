/*
 * Jackson model of a device's current week-plan configuration: an enable flag and a list of
 * entries, each with a week value, an id, an enable flag and begin and end times.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class WeekPlanConfig {

	@JsonProperty("UserRightWeekPlanCfg")
	public UserRightWeekPlanCfg userRightWeekPlanCfg;

	public static class TimeSegment {
		public String beginTime;
		public String endTime;
	}

	public static class UserRightWeekPlanCfg {
		public boolean enable;
		@JsonProperty("WeekPlanCfg")
		public ArrayList<WeekPlanCfg> weekPlanCfg;
	}

	public static class WeekPlanCfg {
		/**
		 * Kept as a plain string; CameraSchedule groups entries by this exact value.
		 */
		public String week;
		public int id;
		public boolean enable;
		@JsonProperty("TimeSegment")
		public TimeSegment timeSegment;
	}
}

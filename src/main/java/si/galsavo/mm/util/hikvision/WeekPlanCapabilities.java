/*
 * Jackson model of a device's week-plan capability reply, giving the allowed plan number range,
 * the maximum plan count and the allowed plan id range that CameraSchedule reads.
 */
package si.galsavo.mm.util.hikvision;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WeekPlanCapabilities {

	@JsonProperty("UserRightWeekPlanCfg")
	public UserRightWeekPlanCfg userRightWeekPlanCfg;

	public static class Id {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	public static class PlanNo {
		@JsonProperty("@min")
		public int min;
		@JsonProperty("@max")
		public int max;
	}

	public static class TimeSegment {
		public String beginTime;
		public String endTime;
		public String validUnit;
	}

	public static class UserRightWeekPlanCfg {
		public PlanNo planNo;
		public String enable;
		@JsonProperty("WeekPlanCfg")
		public WeekPlanCfg weekPlanCfg;
	}

	public static class Week {
		@JsonProperty("@opt")
		public String opt;
	}

	public static class WeekPlanCfg {
		public int maxSize;
		public Week week;
		public Id id;
		public String enable;
		@JsonProperty("TimeSegment")
		public TimeSegment timeSegment;
	}
}

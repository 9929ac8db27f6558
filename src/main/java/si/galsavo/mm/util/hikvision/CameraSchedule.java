/*
 * Wraps a device's week-plan capabilities together with its current week-plan configuration. On
 * construction it groups the configured entries by their week value into lists of WeekPlanData.
 * The getters read the plan number range, the week plan id range and the maximum plan count
 * straight from the capabilities. The grouped map is built once and is not rebuilt if the config
 * is changed later.
 */
package si.galsavo.mm.util.hikvision;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CameraSchedule {

	private WeekPlanCapabilities caps;
	private WeekPlanConfig config;

	private Map<String, List<WeekPlanData>> weekPlanData;

	public CameraSchedule(WeekPlanCapabilities caps, WeekPlanConfig config) {
		this.caps = caps;
		this.config = config;
		weekPlanData = new LinkedHashMap<>();
		initWeekPlanData();
	}

	/**
	 * A LinkedHashMap keeps weeks in the order they first appear, and each week's list keeps
	 * config order; entries Monday id 1, Tuesday id 1, Monday id 2 give Monday [1, 2] and Tuesday
	 * [1].
	 */
	private void initWeekPlanData() {
		weekPlanData.clear();
		for (WeekPlanConfig.WeekPlanCfg wpc: config.userRightWeekPlanCfg.weekPlanCfg) {
			List<WeekPlanData> list = weekPlanData.get(wpc.week);
			if (list == null) {
				list = new ArrayList<WeekPlanData>();
				weekPlanData.put(wpc.week, list);
			}
			list.add(new WeekPlanData(wpc));
		}
	}

	public int getMinPlanNo() {
		return caps.userRightWeekPlanCfg.planNo.min;
	}

	public int getMaxPlanNo() {
		return caps.userRightWeekPlanCfg.planNo.max;
	}

	public int getMaxWeekPlanSize() {
		return caps.userRightWeekPlanCfg.weekPlanCfg.maxSize;
	}

	public int getMinWeekPlanId() {
		return caps.userRightWeekPlanCfg.weekPlanCfg.id.min;
	}

	public int getMaxWeekPlanId() {
		return caps.userRightWeekPlanCfg.weekPlanCfg.id.max;
	}

	public WeekPlanConfig getConfig() {
		return config;
	}

	public Map<String, List<WeekPlanData>> getWeekPlanData() {
		return weekPlanData;
	}

}

/*
 * Holds the timeline's data as the bean properties of a Vaadin JavaScript component state, which
 * the framework sends to the browser-side script. Each list is stored as passed, not copied, so a
 * later change to a passed list also changes the state.
 */
package si.galsavo.mmweb.js.timeline;

import com.vaadin.shared.ui.JavaScriptComponentState;

import java.util.List;

/**
 * What the timeline's script draws: the scheduler and timeline settings, the rows, the events and
 * the marked periods. initListeners says whether the script reports the user's actions.
 */
public class TimelineComponentStateJS extends JavaScriptComponentState {

	private static final long serialVersionUID = 1L;

	private SchedulerConfig schedulerConfig;
	private TimelineConfig timelineConfig;
	private SchedulerXy schedulerXy;
	/**
	 * All three lists start null, not empty, until their setters are called.
	 */
	private List<EventJSON> eventJSONList;
	private List<YAxisValueJSON> yAxisValueJSONList;
	private List<MarkedTimespan> markedTimespanList;
	/**
	 * True by default, so a new state asks the script to report user actions unless this is set to
	 * false.
	 */
	private boolean initListeners = true;

	public SchedulerConfig getSchedulerConfig() {
		return schedulerConfig;
	}

	public void setSchedulerConfig(SchedulerConfig schedulerConfig) {
		this.schedulerConfig = schedulerConfig;
	}

	public TimelineConfig getTimelineConfig() {
		return timelineConfig;
	}

	public void setTimelineConfig(TimelineConfig timelineConfig) {
		this.timelineConfig = timelineConfig;
	}

	public SchedulerXy getSchedulerXy() {
		return schedulerXy;
	}

	public void setSchedulerXy(SchedulerXy schedulerXy) {
		this.schedulerXy = schedulerXy;
	}

	public List<EventJSON> getEventJSONList() {
		return eventJSONList;
	}

	public void setEventJSONList(List<EventJSON> eventJSONList) {
		this.eventJSONList = eventJSONList;
	}

	/**
	 * The lower-case y in the getter and setter names keeps the bean property name equal to the
	 * field name yAxisValueJSONList.
	 */
	public List<YAxisValueJSON> getyAxisValueJSONList() {
		return yAxisValueJSONList;
	}

	public void setyAxisValueJSONList(List<YAxisValueJSON> yAxisValueJSONList) {
		this.yAxisValueJSONList = yAxisValueJSONList;
	}

	public List<MarkedTimespan> getMarkedTimespanList() {
		return markedTimespanList;
	}

	public void setMarkedTimespanList(List<MarkedTimespan> markedTimespanList) {
		this.markedTimespanList = markedTimespanList;
	}

	public boolean isInitListeners() {
		return initListeners;
	}

	public void setInitListeners(boolean initListeners) {
		this.initListeners = initListeners;
	}
}

/*
 * Mutable settings bean for the scheduler: locale, which drag, double-click and touch interactions
 * are on, tooltip behaviour, default date, time format, time step and the visible hour range. All
 * fields except select are wrapper types, so any setting never set stays null rather than false or
 * zero. The constructor sets only two values, select to true and timeBeforeTooltipShow to 500, and
 * every setter stores its argument as given, with no range or null check.
 */
package si.galsavo.mmweb.js.timeline;

public class SchedulerConfig {

	private TimelineLocale locale;
	private Boolean doubleClickCreate;
	private Boolean dragCreate;
	private Boolean dragMove;
	private Boolean dragResize;
	private Boolean markNow;
	private Boolean displayMarkedTimespans;
	private Boolean touchSupportEnabled;
	private Boolean touchTipsEnabled;
	private Boolean touchSwipeEnabled;
	private Boolean tooltipShowEnabled;
	/**
	 * Starts at 500 from the constructor; setTimeBeforeTooltipShow(null) replaces that default
	 * with null.
	 */
	private Integer timeBeforeTooltipShow;
	/**
	 * The only primitive flag, so it is always true or false and can never be unset; it starts as
	 * true.
	 */
	private boolean select;
	private String defaultDate;
	private String timeFormat;
	/**
	 * Stored as given; nothing here ties it to firstHour, lastHour or splitHoursByTimeStep.
	 */
	private Integer timeStep;
	private Boolean splitHoursByTimeStep;
	/**
	 * firstHour and lastHour are independent; nothing here checks that firstHour is below lastHour
	 * or that either is a valid hour.
	 */
	private Integer firstHour;
	private Integer lastHour;
	private String unitTabName;
	
	/**
	 * Every other field keeps the Java default of null.
	 */
	public SchedulerConfig() {
		this.select = true;
		this.timeBeforeTooltipShow = 500;
	}

	public TimelineLocale getLocale() {
		return locale;
	}

	public void setLocale(TimelineLocale locale) {
		this.locale = locale;
	}

	public Boolean getDoubleClickCreate() {
		return doubleClickCreate;
	}

	public void setDoubleClickCreate(Boolean doubleClickCreate) {
		this.doubleClickCreate = doubleClickCreate;
	}

	public Boolean getDragCreate() {
		return dragCreate;
	}

	public void setDragCreate(Boolean dragCreate) {
		this.dragCreate = dragCreate;
	}

	public Boolean getDragMove() {
		return dragMove;
	}

	public void setDragMove(Boolean dragMove) {
		this.dragMove = dragMove;
	}

	public Boolean getDragResize() {
		return dragResize;
	}

	public void setDragResize(Boolean dragResize) {
		this.dragResize = dragResize;
	}

	public Boolean getMarkNow() {
		return markNow;
	}

	public void setMarkNow(Boolean markNow) {
		this.markNow = markNow;
	}

	public Boolean getDisplayMarkedTimespans() {
		return displayMarkedTimespans;
	}

	public void setDisplayMarkedTimespans(Boolean displayMarkedTimespans) {
		this.displayMarkedTimespans = displayMarkedTimespans;
	}

	public Boolean getTouchSupportEnabled() {
		return touchSupportEnabled;
	}

	public void setTouchSupportEnabled(Boolean touchSupportEnabled) {
		this.touchSupportEnabled = touchSupportEnabled;
	}

	public Boolean getTouchTipsEnabled() {
		return touchTipsEnabled;
	}

	public void setTouchTipsEnabled(Boolean touchTipsEnabled) {
		this.touchTipsEnabled = touchTipsEnabled;
	}

	public Boolean getTouchSwipeEnabled() {
		return touchSwipeEnabled;
	}

	public void setTouchSwipeEnabled(Boolean touchSwipeEnabled) {
		this.touchSwipeEnabled = touchSwipeEnabled;
	}

	public Boolean getTooltipShowEnabled() {
		return tooltipShowEnabled;
	}

	public void setTooltipShowEnabled(Boolean tooltipShowEnabled) {
		this.tooltipShowEnabled = tooltipShowEnabled;
	}

	public Integer getTimeBeforeTooltipShow() {
		return timeBeforeTooltipShow;
	}

	/**
	 * Accepts null, which drops the 500 set in the constructor.
	 */
	public void setTimeBeforeTooltipShow(Integer timeBeforeTooltipShow) {
		this.timeBeforeTooltipShow = timeBeforeTooltipShow;
	}

	public boolean isSelect() {
		return select;
	}

	/**
	 * Takes a primitive, so unlike the other flags this one cannot be cleared to null.
	 */
	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getDefaultDate() {
		return defaultDate;
	}

	public void setDefaultDate(String defaultDate) {
		this.defaultDate = defaultDate;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}

	public Integer getTimeStep() {
		return timeStep;
	}

	public void setTimeStep(Integer timeStep) {
		this.timeStep = timeStep;
	}

	public Boolean getSplitHoursByTimeStep() {
		return splitHoursByTimeStep;
	}

	public void setSplitHoursByTimeStep(Boolean splitHoursByTimeStep) {
		this.splitHoursByTimeStep = splitHoursByTimeStep;
	}

	public Integer getFirstHour() {
		return firstHour;
	}

	public void setFirstHour(Integer firstHour) {
		this.firstHour = firstHour;
	}

	public Integer getLastHour() {
		return lastHour;
	}

	public void setLastHour(Integer lastHour) {
		this.lastHour = lastHour;
	}

	public String getUnitTabName() {
		return unitTabName;
	}

	public void setUnitTabName(String unitTabName) {
		this.unitTabName = unitTabName;
	}	
}

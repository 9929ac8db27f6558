/*
 * Mutable settings bean for one timeline view: view name, the property events are grouped by,
 * x-axis unit, date format, step, start, size and length, row sizes, an optional second scale, a
 * start date split into day, month and year, the current view and the row units. The constructor
 * sets name and currentView to "timeline", xStep to 1 and xStart to 0. Every other field stays
 * null until its setter is called, and setters store values as given, without validation.
 */
package si.galsavo.mmweb.js.timeline;

import java.util.List;

public class TimelineConfig {

	private String name;
	private String property;
	/**
	 * dx and dy are stored as given, with no range check.
	 */
	private Integer dx;
	private String xUnit;
	private String xDate;
	/**
	 * Starts at 1; setting null or 0 clears this default.
	 */
	private Integer xStep;
	/**
	 * Starts at 0.
	 */
	private Integer xStart;
	private Integer xSize;
	private Integer xLength;
	private Boolean roundPosition;
	private Integer dy;
	private Integer eventMinDy;
	private Boolean sectionAutoheight;
	private Boolean markWeekends;
	/**
	 * Day, month and year are separate fields, and nothing here checks that they form a real date.
	 */
	private Integer startDay;
	private Integer startMonth;
	private Integer startYear;
	private String currentView;
	/**
	 * setUnits keeps the caller's list itself, so changes the caller makes to it later also show
	 * here.
	 */
	private List<TimelineUnitData> units;
	/**
	 * Only a flag; secondScaleXUnit and secondScaleXDate are set separately, and nothing here
	 * requires them when it is true.
	 */
	private Boolean secondScale;
	private String secondScaleXUnit;
	private String secondScaleXDate;

	/**
	 * name and currentView both start as "timeline".
	 */
	public TimelineConfig() {
		this.name = "timeline";
		this.currentView = "timeline";
		this.xStep = 1;
		this.xStart = 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public Integer getDx() {
		return dx;
	}

	public void setDx(Integer dx) {
		this.dx = dx;
	}

	/**
	 * Accessor names keep a lowercase x after get and set, as in getxUnit and setxStep.
	 */
	public String getxUnit() {
		return xUnit;
	}

	public void setxUnit(String xUnit) {
		this.xUnit = xUnit;
	}

	public String getxDate() {
		return xDate;
	}

	public void setxDate(String xDate) {
		this.xDate = xDate;
	}

	public Integer getxStep() {
		return xStep;
	}

	public void setxStep(Integer xStep) {
		this.xStep = xStep;
	}

	public Integer getxSize() {
		return xSize;
	}

	public void setxSize(Integer xSize) {
		this.xSize = xSize;
	}

	public Integer getxStart() {
		return xStart;
	}

	public void setxStart(Integer xStart) {
		this.xStart = xStart;
	}

	public Integer getxLength() {
		return xLength;
	}

	public void setxLength(Integer xLength) {
		this.xLength = xLength;
	}

	public Boolean getRoundPosition() {
		return roundPosition;
	}

	public void setRoundPosition(Boolean roundPosition) {
		this.roundPosition = roundPosition;
	}

	public Integer getDy() {
		return dy;
	}

	public void setDy(Integer dy) {
		this.dy = dy;
	}

	public Integer getEventMinDy() {
		return eventMinDy;
	}

	public void setEventMinDy(Integer eventMinDy) {
		this.eventMinDy = eventMinDy;
	}

	public Boolean getSectionAutoheight() {
		return sectionAutoheight;
	}

	public void setSectionAutoheight(Boolean sectionAutoheight) {
		this.sectionAutoheight = sectionAutoheight;
	}

	public Boolean getMarkWeekends() {
		return markWeekends;
	}

	public void setMarkWeekends(Boolean markWeekends) {
		this.markWeekends = markWeekends;
	}

	public Integer getStartDay() {
		return startDay;
	}

	public void setStartDay(Integer startDay) {
		this.startDay = startDay;
	}

	public Integer getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(Integer startMonth) {
		this.startMonth = startMonth;
	}

	public Integer getStartYear() {
		return startYear;
	}

	public void setStartYear(Integer startYear) {
		this.startYear = startYear;
	}

	public String getCurrentView() {
		return currentView;
	}

	public void setCurrentView(String currentView) {
		this.currentView = currentView;
	}

	public List<TimelineUnitData> getUnits() {
		return units;
	}

	public void setUnits(List<TimelineUnitData> units) {
		this.units = units;
	}

	public Boolean getSecondScale() {
		return secondScale;
	}

	public void setSecondScale(Boolean secondScale) {
		this.secondScale = secondScale;
	}

	public String getSecondScaleXUnit() {
		return secondScaleXUnit;
	}

	public void setSecondScaleXUnit(String secondScaleXUnit) {
		this.secondScaleXUnit = secondScaleXUnit;
	}

	public String getSecondScaleXDate() {
		return secondScaleXDate;
	}

	public void setSecondScaleXDate(String secondScaleXDate) {
		this.secondScaleXDate = secondScaleXDate;
	}
	
	
}

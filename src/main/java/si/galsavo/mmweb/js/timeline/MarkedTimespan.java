/*
 * Stores one marked period as plain values that TimelineComponentStateJS carries in its
 * markedTimespanList. The class only keeps and returns them.
 */
package si.galsavo.mmweb.js.timeline;

import java.io.Serializable;

/**
 * A period marked on one row (idY) of the timeline with a CSS class, from the start day to the end day.
 */
public class MarkedTimespan implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Row the period belongs to; nothing here checks it against any row.
	 */
	private Long idY;
	/**
	 * Each date is kept as three separate boxed parts. Any part stays null until its setter is
	 * called, and nothing checks a part's range or that the start comes before the end.
	 */
	private Integer startYear;
	private Integer startMonth;
	private Integer startDay;
	private Integer endYear;
	private Integer endMonth;
	private Integer endDay;
	private String css;

	public Long getIdY() {
		return idY;
	}

	public void setIdY(Long idY) {
		this.idY = idY;
	}

	public Integer getStartYear() {
		return startYear;
	}

	public void setStartYear(Integer startYear) {
		this.startYear = startYear;
	}

	public Integer getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(Integer startMonth) {
		this.startMonth = startMonth;
	}

	public Integer getStartDay() {
		return startDay;
	}

	public void setStartDay(Integer startDay) {
		this.startDay = startDay;
	}

	public Integer getEndYear() {
		return endYear;
	}

	public void setEndYear(Integer endYear) {
		this.endYear = endYear;
	}

	public Integer getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(Integer endMonth) {
		this.endMonth = endMonth;
	}

	public Integer getEndDay() {
		return endDay;
	}

	public void setEndDay(Integer endDay) {
		this.endDay = endDay;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}
}

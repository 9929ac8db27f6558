package si.galsavo.common.data;

/**
 * A date as day, month (January being 1) and year.
 */
public class DayMonthYearData {

	private final Integer day;
	private final Integer month;
	private final Integer year;

	public DayMonthYearData(Integer day, Integer month, Integer year) {
		this.day = day;
		this.month = month;
		this.year = year;
	}

	public Integer getDay() {
		return day;
	}

	public Integer getMonth() {
		return month;
	}

	public Integer getYear() {
		return year;
	}
}

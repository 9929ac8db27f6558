package si.galsavo.common.data;

/**
 * A month (January being 1) of a year, with a number of its days.
 */
public class MonthYearData {

	private final int month;
	private final int year;
	private final int numDays;

	public MonthYearData(int month, int year, int numDays) {
		this.month = month;
		this.year = year;
		this.numDays = numDays;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public int getNumDays() {
		return numDays;
	}
}

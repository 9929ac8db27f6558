/*
 * A mutable holder of two java.util.Date bounds. Nothing checks that dateFrom comes before dateTo,
 * and either bound may be null.
 */
package si.galsavo.common.data;

import java.util.Date;

/**
 * A period from one date to another.
 */
public class RangeData {

	private Date dateFrom;
	private Date dateTo;

	/**
	 * Leaves both bounds null, for filling through the setters.
	 */
	public RangeData() {
	}

	public RangeData(Date dateFrom, Date dateTo) {
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}
}

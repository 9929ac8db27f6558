/*
 * Iterates calendar days one at a time: next hands out the stored day and moves it forward by one,
 * and hasNext stops once that day passes dateTo. A dateFrom after dateTo yields no days.
 */
package si.galsavo.common.utils;

import java.time.LocalDate;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the days from dateFrom to dateTo, both included.
 */
public class DateIterator implements Iterator<LocalDate> {

	private LocalDate nextDate;
	private final LocalDate dateTo;

	public DateIterator(LocalDate dateFrom, LocalDate dateTo) {
		this.nextDate = dateFrom;
		this.dateTo = dateTo;
	}

	@Override
	public boolean hasNext() {
		return !nextDate.isAfter(dateTo);
	}

	@Override
	public LocalDate next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		LocalDate date = nextDate;
		nextDate = nextDate.plusDays(1);
		return date;
	}
}

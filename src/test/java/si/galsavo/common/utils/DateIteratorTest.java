/*
 * Checks that DateIterator yields every day from start to end, both included, across a leap day,
 * and nothing when the start lies after the end.
 */
package si.galsavo.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The occupancy statistics visit every day of the range, both ends included. */
class DateIteratorTest {

	@Test
	void visitsEveryDayFromStartToEnd() {
		List<LocalDate> days = new ArrayList<>();
		// The range spans a leap February, so three days come out, the 29th included.
		new DateIterator(LocalDate.of(2024, 2, 28), LocalDate.of(2024, 3, 1)).forEachRemaining(days::add);
		assertEquals(Arrays.asList(LocalDate.of(2024, 2, 28), LocalDate.of(2024, 2, 29), LocalDate.of(2024, 3, 1)), days);
		// With the start one day past the end, hasNext is false at once.
		assertFalse(new DateIterator(LocalDate.of(2024, 3, 2), LocalDate.of(2024, 3, 1)).hasNext());
	}
}

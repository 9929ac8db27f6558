/*
 * Checks StringPool, which holds a fixed number of separator copies. Each removeLastString takes
 * one out, concatenateAlltrings joins those left, and initializePool refills the pool. Every line
 * built this way therefore ends up with the same count.
 */
package si.galsavo.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

/** The invoice export gives every line the same number of separators. */
class StringPoolTest {

	@Test
	void everyLineGetsTheWholePoolOfSeparators() {
		StringPool pool = new StringPool(";", 4);
		// The pool holds four separators. Two are taken inline and two appended, giving the four
		// semicolons in "0;FR;;;". After the refill, one is taken and three are appended.
		String first = "0" + pool.removeLastString() + "FR" + pool.removeLastString() + pool.concatenateAlltrings();
		pool.initializePool();
		String second = "0" + pool.removeLastString() + pool.concatenateAlltrings();
		assertEquals("0;FR;;;", first);
		assertEquals("0;;;;", second);
	}

	@Test
	void anEmptyPoolFailsOnlyWithoutTheEmptyCheck() {
		StringPool pool = new StringPool(";", 1);
		pool.removeLastString();
		// Once the pool is empty, the checked variant returns an empty string, while the plain one
		// throws NoSuchElementException.
		assertEquals("", pool.removeLastStringWithEmptyCheck());
		assertThrows(NoSuchElementException.class, pool::removeLastString);
	}
}

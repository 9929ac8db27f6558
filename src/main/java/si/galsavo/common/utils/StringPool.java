package si.galsavo.common.utils;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A pool of equal strings, such as the separators of one export line: each field takes one,
 * and the rest are appended at the end, so every line gets the same number of separators.
 */
public class StringPool {

	private final String string;
	private final int size;
	private final Deque<String> pool = new ArrayDeque<>();

	public StringPool(String string, int size) {
		this.string = string;
		this.size = size;
		initializePool();
	}

	/**
	 * Fills the pool back up to its full size.
	 */
	public void initializePool() {
		pool.clear();
		for (int i = 0; i < size; i++) {
			pool.push(string);
		}
	}

	/**
	 * Takes one string out of the pool. An empty pool throws NoSuchElementException, so a line
	 * with more fields than the pool holds fails.
	 */
	public String removeLastString() {
		return pool.pop();
	}

	/**
	 * Like removeLastString, but an empty pool gives "", for lines whose field count varies.
	 */
	public String removeLastStringWithEmptyCheck() {
		return pool.isEmpty() ? "" : pool.pop();
	}

	/**
	 * Takes all strings left in the pool, joined.
	 */
	public String concatenateAlltrings() {
		StringBuilder result = new StringBuilder();
		while (!pool.isEmpty()) {
			result.append(pool.pop());
		}
		return result.toString();
	}
}

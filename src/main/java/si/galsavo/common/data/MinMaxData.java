package si.galsavo.common.data;

/**
 * The smallest and the largest of a set of values.
 */
public class MinMaxData<T> {

	private T min;
	private T max;

	public MinMaxData(T min, T max) {
		this.min = min;
		this.max = max;
	}

	public T getMin() {
		return min;
	}

	public void setMin(T min) {
		this.min = min;
	}

	public T getMax() {
		return max;
	}

	public void setMax(T max) {
		this.max = max;
	}
}

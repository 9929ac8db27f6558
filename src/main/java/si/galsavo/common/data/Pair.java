/*
 * An immutable holder of two values, either of which may be null. It does not override equals or
 * hashCode, so two pairs compare by identity.
 */
package si.galsavo.common.data;

/**
 * Two values together.
 */
public class Pair<A, B> {

	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}

/*
 * Both fields are final, so a key's hash cannot change while it sits in a HashMap.
 */
package si.galsavo.common.data;

import java.util.Objects;

/**
 * A map key made of two strings; two keys are equal when both strings are.
 */
public class StringPairMapKey {

	private final String firstString;
	private final String secondString;

	public StringPairMapKey(String firstString, String secondString) {
		this.firstString = firstString;
		this.secondString = secondString;
	}

	public String getFirstString() {
		return firstString;
	}

	public String getSecondString() {
		return secondString;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof is also false for null, so equals(null) returns false.
		if (!(obj instanceof StringPairMapKey)) {
			return false;
		}
		StringPairMapKey other = (StringPairMapKey) obj;
		// Objects.equals allows a null string: two keys with null first strings match on that
		// part.
		return Objects.equals(firstString, other.firstString) && Objects.equals(secondString, other.secondString);
	}

	@Override
	public int hashCode() {
		// Objects.hash combines both strings, with null counting as 0, so equal keys always get
		// equal hashes, as hash maps require.
		return Objects.hash(firstString, secondString);
	}
}

/*
 * Immutable pair of an id and a BigDecimal number. Both fields are final, and BigDecimal values
 * themselves cannot change.
 */
package si.galsavo.webcommon.events.base;

import java.math.BigDecimal;

public class NumberInsertedEvent {

	private final String id;
	private final BigDecimal number;

	public NumberInsertedEvent(String id, BigDecimal number) {
		this.id = id;
		this.number = number;
	}

	public String getId() {
		return id;
	}

	public BigDecimal getNumber() {
		return number;
	}
}

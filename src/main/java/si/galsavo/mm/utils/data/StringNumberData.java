package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

/**
 * A text key with a number, as read by a JPQL constructor expression (e.g. a currency and its sum).
 */
public class StringNumberData {

	private String id;
	private BigDecimal value;

	public StringNumberData(String id, BigDecimal value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}
}

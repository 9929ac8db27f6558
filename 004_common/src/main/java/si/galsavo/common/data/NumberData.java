package si.galsavo.common.data;

import java.math.BigDecimal;

/**
 * Up to three numbers returned together.
 */
public class NumberData {

	private BigDecimal number1;
	private BigDecimal number2;
	private BigDecimal number3;

	public NumberData() {
	}

	public NumberData(BigDecimal number1, BigDecimal number2) {
		this.number1 = number1;
		this.number2 = number2;
	}

	public NumberData(BigDecimal number1, BigDecimal number2, BigDecimal number3) {
		this(number1, number2);
		this.number3 = number3;
	}

	public BigDecimal getNumber1() {
		return number1;
	}

	public void setNumber1(BigDecimal number1) {
		this.number1 = number1;
	}

	public BigDecimal getNumber2() {
		return number2;
	}

	public void setNumber2(BigDecimal number2) {
		this.number2 = number2;
	}

	public BigDecimal getNumber3() {
		return number3;
	}
}

/*
 * Nine nullable BigDecimal slots, filled through the constructors or the setters. Nothing ties a
 * slot to a meaning, so each caller decides what its numberN holds and must read the same slots
 * back.
 */
package si.galsavo.common.data;

import java.math.BigDecimal;

/**
 * Up to nine numbers returned or bound together.
 */
public class NumberData {

	/**
	 * Every slot starts null. The constructors fill at most the first three; the rest are set only
	 * through setters.
	 */
	private BigDecimal number1;
	private BigDecimal number2;
	private BigDecimal number3;
	private BigDecimal number4;
	private BigDecimal number5;
	private BigDecimal number6;
	private BigDecimal number7;
	private BigDecimal number8;
	private BigDecimal number9;

	/**
	 * Leaves all nine slots null.
	 */
	public NumberData() {
	}

	public NumberData(BigDecimal number1, BigDecimal number2) {
		this.number1 = number1;
		this.number2 = number2;
	}

	/**
	 * Calls the two-number constructor, then sets the third; slots four to nine stay null.
	 */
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

	public void setNumber3(BigDecimal number3) {
		this.number3 = number3;
	}

	public BigDecimal getNumber4() {
		return number4;
	}

	public void setNumber4(BigDecimal number4) {
		this.number4 = number4;
	}

	public BigDecimal getNumber5() {
		return number5;
	}

	public void setNumber5(BigDecimal number5) {
		this.number5 = number5;
	}

	public BigDecimal getNumber6() {
		return number6;
	}

	public void setNumber6(BigDecimal number6) {
		this.number6 = number6;
	}

	public BigDecimal getNumber7() {
		return number7;
	}

	public void setNumber7(BigDecimal number7) {
		this.number7 = number7;
	}

	public BigDecimal getNumber8() {
		return number8;
	}

	public void setNumber8(BigDecimal number8) {
		this.number8 = number8;
	}

	public BigDecimal getNumber9() {
		return number9;
	}

	public void setNumber9(BigDecimal number9) {
		this.number9 = number9;
	}
}

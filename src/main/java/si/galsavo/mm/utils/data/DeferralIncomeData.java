package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

/**
 * Income of one month (year, month) with its net and gross sums, as read by a JPQL constructor expression.
 */
public class DeferralIncomeData {

	private Integer year;
	private Integer month;
	private BigDecimal znesek;
	private BigDecimal bruto;

	public DeferralIncomeData(Integer year, Integer month, BigDecimal znesek, BigDecimal bruto) {
		this.year = year;
		this.month = month;
		this.znesek = znesek;
		this.bruto = bruto;
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	public BigDecimal getBruto() {
		return bruto;
	}

	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}
}

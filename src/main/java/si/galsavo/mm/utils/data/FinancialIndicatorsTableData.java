/*
 * Generic table row with one text column and three numeric columns, plus a nested holder for
 * totals of the numeric ones. Columns come from @TableProperties on the getters and are ordered by
 * position 10, 20, 30, 40, so the text column comes first. The id field has no table annotation,
 * so it travels with the row without being declared as a column.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.enums.Alignment;

public class FinancialIndicatorsTableData {
	/**
	 * Constant values match the bean property names, for code that refers to these properties by
	 * id.
	 */
	public static final String ID = "id";
	public static final String STR_VALUE1 = "strValue1";
	public static final String NUM_VALUE1 = "numValue1";
	public static final String NUM_VALUE2 = "numValue2";
	public static final String NUM_VALUE3 = "numValue3";
	
	private Integer id;
	private String strValue1;
	private BigDecimal numValue1;
	private BigDecimal numValue2;
	private BigDecimal numValue3;

	/**
	 * Holds one total per numeric column; values are only what is passed to the constructor or
	 * setters, and nothing here sums rows.
	 */
	public static class FinancialIndicatorsSumData {
		private BigDecimal numValue1Sum;
		private BigDecimal numValue2Sum;
		private BigDecimal numValue3Sum;
		
		public FinancialIndicatorsSumData(BigDecimal numValue1Sum, BigDecimal numValue2Sum, BigDecimal numValue3Sum) {
			this.numValue1Sum = numValue1Sum;
			this.numValue2Sum = numValue2Sum;
			this.numValue3Sum = numValue3Sum;
		}

		public BigDecimal getNumValue1Sum() {
			return numValue1Sum;
		}

		public void setNumValue1Sum(BigDecimal numValue1Sum) {
			this.numValue1Sum = numValue1Sum;
		}

		public BigDecimal getNumValue2Sum() {
			return numValue2Sum;
		}

		public void setNumValue2Sum(BigDecimal numValue2Sum) {
			this.numValue2Sum = numValue2Sum;
		}

		public BigDecimal getNumValue3Sum() {
			return numValue3Sum;
		}

		public void setNumValue3Sum(BigDecimal numValue3Sum) {
			this.numValue3Sum = numValue3Sum;
		}		
	}
	
	public Integer getId() {
		return id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Every column has an empty captionKey and left alignment, the numeric ones included.
	 */
	@TableProperties(captionKey = "", position = 10, alignment = Alignment.LEFT)
	public String getStrValue1() {
		return strValue1;
	}
	
	public void setStrValue1(String strValue1) {
		this.strValue1 = strValue1;
	}

	@TableProperties(captionKey = "", position = 20, alignment = Alignment.LEFT)
	public BigDecimal getNumValue1() {
		return numValue1;
	}

	public void setNumValue1(BigDecimal numValue1) {
		this.numValue1 = numValue1;
	}

	@TableProperties(captionKey = "", position = 30, alignment = Alignment.LEFT)
	public BigDecimal getNumValue2() {
		return numValue2;
	}

	public void setNumValue2(BigDecimal numValue2) {
		this.numValue2 = numValue2;
	}

	@TableProperties(captionKey = "", position = 40, alignment = Alignment.LEFT)
	public BigDecimal getNumValue3() {
		return numValue3;
	}

	public void setNumValue3(BigDecimal numValue3) {
		this.numValue3 = numValue3;
	}
}

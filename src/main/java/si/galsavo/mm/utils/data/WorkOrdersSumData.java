package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

/**
 * Sum of work orders or offers of one status, as read by a JPQL constructor expression.
 */
public class WorkOrdersSumData {

	private String status;
	private BigDecimal sum;

	public WorkOrdersSumData(String status, BigDecimal sum) {
		this.status = status;
		this.sum = sum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BigDecimal getSum() {
		return sum;
	}

	public void setSum(BigDecimal sum) {
		this.sum = sum;
	}
}

/*
 * Pairs a vrsta string with a BigDecimal sum; the constructor sets both, setters can replace them,
 * and neither is checked.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class OpenServicesSumData {

	private String vrsta;
	private BigDecimal sum;
	
	public OpenServicesSumData(String vrsta, BigDecimal sum) {
		this.vrsta = vrsta;
		this.sum = sum;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public BigDecimal getSum() {
		return sum;
	}

	public void setSum(BigDecimal sum) {
		this.sum = sum;
	}
}

/*
 * Plain bean holding a berth name, electricity and water counter values, an invoice string and a
 * meter description. Fields are filled one at a time through setters, stay null until set, and are
 * not validated or related to each other here.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;

public class SpreadsheetImportData {
	
	private String berthName;
	/**
	 * BigDecimal keeps decimal counter readings exact, with none of the rounding that binary
	 * floating point would add.
	 */
	private BigDecimal electricityCounterValue;
	private BigDecimal waterCounterValue;
	private String invoice;
	private String meterDescription;

	public String getBerthName() {
		return berthName;
	}
	
	public void setBerthName(String berthName) {
		this.berthName = berthName;
	}
	
	public BigDecimal getElectricityCounterValue() {
		return electricityCounterValue;
	}
	
	public void setElectricityCounterValue(BigDecimal electricityCounterValue) {
		this.electricityCounterValue = electricityCounterValue;
	}
	
	public BigDecimal getWaterCounterValue() {
		return waterCounterValue;
	}
	
	public void setWaterCounterValue(BigDecimal waterCounterValue) {
		this.waterCounterValue = waterCounterValue;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}	

	public String getMeterDescription() {
		return meterDescription;
	}	

	public void setMeterDescription(String meterDescription) {
		this.meterDescription = meterDescription;
	}		
}

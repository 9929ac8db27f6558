/*
 * Pairs a SAP invoice DocEntry with the amount of the payment applied to it, which Jackson writes
 * as DocEntry and SumApplied. Unlike the cheque and credit card classes, it has no NON_NULL rule,
 * so a null field is written as JSON null.
 */
package si.galsavo.mm.api.sap.data;

import java.math.BigDecimal;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An invoice closed by an incoming payment, by its DocEntry in SAP.
 */
public class SapPaymentInvoice {

	private Long docEntry;
	private BigDecimal sumApplied;

	public SapPaymentInvoice(Long docEntry, BigDecimal sumApplied) {
		this.docEntry = docEntry;
		this.sumApplied = sumApplied;
	}

	@JsonProperty("DocEntry")
	public Long getDocEntry() {
		return docEntry;
	}

	public void setDocEntry(Long docEntry) {
		this.docEntry = docEntry;
	}

	@JsonProperty("SumApplied")
	public BigDecimal getSumApplied() {
		return sumApplied;
	}

	public void setSumApplied(BigDecimal sumApplied) {
		this.sumApplied = sumApplied;
	}
}

/*
 * Describes a payment request for a terminal and maps it to a 19-field pipe-delimited line in
 * which only seven positions carry data. toString and fromString share that layout: terminal name,
 * transaction type, invoice number and two amounts in fields 0 to 4, language code at 9, ECR
 * payload at 14, and every other field empty. Amounts are held as BigDecimal and pass through
 * NumberUtils cent conversion on the way out and back in, so a round trip needs both conversions
 * to agree.
 */
package si.galsavo.cloudecr.data;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.payment.utils.NumberUtils;
import si.galsavo.payment.utils.StringUtils;

public class CETransactionRequest {
	private String terminalName;
	private String transactionType;
	private Long invoiceNumber;
	/**
	 * Both amounts are kept in the form getAmountFromCents returns; toString converts them with
	 * getAmountInCents before writing.
	 */
	private BigDecimal transactionAmount1;
	private BigDecimal transactionAmount2;
	private String languageCode;
	private String ecrPayload;
		
	public String getTerminalName() {
		return terminalName;
	}
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	public Long getInvoiceNumber() {
		return invoiceNumber;
	}
	public void setInvoiceNumber(Long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	public BigDecimal getTransactionAmount1() {
		return transactionAmount1;
	}
	public void setTransactionAmount1(BigDecimal transactionAmount1) {
		this.transactionAmount1 = transactionAmount1;
	}
	public BigDecimal getTransactionAmount2() {
		return transactionAmount2;
	}
	public void setTransactionAmount2(BigDecimal transactionAmount2) {
		this.transactionAmount2 = transactionAmount2;
	}
	public String getLanguageCode() {
		return languageCode;
	}
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
	public String getEcrPayload() {
		return ecrPayload;
	}
	public void setEcrPayload(String ecrPayload) {
		this.ecrPayload = ecrPayload;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtils.emptyIfNull(terminalName)).append("|");
		sb.append(StringUtils.emptyIfNull(transactionType)).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromLong(invoiceNumber))).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromBigDecimal(NumberUtils.getAmountInCents(transactionAmount1)))).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromBigDecimal(NumberUtils.getAmountInCents(transactionAmount2)))).append("|");
		// These four pipes leave fields 5 to 8 empty, so the language code lands at index 9, where
		// fromString reads it.
		sb.append("||||");
		sb.append(StringUtils.emptyIfNull(languageCode)).append("|");
		// Four more empty fields (10 to 13) place the payload at index 14; the final three pipes
		// add empty fields 15 to 18, for 19 fields in all.
		sb.append("||||");
		sb.append(StringUtils.emptyIfNull(ecrPayload)).append("|");
		sb.append("|||");
		return sb.toString();
	}
	/**
	 * Returns null for null or pipe-free input. Only positions 0 to 4, 9 and 14 are read, so at
	 * least fifteen fields are needed. The -1 limit keeps trailing empty fields in the array.
	 */
	public static CETransactionRequest fromString(String str) {
		if(!Objects.isNull(str) && str.contains("|")) {
			String[] strSplitted = str.split("\\|", -1);
			CETransactionRequest request = new CETransactionRequest();
			request.setTerminalName(strSplitted[0]);
			request.setTransactionType(strSplitted[1]);
			request.setInvoiceNumber(StringUtils.getLongFromStr(strSplitted[2]));
			request.setTransactionAmount1(NumberUtils.getAmountFromCents(StringUtils.getBigDecimalFromStr(strSplitted[3])));
			request.setTransactionAmount2(NumberUtils.getAmountFromCents(StringUtils.getBigDecimalFromStr(strSplitted[4])));
			request.setLanguageCode(strSplitted[9]);
			request.setEcrPayload(strSplitted[14]);
			return request;
		}
		return null;
	}
	
}

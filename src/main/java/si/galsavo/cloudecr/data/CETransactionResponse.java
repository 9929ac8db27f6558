/*
 * Holds a terminal's result for a payment transaction and converts it to and from a 17-field
 * pipe-delimited line. toString and fromString share one layout: identifier, terminal name and two
 * amounts at 0 to 3, invoice number at 7, approval code through transaction type at 9 to 13, and
 * date and time at 15 and 16. The remaining positions stay empty. Numbers go through StringUtils
 * conversions and amounts through NumberUtils cent conversion. isApprovedTransaction reads the
 * parsed status, and toConfirmRequest produces the reply that confirms this transaction to the
 * terminal.
 */
package si.galsavo.cloudecr.data;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.payment.utils.NumberUtils;
import si.galsavo.payment.utils.StringUtils;

public class CETransactionResponse extends CEResponse {
	private String identifier;
	private String terminalName;
	private BigDecimal transactionAmount1;
	private BigDecimal transactionAmount2;
	private Long invoiceNumber;
	private String approvalCode;
	private Integer authorizationReturnCode;
	private String authorizationMessage;
	private Integer transactionStatus;
	private Integer transactionType;
	private String transactionDate;
	private String transactionTime;
	/**
	 * rawContent takes no part in toString or fromString; it stays null unless setRawContent is
	 * called.
	 */
	private String rawContent;
	
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public String getTerminalName() {
		return terminalName;
	}
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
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
	public Long getInvoiceNumber() {
		return invoiceNumber;
	}
	public void setInvoiceNumber(Long invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}
	public String getApprovalCode() {
		return approvalCode;
	}
	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}
	public Integer getAuthorizationReturnCode() {
		return authorizationReturnCode;
	}
	public void setAuthorizationReturnCode(Integer authorizationReturnCode) {
		this.authorizationReturnCode = authorizationReturnCode;
	}
	public String getAuthorizationMessage() {
		return authorizationMessage;
	}
	public void setAuthorizationMessage(String authorizationMessage) {
		this.authorizationMessage = authorizationMessage;
	}
	public Integer getTransactionStatus() {
		return transactionStatus;
	}
	public void setTransactionStatus(Integer transactionStatus) {
		this.transactionStatus = transactionStatus;
	}
	public Integer getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(Integer transactionType) {
		this.transactionType = transactionType;
	}
	public String getTransactionDate() {
		return transactionDate;
	}
	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}
	public String getTransactionTime() {
		return transactionTime;
	}
	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
	}
	public String getRawContent() {
		return rawContent;
	}
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}
	/**
	 * Transaction status 0 is an approved transaction; any other status, or none, is not.
	 */
	public boolean isApprovedTransaction() {
		return Objects.nonNull(transactionStatus) && transactionStatus.equals(0);
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(StringUtils.emptyIfNull(identifier)).append("|");
		sb.append(StringUtils.emptyIfNull(terminalName)).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromBigDecimal(NumberUtils.getAmountInCents(transactionAmount1)))).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromBigDecimal(NumberUtils.getAmountInCents(transactionAmount2)))).append("|");
		// Three empty fields, 4 to 6, so the invoice number lands at index 7.
		sb.append("|||");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromLong(invoiceNumber))).append("|");
		// Field 8 is left empty so the approval code sits at index 9, followed by return code,
		// message, status and type at 10 to 13.
		sb.append("|");
		sb.append(StringUtils.emptyIfNull(approvalCode)).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromInteger(authorizationReturnCode))).append("|");
		sb.append(StringUtils.emptyIfNull(authorizationMessage)).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromInteger(transactionStatus))).append("|");
		sb.append(StringUtils.emptyIfNull(StringUtils.getStringFromInteger(transactionType))).append("|");
		// Field 14 is empty; date and time follow at 15 and 16. No pipe follows the time, so the
		// line ends with exactly 17 fields.
		sb.append("|");
		sb.append(StringUtils.emptyIfNull(transactionDate)).append("|");
		sb.append(StringUtils.emptyIfNull(transactionTime));
		return sb.toString();
	}
	public static CETransactionResponse fromString(String str) {
		// Null or pipe-free input returns null. Otherwise at least 17 fields are required because
		// index 16 is read, and a shorter line throws ArrayIndexOutOfBoundsException. Content in
		// positions 4 to 6, 8 and 14 is read past and dropped.
		if(!Objects.isNull(str) && str.contains("|")) {
			// The -1 limit matters for the tail: when date and time are empty, a default split
			// would drop those trailing empty strings and index 16 would be out of range.
			String[] strSplitted = str.split("\\|", -1);
			CETransactionResponse response = new CETransactionResponse();
			response.setIdentifier(strSplitted[0]);
			response.setTerminalName(strSplitted[1]);
			// Amounts arrive in the cent form toString writes via getAmountInCents and are turned
			// back with getAmountFromCents.
			response.setTransactionAmount1(NumberUtils.getAmountFromCents(StringUtils.getBigDecimalFromStr(strSplitted[2])));
			response.setTransactionAmount2(NumberUtils.getAmountFromCents(StringUtils.getBigDecimalFromStr(strSplitted[3])));
			response.setInvoiceNumber(StringUtils.getLongFromStr(strSplitted[7]));
			response.setApprovalCode(strSplitted[9]);
			response.setAuthorizationReturnCode(StringUtils.getIntegerFromStr(strSplitted[10]));
			response.setAuthorizationMessage(strSplitted[11]);
			response.setTransactionStatus(StringUtils.getIntegerFromStr(strSplitted[12]));
			response.setTransactionType(StringUtils.getIntegerFromStr(strSplitted[13]));
			response.setTransactionDate(strSplitted[15]);
			response.setTransactionTime(strSplitted[16]);
			return response;
		}
		return null;
	}
	
	/**
	 * Copies terminal name and invoice number so the reply targets this transaction, sets the
	 * TRANSACTION_CONFIRM_RESPONSE code as identifier and "1" as confirm flag. It builds the same
	 * request as CEErrorMessage.toConfirmRequest.
	 */
	public CETransactionConfirmRequest toConfirmRequest() {
		CETransactionConfirmRequest confirmRequest = new CETransactionConfirmRequest();
		confirmRequest.setTerminalName(this.terminalName);
		confirmRequest.setIdentifier(CETransactionIdentifier.TRANSACTION_CONFIRM_RESPONSE.getCode());
		confirmRequest.setInvoiceNumber(this.invoiceNumber);
		confirmRequest.setConfirm("1");
		return confirmRequest;
	}
}

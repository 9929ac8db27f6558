/*
 * Holds one payment result as a Jackson bean. Each getter's @JsonProperty maps a snake_case key
 * such as order_number onto a camelCase field, and Jackson binds the matching setter to that same
 * renamed property. The raw text of the reply is kept apart through RawContentSettable, and
 * isApproved derives approval from the status field alone.
 */
package si.galsavo.monri.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import si.galsavo.payment.data.RawContentSettable;
import si.galsavo.payment.utils.StringUtils;

/**
 * A payment as Monri reports it, in a transaction reply or in a callback.
 */
public class MonriPaymentResponse implements RawContentSettable {

	private String orderNumber;
	/**
	 * Boxed, so a reply without an amount leaves it null rather than 0.
	 */
	private Long amount;
	private String currency;
	private String status;
	private String approvalCode;
	private String responseCode;
	private String responseMessage;
	private String message;
	private String ccType;
	private String maskedPan;
	private String panToken;
	private String expirationDate;

	private String rawContent;

	/**
	 * setOrderNumber below reads the same "order_number" key through this annotation; renaming the
	 * key here changes both directions.
	 */
	@JsonProperty("order_number")
	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * In cents, as it was sent.
	 */
	@JsonProperty("amount")
	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	@JsonProperty("currency")
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonProperty("approval_code")
	public String getApprovalCode() {
		return approvalCode;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	@JsonProperty("response_code")
	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	@JsonProperty("response_message")
	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	@JsonProperty("message")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonProperty("cc_type")
	public String getCcType() {
		return ccType;
	}

	public void setCcType(String ccType) {
		this.ccType = ccType;
	}

	@JsonProperty("masked_pan")
	public String getMaskedPan() {
		return maskedPan;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	@JsonProperty("pan_token")
	public String getPanToken() {
		return panToken;
	}

	public void setPanToken(String panToken) {
		this.panToken = panToken;
	}

	/**
	 * "YYMM", read by MonriUtils.getLocalDateFromMonriStringDate.
	 */
	@JsonProperty("expiration_date")
	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * Only the status "approved" (trimmed, any case) is an approved payment.
	 */
	@JsonIgnore
	public boolean isApproved() {
		// Depends on status only; approvalCode, responseCode and the messages are not consulted,
		// so a reply with status "approved" counts as approved whatever they hold.
		return StringUtils.areTrimmedUpperStrEql(status, "approved");
	}

	@JsonIgnore
	@Override
	public String getRawContent() {
		return rawContent;
	}

	@Override
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

	@Override
	public String toString() {
		// panToken, expirationDate and rawContent are left out, so the card token and the full
		// reply text never appear in this string.
		return "MonriPaymentResponse [orderNumber=" + orderNumber + ", amount=" + amount + ", currency=" + currency + ", status=" + status
				+ ", approvalCode=" + approvalCode + ", responseCode=" + responseCode + ", responseMessage=" + responseMessage
				+ ", message=" + message + ", ccType=" + ccType + ", maskedPan=" + maskedPan + "]";
	}

}

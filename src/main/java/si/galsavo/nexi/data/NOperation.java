/*
 * Describes one operation on an order as Jackson reads it, with every value, including amount and
 * time, kept as the raw string received. The fields are public and are also exposed through
 * annotated getters and setters under the same names. Two helpers interpret the data: one checks
 * the result text for the executed state, and the other reads the masked card number from the
 * optional additional data.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import si.galsavo.payment.utils.StringUtils;

public class NOperation {

	/**
	 * The public fields share their names with the annotated getters, so Jackson sees a single
	 * property for each.
	 */
	public String orderId;
	public String operationId;
	public String channel;
	public String operationType;
	public String operationResult;
	public String operationTime;
	public String paymentMethod;
	public String paymentCircuit;
	public String paymentInstrumentInfo;
	public String paymentEndToEndId;
	/**
	 * Amount and currency stay as received text; nothing in this class parses or scales them.
	 */
	public String operationAmount;
	public String operationCurrency;
	/**
	 * Optional nested object; getMaskedPan below allows it to be null.
	 */
	public NOperationAdditionalData additionalData;

	@JsonProperty("orderId")
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@JsonProperty("operationId")
	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	@JsonProperty("channel")
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	@JsonProperty("operationType")
	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	@JsonProperty("operationResult")
	public String getOperationResult() {
		return operationResult;
	}

	public void setOperationResult(String operationResult) {
		this.operationResult = operationResult;
	}

	@JsonProperty("operationTime")
	public String getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}

	@JsonProperty("paymentMethod")
	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	@JsonProperty("paymentCircuit")
	public String getPaymentCircuit() {
		return paymentCircuit;
	}

	public void setPaymentCircuit(String paymentCircuit) {
		this.paymentCircuit = paymentCircuit;
	}

	@JsonProperty("paymentInstrumentInfo")
	public String getPaymentInstrumentInfo() {
		return paymentInstrumentInfo;
	}

	public void setPaymentInstrumentInfo(String paymentInstrumentInfo) {
		this.paymentInstrumentInfo = paymentInstrumentInfo;
	}

	@JsonProperty("paymentEndToEndId")
	public String getPaymentEndToEndId() {
		return paymentEndToEndId;
	}

	public void setPaymentEndToEndId(String paymentEndToEndId) {
		this.paymentEndToEndId = paymentEndToEndId;
	}

	@JsonProperty("operationAmount")
	public String getOperationAmount() {
		return operationAmount;
	}

	public void setOperationAmount(String operationAmount) {
		this.operationAmount = operationAmount;
	}

	@JsonProperty("operationCurrency")
	public String getOperationCurrency() {
		return operationCurrency;
	}

	public void setOperationCurrency(String operationCurrency) {
		this.operationCurrency = operationCurrency;
	}

	@JsonProperty("additionalData")
	public NOperationAdditionalData getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(NOperationAdditionalData additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * Compares operationResult with the literal EXECUTED through StringUtils.areTrimmedStrEql; any
	 * other result text counts as not executed.
	 */
	public boolean wasSuccessfullyExecuted() {
		return StringUtils.areTrimmedStrEql(operationResult, "EXECUTED");
	}

	/**
	 * Returns null instead of throwing when additionalData is absent, so it can be called on
	 * operations that carry no card details.
	 */
	public String getMaskedPan() {
		return Objects.nonNull(additionalData) ? additionalData.getMaskedPan() : null;
	}

	/**
	 * Lists every scalar field but leaves out additionalData.
	 */
	@Override
	public String toString() {
		return new StringBuilder("NOperation [orderId=").append(orderId).append(", operationId=").append(operationId)
				.append(", channel=").append(channel).append(", operationType=").append(operationType)
				.append(", operationResult=").append(operationResult).append(", operationTime=").append(operationTime)
				.append(", paymentMethod=").append(paymentMethod).append(", paymentCircuit=").append(paymentCircuit)
				.append(", paymentInstrumentInfo=").append(paymentInstrumentInfo).append(", paymentEndToEndId=")
				.append(paymentEndToEndId).append(", operationAmount=").append(operationAmount)
				.append(", operationCurrency=").append(operationCurrency).append("]").toString();
	}
}

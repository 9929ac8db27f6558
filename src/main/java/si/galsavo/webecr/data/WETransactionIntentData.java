/*
 * Jackson bean mapped from one intent entry of the API's replies: each getter's @JsonProperty
 * gives the capitalized key, and the matching setter is used when reading. Absent keys leave the
 * wrapper fields null and isVoid false. The raw reply text is kept apart through
 * RawContentSettable and takes no part in the JSON mapping.
 */
package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import si.galsavo.payment.data.RawContentSettable;

/**
 * A transaction intent as the API lists it. Unlike a transaction response, "Transaction" holds
 * only the id of the transaction, which is read separately.
 */
public class WETransactionIntentData implements RawContentSettable {

    /**
     * Fields stay null until the mapper or a setter fills them; the Integer and Long wrappers keep
     * an absent value apart from zero.
     */
    private String id;
    /**
     * Status, Result, TxnType and CurrencyCode arrive as numbers whose codes are not interpreted
     * in this class.
     */
    private Integer status;
    private Integer result;
    private Integer txnType;
    /**
     * Primitive, so a missing "Void" key reads as false; the getter isVoid and the setter setVoid
     * form one property, which the annotation renames to "Void".
     */
    private boolean isVoid;
    private String receiptNumber;
    /**
     * Amounts are whole numbers as the API sends them; no scaling is applied here.
     */
    private Long amount;
    private Long tipAmount;
    private Long cashbackAmount;
    private Integer currencyCode;
    private String customerReference;
    private String terminal;
    private String initialTransaction;
    /**
     * transactionId and transaction are plain strings mapped from separate keys; nothing in this
     * class links them.
     */
    private String transactionId;
    private String resultCommand;
    private String timestamp;
    private String transaction;
    /**
     * Error texts under "non_field_errors", the one key not in capitalized form; null when the
     * reply has none.
     */
    private List<String> nonFieldErrors;
    /**
     * Filled by the caller from the reply body, not by the mapper.
     */
    private String rawContent;

    @JsonProperty("Id")
    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    @JsonProperty("Status")
    public Integer getStatus() {
        return status;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    @JsonProperty("Result")
    public Integer getResult() {
        return result;
    }

    public void setResult(final Integer result) {
        this.result = result;
    }

    @JsonProperty("TxnType")
    public Integer getTxnType() {
        return txnType;
    }

    public void setTxnType(final Integer txnType) {
        this.txnType = txnType;
    }

    @JsonProperty("Void")
    public boolean isVoid() {
        return isVoid;
    }

    public void setVoid(final boolean isVoid) {
        this.isVoid = isVoid;
    }

    @JsonProperty("ReceiptNumber")
    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(final String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    @JsonProperty("Amount")
    public Long getAmount() {
        return amount;
    }

    public void setAmount(final Long amount) {
        this.amount = amount;
    }

    @JsonProperty("TipAmount")
    public Long getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(final Long tipAmount) {
        this.tipAmount = tipAmount;
    }

    @JsonProperty("CashbackAmount")
    public Long getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(final Long cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    @JsonProperty("CurrencyCode")
    public Integer getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(final Integer currencyCode) {
        this.currencyCode = currencyCode;
    }

    @JsonProperty("CustomerReference")
    public String getCustomerReference() {
        return customerReference;
    }

    public void setCustomerReference(final String customerReference) {
        this.customerReference = customerReference;
    }

    @JsonProperty("Terminal")
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(final String terminal) {
        this.terminal = terminal;
    }

    @JsonProperty("InitialTransaction")
    public String getInitialTransaction() {
        return initialTransaction;
    }

    public void setInitialTransaction(final String initialTransaction) {
        this.initialTransaction = initialTransaction;
    }

    @JsonProperty("TransactionId")
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    @JsonProperty("ResultCommand")
    public String getResultCommand() {
        return resultCommand;
    }

    public void setResultCommand(final String resultCommand) {
        this.resultCommand = resultCommand;
    }

    @JsonProperty("Timestamp")
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("Transaction")
    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(final String transaction) {
        this.transaction = transaction;
    }

    @JsonProperty("non_field_errors")
    public List<String> getNonFieldErrors() {
        return nonFieldErrors;
    }

    public void setNonFieldErrors(final List<String> nonFieldErrors) {
        this.nonFieldErrors = nonFieldErrors;
    }

    /**
     * Ignoring the getter drops the whole property from Jackson, so the raw text is neither
     * written into JSON nor read from it; only calls to setRawContent fill it.
     */
    @JsonIgnore
	@Override
	public String getRawContent() {
		return rawContent;
	}

	@Override
	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

    /**
     * Lists a subset of the fields: tip and cashback amounts, initial transaction, result command,
     * errors and raw content are left out, so the raw reply never appears in this text.
     */
    @Override
	public String toString() {
		return "WETransactionIntentData [id=" + id + ", status=" + status
				+ ", result=" + result + ", txnType=" + txnType + ", isVoid="
				+ isVoid + ", receiptNumber=" + receiptNumber + ", amount="
				+ amount + ", currencyCode=" + currencyCode
				+ ", customerReference=" + customerReference + ", terminal="
				+ terminal + ", transactionId=" + transactionId
				+ ", timestamp=" + timestamp + ", transaction=" + transaction + "]";
	}

}

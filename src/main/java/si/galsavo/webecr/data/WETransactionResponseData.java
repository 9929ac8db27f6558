/*
 * Receives a transaction reply parsed from JSON, or is built from a WETransactionIntentData
 * through the copy constructor. Each stored property is bound to a key by @JsonProperty on its
 * getter. The status and result codes are turned into WTTransactionStatus and WETransactionResult
 * on demand by @JsonIgnore helpers, and isTransactionApproved and isTransactionUnknown build on
 * the result helper. The nested WETransactionData and rawContent are filled only through their
 * setters.
 */
package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import si.galsavo.payment.data.RawContentSettable;

public class WETransactionResponseData implements RawContentSettable {
    private String id;
    private String secondaryId;
    private Integer status;
    private Integer result;
    private Integer txnType;
    private boolean isVoid;
    private String receiptNumber;
    private Long amount;
    private Long tipAmount;
    private Long cashbackAmount;
    private Integer currencyCode;
    private String customerReference;
    private String terminal;
    private String initialTransaction;
    private String transactionId;
    private String resultCommand;
    private String timestamp;
    private WETransactionData transaction;
    private List<String> nonFieldErrors;
    private String rawContent;

	/**
	 * No-argument constructor that Jackson uses to create the object before filling it through the
	 * setters.
	 */
	public WETransactionResponseData() {
	}
	
	/**
	 * Copies every value the intent exposes; secondaryId is passed as null, and transaction and
	 * rawContent stay null.
	 */
	public WETransactionResponseData(WETransactionIntentData i) {
		this(i.getId(), null, i.getStatus(), i.getResult(), 
				i.getTxnType(), i.isVoid(), i.getReceiptNumber(), i.getAmount(),
				i.getTipAmount(), i.getCashbackAmount(), i.getCurrencyCode(), i.getCustomerReference(), 
				i.getTerminal(), i.getInitialTransaction(), i.getTransactionId(), 
				i.getResultCommand(), i.getTimestamp(), i.getNonFieldErrors());
	}
    
    /**
     * Parameter order must match the call above; with several neighbouring String and Long
     * parameters, a swap still compiles.
     */
    public WETransactionResponseData(String id, String secondaryId,
			Integer status, Integer result, Integer txnType, boolean isVoid,
			String receiptNumber, Long amount, Long tipAmount,
			Long cashbackAmount, Integer currencyCode,
			String customerReference, String terminal,
			String initialTransaction, String transactionId,
			String resultCommand, String timestamp, List<String> nonFieldErrors) {
		super();
		this.id = id;
		this.secondaryId = secondaryId;
		this.status = status;
		this.result = result;
		this.txnType = txnType;
		this.isVoid = isVoid;
		this.receiptNumber = receiptNumber;
		this.amount = amount;
		this.tipAmount = tipAmount;
		this.cashbackAmount = cashbackAmount;
		this.currencyCode = currencyCode;
		this.customerReference = customerReference;
		this.terminal = terminal;
		this.initialTransaction = initialTransaction;
		this.transactionId = transactionId;
		this.resultCommand = resultCommand;
		this.timestamp = timestamp;
		// The list reference is stored as given, so later changes made by the caller show through
		// this object.
		this.nonFieldErrors = nonFieldErrors;
	}

	@JsonProperty("Id")
    public String getId() {
        return id;
    }
    
    public void setId(final String id) {
        this.id = id;
    }
    
    /**
     * Jackson matches names case-sensitively by default, so Id and id are separate keys that fill
     * id and secondaryId respectively.
     */
    @JsonProperty("id")
    public String getSecondaryId() {
		return secondaryId;
	}

	public void setSecondaryId(String secondaryId) {
		this.secondaryId = secondaryId;
	}

	/**
	 * status and result stay raw Integer codes; the helpers further down map them to enums each
	 * time they are called.
	 */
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
    
    /**
     * From isVoid() and setVoid() Jackson would infer void; the annotation binds the property to
     * Void, and as a primitive it stays false when the key is absent.
     */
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
    
    /**
     * The nested full record under the Transaction key; null when the reply carries none.
     */
    @JsonProperty("Transaction")
    public WETransactionData getTransaction() {
        return transaction;
    }
    
    public void setTransaction(final WETransactionData transaction) {
        this.transaction = transaction;
    }
    
    /**
     * Snake-case key, unlike every other key here, for a list of strings; null when absent.
     */
    @JsonProperty("non_field_errors")
    public List<String> getNonFieldErrors() {
		return nonFieldErrors;
	}

	public void setNonFieldErrors(List<String> nonFieldErrors) {
		this.nonFieldErrors = nonFieldErrors;
	}
	
	@JsonIgnore
    public WTTransactionStatus getTransactionStatus() {
        return WTTransactionStatus.fromCode(status);
    }

    @JsonIgnore
    public WETransactionResult getTransactionResult(){
    	return WETransactionResult.fromCode(result);
    }
    
    /**
     * Both checks call getTransactionResult afresh, so they follow the current result code and
     * whatever WETransactionResult.fromCode returns for it.
     */
    @JsonIgnore
    public boolean isTransactionApproved(){
    	return getTransactionResult().isApproved();
    }
    
    @JsonIgnore
    public boolean isTransactionUnknown(){
    	return getTransactionResult().isUnknown();
    }
    
    /**
     * rawContent is kept only in memory; the ignored getter keeps it out of JSON in both
     * directions.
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

    @Override
	public String toString() {
		// Omits secondaryId, nonFieldErrors and rawContent; transaction prints through its own
		// toString.
		return "WETransactionResponseData [id=" + id + ", status=" + status
				+ ", result=" + result + ", txnType=" + txnType + ", isVoid="
				+ isVoid + ", receiptNumber=" + receiptNumber + ", amount="
				+ amount + ", tipAmount=" + tipAmount + ", cashbackAmount="
				+ cashbackAmount + ", currencyCode=" + currencyCode
				+ ", customerReference=" + customerReference + ", terminal="
				+ terminal + ", initialTransaction=" + initialTransaction
				+ ", transactionId=" + transactionId + ", resultCommand="
				+ resultCommand + ", timestamp=" + timestamp
				+ ", transaction=" + transaction + "]";
	}
}

/*
 * Builds the JSON body of a transaction request, with each sent property named by @JsonProperty
 * and defaults for currency and timeout set at construction. Nested provider data goes under the
 * ProviderData key. rawContent, which comes from RawContentSettable, and the derived transaction
 * type are both kept out of JSON by @JsonIgnore.
 */
package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import si.galsavo.payment.data.RawContentSettable;

public class WETransactionRequestData implements RawContentSettable {
	
	private Integer txnType;
    private Long amount;
    private Long tipAmount;
    /**
     * Field initializers give every new instance 978 and 180, so a request built without
     * setCurrencyCode or setTimeout still sends them; passing null to either setter replaces the
     * default.
     */
    private Integer currencyCode = 978;
    private String customerReference;
    private Integer timeout = 180;
    
    private String initialTransaction;
    
    private WEProviderData providerData;
    private String rawContent;
    
    @JsonProperty("TxnType")
    public Integer getTxnType() {
        return txnType;
    }
    
    public void setTxnType(final Integer txnType) {
        this.txnType = txnType;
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

    @JsonProperty("Timeout")
    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(final Integer timeout) {
        this.timeout = timeout;
    }
    
    @JsonProperty("InitialTransaction")
    public String getInitialTransaction() {
		return initialTransaction;
	}

	public void setInitialTransaction(String initialTransaction) {
		this.initialTransaction = initialTransaction;
	}

	@JsonProperty("ProviderData")
    public WEProviderData getProviderData() {
        return providerData;
    }
    
    public void setProviderData(final WEProviderData providerData) {
        this.providerData = providerData;
    }
    
    @JsonIgnore
    public WETransactionType getTransactionType(){
    	return WETransactionType.fromCode(txnType);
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
		// Leaves initialTransaction and rawContent out of the text.
		return "WETransactionData [txnType=" + txnType + ", amount=" + amount
				+ ", tipAmount=" + tipAmount + ", currencyCode="
				+ currencyCode + ", customerReference=" + customerReference
				+ ", timeout=" + timeout + ", providerData=" + providerData + "]";
	}
}

/*
 * Holds one card transaction record, which WETransactionResponseData nests under its Transaction
 * key, with each property bound to a JSON key fixed by @JsonProperty on its getter. It has no
 * logic beyond accessors and toString. Codes stay raw Integer or String values, money stays Long
 * and timestamps stay unparsed strings, so any mapping or validation is left to the code that
 * reads these objects.
 */
package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WETransactionData {
    private String id;
    /**
     * Kept as a raw code; unlike WETransactionRequestData, this class offers no mapping to
     * WETransactionType.
     */
    private Integer txnType;
    /**
     * Both timestamps are stored as the JSON text with no parsing here, so their format is
     * whatever the sender used.
     */
    private String timestamp;
    private String voidTimestamp;
    private String cardPAN;
    /**
     * Primitive flags: an absent key leaves false, so a missing Approved or Voided cannot be told
     * apart from an explicit false.
     */
    private boolean approved;
    private boolean voided;
    /**
     * Boxed numbers stay null when their key is absent, unlike the two flags above.
     */
    private Integer stan;
    private Integer batchNumber;
    private String acquirer;
    private String tid;
    private String mid;
    /**
     * All four amounts are whole Long values with no scale of their own, and nothing here enforces
     * any relation between them.
     */
    private Long amount;
    private Long dccAmount;
    private Long tipAmount;
    private Long cashbackAmount;
    private Integer posEntryMode;
    private String cryptogram;
    private String hostResponseCode;
    private String rrn;
    private String authCode;
    /**
     * Stored apart from rrn and authCode under their own keys, OriginalRRN and OriginalAuthCode.
     */
    private String originalRRN;
    private String originalAuthCode;
    /**
     * A numeric code with no default here; WETransactionRequestData starts its own currencyCode at
     * 978, but this record holds only what the JSON carries.
     */
    private Integer currencyCode;
    private Integer dccCurrencyCode;
    private String customerReference;
    
    @JsonProperty("Id")
    public String getId() {
        return id;
    }
    
    /**
     * Setters only assign, with no copying or checks, so Jackson and callers can fill any subset
     * of fields in any order.
     */
    public void setId(final String id) {
        this.id = id;
    }
    
    @JsonProperty("TxnType")
    public Integer getTxnType() {
        return txnType;
    }
    
    public void setTxnType(final Integer txnType) {
        this.txnType = txnType;
    }
    
    @JsonProperty("Timestamp")
    public String getTimestamp() {
        return timestamp;
    }
    
    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }
    
    @JsonProperty("VoidTimestamp")
    public String getVoidTimestamp() {
        return voidTimestamp;
    }
    
    public void setVoidTimestamp(final String voidTimestamp) {
        this.voidTimestamp = voidTimestamp;
    }
    
    @JsonProperty("CardPAN")
    public String getCardPAN() {
        return cardPAN;
    }
    
    public void setCardPAN(final String cardPAN) {
        this.cardPAN = cardPAN;
    }
    
    /**
     * From isApproved() Jackson would infer approved; the annotation maps it to Approved, and
     * isVoided() is likewise mapped to Voided.
     */
    @JsonProperty("Approved")
    public boolean isApproved() {
        return approved;
    }
    
    public void setApproved(final boolean approved) {
        this.approved = approved;
    }
    
    @JsonProperty("Voided")
    public boolean isVoided() {
        return voided;
    }
    
    public void setVoided(final boolean voided) {
        this.voided = voided;
    }
    
    /**
     * All-caps keys such as STAN, TID, MID and RRN must be named explicitly, since Jackson would
     * derive stan, tid, mid and rrn from the accessors.
     */
    @JsonProperty("STAN")
    public Integer getStan() {
        return stan;
    }
    
    public void setStan(final Integer stan) {
        this.stan = stan;
    }
    
    @JsonProperty("BatchNumber")
    public Integer getBatchNumber() {
        return batchNumber;
    }
    
    public void setBatchNumber(final Integer batchNumber) {
        this.batchNumber = batchNumber;
    }
    
    @JsonProperty("Acquirer")
    public String getAcquirer() {
        return acquirer;
    }
    
    public void setAcquirer(final String acquirer) {
        this.acquirer = acquirer;
    }
    
    @JsonProperty("TID")
    public String getTid() {
        return tid;
    }
    
    public void setTid(final String tid) {
        this.tid = tid;
    }
    
    @JsonProperty("MID")
    public String getMid() {
        return mid;
    }
    
    public void setMid(final String mid) {
        this.mid = mid;
    }
    
    @JsonProperty("Amount")
    public Long getAmount() {
        return amount;
    }
    
    public void setAmount(final Long amount) {
        this.amount = amount;
    }
    
    @JsonProperty("DccAmount")
    public Long getDccAmount() {
        return dccAmount;
    }
    
    public void setDccAmount(final Long dccAmount) {
        this.dccAmount = dccAmount;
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
    
    @JsonProperty("PosEntryMode")
    public Integer getPosEntryMode() {
        return posEntryMode;
    }
    
    public void setPosEntryMode(final Integer posEntryMode) {
        this.posEntryMode = posEntryMode;
    }
    
    @JsonProperty("Cryptogram")
    public String getCryptogram() {
        return cryptogram;
    }
    
    public void setCryptogram(final String cryptogram) {
        this.cryptogram = cryptogram;
    }
    
    @JsonProperty("HostResponseCode")
    public String getHostResponseCode() {
        return hostResponseCode;
    }
    
    public void setHostResponseCode(final String hostResponseCode) {
        this.hostResponseCode = hostResponseCode;
    }
    
    @JsonProperty("RRN")
    public String getRrn() {
        return rrn;
    }
    
    public void setRrn(final String rrn) {
        this.rrn = rrn;
    }
    
    @JsonProperty("AuthCode")
    public String getAuthCode() {
        return authCode;
    }
    
    public void setAuthCode(final String authCode) {
        this.authCode = authCode;
    }
    
    @JsonProperty("OriginalRRN")
    public String getOriginalRRN() {
        return originalRRN;
    }
    
    public void setOriginalRRN(final String originalRRN) {
        this.originalRRN = originalRRN;
    }
    
    @JsonProperty("OriginalAuthCode")
    public String getOriginalAuthCode() {
        return originalAuthCode;
    }
    
    public void setOriginalAuthCode(final String originalAuthCode) {
        this.originalAuthCode = originalAuthCode;
    }
    
    @JsonProperty("CurrencyCode")
    public Integer getCurrencyCode() {
        return currencyCode;
    }
    
    public void setCurrencyCode(final Integer currencyCode) {
        this.currencyCode = currencyCode;
    }
    
    /**
     * Sits beside currencyCode under its own key, DccCurrencyCode, and is likewise a raw integer.
     */
    @JsonProperty("DccCurrencyCode")
    public Integer getDccCurrencyCode() {
        return dccCurrencyCode;
    }
    
    public void setDccCurrencyCode(final Integer dccCurrencyCode) {
        this.dccCurrencyCode = dccCurrencyCode;
    }
    
    @JsonProperty("CustomerReference")
    public String getCustomerReference() {
        return customerReference;
    }
    
    public void setCustomerReference(final String customerReference) {
        this.customerReference = customerReference;
    }
    
    /**
     * Prints all 26 fields in declaration order, showing unset boxed values as null and unset
     * flags as false.
     */
    @Override
	public String toString() {
		return "WETransactionData [id=" + id + ", txnType=" + txnType
				+ ", timestamp=" + timestamp + ", voidTimestamp="
				+ voidTimestamp + ", cardPAN=" + cardPAN + ", approved="
				+ approved + ", voided=" + voided + ", stan=" + stan
				+ ", batchNumber=" + batchNumber + ", acquirer=" + acquirer
				+ ", tid=" + tid + ", mid=" + mid + ", amount=" + amount
				+ ", dccAmount=" + dccAmount + ", tipAmount=" + tipAmount
				+ ", cashbackAmount=" + cashbackAmount + ", posEntryMode="
				+ posEntryMode + ", cryptogram=" + cryptogram
				+ ", hostResponseCode=" + hostResponseCode + ", rrn=" + rrn
				+ ", authCode=" + authCode + ", originalRRN=" + originalRRN
				+ ", originalAuthCode=" + originalAuthCode + ", currencyCode="
				+ currencyCode + ", dccCurrencyCode=" + dccCurrencyCode
				+ ", customerReference=" + customerReference + "]";
	}
}

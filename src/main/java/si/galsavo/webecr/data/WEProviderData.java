/*
 * Carries provider data that WETransactionRequestData nests under its ProviderData key, with a
 * capitalised JSON key set by @JsonProperty on each getter. Seven properties are bound to JSON.
 * Three more exist only in Java because their getters carry @JsonIgnore.
 */
package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WEProviderData {

	private String uid;
	private String signatureTimestamp;
	/**
	 * Amounts are whole Long values with no scale of their own, and stay null when their key is
	 * absent.
	 */
	private Long netAmount;
	private Long vatAmount;
	private Long totalAmount;
	private Integer providerId;
	private String signature;
	
	//ignored
	private String providerSignature, posInput, terminalId;

	/**
	 * Without the explicit name Jackson would use uid; the same pattern makes every bound key in
	 * this class start with a capital letter.
	 */
	@JsonProperty("Uid")
    public String getUid() {
        return uid;
    }

	public void setUid(String uid) {
        this.uid = uid;
    }

	@JsonProperty("SignatureTimestamp")
    public String getSignatureTimestamp() {
        return signatureTimestamp;
    }

	public void setSignatureTimestamp(String signatureTimestamp) {
        this.signatureTimestamp = signatureTimestamp;
    }

	@JsonProperty("NetAmount")
    public Long getNetAmount() {
        return netAmount;
    }

	public void setNetAmount(Long netAmount) {
        this.netAmount = netAmount;
    }

	@JsonProperty("VatAmount")
    public Long getVatAmount() {
        return vatAmount;
    }

	public void setVatAmount(Long vatAmount) {
        this.vatAmount = vatAmount;
    }

	@JsonProperty("TotalAmount")
    public Long getTotalAmount() {
        return totalAmount;
    }

	public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }

	@JsonProperty("ProviderId")
    public Integer getProviderId() {
        return providerId;
    }

	public void setProviderId(Integer providerId) {
        this.providerId = providerId;
    }

	@JsonProperty("Signature")
    public String getSignature() {
        return signature;
    }

	public void setSignature(String signature) {
        this.signature = signature;
    }
	
	//ignored
	@JsonIgnore
    public String getProviderSignature() {
        return providerSignature;
    }

	public void setProviderSignature(String providerSignature) {
        this.providerSignature = providerSignature;
    }

	@JsonIgnore
    public String getPosInput() {
        return posInput;
    }

	public void setPosInput(String posInput) {
        this.posInput = posInput;
    }

	@JsonIgnore
    public String getTerminalId() {
        return terminalId;
    }

	public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    @Override
	public String toString() {
		// Lists only the seven JSON-bound fields and leaves out providerSignature, posInput and
		// terminalId.
		return "WEProviderData [uid=" + uid + ", signatureTimestamp="
				+ signatureTimestamp + ", netAmount=" + netAmount
				+ ", vatAmount=" + vatAmount + ", totalAmount=" + totalAmount
				+ ", providerId=" + providerId + ", signature=" + signature
				+ "]";
	}
}

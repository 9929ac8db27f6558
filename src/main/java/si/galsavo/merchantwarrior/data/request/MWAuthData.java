/*
 * Final but mutable holder for merchant credentials and an optional POS identifier; no value is
 * validated.
 */
package si.galsavo.merchantwarrior.data.request;

public final class MWAuthData {
	
	private String merchantUUID;
	private String apiKey;
	private String apiPassphrase;
	private String posID;
	
	public MWAuthData() {}
	
	/**
	 * Delegates to the three-argument constructor with a null passphrase. posID is set by no
	 * constructor, only by setPosID.
	 */
	public MWAuthData(String merchantUUID, String apiKey) {
		this(merchantUUID, apiKey, null);
	}
	
	public MWAuthData(String merchantUUID, String apiKey, String apiPassphrase) {
		this.merchantUUID = merchantUUID;
		this.apiKey = apiKey;
		this.apiPassphrase = apiPassphrase;
	}

	public String getMerchantUUID() {
		return merchantUUID;
	}
	
	public void setMerchantUUID(String merchantUUID) {
		this.merchantUUID = merchantUUID;
	}
	
	public String getApiKey() {
		return apiKey;
	}
	
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getApiPassphrase() {
		return apiPassphrase;
	}

	public void setApiPassphrase(String apiPassphrase) {
		this.apiPassphrase = apiPassphrase;
	}

	public String getPosID() {
		return posID;
	}

	public void setPosID(String posID) {
		this.posID = posID;
	}
	
}

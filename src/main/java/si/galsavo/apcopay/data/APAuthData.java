package si.galsavo.apcopay.data;

/**
 * Merchant credentials and profile for one Apcopay call, read from the location or the settings.
 */
public class APAuthData {

	private String merchantId;
	private String merchantPassword;
	private String profileId;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantPassword() {
		return merchantPassword;
	}

	public void setMerchantPassword(String merchantPassword) {
		this.merchantPassword = merchantPassword;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	@Override
	public String toString() {
		// the password is masked because this representation is written to the log
		return new StringBuilder("APAuthData [merchantId=").append(merchantId).append(", merchantPassword=")
				.append(merchantPassword == null ? null : "****").append(", profileId=").append(profileId).append("]").toString();
	}

}

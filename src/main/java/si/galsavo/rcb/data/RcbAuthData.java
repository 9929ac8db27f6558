package si.galsavo.rcb.data;

/**
 * Merchant id and password, read from the location or the settings.
 */
public class RcbAuthData {

	private String merchantId;
	private String merchantPassword;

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

}

/*
 * Holds the merchant options carried by NIRequestData: a redirect URL and two flags, all nullable
 * so that an unset value can be told apart from false.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NIMerchantAttributesData {
	
	private String redirectUrl;
	private Boolean skipConfirmationPage;
	private Boolean skip3DS;
	
	@JsonProperty("redirectUrl")
	public String getRedirectUrl() {
		return redirectUrl;
	}
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	
	@JsonProperty("skipConfirmationPage")
	public Boolean getSkipConfirmationPage() {
		return skipConfirmationPage;
	}
	public void setSkipConfirmationPage(Boolean skipConfirmationPage) {
		this.skipConfirmationPage = skipConfirmationPage;
	}
	
	@JsonProperty("skip3DS")
	public Boolean getSkip3DS() {
		return skip3DS;
	}
	/**
	 * The parameter is spelled skip3ds in lower case, so the assignment reaches the field without
	 * needing this.
	 */
	public void setSkip3DS(Boolean skip3ds) {
		skip3DS = skip3ds;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("NIMerchantAttributesData [redirectUrl=")
				.append(redirectUrl)
				.append(", skipConfirmationPage=")
				.append(skipConfirmationPage)
				.append(", skip3DS=")
				.append(skip3DS)
				.append("]")
				.toString();
	}
	
}

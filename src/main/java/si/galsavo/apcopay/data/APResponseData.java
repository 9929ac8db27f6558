package si.galsavo.apcopay.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import si.galsavo.payment.utils.StringUtils;

/**
 * JSON reply to the build token request: the token and the payment page URL it opens, or an
 * error message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class APResponseData {

	private String result;
	private String token;
	private String paymentPageUrl;
	private String errorMessage;

	@JsonProperty("Result")
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@JsonProperty("Token")
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@JsonProperty("BaseURL")
	public String getPaymentPageUrl() {
		return paymentPageUrl;
	}

	public void setPaymentPageUrl(String paymentPageUrl) {
		this.paymentPageUrl = paymentPageUrl;
	}

	@JsonProperty("ErrorMsg")
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Only the result "OK" (trimmed, any case) counts as success.
	 */
	@JsonIgnore
	public boolean isSuccessful() {
		return StringUtils.areTrimmedUpperStrEql(result, "OK");
	}

	@Override
	public String toString() {
		return new StringBuilder("APResponseData [result=").append(result).append(", token=").append(token)
				.append(", paymentPageUrl=").append(paymentPageUrl).append(", errorMessage=").append(errorMessage)
				.append("]").toString();
	}

}

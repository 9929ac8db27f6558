/*
 * Maps the authorisation result of a payment reply onto four fields whose JSON keys match their
 * names; the class itself decides nothing, so callers read the success flag and codes directly.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The authorisation result of a payment.
 */
public class NIAuthResponseData {

	/**
	 * Boxed Boolean: a reply without the key leaves it null, which is neither true nor false, so a
	 * caller must handle null before unboxing or testing it.
	 */
	private Boolean success;
	private String resultCode;
	private String resultMessage;
	private String rrn;

	@JsonProperty("success")
	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	@JsonProperty("resultCode")
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	@JsonProperty("resultMessage")
	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	@JsonProperty("rrn")
	public String getRrn() {
		return rrn;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	@Override
	public String toString() {
		return new StringBuilder("NIAuthResponseData [success=").append(success).append(", resultCode=").append(resultCode).append(", resultMessage=").append(resultMessage).append(", rrn=").append(rrn).append("]").toString();
	}
}

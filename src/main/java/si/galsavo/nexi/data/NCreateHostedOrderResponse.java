/*
 * Jackson-mapped reply to a hosted order request, holding the hosted page URL, a security token
 * and any errors. Its helpers pull an error text and a payment id out of those fields.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

import si.galsavo.payment.utils.StringUtils;

public class NCreateHostedOrderResponse {

	private String hostedPage;
	private String securityToken;
	private List<NError> errors;

	@JsonProperty("hostedPage")
	public String getHostedPage() {
		return hostedPage;
	}

	public void setHostedPage(String hostedPage) {
		this.hostedPage = hostedPage;
	}

	@JsonProperty("securityToken")
	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	@JsonProperty("errors")
	public List<NError> getErrors() {
		return errors;
	}

	public void setErrors(List<NError> errors) {
		this.errors = errors;
	}

	/**
	 * Only the first error's description is returned; a null or empty list gives null.
	 */
	public String getErrorMessage() {
		if (Objects.isNull(errors) || errors.isEmpty()) {
			return null;
		}
		return errors.get(0).getDescription();
	}

	/**
	 * Takes everything after the last equals sign, so "a=1&paymentId=XY" yields "XY". A blank
	 * value or one without an equals sign gives null.
	 */
	public String getPaymentIdFromHostedPageUrl() {
		if (!StringUtils.isBlank(hostedPage) && hostedPage.contains("=")) {
			return hostedPage.substring(hostedPage.lastIndexOf("=") + 1);
		}
		return null;
	}

	/**
	 * The errors list is not printed.
	 */
	@Override
	public String toString() {
		return new StringBuilder("NCreateHostedOrderResponse [hostedPage=")
				.append(hostedPage)
				.append(", securityToken=")
				.append(securityToken)
				.append("]")
				.toString();
	}
}

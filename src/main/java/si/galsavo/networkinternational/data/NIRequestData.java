/*
 * Request body for the payment gateway, bound to JSON through its getters, plus two transport
 * settings, apiUrl and httpMethod, whose getters carry JsonIgnore so they stay out of the
 * serialized body. The Action enum lists the action codes and maps text back to them. toJsonString
 * serializes the bound fields through JsonUtils.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import si.galsavo.payment.data.HttpMethod;
import si.galsavo.payment.utils.JsonUtils;

public class NIRequestData {

	/**
	 * A plain string rather than Action, so any text can be set; getAction has no JsonProperty and
	 * binds under the name Jackson derives from the getter, "action".
	 */
	private String action;
	private String emailAddress;
	private NIBillingAddressData billingAddress;
	private NIAmountData amount;
	private NIMerchantAttributesData merchantAttributes;
	
	/**
	 * In Jackson, JsonIgnore on a getter hides the whole property, so these two values are neither
	 * written to nor read from JSON and must be set in code.
	 */
	private String apiUrl;
	private HttpMethod httpMethod;
	
	public enum Action {
		UNKNOWN("UNKNOWN"),
		AUTH("AUTH"),
		SALE("SALE"),
		PURCHASE("PURCHASE");

		private final String code;

		private Action(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Same lookup as PaymentState: a trimmed, case-sensitive match, with null or unmatched
		 * text such as "sale" giving UNKNOWN.
		 */
		public static Action fromCode(String code) {
			for(Action type : Action.values()) {
				if(Objects.nonNull(code) && code.trim().equals(type.getCode())) {
					return type;
				}
			}
			return Action.UNKNOWN;
		}
	}
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
	@JsonProperty("emailAddress")
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	@JsonProperty("billingAddress")
	public NIBillingAddressData getBillingAddress() {
		return billingAddress;
	}
	public void setBillingAddress(NIBillingAddressData billingAddress) {
		this.billingAddress = billingAddress;
	}
	
	@JsonProperty("amount")
	public NIAmountData getAmount() {
		return amount;
	}
	public void setAmount(NIAmountData amount) {
		this.amount = amount;
	}
	
	@JsonProperty("merchantAttributes")
	public NIMerchantAttributesData getMerchantAttributes() {
		return merchantAttributes;
	}
	public void setMerchantAttributes(NIMerchantAttributesData merchantAttributes) {
		this.merchantAttributes = merchantAttributes;
	}
	
	@JsonIgnore
	public String getApiUrl() {
		return apiUrl;
	}
	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}
	
	@JsonIgnore
	public HttpMethod getHttpMethod() {
		return httpMethod;
	}
	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}
	
	/**
	 * Returns null after printing the stack trace if JsonUtils fails.
	 */
	@JsonIgnore
	public String toJsonString() {
		try {
			return JsonUtils.getJsonStringFromObject(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the JSON form, this output includes apiUrl and httpMethod.
	 */
	@Override
	public String toString() {
		return new StringBuilder("NIRequestData [action=").append(action)
				.append(", emailAddress=").append(emailAddress)
				.append(", billingAddress=").append(billingAddress)
				.append(", amount=").append(amount)
				.append(", merchantAttributes=").append(merchantAttributes)
				.append(", apiUrl=").append(apiUrl)
				.append(", httpMethod=").append(httpMethod)
				.append("]").toString();
	}
	
}

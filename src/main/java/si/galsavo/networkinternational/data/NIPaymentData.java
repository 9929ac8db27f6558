/*
 * Represents one payment read from JSON, binding underscore-prefixed keys such as "_id" and
 * "_links" through getter annotations. Besides the raw fields it offers two derived views:
 * getPaymentState turns the state text into a PaymentState, and getErrorMessage flattens the
 * errors list into one string. Both derived getters and toJsonString are marked JsonIgnore, so
 * serializing an instance writes only the raw fields.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.payment.utils.JsonUtils;
import si.galsavo.payment.utils.StringUtils;

public class NIPaymentData {

	private String id;
	/**
	 * Kept as raw text from the JSON; getPaymentState gives a typed value and maps unrecognised
	 * text to UNKNOWN.
	 */
	private String state;
	private String outletId;
	private String reference;
	private String orderReference;
	private NILinksData links;
	private NIAmountData amount;
	private NIAuthResponseData authResponse;
	private NIPaymentMethod paymentMethod;
	private NISavedCardData savedCard;
	private String message;
	private String code;
	private List<NIErrorData> errors;




	/**
	 * Each code equals its constant's name and lookup compares against the code, so a new constant
	 * needs the exact text expected in the state field.
	 */
	public enum PaymentState {
		UNKNOWN("UNKNOWN"),
		STARTED("STARTED"),
		PURCHASED("PURCHASED"),
		REFUNDED("REFUNDED"),
		AUTHORISED("AUTHORISED");

		private final String code;

		private PaymentState(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isAuthorized() {
			if(this == AUTHORISED) {
				return true;
			}
			return false;
		}

		public boolean isPurchased() {
			if(this == PURCHASED) {
				return true;
			}
			return false;
		}

		public boolean isRefunded() {
			if(this == REFUNDED) {
				return true;
			}
			return false;
		}

		/**
		 * Trims before comparing and is case-sensitive: " PURCHASED " gives PURCHASED, while
		 * "purchased", null or any unlisted text gives UNKNOWN.
		 */
		public static PaymentState fromCode(String code) {
			for(PaymentState type : PaymentState.values()) {
				if(Objects.nonNull(code) && code.trim().equals(type.getCode())) {
					return type;
				}
			}
			return PaymentState.UNKNOWN;
		}
	}

	/**
	 * The leading underscore in "_id" and "_links" cannot be derived from the getter name, so
	 * these annotations are needed for the keys to bind.
	 */
	@JsonProperty("_id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("state")
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@JsonProperty("outletId")
	public String getOutletId() {
		return outletId;
	}

	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	@JsonProperty("reference")
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@JsonProperty("orderReference")
	public String getOrderReference() {
		return orderReference;
	}

	public void setOrderReference(String orderReference) {
		this.orderReference = orderReference;
	}

	@JsonProperty("_links")
	public NILinksData getLinks() {
		return links;
	}

	public void setLinks(NILinksData links) {
		this.links = links;
	}

	@JsonProperty("amount")
	public NIAmountData getAmount() {
		return amount;
	}

	public void setAmount(NIAmountData amount) {
		this.amount = amount;
	}

	@JsonProperty("authResponse")
	public NIAuthResponseData getAuthResponse() {
		return authResponse;
	}

	public void setAuthResponse(NIAuthResponseData authResponse) {
		this.authResponse = authResponse;
	}

	@JsonProperty("paymentMethod")
	public NIPaymentMethod getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(NIPaymentMethod paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	@JsonProperty("savedCard")
	public NISavedCardData getSavedCard() {
		return savedCard;
	}

	public void setSavedCard(NISavedCardData savedCard) {
		this.savedCard = savedCard;
	}

	@JsonProperty("message")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonProperty("code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@JsonProperty("errors")
	public List<NIErrorData> getErrors() {
		return errors;
	}

	public void setErrors(List<NIErrorData> errors) {
		this.errors = errors;
	}

	/**
	 * Joins each error as "message / localizedMessage", with each part passed through
	 * StringUtils.emptyIfNull, and separates entries with a newline and a space; two errors give
	 * "A / a\n B / b". Returns null, not an empty string, when errors is null or empty.
	 */
	@JsonIgnore
	public String getErrorMessage() {
		if(!Objects.isNull(errors) && !errors.isEmpty()) {
			return errors.stream()
					.map(e -> new StringBuilder(StringUtils.emptyIfNull(e.getMessage()))
							.append(" / ")
							.append(StringUtils.emptyIfNull(e.getLocalizedMessage()))
							.toString())
					.collect(Collectors.joining("\n "));
		}
		return null;
	}

	/**
	 * Recomputed from the state text on every call, so it always follows the current field and
	 * never throws; unknown text yields UNKNOWN.
	 */
	@JsonIgnore
	public PaymentState getPaymentState() {
		return PaymentState.fromCode(state);
	}

	/**
	 * Failures from JsonUtils are printed to standard error and swallowed, so callers must handle
	 * a null result.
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
	 * Lists the fields from id through savedCard in declaration order; message, code and errors
	 * are read through their getters or getErrorMessage.
	 */
	@Override
	public String toString() {
		return new StringBuilder("NIPaymentData [id=")
				.append(id)
				.append(", state=")
				.append(state)
				.append(", outletId=")
				.append(outletId)
				.append(", reference=")
				.append(reference)
				.append(", orderReference=")
				.append(orderReference)
				.append(", links=")
				.append(links)
				.append(", amount=")
				.append(amount)
				.append(", authResponse=")
				.append(authResponse)
				.append(", paymentMethod=")
				.append(paymentMethod)
				.append(", savedCard=")
				.append(savedCard)
				.append("]")
				.toString();
	}

}

/*
 * Builds the session part of a hosted payment request: the action to take, the amount, optional
 * recurrence settings, the page language and the return URLs, each under a JSON key matching its
 * field name.
 */
package si.galsavo.nexi.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How the hosted page takes the payment: the action, amount in minor units, language and the
 * URLs the payer returns to.
 */
public class NPaymentSession {

	/**
	 * PAY is the only constant; Jackson writes an enum by its constant name, so the JSON value is
	 * "PAY".
	 */
	public static enum ActionType {
		PAY;
	}

	private ActionType actionType;
	private Long amount;
	/**
	 * Optional; when left null a non-null mapper omits "recurrence", and toString does not print
	 * it.
	 */
	private NRecurringSettings recurrence;
	private String language;
	private String resultUrl;
	private String cancelUrl;

	@JsonProperty("actionType")
	public ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	@JsonProperty("amount")
	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	@JsonProperty("recurrence")
	public NRecurringSettings getRecurrence() {
		return recurrence;
	}

	public void setRecurrence(NRecurringSettings recurrence) {
		this.recurrence = recurrence;
	}

	@JsonProperty("language")
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@JsonProperty("resultUrl")
	public String getResultUrl() {
		return resultUrl;
	}

	public void setResultUrl(String resultUrl) {
		this.resultUrl = resultUrl;
	}

	@JsonProperty("cancelUrl")
	public String getCancelUrl() {
		return cancelUrl;
	}

	public void setCancelUrl(String cancelUrl) {
		this.cancelUrl = cancelUrl;
	}

	@Override
	public String toString() {
		// Recurrence is not part of this string, so two sessions differing only in recurrence
		// print the same.
		return new StringBuilder("NPaymentSession [actionType=").append(actionType).append(", amount=").append(amount)
				.append(", language=").append(language).append(", resultUrl=").append(resultUrl).append(", cancelUrl=")
				.append(cancelUrl).append("]").toString();
	}
}

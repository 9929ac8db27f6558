/*
 * Maps the link section of a payment response, one NILinkData per named action, with getter
 * annotations translating the JSON keys into Java property names.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NILinksData {

    private NILinkData payment;
    private NILinkData paymentCard;
    private NILinkData paymentSavedCard;
    private NILinkData cancel;
    private NILinkData cnpCancel;
    private NILinkData cnpRefund;

    @JsonProperty("payment")
	public NILinkData getPayment() {
		return payment;
	}

	public void setPayment(NILinkData payment) {
		this.payment = payment;
	}

	/**
	 * Keys such as "payment:card" contain a colon and cannot be Java identifiers, so the
	 * annotation is the only place these names appear; the matching setter binds under the same
	 * renamed property.
	 */
	@JsonProperty("payment:card")
	public NILinkData getPaymentCard() {
		return paymentCard;
	}

	public void setPaymentCard(NILinkData paymentCard) {
		this.paymentCard = paymentCard;
	}

	@JsonProperty("payment:saved-card")
	public NILinkData getPaymentSavedCard() {
		return paymentSavedCard;
	}

	public void setPaymentSavedCard(NILinkData paymentSavedCard) {
		this.paymentSavedCard = paymentSavedCard;
	}

	@JsonProperty("cancel")
	public NILinkData getCancel() {
		return cancel;
	}

	public void setCancel(NILinkData cancel) {
		this.cancel = cancel;
	}

	/**
	 * The cnp-prefixed keys follow the same colon naming and are kept separate from the plain
	 * "cancel" link above.
	 */
	@JsonProperty("cnp:cancel")
	public NILinkData getCnpCancel() {
		return cnpCancel;
	}

	public void setCnpCancel(NILinkData cnpCancel) {
		this.cnpCancel = cnpCancel;
	}

	@JsonProperty("cnp:refund")
	public NILinkData getCnpRefund() {
		return cnpRefund;
	}

	public void setCnpRefund(NILinkData cnpRefund) {
		this.cnpRefund = cnpRefund;
	}

	/**
	 * Prints all six links in field order, using NILinkData's own toString for each value and the
	 * literal null for any missing link.
	 */
	@Override
	public String toString() {
		return new StringBuilder("NILinksData [payment=")
				.append(payment)
				.append(", paymentCard=")
				.append(paymentCard)
				.append(", paymentSavedCard=")
				.append(paymentSavedCard)
				.append(", cancel=")
				.append(cancel)
				.append(", cnpCancel=")
				.append(cnpCancel)
				.append(", cnpRefund=")
				.append(cnpRefund)
				.append("]")
				.toString();
	}

}

/*
 * Models a Network International order response as Jackson binds it, covering both the successful
 * order shape and an error shape carried in message, code and errors. Beyond the plain properties,
 * the helper methods reach into the first entry of the embedded payments list.
 * isPaymentDataPresent guards each such path, and the method, saved-card and link helpers add a
 * null check on their own sub-object before dereferencing it. As a result these helpers return
 * false or null instead of throwing when a level of that chain is missing.
 */
package si.galsavo.networkinternational.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.payment.utils.StringUtils;

public class NIResponseData {

	private String id;
	private String language;
	private String reference;
	private String orderReference;
	private String outletId;
	private String referrer;
	private NIAmountData amount;
	private NIMerchantAttributesData merchantAttributes;
	private NILinksData links;
	private NIEmbeddedData embedded;

	// order error data (can be null)
	private String message;
	private String code;
	private List<NIErrorData> errors;

	/**
	 * The JSON keys _id, _links and _embedded carry a leading underscore, so the annotations on
	 * these getters map them to plain Java names.
	 */
	@JsonProperty("_id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("language")
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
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

	@JsonProperty("outletId")
	public String getOutletId() {
		return outletId;
	}

	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	@JsonProperty("referrer")
	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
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

	@JsonProperty("_links")
	public NILinksData getLinks() {
		return links;
	}

	public void setLinks(NILinksData links) {
		this.links = links;
	}

	@JsonProperty("_embedded")
	public NIEmbeddedData getEmbedded() {
		return embedded;
	}

	public void setEmbedded(NIEmbeddedData embedded) {
		this.embedded = embedded;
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
	 * Ignored by Jackson so it is not treated as a JSON property. A null or empty list gives null;
	 * otherwise each error becomes "message / localizedMessage", with null parts as empty text,
	 * joined by a newline plus a space. For example, errors (A, null) and (B, C) give "A / " then
	 * "\n B / C".
	 */
	@JsonIgnore
	public String getErrorMessage() {
		if (Objects.isNull(errors) || errors.isEmpty()) {
			return null;
		}
		return errors.stream()
				.map(x -> StringUtils.emptyIfNull(x.getMessage()) + " / " + StringUtils.emptyIfNull(x.getLocalizedMessage()))
				.collect(Collectors.joining("\n "));
	}

	/**
	 * Only the first payment's state is consulted, and with no payment data the answer is false
	 * rather than an exception; the purchased and refunded checks below follow the same pattern.
	 */
	public boolean isPaymentStateAuthorized() {
		return isPaymentDataPresent() ? embedded.getPayments().get(0).getPaymentState().isAuthorized() : false;
	}

	public boolean isPaymentStatePurchased() {
		return isPaymentDataPresent() ? embedded.getPayments().get(0).getPaymentState().isPurchased() : false;
	}

	public boolean isPaymentStateRefunded() {
		return isPaymentDataPresent() ? embedded.getPayments().get(0).getPaymentState().isRefunded() : false;
	}

	/**
	 * Chains on isPaymentDataPresent, so get(0) is reached only after the list is known to be
	 * non-null, non-empty and to hold a non-null first element.
	 */
	public boolean isPaymentMethodPresent() {
		if (isPaymentDataPresent() && Objects.nonNull(embedded.getPayments().get(0).getPaymentMethod())) {
			return true;
		}
		return false;
	}

	public boolean arePaymentLinksPresent() {
		if (isPaymentDataPresent() && Objects.nonNull(embedded.getPayments().get(0).getLinks())) {
			return true;
		}
		return false;
	}

	/**
	 * Central guard for every payment helper: embedded, its payments list, a non-empty list and a
	 * non-null first element must all hold. The order of the tests matters, since each one
	 * dereferences what the previous test proved non-null.
	 */
	public boolean isPaymentDataPresent() {
		if (Objects.nonNull(embedded) && Objects.nonNull(embedded.getPayments()) && !embedded.getPayments().isEmpty()
				&& Objects.nonNull(embedded.getPayments().get(0))) {
			return true;
		}
		return false;
	}

	public boolean isSavedCardDataPresent() {
		if (isPaymentDataPresent() && Objects.nonNull(embedded.getPayments().get(0).getSavedCard())) {
			return true;
		}
		return false;
	}

	/**
	 * Resolves to the href of the saved-card link on the first payment, or null when payment data,
	 * its links object or that link is absent. The cancel and refund getters below work the same
	 * way with their own link entries.
	 */
	public String getPaymentSavedCardLink() {
		NILinkData paymentSavedCard = arePaymentLinksPresent() ? embedded.getPayments().get(0).getLinks().getPaymentSavedCard() : null;
		return Objects.nonNull(paymentSavedCard) ? paymentSavedCard.getHref() : null;
	}

	public String getPaymentCancelLink() {
		NILinkData cancelLink = arePaymentLinksPresent() ? embedded.getPayments().get(0).getLinks().getCnpCancel() : null;
		return Objects.nonNull(cancelLink) ? cancelLink.getHref() : null;
	}

	public String getPaymentRefundLink() {
		NILinkData refundLink = arePaymentLinksPresent() ? embedded.getPayments().get(0).getLinks().getCnpRefund() : null;
		return Objects.nonNull(refundLink) ? refundLink.getHref() : null;
	}

	/**
	 * Null when the first payment has no payment method object.
	 */
	public String getPaymentMethodName() {
		return isPaymentMethodPresent() ? embedded.getPayments().get(0).getPaymentMethod().getName() : null;
	}

	public String getPaymentMethodMaskedPan() {
		return isPaymentMethodPresent() ? embedded.getPayments().get(0).getPaymentMethod().getPan() : null;
	}

	/**
	 * These saved-card getters return null unless isSavedCardDataPresent confirms a saved card on
	 * the first payment.
	 */
	public String getSavedCardCardholderName() {
		return isSavedCardDataPresent() ? embedded.getPayments().get(0).getSavedCard().getCardholderName() : null;
	}

	public String getSavedCardToken() {
		return isSavedCardDataPresent() ? embedded.getPayments().get(0).getSavedCard().getCardToken() : null;
	}

	public String getSavedCardMaskedPan() {
		return isSavedCardDataPresent() ? embedded.getPayments().get(0).getSavedCard().getMaskedPan() : null;
	}

	public LocalDateTime getSavedCardExpirationDate() {
		return isSavedCardDataPresent() ? embedded.getPayments().get(0).getSavedCard().getExpirationDate() : null;
	}

	/**
	 * Prints the identifiers, amount, attributes, links and embedded data; orderReference and the
	 * error fields are not part of the text.
	 */
	@Override
	public String toString() {
		return new StringBuilder("NIResponseData [id=")
				.append(id)
				.append(", language=")
				.append(language)
				.append(", reference=")
				.append(reference)
				.append(", outletId=")
				.append(outletId)
				.append(", referrer=")
				.append(referrer)
				.append(", amount=")
				.append(amount)
				.append(", merchantAttributes=")
				.append(merchantAttributes)
				.append(", links=")
				.append(links)
				.append(", embedded=")
				.append(embedded)
				.append("]")
				.toString();
	}
}

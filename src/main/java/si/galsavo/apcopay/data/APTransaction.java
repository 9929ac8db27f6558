/*
 * Holds the fields of one payment transaction for JAXB to write as XML, in the element order fixed
 * by propOrder. The action type is stored as its raw wire code, and ActionType turns that code
 * into a typed value when read back through getActionTypeFromCode. The status URL is nested as a
 * child element of its own type, APStatusUrl.
 */
package si.galsavo.apcopay.data;

import java.math.BigDecimal;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The transaction sent inside XMLParam of the build token request. JAXB reads the annotations on
 * the getters; null values are left out of the XML, and an empty test marker is written as an
 * empty TEST element.
 */
@XmlRootElement(name = "Transaction")
@XmlType(propOrder = { "profileId", "actionType", "pspId", "value", "currencyCode", "languageCode", "orderReference",
		"redirectionUrl", "failedRedirectionURL", "statusUrl", "test" })
public class APTransaction {

	// Each constant carries the code written to the ActionType element. UNKNOWN is the fallback
	// that fromCode returns, so callers never get null.
	public enum ActionType {
		UNKNOWN(""),
		PURCHASE("1"),
		REFUND("12"),
		VOID_PURCHASE("5"),
		REPEAT_PURCHASE("13");

		private final String code;

		private ActionType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Only a purchase is made by the payer on the payment page; the other actions run without
		 * the user.
		 */
		public boolean isUserInterventionNeeded() {
			return this == PURCHASE;
		}

		/**
		 * Null or unknown codes give UNKNOWN, never null.
		 */
		public static ActionType fromCode(String code) {
			for (ActionType type : values()) {
				// The code is trimmed before comparing, so " 12 " gives REFUND. The null check
				// sits inside the loop, so a null code matches nothing and falls through to
				// UNKNOWN.
				if (Objects.nonNull(code) && code.trim().equals(type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String profileId;
	// Kept as a String rather than an ActionType so that JAXB writes the code itself, e.g. "1" for
	// PURCHASE. Callers set it with ActionType.getCode().
	private String actionType;
	private String pspId;
	// No scaling or rounding happens in this class; the scale the caller sets is the one that gets
	// marshalled.
	private BigDecimal value;
	private String currencyCode;
	private String languageCode;
	private String orderReference;
	private String redirectionUrl;
	private String failedRedirectionURL;
	// Marshalled as a nested status_url element built from APStatusUrl's own JAXB mapping, not as
	// plain text.
	private APStatusUrl statusUrl;
	private String test;

	// propOrder names the Java bean properties, not these XML names. Renaming a getter means
	// updating propOrder as well, or JAXB rejects the mapping.
	@XmlElement(name = "ProfileID")
	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	@XmlElement(name = "ActionType")
	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	@XmlElement(name = "PspID")
	public String getPspId() {
		return pspId;
	}

	public void setPspId(String pspId) {
		this.pspId = pspId;
	}

	@XmlElement(name = "Value")
	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}

	@XmlElement(name = "Curr")
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@XmlElement(name = "Lang")
	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	@XmlElement(name = "ORef")
	public String getOrderReference() {
		return orderReference;
	}

	public void setOrderReference(String orderReference) {
		this.orderReference = orderReference;
	}

	@XmlElement(name = "RedirectionURL")
	public String getRedirectionUrl() {
		return redirectionUrl;
	}

	public void setRedirectionUrl(String redirectionUrl) {
		this.redirectionUrl = redirectionUrl;
	}

	@XmlElement(name = "FailedRedirectionURL")
	public String getFailedRedirectionURL() {
		return failedRedirectionURL;
	}

	public void setFailedRedirectionURL(String failedRedirectionURL) {
		this.failedRedirectionURL = failedRedirectionURL;
	}

	@XmlElement(name = "status_url")
	public APStatusUrl getStatusUrl() {
		return statusUrl;
	}

	public void setStatusUrl(APStatusUrl statusUrl) {
		this.statusUrl = statusUrl;
	}

	@XmlElement(name = "TEST")
	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}

	// XmlTransient keeps this derived getter out of the XML. Without it, JAXB would see a property
	// that propOrder does not list and refuse to build the context.
	@XmlTransient
	public ActionType getActionTypeFromCode() {
		return ActionType.fromCode(actionType);
	}

	@Override
	public String toString() {
		// statusUrl is not part of this text.
		return new StringBuilder("APTransaction [profileId=").append(profileId).append(", actionType=").append(actionType)
				.append(", pspId=").append(pspId).append(", value=").append(value).append(", currencyCode=").append(currencyCode)
				.append(", languageCode=").append(languageCode).append(", orderReference=").append(orderReference)
				.append(", redirectionUrl=").append(redirectionUrl).append(", failedRedirectionURL=").append(failedRedirectionURL)
				.append(", test=").append(test).append("]").toString();
	}

}

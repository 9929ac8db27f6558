/*
 * Defines the events for the payment system: creating an API key, building a payment link and
 * template from an action, type and hash, passing generated HTML, and reporting POS response
 * success or failure. The remaining classes are empty markers that open payment link and payment
 * response views or their raw request and response data. The data-carrying events keep their
 * values in fields that no method changes after construction.
 */
package si.galsavo.mmweb.events.main;

public abstract class PaymentSystemEvents {

	public static class CreateApiKeyEvent {

		public CreateApiKeyEvent() {
		}
	}

	/**
	 * All three strings are final and set only here, so the event cannot change after it is built;
	 * nothing checks for null or empty values.
	 */
	public static class CreatePaymentLinkAndTemplateFromActionAndHashEvent {
		private final String action;
		private final String type;
		private final String hash;

		public CreatePaymentLinkAndTemplateFromActionAndHashEvent(String action, String type, String hash) {
			this.action = action;
			this.type = type;
			this.hash = hash;
		}

		public String getAction() {
			return action;
		}

		public String getType() {
			return type;
		}

		public String getHash() {
			return hash;
		}
		
		
	}

	/**
	 * Carries the HTML as one final string, fixed at construction.
	 */
	public static class HtmlReadyEvent {
		private final String html;

		public HtmlReadyEvent(String html) {
			this.html = html;
		}

		public String getHtml() {
			return html;
		}
	}

	public static class PaymentSystemPosResponseSuccessEvent {

		public PaymentSystemPosResponseSuccessEvent() {
		}
	}

	public static class PaymentSystemPosResponseFailedEvent {
		/**
		 * Left false by the no-arg constructor; only the boolean constructor can report a reversed
		 * payment.
		 */
		private boolean paymentReversed;

		public PaymentSystemPosResponseFailedEvent() {}

		public PaymentSystemPosResponseFailedEvent(boolean paymentReversed) {
			this.paymentReversed = paymentReversed;
		}

		public boolean isPaymentReversed() {
			return paymentReversed;
		}
	}

	public static class ShowPaymentLinkManagerViewEvent {

		public ShowPaymentLinkManagerViewEvent() {
		}
	}

	public static class ShowPaymentLinkResponseMessageEvent {

		public ShowPaymentLinkResponseMessageEvent() {
		}
	}

	public static class ShowPaymentLinkRawResponseEvent {

		public ShowPaymentLinkRawResponseEvent() {
		}
	}

	public static class OpenPaymentLinkEvent {

		public OpenPaymentLinkEvent() {
		}
	}

	public static class ShowPaymentResponseManagerViewEvent {

		public ShowPaymentResponseManagerViewEvent() {
		}
	}

	public static class ShowPaymentResponseRawRequestEvent {

		public ShowPaymentResponseRawRequestEvent() {
		}
	}

	public static class ShowPaymentResponseRawResponseEvent {

		public ShowPaymentResponseRawResponseEvent() {
		}
	}
}

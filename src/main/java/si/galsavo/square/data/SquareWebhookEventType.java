/*
 * Reads only the type field of a webhook body. EventType maps that dotted string, such as
 * "refund.updated", to a constant. SquareUtils has a parser for this class alongside separate
 * parsers for checkout and refund events, so a caller can read the type first and then choose the
 * full parse.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import si.galsavo.payment.utils.StringUtils;

public class SquareWebhookEventType {

	/**
	 * Each constant's code is the exact dotted event name. UNKNOWN has a null code and serves as
	 * the fallback.
	 */
	public enum EventType {
		UNKNOWN(null),
		TERMINAL_CHECKOUT_UPDATED("terminal.checkout.updated"),
		TERMINAL_REFUND_UPDATED("terminal.refund.updated"),
		REFUND_UPDATED("refund.updated");
		
		private final String code;
		
		private EventType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isTerminalCheckoutUpdated() {
			if(this == TERMINAL_CHECKOUT_UPDATED) {
				return true;
			}
			return false;
		}
		
		public boolean isTerminalRefundUpdated() {
			if(this == TERMINAL_REFUND_UPDATED) {
				return true;
			}
			return false;
		}
		
		public boolean isRefundUpdated() {
			if(this == REFUND_UPDATED) {
				return true;
			}
			return false;
		}
		
		/**
		 * Codes are compared through StringUtils.areTrimmedStrEql in declaration order. A type
		 * that matches no constant gives UNKNOWN.
		 */
		public static EventType fromCode(String code) {
			for (EventType type : EventType.values()) {
				if(StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
	
	private String type;

	@JsonProperty("type")
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	@JsonIgnore
	public EventType getEventType() {
		return EventType.fromCode(type);
	}
	
}

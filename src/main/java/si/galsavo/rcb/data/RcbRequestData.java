/*
 * Holds one outgoing request as a JAXB-bound bean, with the order nested as an RcbOrderData
 * element. The operation is kept as its raw code string, and OperationType maps between that
 * string and an enum value.
 */
package si.galsavo.rcb.data;

import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The Request element. The URL and the merchant credentials are local inputs: they are not
 * marshalled, the credentials only go into the authData hash.
 */
@XmlType(propOrder = { "operation", "language", "order", "sessionId" })
public class RcbRequestData {

	// The two operations with their XML codes; UNKNOWN has the empty code.
	public enum OperationType {
		UNKNOWN(""),
		CREATE_ORDER("CreateOrder"),
		GET_ORDER_STATUS("GetOrderStatus");

		private final String code;

		private OperationType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public static OperationType fromCode(String code) {
			// Only the input is trimmed and the match is case-sensitive, unlike
			// OrderStatus.fromCode: " CreateOrder " gives CREATE_ORDER but "createorder" gives
			// UNKNOWN. A blank code equals UNKNOWN's "" after trimming, and null skips every
			// comparison, so both give UNKNOWN.
			for (OperationType type : values()) {
				if (Objects.nonNull(code) && code.trim().equals(type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String operation;
	private String language;
	private RcbOrderData order;
	// Request-level session id, separate from the order's own sessionId; each is written as a
	// SessionID element inside its own parent.
	private String sessionId;

	private String url;
	private String merchantId;
	private String merchantPassword;

	@XmlElement(name = "Operation")
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	@XmlElement(name = "Language")
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@XmlElement(name = "Order")
	public RcbOrderData getOrder() {
		return order;
	}

	public void setOrder(RcbOrderData order) {
		this.order = order;
	}

	@XmlElement(name = "SessionID")
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@XmlTransient
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@XmlTransient
	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	@XmlTransient
	public String getMerchantPassword() {
		return merchantPassword;
	}

	public void setMerchantPassword(String merchantPassword) {
		this.merchantPassword = merchantPassword;
	}

}

/*
 * Binds an order to XML through JAXB: each property is mapped by the @XmlElement on its getter,
 * and propOrder fixes the element order, so a new mapped property must be added to both. The
 * status stays the raw string that was read, and getOrderStatusType turns it into an OrderStatus
 * on each call. createPaymentUrl builds the payer's link from the url, orderId and sessionId of a
 * reply.
 */
package si.galsavo.rcb.data;

import java.math.BigDecimal;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.payment.utils.StringUtils;

/**
 * The Order element: sent with a request, and read back with the order id, session id, payment
 * page URL and status. Null values are left out of the XML.
 */
@XmlType(propOrder = { "orderType", "merchant", "orderId", "amount", "currencyCode", "description", "approveUrl", "cancelUrl",
		"declineUrl", "orderParameters", "sessionId", "url", "orderStatus" })
public class RcbOrderData {

	// The orderType field is a plain string, so the code of a type, such as "Purchase" for
	// PURCHASE, is what appears in the XML; UNKNOWN's code is empty.
	public enum OrderType {
		UNKNOWN(""),
		PURCHASE("Purchase");

		private final String code;

		private OrderType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	// Status codes as written in the XML; ON_PAYMENT's code is "ON-PAYMENT" with a hyphen, so an
	// enum name can't stand in for its code.
	public enum OrderStatus {
		UNKNOWN(""),
		CREATED("CREATED"),
		ON_PAYMENT("ON-PAYMENT"),
		APPROVED("APPROVED"),
		CANCELED("CANCELED"),
		DECLINED("DECLINED"),
		EXPIRED("EXPIRED");

		private final String code;

		private OrderStatus(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/**
		 * Every status other than APPROVED gives false, CREATED and ON_PAYMENT included.
		 */
		public boolean isApproved() {
			return this == APPROVED;
		}

		/**
		 * Matches trimmed and in any case; null or unknown codes give UNKNOWN, never null.
		 */
		public static OrderStatus fromCode(String code) {
			// Codes are compared after trimming and upper-casing, so " approved " gives APPROVED.
			// The nonNull check keeps a null code from comparing as "" against UNKNOWN, though
			// both paths end in UNKNOWN, and a blank code still matches UNKNOWN's empty code.
			for (OrderStatus type : values()) {
				if (Objects.nonNull(code) && StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String orderType;
	private String merchant;
	private String orderId;
	private BigDecimal amount;
	private String currencyCode;
	private String description;
	private String approveUrl;
	private String cancelUrl;
	private String declineUrl;
	private RcbOrderParamData orderParameters;
	private String sessionId;
	private String url;
	private String orderStatus;

	@XmlElement(name = "OrderType")
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	@XmlElement(name = "Merchant")
	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	@XmlElement(name = "OrderID")
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * In minor units, see RcbUtils.convertAmountToRcbAmount.
	 */
	@XmlElement(name = "Amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@XmlElement(name = "Currency")
	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@XmlElement(name = "Description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@XmlElement(name = "ApproveURL")
	public String getApproveUrl() {
		return approveUrl;
	}

	public void setApproveUrl(String approveUrl) {
		this.approveUrl = approveUrl;
	}

	@XmlElement(name = "CancelURL")
	public String getCancelUrl() {
		return cancelUrl;
	}

	public void setCancelUrl(String cancelUrl) {
		this.cancelUrl = cancelUrl;
	}

	@XmlElement(name = "DeclineURL")
	public String getDeclineUrl() {
		return declineUrl;
	}

	public void setDeclineUrl(String declineUrl) {
		this.declineUrl = declineUrl;
	}

	@XmlElement(name = "AddParams")
	public RcbOrderParamData getOrderParameters() {
		return orderParameters;
	}

	public void setOrderParameters(RcbOrderParamData orderParameters) {
		this.orderParameters = orderParameters;
	}

	@XmlElement(name = "SessionID")
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@XmlElement(name = "URL")
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@XmlElement(name = "OrderStatus")
	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	// @XmlTransient keeps this derived value out of the XML, which is also why it has no entry in
	// propOrder.
	@XmlTransient
	public OrderStatus getOrderStatusType() {
		return OrderStatus.fromCode(orderStatus);
	}

	/**
	 * The payment page of a created order: its URL with the order and session ids, e.g.
	 * "https://host/pay?ORDERID=123&SESSIONID=abc".
	 */
	public String createPaymentUrl() {
		// String.valueOf keeps a null url from throwing by giving the text "null", and null ids
		// are appended as "null" as well, so a reply missing any of the three still yields a
		// string.
		return new StringBuilder(String.valueOf(url)).append("?ORDERID=").append(orderId)
				.append("&SESSIONID=").append(sessionId).toString();
	}

}

package si.galsavo.rcb.data;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The result message posted back when the payer leaves the payment page (the XMLOut wrapper is
 * removed before it is read).
 */
@XmlRootElement(name = "Message")
@XmlType(propOrder = { "orderId", "sessionId", "orderStatus", "responseDescription", "approvalCodeScr" })
public class RcbPostResponseData {

	private String orderId;
	private String sessionId;
	private String orderStatus;
	private String responseDescription;
	private String approvalCodeScr;

	@XmlElement(name = "OrderID")
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@XmlElement(name = "SessionID")
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@XmlElement(name = "OrderStatus")
	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	@XmlElement(name = "ResponseDescription")
	public String getResponseDescription() {
		return responseDescription;
	}

	public void setResponseDescription(String responseDescription) {
		this.responseDescription = responseDescription;
	}

	@XmlElement(name = "ApprovalCodeScr")
	public String getApprovalCodeScr() {
		return approvalCodeScr;
	}

	public void setApprovalCodeScr(String approvalCodeScr) {
		this.approvalCodeScr = approvalCodeScr;
	}

	/**
	 * The payment link's unique code, "orderId-sessionId", as it was stored when the order was
	 * created.
	 */
	@XmlTransient
	public String getUniqueCode() {
		return new StringBuilder(String.valueOf(orderId)).append("-").append(sessionId).toString();
	}

}

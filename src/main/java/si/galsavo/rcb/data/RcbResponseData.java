/*
 * Reads a gateway reply through JAXB, with the order nested as an RcbOrderData. The status stays
 * the raw string, and getResponseStatus maps it to a ResponseStatus on each call, so isSuccess
 * holds only for the code "00".
 */
package si.galsavo.rcb.data;

import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.payment.utils.StringUtils;

/**
 * The Response element: the operation, its status and the order.
 */
@XmlType(propOrder = { "operation", "status", "order" })
public class RcbResponseData {

	public enum ResponseStatus {
		UNKNOWN(""),
		SUCCESS("00");

		private final String code;

		private ResponseStatus(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isSuccess() {
			return this == SUCCESS;
		}

		/**
		 * Null or any status other than "00" gives UNKNOWN.
		 */
		public static ResponseStatus fromCode(String code) {
			for (ResponseStatus type : values()) {
				// The match is trimmed and exact, so " 00 " gives SUCCESS and "0" does not; the
				// nonNull check keeps null from comparing as "" against UNKNOWN's empty code,
				// though the result is UNKNOWN either way.
				if (Objects.nonNull(code) && StringUtils.areTrimmedStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	private String operation;
	private String status;
	private RcbOrderData order;

	@XmlElement(name = "Operation")
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	@XmlElement(name = "Status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@XmlElement(name = "Order")
	public RcbOrderData getOrder() {
		return order;
	}

	public void setOrder(RcbOrderData order) {
		this.order = order;
	}

	// @XmlTransient keeps the derived status out of the XML, so it needs no propOrder entry.
	@XmlTransient
	public ResponseStatus getResponseStatus() {
		return ResponseStatus.fromCode(status);
	}

}

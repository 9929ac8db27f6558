/*
 * Binds the order's extra parameters to XML through JAXB, with the two elements written in
 * propOrder sequence and a null property left out.
 */
package si.galsavo.rcb.data;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Additional parameters of a new order.
 */
@XmlType(propOrder = { "orderExpirationPeriod", "transType" })
public class RcbOrderParamData {

	private Integer orderExpirationPeriod;
	// Written as given, with no check against a list of transaction types.
	private String transType;

	/**
	 * In minutes.
	 */
	@XmlElement(name = "OrderExpirationPeriod")
	public Integer getOrderExpirationPeriod() {
		return orderExpirationPeriod;
	}

	public void setOrderExpirationPeriod(Integer orderExpirationPeriod) {
		this.orderExpirationPeriod = orderExpirationPeriod;
	}

	@XmlElement(name = "TransType")
	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

}

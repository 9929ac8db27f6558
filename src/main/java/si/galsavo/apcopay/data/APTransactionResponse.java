package si.galsavo.apcopay.data;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.payment.utils.StringUtils;

/**
 * The transaction result, read by JAXB from the XML carried in the params of the final URL or
 * posted to the status URL.
 */
@XmlRootElement(name = "Transaction")
@XmlType(propOrder = { "orderReference", "result", "pspId", "value", "currency", "isoResponse", "extendedData" })
public class APTransactionResponse {

	private String orderReference;
	private String result;
	private String pspId;
	private BigDecimal value;
	private String currency;
	private String isoResponse;
	private APExtendedData extendedData;

	public APTransactionResponse() {
	}

	/**
	 * A result made locally, e.g. "ERROR" with the text that came back instead of a transaction.
	 */
	public APTransactionResponse(String result, String isoResponse) {
		this.result = result;
		this.isoResponse = isoResponse;
	}

	@XmlElement(name = "ORef")
	public String getOrderReference() {
		return orderReference;
	}

	public void setOrderReference(String orderReference) {
		this.orderReference = orderReference;
	}

	@XmlElement(name = "Result")
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@XmlElement(name = "pspid")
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

	@XmlElement(name = "Currency")
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@XmlElement(name = "ISOResponse")
	public String getIsoResponse() {
		return isoResponse;
	}

	public void setIsoResponse(String isoResponse) {
		this.isoResponse = isoResponse;
	}

	@XmlElement(name = "ExtendedData")
	public APExtendedData getExtendedData() {
		return extendedData;
	}

	public void setExtendedData(APExtendedData extendedData) {
		this.extendedData = extendedData;
	}

	/**
	 * Only the result "OK" (trimmed, any case) is a successful transaction.
	 */
	@XmlTransient
	public boolean isSuccess() {
		return StringUtils.areTrimmedUpperStrEql(result, "OK");
	}

	/**
	 * Every other result, a declined one included, is an error.
	 */
	@XmlTransient
	public boolean isError() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return new StringBuilder("APTransactionResponse [orderReference=").append(orderReference).append(", result=").append(result)
				.append(", pspId=").append(pspId).append(", value=").append(value).append(", currency=").append(currency)
				.append(", isoResponse=").append(isoResponse).append(", extendedData=").append(extendedData).append("]").toString();
	}

}

package si.galsavo.vistamoney.data;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.payment.utils.StringUtils;

/**
 * A transaction result: read by JAXB from a direct API reply, or filled from the parameters of the
 * URL the payer returns with. The URL parameters are matched to these field names in any case, so
 * the field names are part of the format.
 */
@XmlRootElement(name = "response")
@XmlType(propOrder = { "result", "responseCode", "tranId", "trackId", "amount", "token", "eci", "rrn", "udf5" })
public class VMResponseData {

	private String result;
	private String responseCode;
	private String tranId;
	private String trackId;
	private BigDecimal amount;
	private String token;
	private String eci;
	private String rrn;
	private String udf5;

	@XmlElement(name = "result")
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@XmlElement(name = "responsecode")
	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	@XmlElement(name = "tranid")
	public String getTranId() {
		return tranId;
	}

	public void setTranId(String tranId) {
		this.tranId = tranId;
	}

	@XmlElement(name = "trackid")
	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	@XmlElement(name = "amount")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@XmlElement(name = "token")
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@XmlElement(name = "eci")
	public String getEci() {
		return eci;
	}

	public void setEci(String eci) {
		this.eci = eci;
	}

	@XmlElement(name = "rrn")
	public String getRrn() {
		return rrn;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	/**
	 * Free text the gateway returns with the result, e.g. why a payment was refused.
	 */
	@XmlElement(name = "udf5")
	public String getUdf5() {
		return udf5;
	}

	public void setUdf5(String udf5) {
		this.udf5 = udf5;
	}

	/**
	 * The result text, e.g. "CAPTURED" or "NOT CAPTURED".
	 */
	@XmlTransient
	public String getTransactionStatusMessage() {
		return result;
	}

	/**
	 * A captured purchase or an approved or successful refund or void; every other result,
	 * none included, is unsuccessful.
	 */
	@XmlTransient
	public boolean isTransactionSuccessful() {
		return StringUtils.areTrimmedUpperStrEql(result, "CAPTURED") || StringUtils.areTrimmedUpperStrEql(result, "APPROVED")
				|| StringUtils.areTrimmedUpperStrEql(result, "SUCCESS");
	}

	@Override
	public String toString() {
		return new StringBuilder("VMResponseData [result=").append(result).append(", responseCode=").append(responseCode)
				.append(", tranId=").append(tranId).append(", trackId=").append(trackId).append(", amount=").append(amount)
				.append(", eci=").append(eci).append(", rrn=").append(rrn).append(", udf5=").append(udf5).append("]").toString();
	}

}

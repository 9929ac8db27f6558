/*
 * A JAXB holder for a DCC reply, with field access, no validation, and children accepted in any
 * order. Everything except reasonCode stays as received text, including the rate, margin, scale
 * and foreign amount, so callers parse these before calculating with them. Elements without a
 * field go to the lax anything list.
 */
package si.galsavo.freedompay.freeway.reply;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DccReply", propOrder = {

})
public class DccReply {

	protected String processorResponseCode;
	// A text flag rather than a boolean, so callers must match the exact string received.
	protected String supported;
	protected String margin;
	// The only numeric field: BigInteger cannot overflow, and it is null when the element is
	// absent.
	protected BigInteger reasonCode;
	// The rate, its timestamp and its lifetime are stored unparsed; nothing here checks expiry or
	// format.
	protected String rate;
	protected String rateTimestamp;
	protected String foreignAmount;
	protected String foreignCurrency;
	protected String foreignCurrencyAlpha;
	// foreignCurrencyScale is text, not an int; foreignAmount is not adjusted by it here.
	protected String foreignCurrencyScale;
	protected String rateSource;
	protected String rateLifetime;
	// Lax matching keeps unknown elements as JAXB objects or DOM elements instead of dropping
	// them.
	@XmlAnyElement(lax=true)
	protected List<Object> anything;

	public String getProcessorResponseCode() {
		return processorResponseCode;
	}

	public void setProcessorResponseCode(String value) {
		this.processorResponseCode = value;
	}

	public String getSupported() {
		return supported;
	}

	public void setSupported(String value) {
		this.supported = value;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String value) {
		this.margin = value;
	}

	public BigInteger getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(BigInteger value) {
		this.reasonCode = value;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String value) {
		this.rate = value;
	}

	public String getRateTimestamp() {
		return rateTimestamp;
	}

	public void setRateTimestamp(String value) {
		this.rateTimestamp = value;
	}

	public String getForeignAmount() {
		return foreignAmount;
	}

	public void setForeignAmount(String value) {
		this.foreignAmount = value;
	}

	public String getForeignCurrency() {
		return foreignCurrency;
	}

	public void setForeignCurrency(String value) {
		this.foreignCurrency = value;
	}

	public String getForeignCurrencyAlpha() {
		return foreignCurrencyAlpha;
	}

	public void setForeignCurrencyAlpha(String value) {
		this.foreignCurrencyAlpha = value;
	}

	public String getForeignCurrencyScale() {
		return foreignCurrencyScale;
	}

	public void setForeignCurrencyScale(String value) {
		this.foreignCurrencyScale = value;
	}

	public String getRateSource() {
		return rateSource;
	}

	public void setRateSource(String value) {
		this.rateSource = value;
	}

	public String getRateLifetime() {
		return rateLifetime;
	}

	public void setRateLifetime(String value) {
		this.rateLifetime = value;
	}

	public List<Object> getAnything() {
		return anything;
	}

	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}
}

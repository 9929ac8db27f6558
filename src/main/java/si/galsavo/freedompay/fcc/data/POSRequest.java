/*
 * Holds one terminal request, built by calling setters and read back only as XML through
 * convertToFormattedString. The nested enums supply the codes a caller passes in, but the fields
 * store plain strings and integers, so any value can be set. Each setter just assigns, except the
 * two amount setters, which round before storing. getInvoiceNumber is the only getter.
 */
package si.galsavo.freedompay.fcc.data;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.Item;
import si.galsavo.freedompay.utils.FreedompayUtils;

/**
 * Request that FccServiceImpl posts as XML to the terminal's FCC server. Each field is an element
 * named like its property; a null field writes nothing. Amounts are written rounded to two places.
 */
@XmlRootElement(name = "POSRequest")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "POSRequest", propOrder = {

})
public class POSRequest {

	// getCode gives the text to pass to setRequestType; for example SALE.getCode() is "Sale".
	public enum RequestType {
		SALE("Sale"),
		AUTH("Auth"),
		REFUND("Refund"),
		VOID("Void"),
		CANCEL("Cancel");

		private final String code;

		private RequestType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	// TOKEN is the only constant; its code "Token" is meant for setCardType.
	public enum CardType {
		TOKEN("Token");

		private final String code;

		private CardType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * The kind of token asked for with the payment.
	 */
	public enum TokenType {
		/**
		 * getCode gives the Integer passed to setTokenType, so SIX is sent as 6.
		 */
		SIX(6);

		private final Integer code;

		private TokenType(Integer code) {
			this.code = code;
		}

		public Integer getCode() {
			return code;
		}
	}

	// Stores the code text rather than the enum, so a string outside RequestType is written
	// unchanged.
	@XmlElement(name = "RequestType")
	protected String requestType;
	@XmlElement(name = "RequestId")
	protected String requestId;
	@XmlElement(name = "StoreId")
	protected String storeId;
	@XmlElement(name = "TerminalId")
	protected String terminalId;
	@XmlElement(name = "WorkstationId")
	protected String workstationId;
	@XmlElement(name = "LaneId")
	protected Integer laneId;
	@XmlElement(name = "MerchantReferenceCode")
	protected String merchantReferenceCode;
	@XmlElement(name = "ClientEnvironment")
	protected String clientEnvironment;
	@XmlElement(name = "ChargeAmount")
	protected BigDecimal chargeAmount;
	@XmlElement(name = "TaxAmount")
	protected BigDecimal taxAmount;
	@XmlElement(name = "InvoiceNumber")
	protected String invoiceNumber;
	@XmlElement(name = "CustomerCode")
	protected String customerCode;
	@XmlElement(name = "CardNumber")
	protected String cardNumber;
	@XmlElement(name = "CardType")
	protected String cardType;
	@XmlElement(name = "TokenType")
	protected Integer tokenType;
	@XmlElement(name = "SignatureFormat")
	protected String signatureFormat;
	// The wrapper writes one Items element holding one Item element per list entry. A null list
	// writes no Items element, while an empty list writes an empty one.
	@XmlElementWrapper(name = "Items")
	@XmlElement(name = "Item")
	protected List<Item> items;

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setWorkstationId(String workstationId) {
		this.workstationId = workstationId;
	}

	public void setLaneId(Integer laneId) {
		this.laneId = laneId;
	}

	public void setMerchantReferenceCode(String merchantReferenceCode) {
		this.merchantReferenceCode = merchantReferenceCode;
	}

	public void setClientEnvironment(String clientEnvironment) {
		this.clientEnvironment = clientEnvironment;
	}

	public void setChargeAmount(BigDecimal chargeAmount) {
		// Rounding happens here, not at marshal time, so the stored value already has scale 2.
		this.chargeAmount = roundAmount(chargeAmount);
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = roundAmount(taxAmount);
	}

	// The only getter; the other fields are read only by JAXB, straight from the fields.
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setTokenType(Integer tokenType) {
		this.tokenType = tokenType;
	}

	public void setSignatureFormat(String signatureFormat) {
		this.signatureFormat = signatureFormat;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	private static BigDecimal roundAmount(BigDecimal amount) {
		// Half-up to two places: 12.345 becomes 12.35, 12.344 becomes 12.34, and 5 becomes 5.00.
		// Null stays null, so no element is written.
		return amount == null ? null : amount.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * The request as indented XML, as it is stored with the payment request.
	 */
	public String convertToFormattedString() {
		// Gives null instead of throwing when marshalling fails, so a caller that stores this text
		// must allow for null.
		return FreedompayUtils.getObjectStringInJaxbFormat(POSRequest.class, this);
	}

}

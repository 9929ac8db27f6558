package si.galsavo.freedompay.freeway.data.message;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.NetworkData;
import si.galsavo.freedompay.freeway.data.ReceiptData;
import si.galsavo.freedompay.freeway.data.SubmitResponse;
import si.galsavo.freedompay.freeway.data.TokenInformation;
import si.galsavo.freedompay.freeway.data.array.ArrayOfString1;
import si.galsavo.freedompay.freeway.data.array.ArrayOfString2;
import si.galsavo.freedompay.freeway.reply.AdminReply;
import si.galsavo.freedompay.freeway.reply.CCAuthReply;
import si.galsavo.freedompay.freeway.reply.CCCaptureReply;
import si.galsavo.freedompay.freeway.reply.CCCreditReply;
import si.galsavo.freedompay.freeway.reply.CCFollowupReply;
import si.galsavo.freedompay.freeway.reply.DccReply;
import si.galsavo.freedompay.freeway.reply.DiscountReply;
import si.galsavo.freedompay.freeway.reply.EodReply;
import si.galsavo.freedompay.freeway.reply.FraudCheckReply;
import si.galsavo.freedompay.freeway.reply.InquiryReply;
import si.galsavo.freedompay.freeway.reply.LoyaltyReply;
import si.galsavo.freedompay.freeway.reply.MessageReply;
import si.galsavo.freedompay.freeway.reply.MobileReply;
import si.galsavo.freedompay.freeway.reply.PromoReply;
import si.galsavo.freedompay.freeway.reply.SessionReply;
import si.galsavo.freedompay.freeway.reply.TORReply;
import si.galsavo.freedompay.freeway.reply.TokenCreateReply;
import si.galsavo.freedompay.freeway.reply.VendControlReply;
import si.galsavo.freedompay.freeway.reply.VoidReply;
import si.galsavo.freedompay.utils.FreedompayUtils;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReplyMessage", propOrder = {

})
public class ReplyMessage {

	// A field stays null when its element is missing from the XML, and a null field is left out
	// when marshalling. Every reply part therefore has to be null-checked before use.
	protected AdminReply adminReply;
	protected CCAuthReply ccAuthReply;
	protected CCCaptureReply ccCaptureReply;
	protected CCCreditReply ccCreditReply;
	protected CCFollowupReply ccFollowupReply;
	protected DccReply dccReply;
	protected String decision;
	protected DiscountReply discountReply;
	protected FraudCheckReply fraudCheckReply;
	protected InquiryReply inquiryReply;
	// invalidFields and missingFields are wrapper objects rather than lists. Each is null when its
	// element is absent, not an empty wrapper.
	protected ArrayOfString1 invalidFields;
	protected LoyaltyReply loyaltyReply;
	protected String magicCookie;
	protected String merchantReferenceCode;
	protected MessageReply messageReply;
	protected ArrayOfString2 missingFields;
	protected MobileReply mobileReply;
	protected NetworkData networkData;
	protected PromoReply promoReply;
	// BigInteger mirrors an unbounded XML integer, so no reason code is lost to overflow. Compare
	// values with equals or compareTo, since two equal codes need not be the same object.
	protected BigInteger reasonCode;
	protected ReceiptData receiptData;
	protected String requestID;
	protected String requestToken;
	protected SessionReply sessionReply;
	protected TokenCreateReply tokenCreateReply;
	protected TokenInformation tokenInformation;
	protected VendControlReply vendControlReply;
	protected VoidReply voidReply;
	// torReply and eodReply sit after the alphabetical run of fields. Because the content is
	// unordered, their place in the class has no effect on how replies are parsed or written.
	protected TORReply torReply;
	protected EodReply eodReply;
	// Elements that match no field are collected here instead of being dropped. With lax set, an
	// element whose name is registered as a root element in the JAXB context becomes an instance
	// of that class, and any other stays a DOM Element. Check each entry's type before casting.
	@XmlAnyElement(lax = true)
	protected List<Object> anything;

	/**
	 * Gets the value of the adminReply property.
	 * 
	 * @return possible object is {@link AdminReply }
	 * 
	 */
	public AdminReply getAdminReply() {
		return adminReply;
	}

	/**
	 * Sets the value of the adminReply property.
	 * 
	 * @param value
	 *            allowed object is {@link AdminReply }
	 * 
	 */
	public void setAdminReply(AdminReply value) {
		this.adminReply = value;
	}

	/**
	 * Gets the value of the ccAuthReply property.
	 * 
	 * @return possible object is {@link CCAuthReply }
	 * 
	 */
	public CCAuthReply getCcAuthReply() {
		return ccAuthReply;
	}

	/**
	 * Sets the value of the ccAuthReply property.
	 * 
	 * @param value
	 *            allowed object is {@link CCAuthReply }
	 * 
	 */
	public void setCcAuthReply(CCAuthReply value) {
		this.ccAuthReply = value;
	}

	/**
	 * Gets the value of the ccCaptureReply property.
	 * 
	 * @return possible object is {@link CCCaptureReply }
	 * 
	 */
	public CCCaptureReply getCcCaptureReply() {
		return ccCaptureReply;
	}

	/**
	 * Sets the value of the ccCaptureReply property.
	 * 
	 * @param value
	 *            allowed object is {@link CCCaptureReply }
	 * 
	 */
	public void setCcCaptureReply(CCCaptureReply value) {
		this.ccCaptureReply = value;
	}

	/**
	 * Gets the value of the ccCreditReply property.
	 * 
	 * @return possible object is {@link CCCreditReply }
	 * 
	 */
	public CCCreditReply getCcCreditReply() {
		return ccCreditReply;
	}

	/**
	 * Sets the value of the ccCreditReply property.
	 * 
	 * @param value
	 *            allowed object is {@link CCCreditReply }
	 * 
	 */
	public void setCcCreditReply(CCCreditReply value) {
		this.ccCreditReply = value;
	}

	/**
	 * Gets the value of the ccFollowupReply property.
	 * 
	 * @return possible object is {@link CCFollowupReply }
	 * 
	 */
	public CCFollowupReply getCcFollowupReply() {
		return ccFollowupReply;
	}

	/**
	 * Sets the value of the ccFollowupReply property.
	 * 
	 * @param value
	 *            allowed object is {@link CCFollowupReply }
	 * 
	 */
	public void setCcFollowupReply(CCFollowupReply value) {
		this.ccFollowupReply = value;
	}

	/**
	 * Gets the value of the dccReply property.
	 * 
	 * @return possible object is {@link DccReply }
	 * 
	 */
	public DccReply getDccReply() {
		return dccReply;
	}

	/**
	 * Sets the value of the dccReply property.
	 * 
	 * @param value
	 *            allowed object is {@link DccReply }
	 * 
	 */
	public void setDccReply(DccReply value) {
		this.dccReply = value;
	}

	/**
	 * Gets the value of the decision property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDecision() {
		return decision;
	}

	/**
	 * Sets the value of the decision property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDecision(String value) {
		this.decision = value;
	}

	/**
	 * Gets the value of the discountReply property.
	 * 
	 * @return possible object is {@link DiscountReply }
	 * 
	 */
	public DiscountReply getDiscountReply() {
		return discountReply;
	}

	/**
	 * Sets the value of the discountReply property.
	 * 
	 * @param value
	 *            allowed object is {@link DiscountReply }
	 * 
	 */
	public void setDiscountReply(DiscountReply value) {
		this.discountReply = value;
	}

	/**
	 * Gets the value of the fraudCheckReply property.
	 * 
	 * @return possible object is {@link FraudCheckReply }
	 * 
	 */
	public FraudCheckReply getFraudCheckReply() {
		return fraudCheckReply;
	}

	/**
	 * Sets the value of the fraudCheckReply property.
	 * 
	 * @param value
	 *            allowed object is {@link FraudCheckReply }
	 * 
	 */
	public void setFraudCheckReply(FraudCheckReply value) {
		this.fraudCheckReply = value;
	}

	/**
	 * Gets the value of the inquiryReply property.
	 * 
	 * @return possible object is {@link InquiryReply }
	 * 
	 */
	public InquiryReply getInquiryReply() {
		return inquiryReply;
	}

	/**
	 * Sets the value of the inquiryReply property.
	 * 
	 * @param value
	 *            allowed object is {@link InquiryReply }
	 * 
	 */
	public void setInquiryReply(InquiryReply value) {
		this.inquiryReply = value;
	}

	/**
	 * Gets the value of the invalidFields property.
	 * 
	 * @return possible object is {@link ArrayOfString1 }
	 * 
	 */
	public ArrayOfString1 getInvalidFields() {
		return invalidFields;
	}

	/**
	 * Sets the value of the invalidFields property.
	 * 
	 * @param value
	 *            allowed object is {@link ArrayOfString1 }
	 * 
	 */
	public void setInvalidFields(ArrayOfString1 value) {
		this.invalidFields = value;
	}

	/**
	 * Gets the value of the loyaltyReply property.
	 * 
	 * @return possible object is {@link LoyaltyReply }
	 * 
	 */
	public LoyaltyReply getLoyaltyReply() {
		return loyaltyReply;
	}

	/**
	 * Sets the value of the loyaltyReply property.
	 * 
	 * @param value
	 *            allowed object is {@link LoyaltyReply }
	 * 
	 */
	public void setLoyaltyReply(LoyaltyReply value) {
		this.loyaltyReply = value;
	}

	/**
	 * Gets the value of the magicCookie property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMagicCookie() {
		return magicCookie;
	}

	/**
	 * Sets the value of the magicCookie property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMagicCookie(String value) {
		this.magicCookie = value;
	}

	/**
	 * Gets the value of the merchantReferenceCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMerchantReferenceCode() {
		return merchantReferenceCode;
	}

	/**
	 * Sets the value of the merchantReferenceCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMerchantReferenceCode(String value) {
		this.merchantReferenceCode = value;
	}

	/**
	 * Gets the value of the messageReply property.
	 * 
	 * @return possible object is {@link MessageReply }
	 * 
	 */
	public MessageReply getMessageReply() {
		return messageReply;
	}

	/**
	 * Sets the value of the messageReply property.
	 * 
	 * @param value
	 *            allowed object is {@link MessageReply }
	 * 
	 */
	public void setMessageReply(MessageReply value) {
		this.messageReply = value;
	}

	/**
	 * Gets the value of the missingFields property.
	 * 
	 * @return possible object is {@link ArrayOfString2 }
	 * 
	 */
	public ArrayOfString2 getMissingFields() {
		return missingFields;
	}

	/**
	 * Sets the value of the missingFields property.
	 * 
	 * @param value
	 *            allowed object is {@link ArrayOfString2 }
	 * 
	 */
	public void setMissingFields(ArrayOfString2 value) {
		this.missingFields = value;
	}

	/**
	 * Gets the value of the mobileReply property.
	 * 
	 * @return possible object is {@link MobileReply }
	 * 
	 */
	public MobileReply getMobileReply() {
		return mobileReply;
	}

	/**
	 * Sets the value of the mobileReply property.
	 * 
	 * @param value
	 *            allowed object is {@link MobileReply }
	 * 
	 */
	public void setMobileReply(MobileReply value) {
		this.mobileReply = value;
	}

	/**
	 * Gets the value of the networkData property.
	 * 
	 * @return possible object is {@link NetworkData }
	 * 
	 */
	public NetworkData getNetworkData() {
		return networkData;
	}

	/**
	 * Sets the value of the networkData property.
	 * 
	 * @param value
	 *            allowed object is {@link NetworkData }
	 * 
	 */
	public void setNetworkData(NetworkData value) {
		this.networkData = value;
	}

	/**
	 * Gets the value of the promoReply property.
	 * 
	 * @return possible object is {@link PromoReply }
	 * 
	 */
	public PromoReply getPromoReply() {
		return promoReply;
	}

	/**
	 * Sets the value of the promoReply property.
	 * 
	 * @param value
	 *            allowed object is {@link PromoReply }
	 * 
	 */
	public void setPromoReply(PromoReply value) {
		this.promoReply = value;
	}

	/**
	 * Gets the value of the reasonCode property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getReasonCode() {
		return reasonCode;
	}

	/**
	 * Sets the value of the reasonCode property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setReasonCode(BigInteger value) {
		this.reasonCode = value;
	}

	/**
	 * Gets the value of the receiptData property.
	 * 
	 * @return possible object is {@link ReceiptData }
	 * 
	 */
	public ReceiptData getReceiptData() {
		return receiptData;
	}

	/**
	 * Sets the value of the receiptData property.
	 * 
	 * @param value
	 *            allowed object is {@link ReceiptData }
	 * 
	 */
	public void setReceiptData(ReceiptData value) {
		this.receiptData = value;
	}

	/**
	 * Gets the value of the requestID property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRequestID() {
		return requestID;
	}

	/**
	 * Sets the value of the requestID property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRequestID(String value) {
		this.requestID = value;
	}

	/**
	 * Gets the value of the requestToken property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRequestToken() {
		return requestToken;
	}

	/**
	 * Sets the value of the requestToken property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRequestToken(String value) {
		this.requestToken = value;
	}

	/**
	 * Gets the value of the sessionReply property.
	 * 
	 * @return possible object is {@link SessionReply }
	 * 
	 */
	public SessionReply getSessionReply() {
		return sessionReply;
	}

	/**
	 * Sets the value of the sessionReply property.
	 * 
	 * @param value
	 *            allowed object is {@link SessionReply }
	 * 
	 */
	public void setSessionReply(SessionReply value) {
		this.sessionReply = value;
	}

	/**
	 * Gets the value of the tokenCreateReply property.
	 * 
	 * @return possible object is {@link TokenCreateReply }
	 * 
	 */
	public TokenCreateReply getTokenCreateReply() {
		return tokenCreateReply;
	}

	/**
	 * Sets the value of the tokenCreateReply property.
	 * 
	 * @param value
	 *            allowed object is {@link TokenCreateReply }
	 * 
	 */
	public void setTokenCreateReply(TokenCreateReply value) {
		this.tokenCreateReply = value;
	}

	/**
	 * Gets the value of the tokenInformation property.
	 * 
	 * @return possible object is {@link TokenInformation }
	 * 
	 */
	public TokenInformation getTokenInformation() {
		return tokenInformation;
	}

	/**
	 * Sets the value of the tokenInformation property.
	 * 
	 * @param value
	 *            allowed object is {@link TokenInformation }
	 * 
	 */
	public void setTokenInformation(TokenInformation value) {
		this.tokenInformation = value;
	}

	/**
	 * Gets the value of the vendControlReply property.
	 * 
	 * @return possible object is {@link VendControlReply }
	 * 
	 */
	public VendControlReply getVendControlReply() {
		return vendControlReply;
	}

	/**
	 * Sets the value of the vendControlReply property.
	 * 
	 * @param value
	 *            allowed object is {@link VendControlReply }
	 * 
	 */
	public void setVendControlReply(VendControlReply value) {
		this.vendControlReply = value;
	}

	/**
	 * Gets the value of the voidReply property.
	 * 
	 * @return possible object is {@link VoidReply }
	 * 
	 */
	public VoidReply getVoidReply() {
		return voidReply;
	}

	/**
	 * Sets the value of the voidReply property.
	 * 
	 * @param value
	 *            allowed object is {@link VoidReply }
	 * 
	 */
	public void setVoidReply(VoidReply value) {
		this.voidReply = value;
	}

	/**
	 * Gets the value of the torReply property.
	 * 
	 * @return possible object is {@link TORReply }
	 * 
	 */
	public TORReply getTorReply() {
		return torReply;
	}

	/**
	 * Sets the value of the torReply property.
	 * 
	 * @param value
	 *            allowed object is {@link TORReply }
	 * 
	 */
	public void setTorReply(TORReply value) {
		this.torReply = value;
	}

	public EodReply getEodReply() {
		return eodReply;
	}

	public void setEodReply(EodReply eodReply) {
		this.eodReply = eodReply;
	}

	/**
	 * Gets the value of the anything property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot, and may return null if the list was never set.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Object }
	 * 
	 * 
	 */
	public List<Object> getAnything() {
		return anything;
	}

	// The given list is stored as is, not copied. Later changes made through the caller's
	// reference show up in this message and in its next serialization.
	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}
	
	/**
	 * Serializes this reply, wrapped in a {@link SubmitResponse}, to JAXB XML.
	 */
	public String convertToFormattedString() {
		// ReplyMessage has no @XmlRootElement, so it is placed in a fresh SubmitResponse to give
		// the marshaller a root element. The returned XML starts at the SubmitResponse element,
		// and this object is shared with the wrapper, not copied.
		SubmitResponse submitResponse = new SubmitResponse();
		submitResponse.setSubmitResult(this);
		return FreedompayUtils.getObjectStringInJaxbFormat(SubmitResponse.class, submitResponse);
	}

}

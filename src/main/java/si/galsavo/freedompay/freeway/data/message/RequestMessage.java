/*
 * Holds one request as a JAXB-bound bean: callers fill its fields through the setters, and
 * convertToFormattedString puts the object inside a new Submit and hands both to FreedompayUtils
 * to get the XML text. Each field except anything maps to a child element named after the field.
 * Service objects, data blocks and plain strings sit side by side, and this class requires none of
 * them, so any subset may be set. No state is shared beyond the fields themselves, and no call
 * order is needed except filling fields before converting.
 */
package si.galsavo.freedompay.freeway.data.message;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.AutoRentalData;
import si.galsavo.freedompay.freeway.data.BillTo;
import si.galsavo.freedompay.freeway.data.Card;
import si.galsavo.freedompay.freeway.data.ClientMetadata;
import si.galsavo.freedompay.freeway.data.DccInfo;
import si.galsavo.freedompay.freeway.data.EfvOptions;
import si.galsavo.freedompay.freeway.data.FleetData;
import si.galsavo.freedompay.freeway.data.HealthcareDataWeb;
import si.galsavo.freedompay.freeway.data.HotelData;
import si.galsavo.freedompay.freeway.data.InvoiceDiscountDetail;
import si.galsavo.freedompay.freeway.data.InvoiceHeader;
import si.galsavo.freedompay.freeway.data.MerchantDefinedData;
import si.galsavo.freedompay.freeway.data.NetworkData;
import si.galsavo.freedompay.freeway.data.Pos;
import si.galsavo.freedompay.freeway.data.PurchaseTotals;
import si.galsavo.freedompay.freeway.data.RestaurantData;
import si.galsavo.freedompay.freeway.data.ShipFrom;
import si.galsavo.freedompay.freeway.data.ShipTo;
import si.galsavo.freedompay.freeway.data.Submit;
import si.galsavo.freedompay.freeway.data.array.ArrayOfItem;
import si.galsavo.freedompay.freeway.service.AdminService;
import si.galsavo.freedompay.freeway.service.CCAuthService;
import si.galsavo.freedompay.freeway.service.CCCaptureService;
import si.galsavo.freedompay.freeway.service.CCCreditService;
import si.galsavo.freedompay.freeway.service.CCFollowupService;
import si.galsavo.freedompay.freeway.service.DccService;
import si.galsavo.freedompay.freeway.service.DiscountService;
import si.galsavo.freedompay.freeway.service.EodService;
import si.galsavo.freedompay.freeway.service.FraudCheckService;
import si.galsavo.freedompay.freeway.service.InquiryService;
import si.galsavo.freedompay.freeway.service.LoyaltyService;
import si.galsavo.freedompay.freeway.service.MessageService;
import si.galsavo.freedompay.freeway.service.MobileService;
import si.galsavo.freedompay.freeway.service.PromoService;
import si.galsavo.freedompay.freeway.service.SessionService;
import si.galsavo.freedompay.freeway.service.TORService;
import si.galsavo.freedompay.freeway.service.TokenCreateService;
import si.galsavo.freedompay.freeway.service.VendControlService;
import si.galsavo.freedompay.freeway.service.VoidService;
import si.galsavo.freedompay.utils.FreedompayUtils;

/**
 * FIELD access makes JAXB read and write the protected fields directly, so the getters and setters
 * below are never used during marshalling. A getter or setter can therefore be renamed without
 * changing the XML, but renaming a field changes its element name. The empty propOrder leaves the
 * order of child elements unspecified rather than fixing it to the declaration order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestMessage", propOrder = {

})
public class RequestMessage {

	// These identifier strings have no JAXB annotations, so each is written as an element such as
	// clientId holding the text. A null field produces no element at all.
	protected String clientId;
	protected String storeId;
	protected String terminalId;
	// esToken and esKey are plain strings like the identifiers above. No check or transformation
	// is applied to them in this class.
	protected String	esToken;
	// esKey is the only field that toString leaves out; it is still marshalled like every other
	// field.
	protected String esKey;
	// Each service field is an independent slot. This class does not enforce that only one service
	// is set per request, so callers decide which combination goes out.
	protected AdminService adminService;
	protected AutoRentalData autoRentalData;
	protected HealthcareDataWeb healthcareData;
	protected BillTo billTo;
	protected Card	card;
	protected CCAuthService ccAuthService;
	protected CCCaptureService ccCaptureService;
	protected CCCreditService ccCreditService;
	protected CCFollowupService ccFollowupService;
	protected DccService dccService;
	// Despite the short name, dcc holds a DccInfo block, and it is separate from dccService; the
	// two are set through different setters and marshalled as different elements.
	protected DccInfo dcc;
	protected String clerkId;
	protected ClientMetadata clientMetadata;
	protected String comments;
	protected DiscountService discountService;
	protected EfvOptions efvOptions;
	protected FleetData fleetData;
	protected FraudCheckService fraudCheckService;
	protected InquiryService inquiryService;
	protected HotelData hotelData;
	protected InvoiceDiscountDetail invoiceDiscountDetail;
	protected InvoiceHeader invoiceHeader;
	// items is a wrapper type rather than a java List, so the element for it contains whatever
	// structure ArrayOfItem defines.
	protected ArrayOfItem items;
	protected String language;
	protected LoyaltyService loyaltyService;
	protected MerchantDefinedData merchantDefinedData;
	protected String	magicCookie;
	protected String	merchantReferenceCode;
	protected String	merchantBatchId;
	protected MessageService messageService;
	protected MobileService mobileService;
	protected NetworkData networkData;
	protected String orderRequestID;
	protected String orderRequestToken;
	protected Pos pos;
	protected PromoService promoService;
	protected PurchaseTotals purchaseTotals;
	protected RestaurantData restaurantData;
	protected String responseFlags;
	protected String sessionKey;
	protected SessionService sessionService;
	protected ShipFrom	shipFrom;
	protected ShipTo shipTo;
	protected TokenCreateService tokenCreateService;
	protected VendControlService vendControlService;
	protected VoidService voidService;
	protected TORService torService;
	protected EodService eodService;
	// With lax set to true, JAXB puts any child element that no field claims into this list.
	// Elements whose names the JAXBContext knows become bound objects, and the rest are kept as
	// DOM elements.
	@XmlAnyElement(lax = true)
	protected List<Object> anything;

	// Plain accessor: it returns the field as stored, which is null until a setter or
	// unmarshalling fills it.
	public String getClientId() {
		return clientId;
	}

	// Stores the given reference as is. Passing null clears the value, and the clientId element is
	// then left out of the XML.
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getEsToken() {
		return esToken;
	}

	public void setEsToken(String esToken) {
		this.esToken = esToken;
	}

	public String getEsKey() {
		return esKey;
	}

	public void setEsKey(String esKey) {
		this.esKey = esKey;
	}

	// Service getters hand back the same instance the message holds, so changes made through the
	// returned object show up in the next convertToFormattedString call.
	public AdminService getAdminService() {
		return adminService;
	}

	public void setAdminService(AdminService adminService) {
		this.adminService = adminService;
	}

	public AutoRentalData getAutoRentalData() {
		return autoRentalData;
	}

	public void setAutoRentalData(AutoRentalData autoRentalData) {
		this.autoRentalData = autoRentalData;
	}

	public HealthcareDataWeb getHealthcareData() {
		return healthcareData;
	}

	public void setHealthcareData(HealthcareDataWeb healthcareData) {
		this.healthcareData = healthcareData;
	}

	public BillTo getBillTo() {
		return billTo;
	}

	public void setBillTo(BillTo billTo) {
		this.billTo = billTo;
	}

	public Card getCard() {
		return card;
	}

	// The card object is kept by reference, not copied. Changing it after this call also changes
	// what this message will marshal.
	public void setCard(Card card) {
		this.card = card;
	}

	public CCAuthService getCcAuthService() {
		return ccAuthService;
	}

	public void setCcAuthService(CCAuthService ccAuthService) {
		this.ccAuthService = ccAuthService;
	}

	public CCCaptureService getCcCaptureService() {
		return ccCaptureService;
	}

	public void setCcCaptureService(CCCaptureService ccCaptureService) {
		this.ccCaptureService = ccCaptureService;
	}

	public CCCreditService getCcCreditService() {
		return ccCreditService;
	}

	public void setCcCreditService(CCCreditService ccCreditService) {
		this.ccCreditService = ccCreditService;
	}

	public CCFollowupService getCcFollowupService() {
		return ccFollowupService;
	}

	public void setCcFollowupService(CCFollowupService ccFollowupService) {
		this.ccFollowupService = ccFollowupService;
	}

	public DccService getDccService() {
		return dccService;
	}

	public void setDccService(DccService dccService) {
		this.dccService = dccService;
	}

	public DccInfo getDcc() {
		return dcc;
	}

	public void setDcc(DccInfo dcc) {
		this.dcc = dcc;
	}

	public String getClerkId() {
		return clerkId;
	}

	public void setClerkId(String clerkId) {
		this.clerkId = clerkId;
	}

	public ClientMetadata getClientMetadata() {
		return clientMetadata;
	}

	public void setClientMetadata(ClientMetadata clientMetadata) {
		this.clientMetadata = clientMetadata;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public DiscountService getDiscountService() {
		return discountService;
	}

	public void setDiscountService(DiscountService discountService) {
		this.discountService = discountService;
	}

	public EfvOptions getEfvOptions() {
		return efvOptions;
	}

	public void setEfvOptions(EfvOptions efvOptions) {
		this.efvOptions = efvOptions;
	}

	public FleetData getFleetData() {
		return fleetData;
	}

	public void setFleetData(FleetData fleetData) {
		this.fleetData = fleetData;
	}

	public FraudCheckService getFraudCheckService() {
		return fraudCheckService;
	}

	public void setFraudCheckService(FraudCheckService fraudCheckService) {
		this.fraudCheckService = fraudCheckService;
	}

	public InquiryService getInquiryService() {
		return inquiryService;
	}

	public void setInquiryService(InquiryService inquiryService) {
		this.inquiryService = inquiryService;
	}

	public HotelData getHotelData() {
		return hotelData;
	}

	public void setHotelData(HotelData hotelData) {
		this.hotelData = hotelData;
	}

	public InvoiceDiscountDetail getInvoiceDiscountDetail() {
		return invoiceDiscountDetail;
	}

	public void setInvoiceDiscountDetail(InvoiceDiscountDetail invoiceDiscountDetail) {
		this.invoiceDiscountDetail = invoiceDiscountDetail;
	}

	public InvoiceHeader getInvoiceHeader() {
		return invoiceHeader;
	}

	public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
		this.invoiceHeader = invoiceHeader;
	}

	public ArrayOfItem getItems() {
		return items;
	}

	// Replacing items swaps the whole ArrayOfItem. To add to the existing list, work on the
	// instance from getItems instead.
	public void setItems(ArrayOfItem items) {
		this.items = items;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public LoyaltyService getLoyaltyService() {
		return loyaltyService;
	}

	public void setLoyaltyService(LoyaltyService loyaltyService) {
		this.loyaltyService = loyaltyService;
	}

	public MerchantDefinedData getMerchantDefinedData() {
		return merchantDefinedData;
	}

	public void setMerchantDefinedData(MerchantDefinedData merchantDefinedData) {
		this.merchantDefinedData = merchantDefinedData;
	}

	// magicCookie and merchantReferenceCode have the same names as fields on ReplyMessage, but
	// nothing here copies values between the two classes.
	public String getMagicCookie() {
		return magicCookie;
	}

	public void setMagicCookie(String magicCookie) {
		this.magicCookie = magicCookie;
	}

	public String getMerchantReferenceCode() {
		return merchantReferenceCode;
	}

	public void setMerchantReferenceCode(String merchantReferenceCode) {
		this.merchantReferenceCode = merchantReferenceCode;
	}

	public String getMerchantBatchId() {
		return merchantBatchId;
	}

	public void setMerchantBatchId(String merchantBatchId) {
		this.merchantBatchId = merchantBatchId;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public MobileService getMobileService() {
		return mobileService;
	}

	public void setMobileService(MobileService mobileService) {
		this.mobileService = mobileService;
	}

	public NetworkData getNetworkData() {
		return networkData;
	}

	public void setNetworkData(NetworkData networkData) {
		this.networkData = networkData;
	}

	// orderRequestID and orderRequestToken are stored only as given. Null leaves both elements out
	// of the request.
	public String getOrderRequestID() {
		return orderRequestID;
	}

	public void setOrderRequestID(String orderRequestID) {
		this.orderRequestID = orderRequestID;
	}

	public String getOrderRequestToken() {
		return orderRequestToken;
	}

	public void setOrderRequestToken(String orderRequestToken) {
		this.orderRequestToken = orderRequestToken;
	}

	public Pos getPos() {
		return pos;
	}

	public void setPos(Pos pos) {
		this.pos = pos;
	}

	public PromoService getPromoService() {
		return promoService;
	}

	public void setPromoService(PromoService promoService) {
		this.promoService = promoService;
	}

	public PurchaseTotals getPurchaseTotals() {
		return purchaseTotals;
	}

	public void setPurchaseTotals(PurchaseTotals purchaseTotals) {
		this.purchaseTotals = purchaseTotals;
	}

	public RestaurantData getRestaurantData() {
		return restaurantData;
	}

	public void setRestaurantData(RestaurantData restaurantData) {
		this.restaurantData = restaurantData;
	}

	public String getResponseFlags() {
		return responseFlags;
	}

	// responseFlags is a single free-form string; this class does not parse or validate its
	// contents.
	public void setResponseFlags(String responseFlags) {
		this.responseFlags = responseFlags;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public SessionService getSessionService() {
		return sessionService;
	}

	public void setSessionService(SessionService sessionService) {
		this.sessionService = sessionService;
	}

	public ShipFrom getShipFrom() {
		return shipFrom;
	}

	public void setShipFrom(ShipFrom shipFrom) {
		this.shipFrom = shipFrom;
	}

	public ShipTo getShipTo() {
		return shipTo;
	}

	public void setShipTo(ShipTo shipTo) {
		this.shipTo = shipTo;
	}

	public TokenCreateService getTokenCreateService() {
		return tokenCreateService;
	}

	public void setTokenCreateService(TokenCreateService tokenCreateService) {
		this.tokenCreateService = tokenCreateService;
	}

	public VendControlService getVendControlService() {
		return vendControlService;
	}

	public void setVendControlService(VendControlService vendControlService) {
		this.vendControlService = vendControlService;
	}

	public VoidService getVoidService() {
		return voidService;
	}

	public void setVoidService(VoidService voidService) {
		this.voidService = voidService;
	}

	public TORService getTorService() {
		return torService;
	}

	public void setTorService(TORService torService) {
		this.torService = torService;
	}

	public EodService getEodService() {
		return eodService;
	}

	public void setEodService(EodService eodService) {
		this.eodService = eodService;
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
		// Returns the live field, so a caller that gets null and wants to add elements must first
		// build a list and pass it to setAnything.
		return anything;
	}
	
	// Takes the caller's list itself. Later edits to that list change what is marshalled, and
	// passing null removes every extra element.
	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}
	
	/**
	 * Serializes this request, wrapped in a {@link Submit}, to JAXB XML.
	 */
	public String convertToFormattedString() {
		// A fresh Submit is built on every call, so nothing is cached between conversions. Each
		// result reflects the fields as they stand at that moment.
		Submit submit = new Submit();
		// The message is marshalled inside the Submit wrapper rather than on its own. The reason
		// is that this class carries @XmlType but no @XmlRootElement, so JAXB would not write it
		// alone as a document root.
		submit.setRequest(this);
		// Submit.class is passed with the instance so the utility can bind against the wrapper
		// type. The request is reached through the wrapper's request property.
		return FreedompayUtils.getObjectStringInJaxbFormat(Submit.class, submit);
	}

	// Builds a one-line text dump for logs and debugging; it plays no part in the XML produced by
	// convertToFormattedString.
	@Override
	public String toString() {
		// Fields are listed in declaration order with esKey skipped. Nested objects print through
		// their own toString, and unset fields print as the text null. For example, a message with
		// only clientId "A" set starts with "RequestMessage [clientId=A, storeId=null".
		return "RequestMessage [clientId=" + clientId + ", storeId=" + storeId + 
				", terminalId=" + terminalId + ", esToken=" + esToken + ", adminService=" + adminService
				+ ", autoRentalData=" + autoRentalData + ", healthcareData=" + healthcareData + ", billTo=" + billTo
				+ ", card=" + card + ", ccAuthService=" + ccAuthService + ", ccCaptureService=" + ccCaptureService
				+ ", ccCreditService=" + ccCreditService + ", ccFollowupService=" + ccFollowupService
				+ ", dccService=" + dccService + ", dcc=" + dcc + ", clerkId=" + clerkId + ", clientMetadata="
				+ clientMetadata + ", comments=" + comments + ", discountService=" + discountService
				+ ", efvOptions=" + efvOptions + ", fleetData=" + fleetData + ", fraudCheckService="
				+ fraudCheckService + ", inquiryService=" + inquiryService + ", hotelData=" + hotelData
				+ ", invoiceDiscountDetail=" + invoiceDiscountDetail + ", invoiceHeader=" + invoiceHeader + ", items="
				+ items + ", language=" + language + ", loyaltyService=" + loyaltyService + ", merchantDefinedData="
				+ merchantDefinedData + ", magicCookie=" + magicCookie + ", merchantReferenceCode="
				+ merchantReferenceCode + ", merchantBatchId=" + merchantBatchId + ", messageService="
				+ messageService + ", mobileService=" + mobileService + ", networkData=" + networkData
				+ ", orderRequestID=" + orderRequestID + ", orderRequestToken=" + orderRequestToken + ", pos=" + pos
				+ ", promoService=" + promoService + ", purchaseTotals=" + purchaseTotals + ", restaurantData="
				+ restaurantData + ", responseFlags=" + responseFlags + ", sessionKey=" + sessionKey
				+ ", sessionService=" + sessionService + ", shipFrom=" + shipFrom + ", shipTo=" + shipTo
				+ ", tokenCreateService=" + tokenCreateService + ", vendControlService=" + vendControlService
				+ ", voidService=" + voidService + ", torService=" + torService + ", eodService="
				+ eodService + ", anything=" + anything + "]";
	}
}

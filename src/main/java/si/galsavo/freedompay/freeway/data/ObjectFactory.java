/*
 * Serves as the JAXB object registry for the payment request and reply model. Each method builds
 * one new, empty instance of a bound class through its no-argument constructor. The classes come
 * from this package and from the array, message, reply and service packages. A JAXBContext built
 * from this registry also learns those classes through the methods' return types. Nothing is
 * stored between calls, so the methods may be called any number of times and in any order, and
 * each new object starts with its fields unset until a caller or the unmarshaller fills them.
 */
package si.galsavo.freedompay.freeway.data;

import javax.xml.bind.annotation.XmlRegistry;

import si.galsavo.freedompay.freeway.data.array.ArrayOfDiscountInfo;
import si.galsavo.freedompay.freeway.data.array.ArrayOfDiscountMeta;
import si.galsavo.freedompay.freeway.data.array.ArrayOfEIDDetail;
import si.galsavo.freedompay.freeway.data.array.ArrayOfItem;
import si.galsavo.freedompay.freeway.data.array.ArrayOfItemDiscounts;
import si.galsavo.freedompay.freeway.data.array.ArrayOfItemPromos;
import si.galsavo.freedompay.freeway.data.array.ArrayOfLoyaltyProgramData;
import si.galsavo.freedompay.freeway.data.array.ArrayOfMessageInfo;
import si.galsavo.freedompay.freeway.data.array.ArrayOfNetworkCustomData;
import si.galsavo.freedompay.freeway.data.array.ArrayOfPromoInfo;
import si.galsavo.freedompay.freeway.data.array.ArrayOfString;
import si.galsavo.freedompay.freeway.data.array.ArrayOfString1;
import si.galsavo.freedompay.freeway.data.array.ArrayOfString2;
import si.galsavo.freedompay.freeway.data.array.ArrayOfString3;
import si.galsavo.freedompay.freeway.data.message.ReplyMessage;
import si.galsavo.freedompay.freeway.data.message.RequestMessage;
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

/**
 * The XmlRegistry mark lets JAXB find this class and build instances through its create methods.
 * There are no XmlElementDecl methods, so no element names are declared here; Submit and
 * SubmitResponse carry their own XmlRootElement names.
 */
@XmlRegistry
public class ObjectFactory {


	/**
	 * JAXB needs a public no-argument constructor to create the registry itself. There are no
	 * fields to set up.
	 */
	public ObjectFactory() {
	}

	
	/**
	 * Builds the reply wrapper with its SubmitResult child still null. That child is not created
	 * here, so it stays empty until it is set or unmarshalled.
	 */
	public SubmitResponse createSubmitResponse() {
		return new SubmitResponse();
	}

	
	/**
	 * Returns a new ReplyMessage on every call. Nothing is cached, so two calls never share an
	 * instance.
	 */
	public ReplyMessage createReplyMessage() {
		return new ReplyMessage();
	}

	
	/**
	 * The new Submit has a null request. Set one, for example from createRequestMessage, before
	 * marshalling, or the request element is left out of the output.
	 */
	public Submit createSubmit() {
		return new Submit();
	}

	
	/**
	 * Gives an empty request with no services attached. Any services built below have to be linked
	 * into it by the caller.
	 */
	public RequestMessage createRequestMessage() {
		return new RequestMessage();
	}

	
	/**
	 * Service objects built here are linked to nothing else. Wiring them into a request is left to
	 * the caller.
	 */
	public LoyaltyService createLoyaltyService() {
		return new LoyaltyService();
	}

	
	public AdminService createAdminService() {
		return new AdminService();
	}

	
	public PromoInfo createPromoInfo() {
		return new PromoInfo();
	}

	
	public PromoReply createPromoReply() {
		return new PromoReply();
	}

	
	/**
	 * Array wrapper classes from the array package reach the context through return types such as
	 * this one, along with any classes their fields refer to.
	 */
	public ArrayOfItemDiscounts createArrayOfItemDiscounts() {
		return new ArrayOfItemDiscounts();
	}

	
	public CCAuthService createCCAuthService() {
		return new CCAuthService();
	}

	
	public CCCaptureService createCCCaptureService() {
		return new CCCaptureService();
	}

	
	public EIDDetail createEIDDetail() {
		return new EIDDetail();
	}

	
	public DiscountMeta createDiscountMeta() {
		return new DiscountMeta();
	}

	
	public AutoRentalData createAutoRentalData() {
		return new AutoRentalData();
	}

	
	public EfvOptions createEfvOptions() {
		return new EfvOptions();
	}

	
	/**
	 * Reply types are normally filled by unmarshalling. Calling this directly only yields an empty
	 * reply.
	 */
	public CCCreditReply createCCCreditReply() {
		return new CCCreditReply();
	}

	
	public Item createItem() {
		return new Item();
	}

	
	public EodService createEodService() {
		return new EodService();
	}

	
	public CCFollowupReply createCCFollowupReply() {
		return new CCFollowupReply();
	}

	
	public MobileReply createMobileReply() {
		return new MobileReply();
	}

	
	public PurchaseTotals createPurchaseTotals() {
		return new PurchaseTotals();
	}

	
	public BillTo createBillTo() {
		return new BillTo();
	}

	
	public ItemPromos createItemPromos() {
		return new ItemPromos();
	}

	
	public HealthcareDataWeb createHealthcareDataWeb() {
		return new HealthcareDataWeb();
	}

	
	public ArrayOfDiscountInfo createArrayOfDiscountInfo() {
		return new ArrayOfDiscountInfo();
	}

	
	public VendProduct createVendProduct() {
		return new VendProduct();
	}

	
	public CCFollowupService createCCFollowupService() {
		return new CCFollowupService();
	}

	
	public FleetData createFleetData() {
		return new FleetData();
	}

	
	public InvoiceDiscountDetail createInvoiceDiscountDetail() {
		return new InvoiceDiscountDetail();
	}

	
	public CCCreditService createCCCreditService() {
		return new CCCreditService();
	}

	
	public ShipFrom createShipFrom() {
		return new ShipFrom();
	}

	
	public MessageReply createMessageReply() {
		return new MessageReply();
	}

	
	public DiscountInfo createDiscountInfo() {
		return new DiscountInfo();
	}

	
	public TORService createTORService() {
		return new TORService();
	}

	
	public VendControlService createVendControlService() {
		return new VendControlService();
	}

	
	public InquiryReply createInquiryReply() {
		return new InquiryReply();
	}

	
	public Card createCard() {
		return new Card();
	}

	
	public VendControlReply createVendControlReply() {
		return new VendControlReply();
	}

	
	public NetworkCustomData createNetworkCustomData() {
		return new NetworkCustomData();
	}

	
	public ArrayOfEIDDetail createArrayOfEIDDetail() {
		return new ArrayOfEIDDetail();
	}

	
	public SessionReply createSessionReply() {
		return new SessionReply();
	}

	
	public PromoService createPromoService() {
		return new PromoService();
	}

	
	public Pos createPos() {
		return new Pos();
	}

	
	public ClientMetadata createClientMetadata() {
		return new ClientMetadata();
	}

	
	/**
	 * ArrayOfString1, ArrayOfString2 and ArrayOfString3 are distinct classes, each with its own
	 * create method. They are not interchangeable in typed fields; for example, ReceiptData
	 * accepts only ArrayOfString3.
	 */
	public ArrayOfString1 createArrayOfString1() {
		return new ArrayOfString1();
	}

	
	public ArrayOfString2 createArrayOfString2() {
		return new ArrayOfString2();
	}

	
	public ArrayOfString3 createArrayOfString3() {
		return new ArrayOfString3();
	}

	
	public FraudCheckReply createFraudCheckReply() {
		return new FraudCheckReply();
	}

	
	/**
	 * TaxDetail creates its tax list the first time getTax is called, so a TaxDetail made here
	 * needs no list setup before TaxDetailItem entries are added.
	 */
	public TaxDetail createTaxDetail() {
		return new TaxDetail();
	}

	
	public ArrayOfItemPromos createArrayOfItemPromos() {
		return new ArrayOfItemPromos();
	}

	
	public ItemDiscounts createItemDiscounts() {
		return new ItemDiscounts();
	}

	
	public VendProductList createVendProductList() {
		return new VendProductList();
	}

	
	public VoidService createVoidService() {
		return new VoidService();
	}

	
	public TokenCreateReply createTokenCreateReply() {
		return new TokenCreateReply();
	}

	
	public ArrayOfLoyaltyProgramData createArrayOfLoyaltyProgramData() {
		return new ArrayOfLoyaltyProgramData();
	}

	
	public ArrayOfItem createArrayOfItem() {
		return new ArrayOfItem();
	}

	
	public RestaurantData createRestaurantData() {
		return new RestaurantData();
	}

	
	public CCCaptureReply createCCCaptureReply() {
		return new CCCaptureReply();
	}

	
	public LoyaltyProgramData createLoyaltyProgramData() {
		return new LoyaltyProgramData();
	}

	
	public InvoicePromos createInvoicePromos() {
		return new InvoicePromos();
	}

	
	public DccReply createDccReply() {
		return new DccReply();
	}

	
	public MobileService createMobileService() {
		return new MobileService();
	}

	
	public DccInfo createDccInfo() {
		return new DccInfo();
	}

	
	public MerchantDefinedData createMerchantDefinedData() {
		return new MerchantDefinedData();
	}

	
	public DiscountService createDiscountService() {
		return new DiscountService();
	}

	
	public TokenCreateService createTokenCreateService() {
		return new TokenCreateService();
	}

	
	/**
	 * The item's type and amount marshal as attributes, so a fresh item is written as an empty
	 * element until they are set.
	 */
	public TaxDetailItem createTaxDetailItem() {
		return new TaxDetailItem();
	}

	
	public ArrayOfMessageInfo createArrayOfMessageInfo() {
		return new ArrayOfMessageInfo();
	}

	
	public TokenInformation createTokenInformation() {
		return new TokenInformation();
	}

	
	public AdminReply createAdminReply() {
		return new AdminReply();
	}

	
	public EodReply createEodReply() {
		return new EodReply();
	}

	
	public MessageService createMessageService() {
		return new MessageService();
	}

	
	public NetworkData createNetworkData() {
		return new NetworkData();
	}

	
	public LoyaltyReply createLoyaltyReply() {
		return new LoyaltyReply();
	}

	
	public MessageInfo createMessageInfo() {
		return new MessageInfo();
	}

	
	public InquiryService createInquiryService() {
		return new InquiryService();
	}

	
	public ArrayOfNetworkCustomData createArrayOfNetworkCustomData() {
		return new ArrayOfNetworkCustomData();
	}

	
	public InvoiceHeader createInvoiceHeader() {
		return new InvoiceHeader();
	}

	
	public SessionService createSessionService() {
		return new SessionService();
	}

	
	public VoidReply createVoidReply() {
		return new VoidReply();
	}

	
	/**
	 * A separate class from the numbered ArrayOfString variants, even though the names are alike.
	 */
	public ArrayOfString createArrayOfString() {
		return new ArrayOfString();
	}

	
	public DccService createDccService() {
		return new DccService();
	}

	
	public FraudCheckService createFraudCheckService() {
		return new FraudCheckService();
	}

	
	public CCAuthReply createCCAuthReply() {
		return new CCAuthReply();
	}

	
	public ShipTo createShipTo() {
		return new ShipTo();
	}

	
	/**
	 * The receipt messages of a ReceiptData are an ArrayOfString3, which is built separately with
	 * createArrayOfString3.
	 */
	public ReceiptData createReceiptData() {
		return new ReceiptData();
	}

	
	public DiscountReply createDiscountReply() {
		return new DiscountReply();
	}

	
	public TORReply createTORReply() {
		return new TORReply();
	}

	
	public ArrayOfPromoInfo createArrayOfPromoInfo() {
		return new ArrayOfPromoInfo();
	}

	
	public HotelData createHotelData() {
		return new HotelData();
	}

	
	/**
	 * A new model class that should be known through this registry needs its own method here. The
	 * context starts from the return types of these methods.
	 */
	public ArrayOfDiscountMeta createArrayOfDiscountMeta() {
		return new ArrayOfDiscountMeta();
	}

}

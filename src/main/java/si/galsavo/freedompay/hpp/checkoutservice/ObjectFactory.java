/*
 * Maps the checkout service's XML element names to Java types for JAXB, and hands out new
 * instances of the message bean classes. Each no-argument method returns a newly constructed bean.
 * Each same-named single-argument overload wraps a value in a JAXBElement that carries a fixed
 * QName, a declared Java type and a scope. The scope is null for document-level elements and the
 * owning class for field-level ones. JAXB reads the @XmlElementDecl annotations on those overloads
 * to match incoming element names to types, while writing uses the QName stored in the returned
 * element. The static QName constants are shared by many of these methods. A lazily created shared
 * instance is available from getInstance.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Holds the object returned by getInstance. It is null until the first call, and only
	 * getInstance assigns it. The public no-argument constructor can still be called elsewhere, so
	 * other instances may exist. The class has no instance fields, so every instance produces
	 * identical results.
	 */
	private static ObjectFactory INSTANCE;

	/**
	 * Every QName below uses the same namespace string as the annotations, and only the local part
	 * differs. The constants are built once when the class loads and are reused on every call. A
	 * constant's name reflects the first owning type that used that local part, not every user.
	 * Changing one constant changes the element name for every method that passes it, including
	 * methods scoped to other classes. This QName is used only by the document-level
	 * ArrayOfInvoiceItem wrapper; the InvoiceItems field of request classes uses a different name
	 * for the same type.
	 */
	private final static QName _ArrayOfInvoiceItem_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ArrayOfInvoiceItem");
    private final static QName _InvoiceItem_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "InvoiceItem");
    private final static QName _TransactionDetailsResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "TransactionDetailsResponse");
    private final static QName _CreateTransactionRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CreateTransactionRequest");
    private final static QName _PurchaseItem_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "PurchaseItem");
    private final static QName _CheckoutResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CheckoutResponse");
    private final static QName _CreateTransactionResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CreateTransactionResponse");
    private final static QName _AddressData_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "AddressData");
    /**
     * Serves two declarations: the document-level CaptureResponse element, and a CaptureResponse
     * field scoped to TransactionDetailsResponse. The AuthResponse field carries the same
     * CaptureResponse type under a separate QName, so the two fields stay distinct.
     */
    private final static QName _CaptureResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CaptureResponse");
    /**
     * Used only for the document-level list of capture responses. TransactionDetailsResponse
     * carries the same ArrayOfCaptureResponse type under the FailedResponses name instead.
     */
    private final static QName _ArrayOfCaptureResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ArrayOfCaptureResponse");
    private final static QName _CreditApplicationInformation_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CreditApplicationInformation");
    private final static QName _ArrayOfPurchaseItem_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ArrayOfPurchaseItem");
    private final static QName _CancelResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CancelResponse");
    private final static QName _CreateVerificationTransactionRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CreateVerificationTransactionRequest");
    /**
     * Shared by three declarations with the same declared type: the document-level element, a
     * field scoped to TransactionDetailsResponse, and a field scoped to
     * CreditApplicationInformation. FreewayReply instead holds TokenInformation under the separate
     * TokenInfo name.
     */
    private final static QName _TokenInformation_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "TokenInformation");
    private final static QName _CreateCreditApplyTransactionRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CreateCreditApplyTransactionRequest");
    private final static QName _DCCReply_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "DCCReply");
    private final static QName _CreateTokenTransactionRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CreateTokenTransactionRequest");
    private final static QName _FreewayReply_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "FreewayReply");
    private final static QName _CheckoutRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CheckoutRequest");
    /**
     * Used by one declaration only, scoped to CreateTransactionResponse, where the value is a
     * plain String.
     */
    private final static QName _CreateTransactionResponseCheckoutUrl_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CheckoutUrl");
    /**
     * The QNames from here through the Tag constant are used only by methods scoped to
     * LevelThreeItemData. Generic local parts such as Id or Tag therefore cannot collide with
     * other owners. JAXB resolves them within that scope before it looks at document-level names.
     */
    private final static QName _LevelThreeItemDataProductName_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductName");
    private final static QName _LevelThreeItemDataPromoCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "PromoCode");
    private final static QName _LevelThreeItemDataCustomerAssetId_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CustomerAssetId");
    private final static QName _LevelThreeItemDataProductSKU_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductSKU");
    private final static QName _LevelThreeItemDataSaleCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "SaleCode");
    private final static QName _LevelThreeItemDataProductUPC_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductUPC");
    private final static QName _LevelThreeItemDataCustomFormatId_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CustomFormatId");
    private final static QName _LevelThreeItemDataProductModel_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductModel");
    private final static QName _LevelThreeItemDataAllocCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "AllocCode");
    private final static QName _LevelThreeItemDataCommodityCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CommodityCode");
    private final static QName _LevelThreeItemDataProductSerial1_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductSerial1");
    private final static QName _LevelThreeItemDataUnitOfMeasure_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "UnitOfMeasure");
    /**
     * FreightAmount and DiscountAmount are the two LevelThreeItemData names declared as
     * BigDecimal. The other names in this group are String, except ProductYear (Integer) and
     * DiscountFlag (Boolean).
     */
    private final static QName _LevelThreeItemDataFreightAmount_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "FreightAmount");
    private final static QName _LevelThreeItemDataProductCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductCode");
    private final static QName _LevelThreeItemDataProductSerial2_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductSerial2");
    private final static QName _LevelThreeItemDataProductMake_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductMake");
    private final static QName _LevelThreeItemDataDiscountAmount_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "DiscountAmount");
    private final static QName _LevelThreeItemDataEidIndicator_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "EidIndicator");
    private final static QName _LevelThreeItemDataProductYear_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductYear");
    private final static QName _LevelThreeItemDataDiscountFlag_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "DiscountFlag");
    private final static QName _LevelThreeItemDataCustom6_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Custom6");
    private final static QName _LevelThreeItemDataProductPartNumber_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductPartNumber");
    private final static QName _LevelThreeItemDataCustom5_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Custom5");
    private final static QName _LevelThreeItemDataCustom8_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Custom8");
    private final static QName _LevelThreeItemDataCustom7_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Custom7");
    private final static QName _LevelThreeItemDataCustom2_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Custom2");
    private final static QName _LevelThreeItemDataCustom1_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Custom1");
    private final static QName _LevelThreeItemDataCustom4_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Custom4");
    private final static QName _LevelThreeItemDataCustom3_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Custom3");
    private final static QName _LevelThreeItemDataProductSerial3_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductSerial3");
    private final static QName _LevelThreeItemDataCustom9_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Custom9");
    private final static QName _LevelThreeItemDataId_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Id");
    private final static QName _LevelThreeItemDataProductDescription_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProductDescription");
    private final static QName _LevelThreeItemDataTag_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Tag");
    /**
     * Used only by CheckoutResponse for its String ResponseMessage field.
     */
    private final static QName _CheckoutResponseResponseMessage_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ResponseMessage");
    /**
     * Shared by TransactionDetailsResponse, CreateTransactionRequest and
     * CreateVerificationTransactionRequest, always with String as the declared type.
     */
    private final static QName _TransactionDetailsResponseMerchantReferenceCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "MerchantReferenceCode");
    private final static QName _TransactionDetailsResponseStoreName_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "StoreName");
    /**
     * DynExpYear is declared as Integer when scoped to TransactionDetailsResponse and as Short for
     * the four request types that use it. The same element name therefore yields a different Java
     * type depending on the owning class.
     */
    private final static QName _TransactionDetailsResponseDynExpYear_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "DynExpYear");
    private final static QName _TransactionDetailsResponseLastPromoDescription_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "LastPromoDescription");
    private final static QName _TransactionDetailsResponseThreeDSecureActionCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ThreeDSecureActionCode");
    private final static QName _TransactionDetailsResponseAuthResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "AuthResponse");
    private final static QName _TransactionDetailsResponseMaskedCardNumber_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "MaskedCardNumber");
    /**
     * DynExpMonth follows the same split as DynExpYear: Integer under TransactionDetailsResponse,
     * Short under CreateTransactionRequest, CreateTokenTransactionRequest,
     * CreateVerificationTransactionRequest and CreateCreditApplyTransactionRequest.
     */
    private final static QName _TransactionDetailsResponseDynExpMonth_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "DynExpMonth");
    private final static QName _TransactionDetailsResponseLastPromoCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "LastPromoCode");
    private final static QName _TransactionDetailsResponseProcessorResponseCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ProcessorResponseCode");
    private final static QName _TransactionDetailsResponseFailedResponses_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "FailedResponses");
    private final static QName _TransactionDetailsResponseCardIssuer_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CardIssuer");
    private final static QName _TransactionDetailsResponseFreewayResponseCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "FreewayResponseCode");
    private final static QName _TransactionDetailsResponseOriginalRequest_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "OriginalRequest");
    private final static QName _TransactionDetailsResponseNameOnCard_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "NameOnCard");
    /**
     * Shared by TransactionDetailsResponse, CreateTransactionRequest and
     * CreateVerificationTransactionRequest as a String field.
     */
    private final static QName _TransactionDetailsResponseInvoiceNumber_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "InvoiceNumber");
    /**
     * Shared by TransactionDetailsResponse and CreateTransactionRequest, both as String.
     */
    private final static QName _TransactionDetailsResponseDealerCustomerNumber_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "DealerCustomerNumber");
    private final static QName _DCCReplyDisclosureText_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "DisclosureText");
    private final static QName _DCCReplyCurrencyCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CurrencyCode");
    private final static QName _DCCReplyCurrencySymbol_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CurrencySymbol");
    private final static QName _DCCReplyRateSource_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "RateSource");
    private final static QName _DCCReplyFormattedCurrency_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "FormattedCurrency");
    /**
     * Used by the four transaction request types (credit-apply, plain, token and verification),
     * each declared as Integer.
     */
    private final static QName _CreateCreditApplyTransactionRequestTimeoutMinutes_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "TimeoutMinutes");
    /**
     * Used by the same four request types as TimeoutMinutes, always Integer.
     */
    private final static QName _CreateCreditApplyTransactionRequestTokenType_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "TokenType");
    /**
     * Used by the four transaction request types and by CheckoutRequest. That makes five scoped
     * declarations that all read and write a String under this one name.
     */
    private final static QName _CreateCreditApplyTransactionRequestClientAuthenticationKey_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "ClientAuthenticationKey");
    /**
     * Used by the four transaction request types as Boolean. A null value gives a nil element
     * rather than false.
     */
    private final static QName _CreateCreditApplyTransactionRequestDynExp_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "DynExp");
    /**
     * Used by the four transaction request types as a String value.
     */
    private final static QName _CreateCreditApplyTransactionRequestCSSID_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CSSID");
    private final static QName _CaptureResponseAuthorizationDecision_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "AuthorizationDecision");
    private final static QName _CaptureResponseFreewayResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "FreewayResponse");
    /**
     * Shared by CaptureResponse, CreateTransactionRequest and
     * CreateVerificationTransactionRequest, each carrying an AddressData value.
     */
    private final static QName _CaptureResponseBillingAddress_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "BillingAddress");
    private final static QName _CaptureResponseDCCInfo_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "DCCInfo");
    private final static QName _CreditApplicationInformationEncPendingNbr_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "EncPendingNbr");
    private final static QName _CreditApplicationInformationStatusFlag_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "StatusFlag");
    private final static QName _CreateTransactionRequestCustomerCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CustomerCode");
    /**
     * Shared by CreateTransactionRequest and CreateVerificationTransactionRequest as String.
     */
    private final static QName _CreateTransactionRequestTokenValue_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "TokenValue");
    private final static QName _CreateTransactionRequestTaxTotal_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "TaxTotal");
    private final static QName _CreateTransactionRequestCustomerPONumber_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CustomerPONumber");
    /**
     * Shared by CreateTransactionRequest and CreateVerificationTransactionRequest. Both wrap an
     * ArrayOfPurchaseItem, while the document-level list element uses the separate
     * ArrayOfPurchaseItem name.
     */
    private final static QName _CreateTransactionRequestPurchaseItems_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "PurchaseItems");
    private final static QName _CreateTransactionRequestLevelThreeItems_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "LevelThreeItems");
    private final static QName _CreateTransactionRequestCustomerPODate_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CustomerPODate");
    /**
     * Shared by the same two request types as PurchaseItems, wrapping ArrayOfInvoiceItem.
     */
    private final static QName _CreateTransactionRequestInvoiceItems_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "InvoiceItems");
    /**
     * Used only within FreewayReply, where the amount is declared as String. It is carried as
     * text, unlike the BigDecimal amounts of LevelThreeItemData and TaxTotal.
     */
    private final static QName _FreewayReplyAmount_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Amount");
    private final static QName _FreewayReplyAvsResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "AvsResponse");
    private final static QName _FreewayReplyCvvResponse_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CvvResponse");
    private final static QName _FreewayReplyAuthorizationCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "AuthorizationCode");
    private final static QName _FreewayReplyDecision_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Decision");
    private final static QName _FreewayReplyFreewayRequestId_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "FreewayRequestId");
    /**
     * TokenInfo is FreewayReply's own name for a TokenInformation value, kept apart from the
     * TokenInformation QName that the other owners share.
     */
    private final static QName _FreewayReplyTokenInfo_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "TokenInfo");
    /**
     * The AddressData names from State through PostalCode are used only within AddressData scope,
     * all as String.
     */
    private final static QName _AddressDataState_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "State");
    private final static QName _AddressDataStreet2_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Street2");
    private final static QName _AddressDataStreet1_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Street1");
    private final static QName _AddressDataName_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Name");
    private final static QName _AddressDataCountryCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CountryCode");
    private final static QName _AddressDataCity_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "City");
    private final static QName _AddressDataPostalCode_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "PostalCode");
    private final static QName _InvoiceItemFreewayItemType_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "FreewayItemType");
    /**
     * The TokenInformation field names are all declared as String, including the card expiration
     * year and month. They are therefore not range-checked as numbers here, unlike the Short
     * DynExp values of the request types.
     */
    private final static QName _TokenInformationTokenExpiration_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "TokenExpiration");
    private final static QName _TokenInformationCardExpirationYear_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CardExpirationYear");
    private final static QName _TokenInformationToken_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "Token");
    private final static QName _TokenInformationCardExpirationMonth_QNAME = new QName("http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", "CardExpirationMonth");
	
    public static synchronized ObjectFactory getInstance() {
    	// On the first call INSTANCE is null, so an instance is built and stored; every later call
    	// takes the else branch. The method is static synchronized, so every call, not just the
    	// first, takes the class lock. That lock stops two threads from both seeing null and each
    	// creating an instance.
    	if (INSTANCE == null) {
    		// Stored before it is returned, so the next caller finds a non-null value. Leaving the
    		// synchronized method makes the write visible to any thread that later enters it.
    		INSTANCE = new ObjectFactory();
    		return INSTANCE;
    	} else {
    		// Returns the stored object unchanged. For example, two calls returning a and b give a
    		// == b for the life of the class.
    		return INSTANCE;
		}
    }

    /**
     * Create a new CreateTransactionRequest object
     */
    public CreateTransactionRequest createCreateTransactionRequest() {
        // Returns a new request bean on every call; nothing is cached, so the caller owns and
        // fills the result. To write it as a document root, pass it to the single-argument
        // overload of the same name.
        return new CreateTransactionRequest();
    }

    /**
     * Create a new TransactionDetailsResponse object
     */
    public TransactionDetailsResponse createTransactionDetailsResponse() {
        // Returns a new TransactionDetailsResponse each call. Its optional fields are wrapped by
        // the createTransactionDetailsResponse... methods further down, which are scoped to this
        // class.
        return new TransactionDetailsResponse();
    }

    /**
     * Create a new CreateTransactionResponse object
     */
    public CreateTransactionResponse createCreateTransactionResponse() {
        // Returns a new CreateTransactionResponse each call. Its CheckoutUrl is wrapped by the
        // scoped method for that name.
        return new CreateTransactionResponse();
    }

    /**
     * Create a new CreateTokenTransactionRequest object
     */
    public CreateTokenTransactionRequest createCreateTokenTransactionRequest() {
        // Returns a new token request bean each call. Its scoped fields reuse the same QNames as
        // the other request types.
        return new CreateTokenTransactionRequest();
    }

    /**
     * Create a new CaptureResponse object
     */
    public CaptureResponse createCaptureResponse() {
        // Returns a new CaptureResponse each call. The same type also appears inside
        // TransactionDetailsResponse as both CaptureResponse and AuthResponse.
        return new CaptureResponse();
    }

    /**
     * Create a new CreateCreditApplyTransactionRequest object
     */
    public CreateCreditApplyTransactionRequest createCreateCreditApplyTransactionRequest() {
        // Returns a new credit-apply request each call. Only six field-level declarations here are
        // scoped to it: DynExpMonth, DynExpYear, TimeoutMinutes, TokenType,
        // ClientAuthenticationKey, DynExp and CSSID.
        return new CreateCreditApplyTransactionRequest();
    }

    /**
     * Create a new CreateVerificationTransactionRequest object
     */
    public CreateVerificationTransactionRequest createCreateVerificationTransactionRequest() {
        // Returns a new verification request each call. It has the widest set of scoped
        // declarations among the request types after CreateTransactionRequest.
        return new CreateVerificationTransactionRequest();
    }

    /**
     * Create a new InvoiceItem object
     */
    public InvoiceItem createInvoiceItem() {
        // Returns a new InvoiceItem each call. Its only scoped declaration here is
        // FreewayItemType.
        return new InvoiceItem();
    }

    /**
     * Create a new ArrayOfInvoiceItem object
     */
    public ArrayOfInvoiceItem createArrayOfInvoiceItem() {
        // Returns a new ArrayOfInvoiceItem each call. The InvoiceItems fields of two request types
        // hold this type.
        return new ArrayOfInvoiceItem();
    }

    /**
     * Create a new TokenInformation object
     */
    public TokenInformation createTokenInformation() {
        // Returns a new TokenInformation each call. It can then be placed under any of the three
        // QNames that carry this type.
        return new TokenInformation();
    }

    /**
     * Create a new CheckoutResponse object
     */
    public CheckoutResponse createCheckoutResponse() {
        // Returns a new CheckoutResponse each call. Its ResponseMessage has its own scoped
        // declaration.
        return new CheckoutResponse();
    }

    /**
     * Create a new PurchaseItem object
     */
    public PurchaseItem createPurchaseItem() {
        // Returns a new PurchaseItem each call. The factory declares no field-level elements
        // scoped to it.
        return new PurchaseItem();
    }

    /**
     * Create a new AddressData object
     */
    public AddressData createAddressData() {
        // Returns a new AddressData each call. It is used as a BillingAddress in three owners.
        return new AddressData();
    }

    /**
     * Create a new ArrayOfCaptureResponse object
     */
    public ArrayOfCaptureResponse createArrayOfCaptureResponse() {
        // Returns a new ArrayOfCaptureResponse each call. TransactionDetailsResponse holds it as
        // FailedResponses.
        return new ArrayOfCaptureResponse();
    }

    /**
     * Create a new CheckoutRequest object
     */
    public CheckoutRequest createCheckoutRequest() {
        // Returns a new CheckoutRequest each call. Its only scoped field declared here is
        // ClientAuthenticationKey.
        return new CheckoutRequest();
    }

    /**
     * Create a new CancelResponse object
     */
    public CancelResponse createCancelResponse() {
        // Returns a new CancelResponse each call. It appears here only as a document-level
        // element.
        return new CancelResponse();
    }

    /**
     * Create a new ArrayOfPurchaseItem object
     */
    public ArrayOfPurchaseItem createArrayOfPurchaseItem() {
        // Returns a new ArrayOfPurchaseItem each call. Two request types hold it as PurchaseItems.
        return new ArrayOfPurchaseItem();
    }

    /**
     * Create a new FreewayReply object
     */
    public FreewayReply createFreewayReply() {
        // Returns a new FreewayReply each call. CaptureResponse holds it under the FreewayResponse
        // name.
        return new FreewayReply();
    }

    /**
     * Create a new DCCReply object
     */
    public DCCReply createDCCReply() {
        // Returns a new DCCReply each call. CaptureResponse holds it under the DCCInfo name.
        return new DCCReply();
    }

    /**
     * Create a new CreditApplicationInformation object
     */
    public CreditApplicationInformation createCreditApplicationInformation() {
        // Returns a new CreditApplicationInformation each call. TransactionDetailsResponse holds
        // it under the type's own name.
        return new CreditApplicationInformation();
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ArrayOfInvoiceItem")
    public JAXBElement<ArrayOfInvoiceItem> createArrayOfInvoiceItem(ArrayOfInvoiceItem value) {
        // Wraps the value as a document-level element: a null scope means it is not tied to an
        // owning class, so it can be marshalled as a root. A null value still yields an element,
        // whose isNil() is true.
        return new JAXBElement<ArrayOfInvoiceItem>(_ArrayOfInvoiceItem_QNAME, ArrayOfInvoiceItem.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "InvoiceItem")
    public JAXBElement<InvoiceItem> createInvoiceItem(InvoiceItem value) {
        // Document-level wrapper for InvoiceItem. The declared type is InvoiceItem.class, so JAXB
        // writes an xsi:type attribute only if a subclass instance is passed.
        return new JAXBElement<InvoiceItem>(_InvoiceItem_QNAME, InvoiceItem.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TransactionDetailsResponse")
    public JAXBElement<TransactionDetailsResponse> createTransactionDetailsResponse(TransactionDetailsResponse value) {
        // Document-level wrapper for TransactionDetailsResponse. Unmarshalling a document whose
        // root has this name yields a JAXBElement holding that type.
        return new JAXBElement<TransactionDetailsResponse>(_TransactionDetailsResponse_QNAME, TransactionDetailsResponse.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CreateTransactionRequest")
    public JAXBElement<CreateTransactionRequest> createCreateTransactionRequest(CreateTransactionRequest value) {
        // Document-level wrapper for CreateTransactionRequest. It shares its method name with the
        // no-argument factory but takes the bean to wrap. The same type is also held by
        // TransactionDetailsResponse under the OriginalRequest name.
        return new JAXBElement<CreateTransactionRequest>(_CreateTransactionRequest_QNAME, CreateTransactionRequest.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "PurchaseItem")
    public JAXBElement<PurchaseItem> createPurchaseItem(PurchaseItem value) {
        // Document-level wrapper for PurchaseItem, with a null scope like the other root
        // declarations.
        return new JAXBElement<PurchaseItem>(_PurchaseItem_QNAME, PurchaseItem.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CheckoutResponse")
    public JAXBElement<CheckoutResponse> createCheckoutResponse(CheckoutResponse value) {
        // Document-level wrapper for CheckoutResponse. Field-level ResponseMessage declarations
        // are scoped separately to this class.
        return new JAXBElement<CheckoutResponse>(_CheckoutResponse_QNAME, CheckoutResponse.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CreateTransactionResponse")
    public JAXBElement<CreateTransactionResponse> createCreateTransactionResponse(CreateTransactionResponse value) {
        // Document-level wrapper for CreateTransactionResponse.
        return new JAXBElement<CreateTransactionResponse>(_CreateTransactionResponse_QNAME, CreateTransactionResponse.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "AddressData")
    public JAXBElement<AddressData> createAddressData(AddressData value) {
        // Document-level wrapper for AddressData under its own type name. Nested copies use
        // BillingAddress instead.
        return new JAXBElement<AddressData>(_AddressData_QNAME, AddressData.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CaptureResponse")
    public JAXBElement<CaptureResponse> createCaptureResponse(CaptureResponse value) {
        // Document-level CaptureResponse element. It reuses the same QName as the CaptureResponse
        // field scoped to TransactionDetailsResponse, which changes together with it.
        return new JAXBElement<CaptureResponse>(_CaptureResponse_QNAME, CaptureResponse.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ArrayOfCaptureResponse")
    public JAXBElement<ArrayOfCaptureResponse> createArrayOfCaptureResponse(ArrayOfCaptureResponse value) {
        // Document-level wrapper for a list of capture responses.
        return new JAXBElement<ArrayOfCaptureResponse>(_ArrayOfCaptureResponse_QNAME, ArrayOfCaptureResponse.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CreditApplicationInformation")
    public JAXBElement<CreditApplicationInformation> createCreditApplicationInformation(CreditApplicationInformation value) {
        // Document-level CreditApplicationInformation element. Its QName is shared with the field
        // of that name in TransactionDetailsResponse.
        return new JAXBElement<CreditApplicationInformation>(_CreditApplicationInformation_QNAME, CreditApplicationInformation.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ArrayOfPurchaseItem")
    public JAXBElement<ArrayOfPurchaseItem> createArrayOfPurchaseItem(ArrayOfPurchaseItem value) {
        // Document-level wrapper for a list of purchase items.
        return new JAXBElement<ArrayOfPurchaseItem>(_ArrayOfPurchaseItem_QNAME, ArrayOfPurchaseItem.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CancelResponse")
    public JAXBElement<CancelResponse> createCancelResponse(CancelResponse value) {
        // Document-level wrapper for CancelResponse.
        return new JAXBElement<CancelResponse>(_CancelResponse_QNAME, CancelResponse.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CreateVerificationTransactionRequest")
    public JAXBElement<CreateVerificationTransactionRequest> createCreateVerificationTransactionRequest(CreateVerificationTransactionRequest value) {
        // Document-level wrapper for CreateVerificationTransactionRequest.
        return new JAXBElement<CreateVerificationTransactionRequest>(_CreateVerificationTransactionRequest_QNAME, CreateVerificationTransactionRequest.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenInformation")
    public JAXBElement<TokenInformation> createTokenInformation(TokenInformation value) {
        // Document-level TokenInformation element. Its QName is reused by two scoped declarations.
        return new JAXBElement<TokenInformation>(_TokenInformation_QNAME, TokenInformation.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CreateCreditApplyTransactionRequest")
    public JAXBElement<CreateCreditApplyTransactionRequest> createCreateCreditApplyTransactionRequest(CreateCreditApplyTransactionRequest value) {
        // Document-level wrapper for CreateCreditApplyTransactionRequest.
        return new JAXBElement<CreateCreditApplyTransactionRequest>(_CreateCreditApplyTransactionRequest_QNAME, CreateCreditApplyTransactionRequest.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DCCReply")
    public JAXBElement<DCCReply> createDCCReply(DCCReply value) {
        // Document-level DCCReply element. Inside CaptureResponse the same type travels as
        // DCCInfo.
        return new JAXBElement<DCCReply>(_DCCReply_QNAME, DCCReply.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CreateTokenTransactionRequest")
    public JAXBElement<CreateTokenTransactionRequest> createCreateTokenTransactionRequest(CreateTokenTransactionRequest value) {
        // Document-level wrapper for CreateTokenTransactionRequest.
        return new JAXBElement<CreateTokenTransactionRequest>(_CreateTokenTransactionRequest_QNAME, CreateTokenTransactionRequest.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "FreewayReply")
    public JAXBElement<FreewayReply> createFreewayReply(FreewayReply value) {
        // Document-level FreewayReply element. Inside CaptureResponse the same type is named
        // FreewayResponse.
        return new JAXBElement<FreewayReply>(_FreewayReply_QNAME, FreewayReply.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CheckoutRequest")
    public JAXBElement<CheckoutRequest> createCheckoutRequest(CheckoutRequest value) {
        // Document-level wrapper for CheckoutRequest.
        return new JAXBElement<CheckoutRequest>(_CheckoutRequest_QNAME, CheckoutRequest.class, null, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CheckoutUrl", scope = CreateTransactionResponse.class)
    public JAXBElement<String> createCreateTransactionResponseCheckoutUrl(String value) {
        // Scoped to CreateTransactionResponse, so a CheckoutUrl element is mapped to String only
        // when it appears inside that type. A null value produces a nil element.
        return new JAXBElement<String>(_CreateTransactionResponseCheckoutUrl_QNAME, String.class, CreateTransactionResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductName", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductName(String value) {
        // The ProductName and other LevelThreeItemData wrappers pass LevelThreeItemData.class as
        // scope. That ties each name to this owner when JAXB resolves child elements.
        return new JAXBElement<String>(_LevelThreeItemDataProductName_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "PromoCode", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataPromoCode(String value) {
        // String wrapper for PromoCode within LevelThreeItemData. Passing null marks the element
        // nil.
        return new JAXBElement<String>(_LevelThreeItemDataPromoCode_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CustomerAssetId", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustomerAssetId(String value) {
        // String wrapper for CustomerAssetId within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataCustomerAssetId_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductSKU", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductSKU(String value) {
        // String wrapper for ProductSKU within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataProductSKU_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "SaleCode", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataSaleCode(String value) {
        // String wrapper for SaleCode within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataSaleCode_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductUPC", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductUPC(String value) {
        // ProductUPC is declared as String, so leading zeros in the code are kept as written.
        return new JAXBElement<String>(_LevelThreeItemDataProductUPC_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CustomFormatId", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustomFormatId(String value) {
        // String wrapper for CustomFormatId within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataCustomFormatId_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductModel", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductModel(String value) {
        // String wrapper for ProductModel within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataProductModel_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "AllocCode", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataAllocCode(String value) {
        // String wrapper for AllocCode within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataAllocCode_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CommodityCode", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCommodityCode(String value) {
        // String wrapper for CommodityCode within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataCommodityCode_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductSerial1", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductSerial1(String value) {
        // String wrapper for ProductSerial1. Serials 2 and 3 have their own QNames and methods
        // below.
        return new JAXBElement<String>(_LevelThreeItemDataProductSerial1_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "UnitOfMeasure", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataUnitOfMeasure(String value) {
        // String wrapper for UnitOfMeasure within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataUnitOfMeasure_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "FreightAmount", scope = LevelThreeItemData.class)
    public JAXBElement<BigDecimal> createLevelThreeItemDataFreightAmount(BigDecimal value) {
        // Declared as BigDecimal, so the value is written in BigDecimal's own decimal form. For
        // example, new BigDecimal("12.50") keeps its scale of 2.
        return new JAXBElement<BigDecimal>(_LevelThreeItemDataFreightAmount_QNAME, BigDecimal.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductCode", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductCode(String value) {
        // String wrapper for ProductCode within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataProductCode_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductSerial2", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductSerial2(String value) {
        // String wrapper for ProductSerial2 within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataProductSerial2_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductMake", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductMake(String value) {
        // String wrapper for ProductMake within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataProductMake_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DiscountAmount", scope = LevelThreeItemData.class)
    public JAXBElement<BigDecimal> createLevelThreeItemDataDiscountAmount(BigDecimal value) {
        // BigDecimal wrapper for DiscountAmount. Like FreightAmount, a null value gives a nil
        // element rather than zero.
        return new JAXBElement<BigDecimal>(_LevelThreeItemDataDiscountAmount_QNAME, BigDecimal.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "EidIndicator", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataEidIndicator(String value) {
        // String wrapper for EidIndicator within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataEidIndicator_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductYear", scope = LevelThreeItemData.class)
    public JAXBElement<Integer> createLevelThreeItemDataProductYear(Integer value) {
        // ProductYear is an Integer here, unlike the Short DynExpYear of the request types. A
        // value such as 2020 fits either type.
        return new JAXBElement<Integer>(_LevelThreeItemDataProductYear_QNAME, Integer.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DiscountFlag", scope = LevelThreeItemData.class)
    public JAXBElement<Boolean> createLevelThreeItemDataDiscountFlag(Boolean value) {
        // DiscountFlag is a boxed Boolean. Null therefore yields a nil element, distinct from an
        // explicit false.
        return new JAXBElement<Boolean>(_LevelThreeItemDataDiscountFlag_QNAME, Boolean.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Custom6", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustom6(String value) {
        // Custom6 is one of nine numbered String slots, each with its own QName. Filling one slot
        // does not affect the others.
        return new JAXBElement<String>(_LevelThreeItemDataCustom6_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductPartNumber", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductPartNumber(String value) {
        // String wrapper for ProductPartNumber within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataProductPartNumber_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Custom5", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustom5(String value) {
        // String wrapper for the Custom5 slot.
        return new JAXBElement<String>(_LevelThreeItemDataCustom5_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Custom8", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustom8(String value) {
        // String wrapper for the Custom8 slot.
        return new JAXBElement<String>(_LevelThreeItemDataCustom8_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Custom7", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustom7(String value) {
        // String wrapper for the Custom7 slot.
        return new JAXBElement<String>(_LevelThreeItemDataCustom7_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Custom2", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustom2(String value) {
        // String wrapper for the Custom2 slot.
        return new JAXBElement<String>(_LevelThreeItemDataCustom2_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Custom1", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustom1(String value) {
        // String wrapper for the Custom1 slot.
        return new JAXBElement<String>(_LevelThreeItemDataCustom1_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Custom4", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustom4(String value) {
        // String wrapper for the Custom4 slot.
        return new JAXBElement<String>(_LevelThreeItemDataCustom4_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Custom3", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustom3(String value) {
        // String wrapper for the Custom3 slot.
        return new JAXBElement<String>(_LevelThreeItemDataCustom3_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductSerial3", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductSerial3(String value) {
        // String wrapper for ProductSerial3 within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataProductSerial3_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Custom9", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataCustom9(String value) {
        // String wrapper for the Custom9 slot, the highest numbered one declared.
        return new JAXBElement<String>(_LevelThreeItemDataCustom9_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Id", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataId(String value) {
        // Id is a generic local part. Scoping it to LevelThreeItemData keeps it from matching any
        // other owner's element.
        return new JAXBElement<String>(_LevelThreeItemDataId_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProductDescription", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataProductDescription(String value) {
        // String wrapper for ProductDescription within LevelThreeItemData.
        return new JAXBElement<String>(_LevelThreeItemDataProductDescription_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Tag", scope = LevelThreeItemData.class)
    public JAXBElement<String> createLevelThreeItemDataTag(String value) {
        // String wrapper for Tag, the last LevelThreeItemData name declared here.
        return new JAXBElement<String>(_LevelThreeItemDataTag_QNAME, String.class, LevelThreeItemData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ResponseMessage", scope = CheckoutResponse.class)
    public JAXBElement<String> createCheckoutResponseResponseMessage(String value) {
        // Scoped to CheckoutResponse; the message text is carried as a String.
        return new JAXBElement<String>(_CheckoutResponseResponseMessage_QNAME, String.class, CheckoutResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "MerchantReferenceCode", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseMerchantReferenceCode(String value) {
        // MerchantReferenceCode within TransactionDetailsResponse. The request types reuse this
        // QName under their own scopes.
        return new JAXBElement<String>(_TransactionDetailsResponseMerchantReferenceCode_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "StoreName", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseStoreName(String value) {
        // String wrapper for StoreName within TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseStoreName_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpYear", scope = TransactionDetailsResponse.class)
    public JAXBElement<Integer> createTransactionDetailsResponseDynExpYear(Integer value) {
        // Integer here, whereas the request types declare DynExpYear as Short. JAXB picks the
        // declaration by owning class, so both mappings coexist under one element name.
        return new JAXBElement<Integer>(_TransactionDetailsResponseDynExpYear_QNAME, Integer.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "LastPromoDescription", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseLastPromoDescription(String value) {
        // String wrapper for LastPromoDescription within TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseLastPromoDescription_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ThreeDSecureActionCode", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseThreeDSecureActionCode(String value) {
        // ThreeDSecureActionCode is carried as a String code within TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseThreeDSecureActionCode_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "AuthResponse", scope = TransactionDetailsResponse.class)
    public JAXBElement<CaptureResponse> createTransactionDetailsResponseAuthResponse(CaptureResponse value) {
        // AuthResponse holds a CaptureResponse under its own name, separate from the
        // CaptureResponse field scoped to the same class.
        return new JAXBElement<CaptureResponse>(_TransactionDetailsResponseAuthResponse_QNAME, CaptureResponse.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenInformation", scope = TransactionDetailsResponse.class)
    public JAXBElement<TokenInformation> createTransactionDetailsResponseTokenInformation(TokenInformation value) {
        // Reuses the TokenInformation QName with TransactionDetailsResponse as scope. A
        // TokenInformation child inside that type resolves here rather than to the document-level
        // declaration.
        return new JAXBElement<TokenInformation>(_TokenInformation_QNAME, TokenInformation.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "MaskedCardNumber", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseMaskedCardNumber(String value) {
        // String wrapper for MaskedCardNumber within TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseMaskedCardNumber_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpMonth", scope = TransactionDetailsResponse.class)
    public JAXBElement<Integer> createTransactionDetailsResponseDynExpMonth(Integer value) {
        // DynExpMonth as Integer within TransactionDetailsResponse, in contrast with the Short
        // declarations the request types use.
        return new JAXBElement<Integer>(_TransactionDetailsResponseDynExpMonth_QNAME, Integer.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CaptureResponse", scope = TransactionDetailsResponse.class)
    public JAXBElement<CaptureResponse> createTransactionDetailsResponseCaptureResponse(CaptureResponse value) {
        // Reuses the document-level CaptureResponse QName but with TransactionDetailsResponse as
        // scope. Both declarations map to CaptureResponse.class.
        return new JAXBElement<CaptureResponse>(_CaptureResponse_QNAME, CaptureResponse.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "LastPromoCode", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseLastPromoCode(String value) {
        // String wrapper for LastPromoCode within TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseLastPromoCode_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ProcessorResponseCode", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseProcessorResponseCode(String value) {
        // ProcessorResponseCode is carried as a String within TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseProcessorResponseCode_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "FailedResponses", scope = TransactionDetailsResponse.class)
    public JAXBElement<ArrayOfCaptureResponse> createTransactionDetailsResponseFailedResponses(ArrayOfCaptureResponse value) {
        // FailedResponses wraps an ArrayOfCaptureResponse. A null value marks the list nil, which
        // is different from passing an empty list.
        return new JAXBElement<ArrayOfCaptureResponse>(_TransactionDetailsResponseFailedResponses_QNAME, ArrayOfCaptureResponse.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CardIssuer", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseCardIssuer(String value) {
        // String wrapper for CardIssuer within TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseCardIssuer_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "FreewayResponseCode", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseFreewayResponseCode(String value) {
        // FreewayResponseCode is carried as a String within TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseFreewayResponseCode_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CreditApplicationInformation", scope = TransactionDetailsResponse.class)
    public JAXBElement<CreditApplicationInformation> createTransactionDetailsResponseCreditApplicationInformation(CreditApplicationInformation value) {
        // Reuses the CreditApplicationInformation QName, scoped to TransactionDetailsResponse.
        return new JAXBElement<CreditApplicationInformation>(_CreditApplicationInformation_QNAME, CreditApplicationInformation.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "OriginalRequest", scope = TransactionDetailsResponse.class)
    public JAXBElement<CreateTransactionRequest> createTransactionDetailsResponseOriginalRequest(CreateTransactionRequest value) {
        // OriginalRequest nests a whole CreateTransactionRequest inside the details response under
        // a different element name.
        return new JAXBElement<CreateTransactionRequest>(_TransactionDetailsResponseOriginalRequest_QNAME, CreateTransactionRequest.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "NameOnCard", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseNameOnCard(String value) {
        // String wrapper for NameOnCard within TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseNameOnCard_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "InvoiceNumber", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseInvoiceNumber(String value) {
        // InvoiceNumber within TransactionDetailsResponse. Its QName is shared with two request
        // types.
        return new JAXBElement<String>(_TransactionDetailsResponseInvoiceNumber_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DealerCustomerNumber", scope = TransactionDetailsResponse.class)
    public JAXBElement<String> createTransactionDetailsResponseDealerCustomerNumber(String value) {
        // DealerCustomerNumber within TransactionDetailsResponse. Its QName is shared with
        // CreateTransactionRequest.
        return new JAXBElement<String>(_TransactionDetailsResponseDealerCustomerNumber_QNAME, String.class, TransactionDetailsResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DisclosureText", scope = DCCReply.class)
    public JAXBElement<String> createDCCReplyDisclosureText(String value) {
        // DCCReply wrappers are all String-typed and scoped to DCCReply. This one carries
        // DisclosureText.
        return new JAXBElement<String>(_DCCReplyDisclosureText_QNAME, String.class, DCCReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CurrencyCode", scope = DCCReply.class)
    public JAXBElement<String> createDCCReplyCurrencyCode(String value) {
        // CurrencyCode is a String within DCCReply, so the value is not validated against any
        // currency list here.
        return new JAXBElement<String>(_DCCReplyCurrencyCode_QNAME, String.class, DCCReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CurrencySymbol", scope = DCCReply.class)
    public JAXBElement<String> createDCCReplyCurrencySymbol(String value) {
        // String wrapper for CurrencySymbol within DCCReply.
        return new JAXBElement<String>(_DCCReplyCurrencySymbol_QNAME, String.class, DCCReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "RateSource", scope = DCCReply.class)
    public JAXBElement<String> createDCCReplyRateSource(String value) {
        // String wrapper for RateSource within DCCReply.
        return new JAXBElement<String>(_DCCReplyRateSource_QNAME, String.class, DCCReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "FormattedCurrency", scope = DCCReply.class)
    public JAXBElement<String> createDCCReplyFormattedCurrency(String value) {
        // FormattedCurrency is a ready-made String, passed through unchanged.
        return new JAXBElement<String>(_DCCReplyFormattedCurrency_QNAME, String.class, DCCReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpMonth", scope = CreateCreditApplyTransactionRequest.class)
    public JAXBElement<Short> createCreateCreditApplyTransactionRequestDynExpMonth(Short value) {
        // Short-typed DynExpMonth for the credit-apply request. Callers pass a Short, for example
        // Short.valueOf((short) 12); a plain int needs a cast first.
        return new JAXBElement<Short>(_TransactionDetailsResponseDynExpMonth_QNAME, Short.class, CreateCreditApplyTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TimeoutMinutes", scope = CreateCreditApplyTransactionRequest.class)
    public JAXBElement<Integer> createCreateCreditApplyTransactionRequestTimeoutMinutes(Integer value) {
        // Integer TimeoutMinutes for the credit-apply request. Its QName is shared with three
        // other request types.
        return new JAXBElement<Integer>(_CreateCreditApplyTransactionRequestTimeoutMinutes_QNAME, Integer.class, CreateCreditApplyTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpYear", scope = CreateCreditApplyTransactionRequest.class)
    public JAXBElement<Short> createCreateCreditApplyTransactionRequestDynExpYear(Short value) {
        // Short-typed DynExpYear for the credit-apply request. The range -32768 to 32767 holds a
        // four-digit year.
        return new JAXBElement<Short>(_TransactionDetailsResponseDynExpYear_QNAME, Short.class, CreateCreditApplyTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenType", scope = CreateCreditApplyTransactionRequest.class)
    public JAXBElement<Integer> createCreateCreditApplyTransactionRequestTokenType(Integer value) {
        // Integer TokenType for the credit-apply request. The factory does not check which values
        // are meaningful.
        return new JAXBElement<Integer>(_CreateCreditApplyTransactionRequestTokenType_QNAME, Integer.class, CreateCreditApplyTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ClientAuthenticationKey", scope = CreateCreditApplyTransactionRequest.class)
    public JAXBElement<String> createCreateCreditApplyTransactionRequestClientAuthenticationKey(String value) {
        // ClientAuthenticationKey as a String for the credit-apply request. The same QName serves
        // five owners.
        return new JAXBElement<String>(_CreateCreditApplyTransactionRequestClientAuthenticationKey_QNAME, String.class, CreateCreditApplyTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExp", scope = CreateCreditApplyTransactionRequest.class)
    public JAXBElement<Boolean> createCreateCreditApplyTransactionRequestDynExp(Boolean value) {
        // Boxed Boolean DynExp for the credit-apply request. Null produces a nil element rather
        // than false.
        return new JAXBElement<Boolean>(_CreateCreditApplyTransactionRequestDynExp_QNAME, Boolean.class, CreateCreditApplyTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CSSID", scope = CreateCreditApplyTransactionRequest.class)
    public JAXBElement<String> createCreateCreditApplyTransactionRequestCSSID(String value) {
        // CSSID String for the credit-apply request, under a QName shared with three other request
        // types.
        return new JAXBElement<String>(_CreateCreditApplyTransactionRequestCSSID_QNAME, String.class, CreateCreditApplyTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "AuthorizationDecision", scope = CaptureResponse.class)
    public JAXBElement<String> createCaptureResponseAuthorizationDecision(String value) {
        // AuthorizationDecision is a String within CaptureResponse.
        return new JAXBElement<String>(_CaptureResponseAuthorizationDecision_QNAME, String.class, CaptureResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "FreewayResponse", scope = CaptureResponse.class)
    public JAXBElement<FreewayReply> createCaptureResponseFreewayResponse(FreewayReply value) {
        // Places a FreewayReply inside CaptureResponse under the FreewayResponse name, not the
        // reply's document-level name.
        return new JAXBElement<FreewayReply>(_CaptureResponseFreewayResponse_QNAME, FreewayReply.class, CaptureResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "BillingAddress", scope = CaptureResponse.class)
    public JAXBElement<AddressData> createCaptureResponseBillingAddress(AddressData value) {
        // BillingAddress within CaptureResponse. The same QName and AddressData type are reused by
        // two request types.
        return new JAXBElement<AddressData>(_CaptureResponseBillingAddress_QNAME, AddressData.class, CaptureResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DCCInfo", scope = CaptureResponse.class)
    public JAXBElement<DCCReply> createCaptureResponseDCCInfo(DCCReply value) {
        // DCCInfo holds a DCCReply within CaptureResponse.
        return new JAXBElement<DCCReply>(_CaptureResponseDCCInfo_QNAME, DCCReply.class, CaptureResponse.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "EncPendingNbr", scope = CreditApplicationInformation.class)
    public JAXBElement<String> createCreditApplicationInformationEncPendingNbr(String value) {
        // EncPendingNbr is a String within CreditApplicationInformation.
        return new JAXBElement<String>(_CreditApplicationInformationEncPendingNbr_QNAME, String.class, CreditApplicationInformation.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "StatusFlag", scope = CreditApplicationInformation.class)
    public JAXBElement<String> createCreditApplicationInformationStatusFlag(String value) {
        // StatusFlag is a String within CreditApplicationInformation, not a Boolean.
        return new JAXBElement<String>(_CreditApplicationInformationStatusFlag_QNAME, String.class, CreditApplicationInformation.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenInformation", scope = CreditApplicationInformation.class)
    public JAXBElement<TokenInformation> createCreditApplicationInformationTokenInformation(TokenInformation value) {
        // Third user of the TokenInformation QName, scoped to CreditApplicationInformation.
        return new JAXBElement<TokenInformation>(_TokenInformation_QNAME, TokenInformation.class, CreditApplicationInformation.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CustomerCode", scope = CreateTransactionRequest.class)
    public JAXBElement<String> createCreateTransactionRequestCustomerCode(String value) {
        // CustomerCode is used only by CreateTransactionRequest.
        return new JAXBElement<String>(_CreateTransactionRequestCustomerCode_QNAME, String.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "MerchantReferenceCode", scope = CreateTransactionRequest.class)
    public JAXBElement<String> createCreateTransactionRequestMerchantReferenceCode(String value) {
        // MerchantReferenceCode for CreateTransactionRequest, through the QName first declared for
        // TransactionDetailsResponse.
        return new JAXBElement<String>(_TransactionDetailsResponseMerchantReferenceCode_QNAME, String.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TimeoutMinutes", scope = CreateTransactionRequest.class)
    public JAXBElement<Integer> createCreateTransactionRequestTimeoutMinutes(Integer value) {
        // Integer TimeoutMinutes for CreateTransactionRequest.
        return new JAXBElement<Integer>(_CreateCreditApplyTransactionRequestTimeoutMinutes_QNAME, Integer.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpYear", scope = CreateTransactionRequest.class)
    public JAXBElement<Short> createCreateTransactionRequestDynExpYear(Short value) {
        // Short DynExpYear for CreateTransactionRequest. The matching field on the details
        // response is an Integer, so copying between them needs a conversion.
        return new JAXBElement<Short>(_TransactionDetailsResponseDynExpYear_QNAME, Short.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ClientAuthenticationKey", scope = CreateTransactionRequest.class)
    public JAXBElement<String> createCreateTransactionRequestClientAuthenticationKey(String value) {
        // ClientAuthenticationKey for CreateTransactionRequest.
        return new JAXBElement<String>(_CreateCreditApplyTransactionRequestClientAuthenticationKey_QNAME, String.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExp", scope = CreateTransactionRequest.class)
    public JAXBElement<Boolean> createCreateTransactionRequestDynExp(Boolean value) {
        // Boolean DynExp for CreateTransactionRequest.
        return new JAXBElement<Boolean>(_CreateCreditApplyTransactionRequestDynExp_QNAME, Boolean.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TaxTotal", scope = CreateTransactionRequest.class)
    public JAXBElement<BigDecimal> createCreateTransactionRequestTaxTotal(BigDecimal value) {
        // TaxTotal is a BigDecimal used only by CreateTransactionRequest. Its scale is kept as
        // given, e.g. 3.20 stays 3.20.
        return new JAXBElement<BigDecimal>(_CreateTransactionRequestTaxTotal_QNAME, BigDecimal.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenValue", scope = CreateTransactionRequest.class)
    public JAXBElement<String> createCreateTransactionRequestTokenValue(String value) {
        // TokenValue String for CreateTransactionRequest. The verification request shares this
        // QName.
        return new JAXBElement<String>(_CreateTransactionRequestTokenValue_QNAME, String.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CSSID", scope = CreateTransactionRequest.class)
    public JAXBElement<String> createCreateTransactionRequestCSSID(String value) {
        // CSSID for CreateTransactionRequest.
        return new JAXBElement<String>(_CreateCreditApplyTransactionRequestCSSID_QNAME, String.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "LevelThreeItems", scope = CreateTransactionRequest.class)
    public JAXBElement<ArrayOfLevelThreeItemData> createCreateTransactionRequestLevelThreeItems(ArrayOfLevelThreeItemData value) {
        // LevelThreeItems wraps an ArrayOfLevelThreeItemData. The factory has no document-level
        // declaration for that list type.
        return new JAXBElement<ArrayOfLevelThreeItemData>(_CreateTransactionRequestLevelThreeItems_QNAME, ArrayOfLevelThreeItemData.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpMonth", scope = CreateTransactionRequest.class)
    public JAXBElement<Short> createCreateTransactionRequestDynExpMonth(Short value) {
        // Short DynExpMonth for CreateTransactionRequest.
        return new JAXBElement<Short>(_TransactionDetailsResponseDynExpMonth_QNAME, Short.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenType", scope = CreateTransactionRequest.class)
    public JAXBElement<Integer> createCreateTransactionRequestTokenType(Integer value) {
        // Integer TokenType for CreateTransactionRequest.
        return new JAXBElement<Integer>(_CreateCreditApplyTransactionRequestTokenType_QNAME, Integer.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "BillingAddress", scope = CreateTransactionRequest.class)
    public JAXBElement<AddressData> createCreateTransactionRequestBillingAddress(AddressData value) {
        // BillingAddress for CreateTransactionRequest, through the QName first declared for
        // CaptureResponse.
        return new JAXBElement<AddressData>(_CaptureResponseBillingAddress_QNAME, AddressData.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CustomerPONumber", scope = CreateTransactionRequest.class)
    public JAXBElement<String> createCreateTransactionRequestCustomerPONumber(String value) {
        // CustomerPONumber is a String used only by CreateTransactionRequest.
        return new JAXBElement<String>(_CreateTransactionRequestCustomerPONumber_QNAME, String.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "PurchaseItems", scope = CreateTransactionRequest.class)
    public JAXBElement<ArrayOfPurchaseItem> createCreateTransactionRequestPurchaseItems(ArrayOfPurchaseItem value) {
        // PurchaseItems wraps an ArrayOfPurchaseItem for CreateTransactionRequest.
        return new JAXBElement<ArrayOfPurchaseItem>(_CreateTransactionRequestPurchaseItems_QNAME, ArrayOfPurchaseItem.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CustomerPODate", scope = CreateTransactionRequest.class)
    public JAXBElement<XMLGregorianCalendar> createCreateTransactionRequestCustomerPODate(XMLGregorianCalendar value) {
        // CustomerPODate takes an XMLGregorianCalendar. Its written form follows whichever
        // calendar fields are set, so a calendar with only year, month and day yields a date-only
        // value.
        return new JAXBElement<XMLGregorianCalendar>(_CreateTransactionRequestCustomerPODate_QNAME, XMLGregorianCalendar.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "InvoiceNumber", scope = CreateTransactionRequest.class)
    public JAXBElement<String> createCreateTransactionRequestInvoiceNumber(String value) {
        // InvoiceNumber for CreateTransactionRequest.
        return new JAXBElement<String>(_TransactionDetailsResponseInvoiceNumber_QNAME, String.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "InvoiceItems", scope = CreateTransactionRequest.class)
    public JAXBElement<ArrayOfInvoiceItem> createCreateTransactionRequestInvoiceItems(ArrayOfInvoiceItem value) {
        // InvoiceItems wraps an ArrayOfInvoiceItem for CreateTransactionRequest.
        return new JAXBElement<ArrayOfInvoiceItem>(_CreateTransactionRequestInvoiceItems_QNAME, ArrayOfInvoiceItem.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DealerCustomerNumber", scope = CreateTransactionRequest.class)
    public JAXBElement<String> createCreateTransactionRequestDealerCustomerNumber(String value) {
        // DealerCustomerNumber for CreateTransactionRequest.
        return new JAXBElement<String>(_TransactionDetailsResponseDealerCustomerNumber_QNAME, String.class, CreateTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Amount", scope = FreewayReply.class)
    public JAXBElement<String> createFreewayReplyAmount(String value) {
        // Amount is a String within FreewayReply, so it is carried as text with no numeric parsing
        // here.
        return new JAXBElement<String>(_FreewayReplyAmount_QNAME, String.class, FreewayReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "AvsResponse", scope = FreewayReply.class)
    public JAXBElement<String> createFreewayReplyAvsResponse(String value) {
        // AvsResponse is a String code within FreewayReply.
        return new JAXBElement<String>(_FreewayReplyAvsResponse_QNAME, String.class, FreewayReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CvvResponse", scope = FreewayReply.class)
    public JAXBElement<String> createFreewayReplyCvvResponse(String value) {
        // CvvResponse is a String code within FreewayReply.
        return new JAXBElement<String>(_FreewayReplyCvvResponse_QNAME, String.class, FreewayReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "AuthorizationCode", scope = FreewayReply.class)
    public JAXBElement<String> createFreewayReplyAuthorizationCode(String value) {
        // AuthorizationCode is a String within FreewayReply.
        return new JAXBElement<String>(_FreewayReplyAuthorizationCode_QNAME, String.class, FreewayReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Decision", scope = FreewayReply.class)
    public JAXBElement<String> createFreewayReplyDecision(String value) {
        // Decision is a String within FreewayReply, separate from CaptureResponse's
        // AuthorizationDecision.
        return new JAXBElement<String>(_FreewayReplyDecision_QNAME, String.class, FreewayReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "FreewayRequestId", scope = FreewayReply.class)
    public JAXBElement<String> createFreewayReplyFreewayRequestId(String value) {
        // FreewayRequestId is a String within FreewayReply.
        return new JAXBElement<String>(_FreewayReplyFreewayRequestId_QNAME, String.class, FreewayReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenInfo", scope = FreewayReply.class)
    public JAXBElement<TokenInformation> createFreewayReplyTokenInfo(TokenInformation value) {
        // TokenInfo carries TokenInformation within FreewayReply under its own QName.
        return new JAXBElement<TokenInformation>(_FreewayReplyTokenInfo_QNAME, TokenInformation.class, FreewayReply.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ClientAuthenticationKey", scope = CheckoutRequest.class)
    public JAXBElement<String> createCheckoutRequestClientAuthenticationKey(String value) {
        // The only field-level declaration scoped to CheckoutRequest. It reuses the
        // ClientAuthenticationKey QName of the request types.
        return new JAXBElement<String>(_CreateCreditApplyTransactionRequestClientAuthenticationKey_QNAME, String.class, CheckoutRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "State", scope = AddressData.class)
    public JAXBElement<String> createAddressDataState(String value) {
        // State is a String within AddressData.
        return new JAXBElement<String>(_AddressDataState_QNAME, String.class, AddressData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Street2", scope = AddressData.class)
    public JAXBElement<String> createAddressDataStreet2(String value) {
        // Street2 is a String within AddressData. Null leaves a nil element rather than an empty
        // one.
        return new JAXBElement<String>(_AddressDataStreet2_QNAME, String.class, AddressData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Street1", scope = AddressData.class)
    public JAXBElement<String> createAddressDataStreet1(String value) {
        // Street1 is a String within AddressData.
        return new JAXBElement<String>(_AddressDataStreet1_QNAME, String.class, AddressData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Name", scope = AddressData.class)
    public JAXBElement<String> createAddressDataName(String value) {
        // Name is a String within AddressData. The generic local part is safe from clashes only
        // because of the AddressData scope.
        return new JAXBElement<String>(_AddressDataName_QNAME, String.class, AddressData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CountryCode", scope = AddressData.class)
    public JAXBElement<String> createAddressDataCountryCode(String value) {
        // CountryCode is a String within AddressData; no format is enforced here.
        return new JAXBElement<String>(_AddressDataCountryCode_QNAME, String.class, AddressData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "City", scope = AddressData.class)
    public JAXBElement<String> createAddressDataCity(String value) {
        // City is a String within AddressData.
        return new JAXBElement<String>(_AddressDataCity_QNAME, String.class, AddressData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "PostalCode", scope = AddressData.class)
    public JAXBElement<String> createAddressDataPostalCode(String value) {
        // PostalCode is a String within AddressData, so codes with leading zeros or letters pass
        // through as written.
        return new JAXBElement<String>(_AddressDataPostalCode_QNAME, String.class, AddressData.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "FreewayItemType", scope = InvoiceItem.class)
    public JAXBElement<String> createInvoiceItemFreewayItemType(String value) {
        // FreewayItemType is the only declaration scoped to InvoiceItem, typed as String.
        return new JAXBElement<String>(_InvoiceItemFreewayItemType_QNAME, String.class, InvoiceItem.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpMonth", scope = CreateTokenTransactionRequest.class)
    public JAXBElement<Short> createCreateTokenTransactionRequestDynExpMonth(Short value) {
        // Short DynExpMonth for CreateTokenTransactionRequest.
        return new JAXBElement<Short>(_TransactionDetailsResponseDynExpMonth_QNAME, Short.class, CreateTokenTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TimeoutMinutes", scope = CreateTokenTransactionRequest.class)
    public JAXBElement<Integer> createCreateTokenTransactionRequestTimeoutMinutes(Integer value) {
        // Integer TimeoutMinutes for CreateTokenTransactionRequest.
        return new JAXBElement<Integer>(_CreateCreditApplyTransactionRequestTimeoutMinutes_QNAME, Integer.class, CreateTokenTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpYear", scope = CreateTokenTransactionRequest.class)
    public JAXBElement<Short> createCreateTokenTransactionRequestDynExpYear(Short value) {
        // Short DynExpYear for CreateTokenTransactionRequest.
        return new JAXBElement<Short>(_TransactionDetailsResponseDynExpYear_QNAME, Short.class, CreateTokenTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenType", scope = CreateTokenTransactionRequest.class)
    public JAXBElement<Integer> createCreateTokenTransactionRequestTokenType(Integer value) {
        // Integer TokenType for CreateTokenTransactionRequest.
        return new JAXBElement<Integer>(_CreateCreditApplyTransactionRequestTokenType_QNAME, Integer.class, CreateTokenTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ClientAuthenticationKey", scope = CreateTokenTransactionRequest.class)
    public JAXBElement<String> createCreateTokenTransactionRequestClientAuthenticationKey(String value) {
        // ClientAuthenticationKey for CreateTokenTransactionRequest.
        return new JAXBElement<String>(_CreateCreditApplyTransactionRequestClientAuthenticationKey_QNAME, String.class, CreateTokenTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExp", scope = CreateTokenTransactionRequest.class)
    public JAXBElement<Boolean> createCreateTokenTransactionRequestDynExp(Boolean value) {
        // Boolean DynExp for CreateTokenTransactionRequest.
        return new JAXBElement<Boolean>(_CreateCreditApplyTransactionRequestDynExp_QNAME, Boolean.class, CreateTokenTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CSSID", scope = CreateTokenTransactionRequest.class)
    public JAXBElement<String> createCreateTokenTransactionRequestCSSID(String value) {
        // CSSID for CreateTokenTransactionRequest. Unlike CreateTransactionRequest, no TokenValue
        // is declared for this scope.
        return new JAXBElement<String>(_CreateCreditApplyTransactionRequestCSSID_QNAME, String.class, CreateTokenTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenExpiration", scope = TokenInformation.class)
    public JAXBElement<String> createTokenInformationTokenExpiration(String value) {
        // TokenExpiration is kept as a String within TokenInformation, not as a calendar type.
        return new JAXBElement<String>(_TokenInformationTokenExpiration_QNAME, String.class, TokenInformation.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CardExpirationYear", scope = TokenInformation.class)
    public JAXBElement<String> createTokenInformationCardExpirationYear(String value) {
        // CardExpirationYear is a String here, unlike the Short DynExpYear of the request types.
        return new JAXBElement<String>(_TokenInformationCardExpirationYear_QNAME, String.class, TokenInformation.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "Token", scope = TokenInformation.class)
    public JAXBElement<String> createTokenInformationToken(String value) {
        // Token is a String within TokenInformation.
        return new JAXBElement<String>(_TokenInformationToken_QNAME, String.class, TokenInformation.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CardExpirationMonth", scope = TokenInformation.class)
    public JAXBElement<String> createTokenInformationCardExpirationMonth(String value) {
        // CardExpirationMonth is a String. A value such as "03" therefore keeps its leading zero.
        return new JAXBElement<String>(_TokenInformationCardExpirationMonth_QNAME, String.class, TokenInformation.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "MerchantReferenceCode", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<String> createCreateVerificationTransactionRequestMerchantReferenceCode(String value) {
        // MerchantReferenceCode for CreateVerificationTransactionRequest.
        return new JAXBElement<String>(_TransactionDetailsResponseMerchantReferenceCode_QNAME, String.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TimeoutMinutes", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<Integer> createCreateVerificationTransactionRequestTimeoutMinutes(Integer value) {
        // Integer TimeoutMinutes for CreateVerificationTransactionRequest.
        return new JAXBElement<Integer>(_CreateCreditApplyTransactionRequestTimeoutMinutes_QNAME, Integer.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpYear", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<Short> createCreateVerificationTransactionRequestDynExpYear(Short value) {
        // Short DynExpYear for CreateVerificationTransactionRequest.
        return new JAXBElement<Short>(_TransactionDetailsResponseDynExpYear_QNAME, Short.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "ClientAuthenticationKey", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<String> createCreateVerificationTransactionRequestClientAuthenticationKey(String value) {
        // ClientAuthenticationKey for CreateVerificationTransactionRequest.
        return new JAXBElement<String>(_CreateCreditApplyTransactionRequestClientAuthenticationKey_QNAME, String.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExp", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<Boolean> createCreateVerificationTransactionRequestDynExp(Boolean value) {
        // Boolean DynExp for CreateVerificationTransactionRequest.
        return new JAXBElement<Boolean>(_CreateCreditApplyTransactionRequestDynExp_QNAME, Boolean.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenValue", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<String> createCreateVerificationTransactionRequestTokenValue(String value) {
        // TokenValue for CreateVerificationTransactionRequest, sharing its QName with
        // CreateTransactionRequest.
        return new JAXBElement<String>(_CreateTransactionRequestTokenValue_QNAME, String.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "CSSID", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<String> createCreateVerificationTransactionRequestCSSID(String value) {
        // CSSID for CreateVerificationTransactionRequest.
        return new JAXBElement<String>(_CreateCreditApplyTransactionRequestCSSID_QNAME, String.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "DynExpMonth", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<Short> createCreateVerificationTransactionRequestDynExpMonth(Short value) {
        // Short DynExpMonth for CreateVerificationTransactionRequest.
        return new JAXBElement<Short>(_TransactionDetailsResponseDynExpMonth_QNAME, Short.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "TokenType", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<Integer> createCreateVerificationTransactionRequestTokenType(Integer value) {
        // Integer TokenType for CreateVerificationTransactionRequest.
        return new JAXBElement<Integer>(_CreateCreditApplyTransactionRequestTokenType_QNAME, Integer.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "BillingAddress", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<AddressData> createCreateVerificationTransactionRequestBillingAddress(AddressData value) {
        // BillingAddress for CreateVerificationTransactionRequest, the third owner of this QName.
        return new JAXBElement<AddressData>(_CaptureResponseBillingAddress_QNAME, AddressData.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "PurchaseItems", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<ArrayOfPurchaseItem> createCreateVerificationTransactionRequestPurchaseItems(ArrayOfPurchaseItem value) {
        // PurchaseItems for CreateVerificationTransactionRequest.
        return new JAXBElement<ArrayOfPurchaseItem>(_CreateTransactionRequestPurchaseItems_QNAME, ArrayOfPurchaseItem.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "InvoiceNumber", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<String> createCreateVerificationTransactionRequestInvoiceNumber(String value) {
        // InvoiceNumber for CreateVerificationTransactionRequest.
        return new JAXBElement<String>(_TransactionDetailsResponseInvoiceNumber_QNAME, String.class, CreateVerificationTransactionRequest.class, value);
    }

    /**
     * Create an instance of JAXBElement
     */
    @XmlElementDecl(namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", name = "InvoiceItems", scope = CreateVerificationTransactionRequest.class)
    public JAXBElement<ArrayOfInvoiceItem> createCreateVerificationTransactionRequestInvoiceItems(ArrayOfInvoiceItem value) {
        // InvoiceItems for CreateVerificationTransactionRequest. This is the last scoped
        // declaration; the verification scope has no LevelThreeItems, TaxTotal or CustomerCode
        // here.
        return new JAXBElement<ArrayOfInvoiceItem>(_CreateTransactionRequestInvoiceItems_QNAME, ArrayOfInvoiceItem.class, CreateVerificationTransactionRequest.class, value);
    }

}

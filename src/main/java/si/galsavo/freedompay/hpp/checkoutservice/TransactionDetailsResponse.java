package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransactionDetailsResponse complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransactionDetailsResponse", propOrder = {
    "authResponse",
    "captureResponse",
    "cardIssuer",
    "creditApplicationInformation",
    "dealerCustomerNumber",
    "dynExpMonth",
    "dynExpYear",
    "failedResponses",
    "freewayResponseCode",
    "invoiceNumber",
    "lastPromoCode",
    "lastPromoDescription",
    "maskedCardNumber",
    "merchantReferenceCode",
    "nameOnCard",
    "originalRequest",
    "processorResponseCode",
    "storeName",
    "threeDSecureActionCode",
    "tokenInformation",
    "anything"
})

public class TransactionDetailsResponse
    extends CheckoutResponse
{

    // Every element below is wrapped in a JAXBElement with required=false. A null field means the
    // element was absent. A JAXBElement whose isNil() is true means it was sent as xsi:nil, and
    // its getValue() is null. Each name and namespace needs a matching @XmlElementDecl in an
    // @XmlRegistry known to the JAXBContext, or the context fails to build. A new field must also
    // be listed in propOrder, which fixes the order in which elements are marshalled.
    @XmlElementRef(name = "AuthResponse", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<CaptureResponse> authResponse;

    @XmlElementRef(name = "CaptureResponse", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<CaptureResponse> captureResponse;

    @XmlElementRef(name = "CardIssuer", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> cardIssuer;

    @XmlElementRef(name = "CreditApplicationInformation", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<CreditApplicationInformation> creditApplicationInformation;

    @XmlElementRef(name = "DealerCustomerNumber", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> dealerCustomerNumber;

    // dynExpMonth and dynExpYear carry boxed Integers. Unboxing getValue() from a nil element
    // throws NullPointerException, so rule out a null field and isNil() before reading the number.
    @XmlElementRef(name = "DynExpMonth", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> dynExpMonth;

    @XmlElementRef(name = "DynExpYear", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> dynExpYear;

    // FailedResponses arrives as one ArrayOfCaptureResponse element that wraps its entries, not as
    // repeated elements directly under this response. When the field is null, the whole wrapper
    // was absent.
    @XmlElementRef(name = "FailedResponses", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<ArrayOfCaptureResponse> failedResponses;

    @XmlElementRef(name = "FreewayResponseCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> freewayResponseCode;

    @XmlElementRef(name = "InvoiceNumber", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> invoiceNumber;

    @XmlElementRef(name = "LastPromoCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> lastPromoCode;

    @XmlElementRef(name = "LastPromoDescription", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> lastPromoDescription;

    @XmlElementRef(name = "MaskedCardNumber", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> maskedCardNumber;

    @XmlElementRef(name = "MerchantReferenceCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> merchantReferenceCode;

    @XmlElementRef(name = "NameOnCard", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> nameOnCard;

    // Holds a CreateTransactionRequest, the same type sent to createTransaction. It is a separate
    // object built by unmarshalling, not the caller's request instance.
    @XmlElementRef(name = "OriginalRequest", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<CreateTransactionRequest> originalRequest;

    @XmlElementRef(name = "ProcessorResponseCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> processorResponseCode;

    @XmlElementRef(name = "StoreName", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> storeName;

    @XmlElementRef(name = "ThreeDSecureActionCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> threeDSecureActionCode;

    @XmlElementRef(name = "TokenInformation", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<TokenInformation> tokenInformation;

    // Catches any child element not bound by the fields above. Because lax is set, an element
    // whose name JAXB knows as a root element is unmarshalled to that class, and any other arrives
    // as a DOM Element. It is last in propOrder, so these elements are written after all the named
    // ones.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the authResponse property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CaptureResponse }{@code >}
     *     
     */
    public JAXBElement<CaptureResponse> getAuthResponse() {
        // Yields the same CaptureResponse type as getCaptureResponse, so one handler can read both
        // the auth and the capture element.
        return authResponse;
    }

    /**
     * Sets the value of the authResponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CaptureResponse }{@code >}
     *     
     */
    public void setAuthResponse(JAXBElement<CaptureResponse> value) {
        // Setters store the wrapper by reference, so a later setValue on that JAXBElement changes
        // what this response marshals. Passing null drops the element from the output entirely. A
        // JAXBElement with nil set writes the element as xsi:nil instead.
        this.authResponse = value;
    }

    /**
     * Gets the value of the captureResponse property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CaptureResponse }{@code >}
     *     
     */
    public JAXBElement<CaptureResponse> getCaptureResponse() {
        return captureResponse;
    }

    /**
     * Sets the value of the captureResponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CaptureResponse }{@code >}
     *     
     */
    public void setCaptureResponse(JAXBElement<CaptureResponse> value) {
        this.captureResponse = value;
    }

    /**
     * Gets the value of the cardIssuer property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getCardIssuer() {
        // For string elements, a present element holding an empty string differs from an absent
        // element (null field) and from a nil one. Callers that need to tell these apart must
        // check all three.
        return cardIssuer;
    }

    /**
     * Sets the value of the cardIssuer property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setCardIssuer(JAXBElement<String> value) {
        this.cardIssuer = value;
    }

    /**
     * Gets the value of the creditApplicationInformation property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CreditApplicationInformation }{@code >}
     *     
     */
    public JAXBElement<CreditApplicationInformation> getCreditApplicationInformation() {
        return creditApplicationInformation;
    }

    /**
     * Sets the value of the creditApplicationInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CreditApplicationInformation }{@code >}
     *     
     */
    public void setCreditApplicationInformation(JAXBElement<CreditApplicationInformation> value) {
        this.creditApplicationInformation = value;
    }

    /**
     * Gets the value of the dealerCustomerNumber property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getDealerCustomerNumber() {
        return dealerCustomerNumber;
    }

    /**
     * Sets the value of the dealerCustomerNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setDealerCustomerNumber(JAXBElement<String> value) {
        this.dealerCustomerNumber = value;
    }

    /**
     * Gets the value of the dynExpMonth property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Integer }{@code >}
     *     
     */
    public JAXBElement<Integer> getDynExpMonth() {
        return dynExpMonth;
    }

    /**
     * Sets the value of the dynExpMonth property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Integer }{@code >}
     *     
     */
    public void setDynExpMonth(JAXBElement<Integer> value) {
        this.dynExpMonth = value;
    }

    /**
     * Gets the value of the dynExpYear property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Integer }{@code >}
     *     
     */
    public JAXBElement<Integer> getDynExpYear() {
        return dynExpYear;
    }

    /**
     * Sets the value of the dynExpYear property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Integer }{@code >}
     *     
     */
    public void setDynExpYear(JAXBElement<Integer> value) {
        this.dynExpYear = value;
    }

    /**
     * Gets the value of the failedResponses property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link ArrayOfCaptureResponse }{@code >}
     *     
     */
    public JAXBElement<ArrayOfCaptureResponse> getFailedResponses() {
        return failedResponses;
    }

    /**
     * Sets the value of the failedResponses property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link ArrayOfCaptureResponse }{@code >}
     *     
     */
    public void setFailedResponses(JAXBElement<ArrayOfCaptureResponse> value) {
        this.failedResponses = value;
    }

    /**
     * Gets the value of the freewayResponseCode property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getFreewayResponseCode() {
        return freewayResponseCode;
    }

    /**
     * Sets the value of the freewayResponseCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setFreewayResponseCode(JAXBElement<String> value) {
        this.freewayResponseCode = value;
    }

    /**
     * Gets the value of the invoiceNumber property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Sets the value of the invoiceNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setInvoiceNumber(JAXBElement<String> value) {
        this.invoiceNumber = value;
    }

    /**
     * Gets the value of the lastPromoCode property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getLastPromoCode() {
        return lastPromoCode;
    }

    /**
     * Sets the value of the lastPromoCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setLastPromoCode(JAXBElement<String> value) {
        this.lastPromoCode = value;
    }

    /**
     * Gets the value of the lastPromoDescription property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getLastPromoDescription() {
        return lastPromoDescription;
    }

    /**
     * Sets the value of the lastPromoDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setLastPromoDescription(JAXBElement<String> value) {
        this.lastPromoDescription = value;
    }

    /**
     * Gets the value of the maskedCardNumber property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getMaskedCardNumber() {
        return maskedCardNumber;
    }

    /**
     * Sets the value of the maskedCardNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setMaskedCardNumber(JAXBElement<String> value) {
        this.maskedCardNumber = value;
    }

    /**
     * Gets the value of the merchantReferenceCode property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getMerchantReferenceCode() {
        return merchantReferenceCode;
    }

    /**
     * Sets the value of the merchantReferenceCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setMerchantReferenceCode(JAXBElement<String> value) {
        this.merchantReferenceCode = value;
    }

    /**
     * Gets the value of the nameOnCard property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getNameOnCard() {
        return nameOnCard;
    }

    /**
     * Sets the value of the nameOnCard property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setNameOnCard(JAXBElement<String> value) {
        this.nameOnCard = value;
    }

    /**
     * Gets the value of the originalRequest property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CreateTransactionRequest }{@code >}
     *     
     */
    public JAXBElement<CreateTransactionRequest> getOriginalRequest() {
        return originalRequest;
    }

    /**
     * Sets the value of the originalRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CreateTransactionRequest }{@code >}
     *     
     */
    public void setOriginalRequest(JAXBElement<CreateTransactionRequest> value) {
        this.originalRequest = value;
    }

    /**
     * Gets the value of the processorResponseCode property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getProcessorResponseCode() {
        return processorResponseCode;
    }

    /**
     * Sets the value of the processorResponseCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setProcessorResponseCode(JAXBElement<String> value) {
        this.processorResponseCode = value;
    }

    /**
     * Gets the value of the storeName property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getStoreName() {
        return storeName;
    }

    /**
     * Sets the value of the storeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setStoreName(JAXBElement<String> value) {
        this.storeName = value;
    }

    /**
     * Gets the value of the threeDSecureActionCode property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getThreeDSecureActionCode() {
        return threeDSecureActionCode;
    }

    /**
     * Sets the value of the threeDSecureActionCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setThreeDSecureActionCode(JAXBElement<String> value) {
        this.threeDSecureActionCode = value;
    }

    /**
     * Gets the value of the tokenInformation property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link TokenInformation }{@code >}
     *     
     */
    public JAXBElement<TokenInformation> getTokenInformation() {
        return tokenInformation;
    }

    /**
     * Sets the value of the tokenInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link TokenInformation }{@code >}
     *     
     */
    public void setTokenInformation(JAXBElement<TokenInformation> value) {
        this.tokenInformation = value;
    }

    /**
     * Gets the value of the anything property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    @Override
    public List<Object> getAnything() {
        // Returns the live list, not a copy. Nothing in this class creates it, so it stays null
        // until unmarshalling meets an unknown element or setAnything is called. Callers must
        // check for null before adding to it.
        return this.anything;
    }

    // Overrides the accessor pair declared by CheckoutResponse, so code that holds the base type
    // reads and writes this class's list. The list passed in is stored by reference, so later
    // changes to it show here.
    @Override
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}

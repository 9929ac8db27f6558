/*
 * Holds the fields of the CreateVerificationTransactionRequest XML type so that JAXB can marshal
 * an instance to XML and unmarshal XML back into one. JAXB reads and writes the fields directly,
 * so the getters and setters only store and return references, with no checks or copies. Optional
 * elements come in two kinds. Plain Boolean fields are left out when null. JAXBElement wrappers
 * can also mark an element as present but nil. Child elements that match no field go into a
 * catch-all list rather than being dropped.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB ignores the accessor methods, including the isXxx getters that return
 * Boolean objects. The propOrder list fixes the order of child elements when marshalling and must
 * name every bound field exactly once. A field added without a matching entry makes JAXB context
 * creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateVerificationTransactionRequest", propOrder = {
    "addressRequired",
    "allowInternationalAddresses",
    "billingAddress",
    "cssid",
    "captureMode",
    "clientAuthenticationKey",
    "dcCenabled",
    "dynExp",
    "dynExpMonth",
    "dynExpYear",
    "invoiceItems",
    "invoiceNumber",
    "merchantReferenceCode",
    "purchaseItems",
    "requestToken",
    "showAddress",
    "storeId",
    "terminalId",
    "timeoutMinutes",
    "tokenType",
    "tokenValue",
    "validations",
    "anything"
})
public class CreateVerificationTransactionRequest {

    // A null Boolean leaves the AddressRequired element out entirely. Unlike the JAXBElement
    // fields below, it cannot be sent as nil.
    @XmlElement(name = "AddressRequired")
    protected Boolean addressRequired;
    @XmlElement(name = "AllowInternationalAddresses")
    protected Boolean allowInternationalAddresses;
    // With @XmlElementRef, the element name and namespace are matched against an element
    // declaration registered in the JAXB context, and the value sits inside a JAXBElement. A null
    // field omits the element, while a wrapper flagged nil writes it with xsi:nil, so absent and
    // explicitly empty stay distinct.
    @XmlElementRef(name = "BillingAddress", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<AddressData> billingAddress;
    @XmlElementRef(name = "CSSID", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> cssid;
    @XmlElement(name = "CaptureMode")
    protected Boolean captureMode;
    @XmlElementRef(name = "ClientAuthenticationKey", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> clientAuthenticationKey;
    @XmlElement(name = "DCCenabled")
    protected Boolean dcCenabled;
    @XmlElementRef(name = "DynExp", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Boolean> dynExp;
    // Month and year are Short, so values above 32767 cannot be held. Each has its own wrapper, so
    // either can be omitted or sent as nil on its own.
    @XmlElementRef(name = "DynExpMonth", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Short> dynExpMonth;
    @XmlElementRef(name = "DynExpYear", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Short> dynExpYear;
    @XmlElementRef(name = "InvoiceItems", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<ArrayOfInvoiceItem> invoiceItems;
    @XmlElementRef(name = "InvoiceNumber", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> invoiceNumber;
    @XmlElementRef(name = "MerchantReferenceCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> merchantReferenceCode;
    @XmlElementRef(name = "PurchaseItems", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<ArrayOfPurchaseItem> purchaseItems;
    @XmlElement(name = "RequestToken")
    protected Boolean requestToken;
    @XmlElement(name = "ShowAddress")
    protected Boolean showAddress;
    // StoreId is required and nillable, so a null storeId is still written, as a StoreId element
    // marked xsi:nil, instead of being omitted like the optional fields.
    @XmlElement(name = "StoreId", required = true, nillable = true)
    protected String storeId;
    // TerminalId follows the same rule as StoreId: null is sent as a nil TerminalId element.
    @XmlElement(name = "TerminalId", required = true, nillable = true)
    protected String terminalId;
    // The value travels as an Integer inside a JAXBElement, so a caller can leave it out, send nil
    // or send a number. For example, wrapping 15 writes a TimeoutMinutes element with the text 15.
    @XmlElementRef(name = "TimeoutMinutes", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> timeoutMinutes;
    @XmlElementRef(name = "TokenType", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> tokenType;
    @XmlElementRef(name = "TokenValue", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> tokenValue;
    @XmlElement(name = "Validations")
    protected Boolean validations;
    // Matching is lax: unmatched child elements whose names the JAXB context knows become their
    // Java objects, and the rest are kept as DOM Element nodes. Because this field is last in
    // propOrder, these extra elements are written after all named ones when marshalling.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    // Returns Boolean rather than boolean, so callers must check for null before unboxing. Null
    // means the element was absent.
    public Boolean isAddressRequired() {
        return addressRequired;
    }
    public void setAddressRequired(Boolean value) {
        this.addressRequired = value;
    }

    public Boolean isAllowInternationalAddresses() {
        return allowInternationalAddresses;
    }
    public void setAllowInternationalAddresses(Boolean value) {
        this.allowInternationalAddresses = value;
    }

    // Returns the wrapper itself, and the address is read with getValue(). A null return means
    // there was no BillingAddress element, which differs from a wrapper whose value is nil.
    public JAXBElement<AddressData> getBillingAddress() {
        return billingAddress;
    }
    public void setBillingAddress(JAXBElement<AddressData> value) {
        this.billingAddress = value;
    }

    public JAXBElement<String> getCSSID() {
        return cssid;
    }
    public void setCSSID(JAXBElement<String> value) {
        this.cssid = value;
    }

    public Boolean isCaptureMode() {
        return captureMode;
    }
    public void setCaptureMode(Boolean value) {
        this.captureMode = value;
    }

    public JAXBElement<String> getClientAuthenticationKey() {
        return clientAuthenticationKey;
    }
    public void setClientAuthenticationKey(JAXBElement<String> value) {
        this.clientAuthenticationKey = value;
    }

    public Boolean isDCCenabled() {
        return dcCenabled;
    }
    public void setDCCenabled(Boolean value) {
        this.dcCenabled = value;
    }

    public JAXBElement<Boolean> getDynExp() {
        return dynExp;
    }
    public void setDynExp(JAXBElement<Boolean> value) {
        this.dynExp = value;
    }

    public JAXBElement<Short> getDynExpMonth() {
        return dynExpMonth;
    }
    public void setDynExpMonth(JAXBElement<Short> value) {
        this.dynExpMonth = value;
    }

    public JAXBElement<Short> getDynExpYear() {
        return dynExpYear;
    }
    public void setDynExpYear(JAXBElement<Short> value) {
        this.dynExpYear = value;
    }

    public JAXBElement<ArrayOfInvoiceItem> getInvoiceItems() {
        return invoiceItems;
    }
    public void setInvoiceItems(JAXBElement<ArrayOfInvoiceItem> value) {
        this.invoiceItems = value;
    }

    public JAXBElement<String> getInvoiceNumber() {
        return invoiceNumber;
    }
    public void setInvoiceNumber(JAXBElement<String> value) {
        this.invoiceNumber = value;
    }

    public JAXBElement<String> getMerchantReferenceCode() {
        return merchantReferenceCode;
    }
    public void setMerchantReferenceCode(JAXBElement<String> value) {
        this.merchantReferenceCode = value;
    }

    public JAXBElement<ArrayOfPurchaseItem> getPurchaseItems() {
        return purchaseItems;
    }
    public void setPurchaseItems(JAXBElement<ArrayOfPurchaseItem> value) {
        this.purchaseItems = value;
    }

    public Boolean isRequestToken() {
        return requestToken;
    }
    public void setRequestToken(Boolean value) {
        this.requestToken = value;
    }

    public Boolean isShowAddress() {
        return showAddress;
    }
    public void setShowAddress(Boolean value) {
        this.showAddress = value;
    }

    // With a plain String, a nil StoreId and a missing one both unmarshal to null, so callers
    // cannot tell them apart here.
    public String getStoreId() {
        return storeId;
    }
    public void setStoreId(String value) {
        this.storeId = value;
    }

    public String getTerminalId() {
        return terminalId;
    }
    public void setTerminalId(String value) {
        this.terminalId = value;
    }

    public JAXBElement<Integer> getTimeoutMinutes() {
        return timeoutMinutes;
    }
    public void setTimeoutMinutes(JAXBElement<Integer> value) {
        this.timeoutMinutes = value;
    }

    public JAXBElement<Integer> getTokenType() {
        return tokenType;
    }
    public void setTokenType(JAXBElement<Integer> value) {
        this.tokenType = value;
    }

    public JAXBElement<String> getTokenValue() {
        return tokenValue;
    }
    public void setTokenValue(JAXBElement<String> value) {
        this.tokenValue = value;
    }

    public Boolean isValidations() {
        return validations;
    }
    public void setValidations(Boolean value) {
        this.validations = value;
    }

    // Returns the field itself, so adding to the list changes what is marshalled. It may be null
    // when nothing extra was set or received.
    public List<Object> getAnything() {
        return anything;
    }
    // Stores the caller's list as it is, so later changes to that list show up when marshalling.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}

/*
 * Carries the largest request message here: amounts, invoice and line-item lists, address options,
 * token options, and the same store, terminal and timeout elements as
 * CreateTokenTransactionRequest. JAXB reads and writes the fields directly in propOrder sequence,
 * ending with any unknown elements. Each field follows one of three null rules. Plain Boolean and
 * BigDecimal fields are omitted when null. JAXBElement wrappers are omitted when null but can
 * carry an explicit nil. StoreId and TerminalId are written as nil when null. The accessors do no
 * validation or copying, so the caller assembling a request decides which elements appear.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Entries are field names, not element names, so dcCenabled appears here with that spelling. JAXB
 * writes the elements in exactly this sequence and refuses to build a context if any mapped field
 * is missing from the list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateTransactionRequest", propOrder = {
    "addressRequired",
    "allowInternationalAddresses",
    "billingAddress",
    "cssid",
    "captureMode",
    "clientAuthenticationKey",
    "customerCode",
    "customerPODate",
    "customerPONumber",
    "dcCenabled",
    "dealerCustomerNumber",
    "dynExp",
    "dynExpMonth",
    "dynExpYear",
    "invoiceItems",
    "invoiceNumber",
    "levelThreeItems",
    "merchantReferenceCode",
    "purchaseItems",
    "requestToken",
    "showAddress",
    "storeId",
    "taxTotal",
    "terminalId",
    "timeoutMinutes",
    "tokenType",
    "tokenValue",
    "transactionTotal",
    "validations",
    "anything"
})
public class CreateTransactionRequest {

    // A plain Boolean, not a wrapper, so null leaves AddressRequired out of the message, and there
    // is no way to send it as nil.
    @XmlElement(name = "AddressRequired")
    protected Boolean addressRequired;
    @XmlElement(name = "AllowInternationalAddresses")
    protected Boolean allowInternationalAddresses;
    // The wrapped AddressData value is written as the content of the BillingAddress element; a
    // null field sends no address element at all.
    @XmlElementRef(name = "BillingAddress", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<AddressData> billingAddress;
    @XmlElementRef(name = "CSSID", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> cssid;
    @XmlElement(name = "CaptureMode")
    protected Boolean captureMode;
    @XmlElementRef(name = "ClientAuthenticationKey", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> clientAuthenticationKey;
    @XmlElementRef(name = "CustomerCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> customerCode;
    // XMLGregorianCalendar prints only the fields that are set. A value with no time-zone offset
    // is written without one, and a value with no time fields is written as a date alone.
    @XmlElementRef(name = "CustomerPODate", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<XMLGregorianCalendar> customerPODate;
    @XmlElementRef(name = "CustomerPONumber", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> customerPONumber;
    // The element name DCCenabled is set explicitly because it differs in case from the Java
    // field; the annotation, not the field name, fixes what is written.
    @XmlElement(name = "DCCenabled")
    protected Boolean dcCenabled;
    @XmlElementRef(name = "DealerCustomerNumber", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> dealerCustomerNumber;
    @XmlElementRef(name = "DynExp", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Boolean> dynExp;
    @XmlElementRef(name = "DynExpMonth", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Short> dynExpMonth;
    @XmlElementRef(name = "DynExpYear", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Short> dynExpYear;
    // The invoice lines travel inside an ArrayOfInvoiceItem object rather than as a Java list on
    // this class, so adding lines means building or reaching that object first.
    @XmlElementRef(name = "InvoiceItems", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<ArrayOfInvoiceItem> invoiceItems;
    @XmlElementRef(name = "InvoiceNumber", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> invoiceNumber;
    @XmlElementRef(name = "LevelThreeItems", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<ArrayOfLevelThreeItemData> levelThreeItems;
    @XmlElementRef(name = "MerchantReferenceCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> merchantReferenceCode;
    @XmlElementRef(name = "PurchaseItems", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<ArrayOfPurchaseItem> purchaseItems;
    @XmlElement(name = "RequestToken")
    protected Boolean requestToken;
    @XmlElement(name = "ShowAddress")
    protected Boolean showAddress;
    // Required and nillable, so null writes an xsi:nil StoreId rather than omitting it. TerminalId
    // behaves the same way.
    @XmlElement(name = "StoreId", required = true, nillable = true)
    protected String storeId;
    // JAXB prints a BigDecimal in plain notation and keeps its scale, so new BigDecimal("1.50") is
    // sent as 1.50 and new BigDecimal("1E+2") as 100.
    @XmlElementRef(name = "TaxTotal", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<BigDecimal> taxTotal;
    @XmlElement(name = "TerminalId", required = true, nillable = true)
    protected String terminalId;
    @XmlElementRef(name = "TimeoutMinutes", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> timeoutMinutes;
    @XmlElementRef(name = "TokenType", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> tokenType;
    @XmlElementRef(name = "TokenValue", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> tokenValue;
    // Unlike TaxTotal, this amount is a bare BigDecimal marked required but not nillable, so it
    // cannot be sent as nil. Nothing here gives it a default, so callers must set it before
    // marshalling.
    @XmlElement(name = "TransactionTotal", required = true)
    protected BigDecimal transactionTotal;
    @XmlElement(name = "Validations")
    protected Boolean validations;
    // Lax any-element slot: unmatched children from unmarshal are kept here, as bound objects when
    // the context knows them and as DOM elements otherwise. They are written after Validations.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    // Returns the wrapper Boolean, which is null when unset. Using it directly in a condition
    // auto-unboxes it and throws NullPointerException, so compare it with Boolean.TRUE instead.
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


    public JAXBElement<String> getCustomerCode() {
        return customerCode;
    }


    public void setCustomerCode(JAXBElement<String> value) {
        this.customerCode = value;
    }


    public JAXBElement<XMLGregorianCalendar> getCustomerPODate() {
        return customerPODate;
    }


    public void setCustomerPODate(JAXBElement<XMLGregorianCalendar> value) {
        this.customerPODate = value;
    }


    public JAXBElement<String> getCustomerPONumber() {
        return customerPONumber;
    }


    public void setCustomerPONumber(JAXBElement<String> value) {
        this.customerPONumber = value;
    }


    // The is-prefixed getter for the DCCenabled element. JAXB does not call it, since field access
    // binds dcCenabled directly.
    public Boolean isDCCenabled() {
        return dcCenabled;
    }


    public void setDCCenabled(Boolean value) {
        this.dcCenabled = value;
    }


    public JAXBElement<String> getDealerCustomerNumber() {
        return dealerCustomerNumber;
    }


    public void setDealerCustomerNumber(JAXBElement<String> value) {
        this.dealerCustomerNumber = value;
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


    public JAXBElement<ArrayOfLevelThreeItemData> getLevelThreeItems() {
        return levelThreeItems;
    }


    public void setLevelThreeItems(JAXBElement<ArrayOfLevelThreeItemData> value) {
        this.levelThreeItems = value;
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


    // Returns null both when the caller never set StoreId and when an unmarshalled message carried
    // it as nil; this getter cannot tell the two cases apart.
    public String getStoreId() {
        return storeId;
    }


    public void setStoreId(String value) {
        this.storeId = value;
    }


    public JAXBElement<BigDecimal> getTaxTotal() {
        return taxTotal;
    }


    public void setTaxTotal(JAXBElement<BigDecimal> value) {
        this.taxTotal = value;
    }


    public String getTerminalId() {
        return terminalId;
    }


    public void setTerminalId(String value) {
        this.terminalId = value;
    }


    // A null wrapper and a nil wrapper differ: the first omits TimeoutMinutes and the second sends
    // it as nil. Guard against both before calling getValue().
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


    // Returned exactly as set; this class does no rounding and no change of scale.
    public BigDecimal getTransactionTotal() {
        return transactionTotal;
    }


    public void setTransactionTotal(BigDecimal value) {
        this.transactionTotal = value;
    }


    public Boolean isValidations() {
        return validations;
    }


    public void setValidations(Boolean value) {
        this.validations = value;
    }


    // The returned list is the stored one, so adding to it changes what is marshalled. It is null
    // until set or filled by JAXB.
    public List<Object> getAnything() {
        return anything;
    }


    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}

/*
 * Maps one line item of a checkout request to and from XML with JAXB, using field access so that
 * the annotated fields, not the accessors, define the wire form. Optional elements are held as
 * JAXBElement wrappers: a null wrapper leaves the element out entirely, and a wrapper writes its
 * value. Amounts, quantity and the tax flag are plain fields that are simply omitted when null.
 * The ItemData constructor fills a fixed subset of fields, rounds the amounts to two decimal
 * places and sets the sale code, and the rest stay null until a setter is called. Getters and
 * setters only read and replace fields.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.payment.data.ItemData;

/**
 * Element order on the wire follows this propOrder, not the order of the field declarations. JAXB
 * requires every bound field to be listed here, so a new field must be added both to this list and
 * to the field section, or building the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LevelThreeItemData", propOrder = {
    "allocCode",
    "commodityCode",
    "custom1",
    "custom2",
    "custom3",
    "custom4",
    "custom5",
    "custom6",
    "custom7",
    "custom8",
    "custom9",
    "customFormatId",
    "customerAssetId",
    "discountAmount",
    "discountFlag",
    "eidIndicator",
    "freightAmount",
    "id",
    "origTotalAmount",
    "origUnitPrice",
    "payAlloc",
    "productCode",
    "productDescription",
    "productMake",
    "productModel",
    "productName",
    "productPartNumber",
    "productSKU",
    "productSerial1",
    "productSerial2",
    "productSerial3",
    "productUPC",
    "productYear",
    "promoCode",
    "quantity",
    "saleCode",
    "tag",
    "taxAmount",
    "taxIncludedFlag",
    "totalAmount",
    "unitOfMeasure",
    "unitPrice"
})
public class LevelThreeItemData {

    // Each @XmlElementRef field is resolved by element name and namespace against the element
    // declarations known to the JAXB context, so the name here must match one of them. A null
    // wrapper means the element is not written.
    @XmlElementRef(name = "AllocCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> allocCode;
    @XmlElementRef(name = "CommodityCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> commodityCode;
    @XmlElementRef(name = "Custom1", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> custom1;
    @XmlElementRef(name = "Custom2", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> custom2;
    @XmlElementRef(name = "Custom3", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> custom3;
    @XmlElementRef(name = "Custom4", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> custom4;
    @XmlElementRef(name = "Custom5", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> custom5;
    @XmlElementRef(name = "Custom6", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> custom6;
    @XmlElementRef(name = "Custom7", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> custom7;
    @XmlElementRef(name = "Custom8", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> custom8;
    @XmlElementRef(name = "Custom9", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> custom9;
    @XmlElementRef(name = "CustomFormatId", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> customFormatId;
    @XmlElementRef(name = "CustomerAssetId", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> customerAssetId;
    // DiscountAmount is wrapped like the string fields but holds a BigDecimal. The ItemData
    // constructor never sets it, so it is only sent after setDiscountAmount is called.
    @XmlElementRef(name = "DiscountAmount", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<BigDecimal> discountAmount;
    @XmlElementRef(name = "DiscountFlag", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Boolean> discountFlag;
    @XmlElementRef(name = "EidIndicator", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> eidIndicator;
    @XmlElementRef(name = "FreightAmount", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<BigDecimal> freightAmount;
    @XmlElementRef(name = "Id", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> id;
    // Plain @XmlElement fields start here. They have no JAXBElement wrapper, so null means the
    // element is left out, and there is no separate way to send it empty. The ItemData constructor
    // never fills these three amounts.
    @XmlElement(name = "OrigTotalAmount")
    protected BigDecimal origTotalAmount;
    @XmlElement(name = "OrigUnitPrice")
    protected BigDecimal origUnitPrice;
    @XmlElement(name = "PayAlloc")
    protected BigDecimal payAlloc;
    @XmlElementRef(name = "ProductCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productCode;
    @XmlElementRef(name = "ProductDescription", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productDescription;
    @XmlElementRef(name = "ProductMake", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productMake;
    @XmlElementRef(name = "ProductModel", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productModel;
    @XmlElementRef(name = "ProductName", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productName;
    @XmlElementRef(name = "ProductPartNumber", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productPartNumber;
    @XmlElementRef(name = "ProductSKU", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productSKU;
    @XmlElementRef(name = "ProductSerial1", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productSerial1;
    @XmlElementRef(name = "ProductSerial2", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productSerial2;
    @XmlElementRef(name = "ProductSerial3", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productSerial3;
    @XmlElementRef(name = "ProductUPC", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> productUPC;
    // ProductYear is wrapped like the strings but carries an Integer, and it is never set by the
    // ItemData constructor.
    @XmlElementRef(name = "ProductYear", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> productYear;
    @XmlElementRef(name = "PromoCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> promoCode;
    // When built from ItemData, this holds whatever intValue() of the source quantity returns, and
    // it stays null when the source quantity is null.
    @XmlElement(name = "Quantity")
    protected Integer quantity;
    // The ItemData constructor always sets this to the literal "S". Only the no-arg constructor or
    // a later setSaleCode call leaves it with a different value.
    @XmlElementRef(name = "SaleCode", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> saleCode;
    @XmlElementRef(name = "Tag", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> tag;
    @XmlElement(name = "TaxAmount")
    protected BigDecimal taxAmount;
    // Copied from ItemData.isTaxIncluded() without a null check. A null value, as after the no-arg
    // constructor, omits the element.
    @XmlElement(name = "TaxIncludedFlag")
    protected Boolean taxIncludedFlag;
    @XmlElement(name = "TotalAmount")
    protected BigDecimal totalAmount;
    @XmlElementRef(name = "UnitOfMeasure", namespace = "http://schemas.datacontract.org/2004/07/Freedompay.CheckoutService.Models", type = JAXBElement.class, required = false)
    protected JAXBElement<String> unitOfMeasure;
    @XmlElement(name = "UnitPrice")
    protected BigDecimal unitPrice;

    // JAXB creates instances through a no-argument constructor when unmarshalling, so this one is
    // needed. Every field starts null, so an instance marshalled untouched writes no child
    // elements.
    public LevelThreeItemData() { }

    // Copies product code, name and description, the total, quantity, unit price, tax amount and
    // tax-included flag from the payment layer's ItemData, and fixes the sale code. Every other
    // field stays null. A null itemData throws NullPointerException at the first getter call.
    public LevelThreeItemData(ItemData itemData) {
    	// String values go through the shared ObjectFactory instance to get JAXBElement wrappers
    	// carrying this class's element names. They are passed on here without any null check.
    	this.productCode = ObjectFactory.getInstance().createLevelThreeItemDataProductCode(itemData.getProductCode());
    	this.productName = ObjectFactory.getInstance().createLevelThreeItemDataProductName(itemData.getProductName());
    	this.productDescription = ObjectFactory.getInstance().createLevelThreeItemDataProductDescription(itemData.getProductDescription());
    	// Amounts are normalised to scale 2 with HALF_UP rounding: 12.345 becomes 12.35, 12.344
    	// becomes 12.34, 7 becomes 7.00, and -1.005 becomes -1.01 because ties round away from
    	// zero. A null source stays null, so the element is omitted instead of setScale being
    	// called on null.
    	this.totalAmount = Objects.nonNull(itemData.getTotalAmount()) ? itemData.getTotalAmount().setScale(2, RoundingMode.HALF_UP) : null;
    	// The null check is needed because intValue() would throw on a null source. The ternary's
    	// type is Integer, so the null branch is stored as null rather than unboxed.
    	this.quantity = Objects.nonNull(itemData.getQuantity()) ? itemData.getQuantity().intValue() : null;
    	// Uses the same scale-2 HALF_UP rule as the total, but each amount is rounded on its own.
    	// For example, a unit price of 0.335 becomes 0.34, so three units make 1.02, while a total
    	// of 1.005 becomes 1.01. No check ties the two together.
    	this.unitPrice = Objects.nonNull(itemData.getUnitPrice()) ? itemData.getUnitPrice().setScale(2, RoundingMode.HALF_UP) : null;
    	// Tax is rounded the same way and is independent of the other amounts.
    	this.taxAmount = Objects.nonNull(itemData.getTaxAmount()) ? itemData.getTaxAmount().setScale(2, RoundingMode.HALF_UP) : null;
    	this.taxIncludedFlag = itemData.isTaxIncluded();
    	// The sale code is a fixed literal, not read from ItemData, so every item built this way
    	// sends the same SaleCode.
    	this.saleCode = ObjectFactory.getInstance().createLevelThreeItemDataSaleCode("S");
    }

    // These accessors return and store the wrapper itself, not the string inside it. Callers must
    // build JAXBElement values, for example through ObjectFactory, and read them with getValue().
    // Setting null removes the element from the output.
    public JAXBElement<String> getAllocCode() {
        return allocCode;
    }

    public void setAllocCode(JAXBElement<String> value) {
        this.allocCode = value;
    }

    public JAXBElement<String> getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(JAXBElement<String> value) {
        this.commodityCode = value;
    }

    public JAXBElement<String> getCustom1() {
        return custom1;
    }

    public void setCustom1(JAXBElement<String> value) {
        this.custom1 = value;
    }

    public JAXBElement<String> getCustom2() {
        return custom2;
    }

    public void setCustom2(JAXBElement<String> value) {
        this.custom2 = value;
    }

    public JAXBElement<String> getCustom3() {
        return custom3;
    }

    public void setCustom3(JAXBElement<String> value) {
        this.custom3 = value;
    }

    public JAXBElement<String> getCustom4() {
        return custom4;
    }

    public void setCustom4(JAXBElement<String> value) {
        this.custom4 = value;
    }

    public JAXBElement<String> getCustom5() {
        return custom5;
    }

    public void setCustom5(JAXBElement<String> value) {
        this.custom5 = value;
    }

    public JAXBElement<String> getCustom6() {
        return custom6;
    }

    public void setCustom6(JAXBElement<String> value) {
        this.custom6 = value;
    }

    public JAXBElement<String> getCustom7() {
        return custom7;
    }

    public void setCustom7(JAXBElement<String> value) {
        this.custom7 = value;
    }

    public JAXBElement<String> getCustom8() {
        return custom8;
    }

    public void setCustom8(JAXBElement<String> value) {
        this.custom8 = value;
    }

    public JAXBElement<String> getCustom9() {
        return custom9;
    }

    public void setCustom9(JAXBElement<String> value) {
        this.custom9 = value;
    }

    public JAXBElement<String> getCustomFormatId() {
        return customFormatId;
    }

    public void setCustomFormatId(JAXBElement<String> value) {
        this.customFormatId = value;
    }

    public JAXBElement<String> getCustomerAssetId() {
        return customerAssetId;
    }

    public void setCustomerAssetId(JAXBElement<String> value) {
        this.customerAssetId = value;
    }

    public JAXBElement<BigDecimal> getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(JAXBElement<BigDecimal> value) {
        this.discountAmount = value;
    }

    public JAXBElement<Boolean> getDiscountFlag() {
        return discountFlag;
    }

    public void setDiscountFlag(JAXBElement<Boolean> value) {
        this.discountFlag = value;
    }

    public JAXBElement<String> getEidIndicator() {
        return eidIndicator;
    }

    public void setEidIndicator(JAXBElement<String> value) {
        this.eidIndicator = value;
    }

    public JAXBElement<BigDecimal> getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(JAXBElement<BigDecimal> value) {
        this.freightAmount = value;
    }

    public JAXBElement<String> getId() {
        return id;
    }

    public void setId(JAXBElement<String> value) {
        this.id = value;
    }

    // The plain BigDecimal accessors have no wrapper and apply no rounding. Only the ItemData
    // constructor rounds, and only for the total, unit price and tax.
    public BigDecimal getOrigTotalAmount() {
        return origTotalAmount;
    }

    public void setOrigTotalAmount(BigDecimal value) {
        this.origTotalAmount = value;
    }

    public BigDecimal getOrigUnitPrice() {
        return origUnitPrice;
    }

    public void setOrigUnitPrice(BigDecimal value) {
        this.origUnitPrice = value;
    }

    public BigDecimal getPayAlloc() {
        return payAlloc;
    }

    public void setPayAlloc(BigDecimal value) {
        this.payAlloc = value;
    }

    public JAXBElement<String> getProductCode() {
        return productCode;
    }

    public void setProductCode(JAXBElement<String> value) {
        this.productCode = value;
    }

    public JAXBElement<String> getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(JAXBElement<String> value) {
        this.productDescription = value;
    }

    public JAXBElement<String> getProductMake() {
        return productMake;
    }

    public void setProductMake(JAXBElement<String> value) {
        this.productMake = value;
    }

    public JAXBElement<String> getProductModel() {
        return productModel;
    }

    public void setProductModel(JAXBElement<String> value) {
        this.productModel = value;
    }

    public JAXBElement<String> getProductName() {
        return productName;
    }

    public void setProductName(JAXBElement<String> value) {
        this.productName = value;
    }

    public JAXBElement<String> getProductPartNumber() {
        return productPartNumber;
    }

    public void setProductPartNumber(JAXBElement<String> value) {
        this.productPartNumber = value;
    }

    public JAXBElement<String> getProductSKU() {
        return productSKU;
    }

    public void setProductSKU(JAXBElement<String> value) {
        this.productSKU = value;
    }

    public JAXBElement<String> getProductSerial1() {
        return productSerial1;
    }

    public void setProductSerial1(JAXBElement<String> value) {
        this.productSerial1 = value;
    }

    public JAXBElement<String> getProductSerial2() {
        return productSerial2;
    }

    public void setProductSerial2(JAXBElement<String> value) {
        this.productSerial2 = value;
    }

    public JAXBElement<String> getProductSerial3() {
        return productSerial3;
    }

    public void setProductSerial3(JAXBElement<String> value) {
        this.productSerial3 = value;
    }

    public JAXBElement<String> getProductUPC() {
        return productUPC;
    }

    public void setProductUPC(JAXBElement<String> value) {
        this.productUPC = value;
    }

    public JAXBElement<Integer> getProductYear() {
        return productYear;
    }

    public void setProductYear(JAXBElement<Integer> value) {
        this.productYear = value;
    }

    public JAXBElement<String> getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(JAXBElement<String> value) {
        this.promoCode = value;
    }

    // Returns null for an item from the no-arg constructor or one built from ItemData without a
    // quantity.
    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer value) {
        this.quantity = value;
    }

    // Holds the "S" wrapper for items built from ItemData until it is replaced.
    public JAXBElement<String> getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(JAXBElement<String> value) {
        this.saleCode = value;
    }

    public JAXBElement<String> getTag() {
        return tag;
    }

    public void setTag(JAXBElement<String> value) {
        this.tag = value;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal value) {
        this.taxAmount = value;
    }

    // Uses the is- prefix but returns a boxed Boolean, so callers must handle null before
    // unboxing.
    public Boolean isTaxIncludedFlag() {
        return taxIncludedFlag;
    }

    public void setTaxIncludedFlag(Boolean value) {
        this.taxIncludedFlag = value;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    // Stores the value as given, with no scale-2 rounding. A value of 12.345 set here is written
    // with three decimals, while the same amount passed through the ItemData constructor becomes
    // 12.35.
    public void setTotalAmount(BigDecimal value) {
        this.totalAmount = value;
    }

    public JAXBElement<String> getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(JAXBElement<String> value) {
        this.unitOfMeasure = value;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    // As with setTotalAmount, no rounding is applied here.
    public void setUnitPrice(BigDecimal value) {
        this.unitPrice = value;
    }

}

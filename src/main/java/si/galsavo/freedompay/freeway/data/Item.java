package si.galsavo.freedompay.freeway.data;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.payment.data.ItemData;

/**
 * One level 3 line item. Amounts are written as text rounded half-up to two places, as in
 * PurchaseTotals; a null value writes no element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Item", propOrder = {

})
public class Item {

    protected String productCode;
    protected String productName;
    protected String productDescription;
    protected String quantity;
    protected String unitPrice;
    protected String totalAmount;
    protected String taxAmount;
    protected Boolean taxIncludedFlag;
    protected String saleCode;

    // JAXB needs a no-argument constructor.
    public Item() {
    }

    /**
     * Copies one ItemData; every item is a sale ("S").
     */
    public Item(ItemData itemData) {
        this.productCode = itemData.getProductCode();
        this.productName = itemData.getProductName();
        this.productDescription = itemData.getProductDescription();
        this.quantity = Objects.nonNull(itemData.getQuantity()) ? itemData.getQuantity().stripTrailingZeros().toPlainString() : null;
        this.unitPrice = getAmountString(itemData.getUnitPrice());
        this.totalAmount = getAmountString(itemData.getTotalAmount());
        this.taxAmount = getAmountString(itemData.getTaxAmount());
        this.taxIncludedFlag = itemData.isTaxIncluded();
        this.saleCode = "S";
    }

    private static String getAmountString(BigDecimal amount) {
        return Objects.nonNull(amount) ? amount.setScale(2, RoundingMode.HALF_UP).toString() : null;
    }

}

/*
 * Holds one line item in plain Java form, with no JSON mapping of its own, using BigDecimal for
 * amounts and quantity so fractional quantities and exact decimal sums are kept. The class
 * computes nothing: no code here ties totalAmount to quantity times unitPrice, or taxAmount to
 * either.
 */
package si.galsavo.payment.data;

import java.math.BigDecimal;

/**
 * One invoice or work order line as the gateways' level 2 and level 3 item data take it.
 */
public class ItemData {

	private String productCode;
	private String productName;
	private String productDescription;
	private BigDecimal totalAmount;
	private BigDecimal quantity;
	private BigDecimal unitPrice;
	private BigDecimal taxAmount;
	/**
	 * Primitive, so it defaults to false: an item built without setTaxIncluded counts as tax not
	 * included, while the BigDecimal fields default to null.
	 */
	private boolean taxIncluded;

	public ItemData() {
		
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public boolean isTaxIncluded() {
		return taxIncluded;
	}

	public void setTaxIncluded(boolean taxIncluded) {
		this.taxIncluded = taxIncluded;
	}

}

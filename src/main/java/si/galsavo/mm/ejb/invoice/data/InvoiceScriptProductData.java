/*
 * Holds one product line for an invoice script, and InvoiceScriptData keeps a list of them. Every
 * value is stored as given.
 */
package si.galsavo.mm.ejb.invoice.data;

import java.math.BigDecimal;

public class InvoiceScriptProductData {

	private String product;
	private BigDecimal discount;
	private BigDecimal quantity;
	/**
	 * Unit is free text beside quantity, and no unit conversion happens here.
	 */
	private String unit;
	private BigDecimal price;
	/**
	 * Total is its own stored field, not derived from price, quantity and discount, so changing
	 * those through their setters leaves it unchanged.
	 */
	private BigDecimal total;
	private String comment;

	/**
	 * The four BigDecimal parameters are not checked, so null or negative values are stored as
	 * passed.
	 */
	public InvoiceScriptProductData(String product, BigDecimal discount, BigDecimal quantity, String unit, BigDecimal price, BigDecimal total, String comment) {
		this.product = product;
		this.discount = discount;
		this.quantity = quantity;
		this.unit = unit;
		this.price = price;
		this.total = total;
		this.comment = comment;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}

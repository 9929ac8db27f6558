/*
 * Carries one line of a food and beverage order, linked to its order by menuOrderId and to the
 * menu item by menuId. It holds the unit price, quantity, line total and comment.
 */
package si.galsavo.mm.api.common.data;

import java.math.BigDecimal;

/**
 * One item of a food and beverage order, as exchanged through the REST API.
 */
public class MenuOrderDetailData {

	private Long menuOrderDetailId;
	private Long menuId;
	private Long menuOrderId;
	private BigDecimal unitPrice;
	/**
	 * The total is stored, not computed. Nothing here checks that totalPrice equals unitPrice
	 * times quantity (for example 2.50 × 3 = 7.50), so whoever sets the fields keeps them
	 * consistent.
	 */
	private BigDecimal totalPrice;
	/**
	 * An Integer, so it may be null; zero and negative values are not rejected.
	 */
	private Integer quantity;
	private String comment;

	public Long getMenuOrderDetailId() {
		return menuOrderDetailId;
	}

	public void setMenuOrderDetailId(Long menuOrderDetailId) {
		this.menuOrderDetailId = menuOrderDetailId;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public Long getMenuOrderId() {
		return menuOrderId;
	}

	public void setMenuOrderId(Long menuOrderId) {
		this.menuOrderId = menuOrderId;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}

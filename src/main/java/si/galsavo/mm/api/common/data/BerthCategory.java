/*
 * Pairs a berth category's id and description with a price. The three-argument constructor fills
 * all fields at once, while the no-argument one leaves them null until the setters run.
 */
package si.galsavo.mm.api.common.data;

import java.math.BigDecimal;

/**
 * A berth category offered for an online booking, with its price for the stay.
 */
public class BerthCategory {

	private Long categoryId;
	private String description;
	/**
	 * Null until set; no currency or scale is fixed here.
	 */
	private BigDecimal price;

	public BerthCategory() {
		super();
	}

	public BerthCategory(Long categoryId, String description, BigDecimal price) {
		this.categoryId = categoryId;
		this.description = description;
		this.price = price;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
}

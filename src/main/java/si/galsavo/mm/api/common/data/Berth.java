/*
 * Carries one berth's id, name, object, pier, four BigDecimal dimensions and an active flag. All
 * of them are read and written through plain getters and setters with no checks.
 */
package si.galsavo.mm.api.common.data;

import java.math.BigDecimal;

/**
 * A berth as the REST API returns it.
 */
public class Berth {

	private Long berthId;
	private String name;
	private String object;
	private String pier;
	/**
	 * The dimensions are BigDecimal so decimal values stay exact. Null means not set, and no unit
	 * or range is enforced here.
	 */
	private BigDecimal length;
	private BigDecimal width;
	private BigDecimal height;
	private BigDecimal depth;
	/**
	 * Held as a String rather than a boolean, so any text can be stored; no value is checked here.
	 */
	private String active;

	public Long getBerthId() {
		return berthId;
	}

	public void setBerthId(Long berthId) {
		this.berthId = berthId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getPier() {
		return pier;
	}

	public void setPier(String pier) {
		this.pier = pier;
	}

	public BigDecimal getLength() {
		return length;
	}

	public void setLength(BigDecimal length) {
		this.length = length;
	}

	public BigDecimal getWidth() {
		return width;
	}

	public void setWidth(BigDecimal width) {
		this.width = width;
	}

	public BigDecimal getHeight() {
		return height;
	}

	public void setHeight(BigDecimal height) {
		this.height = height;
	}

	public BigDecimal getDepth() {
		return depth;
	}

	public void setDepth(BigDecimal depth) {
		this.depth = depth;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
}

/*
 * Describes one invoice line sent or received as JSON with PascalCase keys, where quantities and
 * amounts are BigDecimal and the deferral period bounds are LocalDateTime values handled by helper
 * serializers. Null fields are omitted on write and unknown keys are skipped on read.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeIsoSerializer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class D365InvoiceLine {
	
	private String itemId;
	private String name;
	private BigDecimal qty;
	private BigDecimal salesPrice;
	/**
	 * lineAmount is not derived from qty and salesPrice anywhere in this class and is not a
	 * constructor parameter, so it stays null and is omitted unless set explicitly.
	 */
	private BigDecimal lineAmount;
	private String itemSalesTaxGroup;
	private LocalDateTime deferralStartDate;
	private LocalDateTime deferralEndDate;
	private String financialDimension;
	
	/**
	 * Used by Jackson before filling fields through setters; leaves every field null.
	 */
	public D365InvoiceLine() {
		//init for read
	}
	
	/**
	 * Takes every field except lineAmount, so a line built here sends quantity and price but no
	 * line amount until setLineAmount is called.
	 */
	public D365InvoiceLine(String itemId, String name, BigDecimal qty, BigDecimal salesPrice, String itemSalesTaxGroup,
			LocalDateTime deferralStartDate, LocalDateTime deferralEndDate, String financialDimension) {
		super();
		this.itemId = itemId;
		this.name = name;
		this.qty = qty;
		this.salesPrice = salesPrice;
		this.itemSalesTaxGroup = itemSalesTaxGroup;
		this.deferralStartDate = deferralStartDate;
		this.deferralEndDate = deferralEndDate;
		this.financialDimension = financialDimension;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("ItemId")
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("Name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("Qty")
	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("SalesPrice")
	public BigDecimal getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(BigDecimal salesPrice) {
		this.salesPrice = salesPrice;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("LineAmount")
	public BigDecimal getLineAmount() {
		return lineAmount;
	}

	public void setLineAmount(BigDecimal lineAmount) {
		this.lineAmount = lineAmount;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("ItemSalesTaxGroup")
	public String getItemSalesTaxGroup() {
		return itemSalesTaxGroup;
	}

	public void setItemSalesTaxGroup(String itemSalesTaxGroup) {
		this.itemSalesTaxGroup = itemSalesTaxGroup;
	}

	/**
	 * Writing uses LocalDateTimeIsoSerializer while reading uses LocalDateTimeDeserializer, a
	 * different helper from the one VascoToken reads with, so a change to the date format has to
	 * be matched in both classes for a written value to read back the same.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("DeferralStartDate")
	@JsonSerialize(using = LocalDateTimeIsoSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDeferralStartDate() {
		return deferralStartDate;
	}

	public void setDeferralStartDate(LocalDateTime deferralStartDate) {
		this.deferralStartDate = deferralStartDate;
	}

	/**
	 * Uses the same serializer pair as DeferralStartDate; keep the two in step so both bounds of
	 * the period share one format.
	 */
	@JsonInclude(Include.NON_NULL)
	@JsonProperty("DeferralEndDate")
	@JsonSerialize(using = LocalDateTimeIsoSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)	
	public LocalDateTime getDeferralEndDate() {
		return deferralEndDate;
	}

	public void setDeferralEndDate(LocalDateTime deferralEndDate) {
		this.deferralEndDate = deferralEndDate;
	}

	@JsonInclude(Include.NON_NULL)
	@JsonProperty("FinancialDimension")
	public String getFinancialDimension() {
		return financialDimension;
	}

	public void setFinancialDimension(String financialDimension) {
		this.financialDimension = financialDimension;
	}
}

/*
 * Describes one SAP invoice line in two shapes. The three-argument constructor gives an item, a
 * quantity and an account code. The nine-argument one gives a description, a tax code and the
 * amounts, plus the boat's registration and name, but no account code. In both cases the unset
 * fields stay null and NON_NULL drops them, so each shape sends only its own properties. fromDate
 * and toDate are set by neither constructor; they go out through LocalDateSerializer only once
 * their setters are called.
 */
package si.galsavo.mm.api.sap.data;

import java.math.BigDecimal;
import java.time.LocalDate;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * One line of an SAP invoice.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SapInvoiceLine {

	private String itemDescription;
	private String itemCode;
	private BigDecimal quantity;
	private String accountCode;
	private String taxCode;
	/**
	 * The tax and price amounts are sent as given; nothing here derives one from another, for
	 * example lineTotal is not computed from quantity and priceAfterVAT.
	 */
	private BigDecimal taxTotal;
	private BigDecimal priceAfterVAT;
	private BigDecimal lineTotal;
	private String uBoatReg;
	private String uBoatName;
	/**
	 * The Java names differ from the JSON names: fromDate is written as U_FromDate and toDate as
	 * U_ToDate.
	 */
	private LocalDate fromDate;
	private LocalDate toDate;

	/**
	 * Leaves the description, taxCode and all amounts null, so the JSON for this line carries no
	 * tax or price values.
	 */
	public SapInvoiceLine(String itemCode, BigDecimal quantity, String accountCode) {
		this.itemCode = itemCode;
		this.quantity = quantity;
		this.accountCode = accountCode;
	}

	/**
	 * Leaves accountCode null, so this shape sends no AccountCode property.
	 */
	public SapInvoiceLine(String itemDescription, String itemCode, BigDecimal quantity, String taxCode, BigDecimal taxTotal, BigDecimal priceAfterVAT, BigDecimal lineTotal, String uBoatReg, String uBoatName) {
		this.itemDescription = itemDescription;
		this.itemCode = itemCode;
		this.quantity = quantity;
		this.taxCode = taxCode;
		this.taxTotal = taxTotal;
		this.priceAfterVAT = priceAfterVAT;
		this.lineTotal = lineTotal;
		this.uBoatReg = uBoatReg;
		this.uBoatName = uBoatName;
	}

	@JsonProperty("ItemDescription")
	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	@JsonProperty("ItemCode")
	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	@JsonProperty("Quantity")
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@JsonProperty("AccountCode")
	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	@JsonProperty("TaxCode")
	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	@JsonProperty("TaxTotal")
	public BigDecimal getTaxTotal() {
		return taxTotal;
	}

	public void setTaxTotal(BigDecimal taxTotal) {
		this.taxTotal = taxTotal;
	}

	@JsonProperty("PriceAfterVAT")
	public BigDecimal getPriceAfterVAT() {
		return priceAfterVAT;
	}

	public void setPriceAfterVAT(BigDecimal priceAfterVAT) {
		this.priceAfterVAT = priceAfterVAT;
	}

	@JsonProperty("LineTotal")
	public BigDecimal getLineTotal() {
		return lineTotal;
	}

	public void setLineTotal(BigDecimal lineTotal) {
		this.lineTotal = lineTotal;
	}

	@JsonProperty("U_BoatReg")
	public String getuBoatReg() {
		return uBoatReg;
	}

	public void setuBoatReg(String uBoatReg) {
		this.uBoatReg = uBoatReg;
	}

	@JsonProperty("U_BoatName")
	public String getuBoatName() {
		return uBoatName;
	}

	public void setuBoatName(String uBoatName) {
		this.uBoatName = uBoatName;
	}

	@JsonProperty("U_FromDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getFromDate() {
		return fromDate;
	}

	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}

	@JsonProperty("U_ToDate")
	@JsonSerialize(using = LocalDateSerializer.class)
	public LocalDate getToDate() {
		return toDate;
	}

	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}
}

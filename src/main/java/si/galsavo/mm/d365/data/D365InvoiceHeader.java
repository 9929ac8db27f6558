/*
 * Holds the header fields of a D365 sales order. It is built in code through the nine-argument
 * constructor for sending, and filled through setters when Jackson reads the reply. salesId is not
 * a constructor parameter, so on an outgoing header it stays null and NON_NULL keeps SalesId out
 * of the request; when reading, the reply's SalesId fills it. Reply properties with no matching
 * setter are skipped because of ignoreUnknown. orderDate is the only property with custom
 * conversion, and it has it in both directions.
 */
package si.galsavo.mm.d365.data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateTimeIsoDeserializer;
import si.galsavo.mm.utils.LocalDateTimeIsoSerializer;

/**
 * The sales order header of an invoice sent to D365; the reply carries the sales id D365 gave it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class D365InvoiceHeader {

	private String salesId;
	private String customerAccount;
	private String boatName;
	private String customerRequisition;
	private String siteId;
	private String salesOrigin;
	private String taxGroup;
	private String customerReference;
	private LocalDateTime orderDate;
	private BigDecimal taxAmount;

	public D365InvoiceHeader() {
		super();
	}

	/**
	 * The seven String parameters come first in a row, from customerAccount through
	 * customerReference, so a swapped pair compiles and only shows up as values under the wrong
	 * D365 keys.
	 */
	public D365InvoiceHeader(String customerAccount, String boatName, String customerRequisition, String siteId, String salesOrigin, String taxGroup, String customerReference, LocalDateTime orderDate, BigDecimal taxAmount) {
		this.customerAccount = customerAccount;
		this.boatName = boatName;
		this.customerRequisition = customerRequisition;
		this.siteId = siteId;
		this.salesOrigin = salesOrigin;
		this.taxGroup = taxGroup;
		this.customerReference = customerReference;
		this.orderDate = orderDate;
		this.taxAmount = taxAmount;
	}

	@JsonProperty("SalesId")
	public String getSalesId() {
		return salesId;
	}

	public void setSalesId(String salesId) {
		this.salesId = salesId;
	}

	@JsonProperty("CustomerAccount")
	public String getCustomerAccount() {
		return customerAccount;
	}

	public void setCustomerAccount(String customerAccount) {
		this.customerAccount = customerAccount;
	}

	@JsonProperty("BoatName")
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	@JsonProperty("CustomerRequisition")
	public String getCustomerRequisition() {
		return customerRequisition;
	}

	public void setCustomerRequisition(String customerRequisition) {
		this.customerRequisition = customerRequisition;
	}

	@JsonProperty("SiteId")
	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	@JsonProperty("SalesOrigin")
	public String getSalesOrigin() {
		return salesOrigin;
	}

	public void setSalesOrigin(String salesOrigin) {
		this.salesOrigin = salesOrigin;
	}

	@JsonProperty("TaxGroup")
	public String getTaxGroup() {
		return taxGroup;
	}

	public void setTaxGroup(String taxGroup) {
		this.taxGroup = taxGroup;
	}

	@JsonProperty("CustomerReference")
	public String getCustomerReference() {
		return customerReference;
	}

	public void setCustomerReference(String customerReference) {
		this.customerReference = customerReference;
	}

	/**
	 * Both converters are annotated on the getter, and Jackson applies them to the whole property,
	 * so setOrderDate also receives the value produced by LocalDateTimeIsoDeserializer.
	 */
	@JsonProperty("OrderDate")
	@JsonSerialize(using = LocalDateTimeIsoSerializer.class)
	@JsonDeserialize(using = LocalDateTimeIsoDeserializer.class)
	public LocalDateTime getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(LocalDateTime orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * A BigDecimal, which Jackson writes as a JSON number keeping its own digits; for example,
	 * 21.50 stays 21.50 rather than becoming 21.5.
	 */
	@JsonProperty("TaxAmount")
	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}
}

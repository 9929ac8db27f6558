/*
 * Holds one sales order line for JSON exchange through Jackson. Each getter fixes the JSON
 * property name and omits the property when its value is null, and unknown incoming properties are
 * ignored. The six-argument constructor fills every field for an outgoing line, while Jackson
 * reads through the no-argument one and the setters.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class D365SalesOrderLines {

	private String dataAreaId;
	private String salesOrderNumber;
	private String itemNumber;
	/**
	 * Quantity and price are BigDecimal, so fractional values keep their exact decimal digits when
	 * written to or read from JSON.
	 */
	private BigDecimal orderedSalesQuantity;
	private BigDecimal salesPrice;
	private String shippingSiteId;
	
	public D365SalesOrderLines() {
		super();
	}
	
	/**
	 * Arguments map by position: otp becomes orderedSalesQuantity, sp becomes salesPrice and
	 * logisticLocation becomes shippingSiteId. Any argument passed as null leaves that property
	 * out of the JSON.
	 */
	public D365SalesOrderLines(String dAreaId, String salesOrderNumber,String itemNumber,BigDecimal otp,BigDecimal sp,String logisticLocation) {
		this.dataAreaId = dAreaId;
		this.salesOrderNumber = salesOrderNumber;
		this.itemNumber = itemNumber;
		this.orderedSalesQuantity = otp;
		this.salesPrice = sp;
		this.shippingSiteId = logisticLocation;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("dataAreaId")
	public String getDataAreaId() {
		return dataAreaId;
	}

	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("SalesOrderNumber")
	public String getSalesOrderNumber() {
		return salesOrderNumber;
	}

	public void setSalesOrderNumber(String salesOrderNumber) {
		this.salesOrderNumber = salesOrderNumber;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("ItemNumber")
	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("OrderedSalesQuantity")
	public BigDecimal getOrderedSalesQuantity() {
		return orderedSalesQuantity;
	}

	public void setOrderedSalesQuantity(BigDecimal orderedSalesQuantity) {
		this.orderedSalesQuantity = orderedSalesQuantity;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("SalesPrice")
	public BigDecimal getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(BigDecimal salesPrice) {
		this.salesPrice = salesPrice;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	@JsonProperty("ShippingSiteId")
	public String getShippingSiteId() {
		return shippingSiteId;
	}

	public void setShippingSiteId(String shippingSiteId) {
		this.shippingSiteId = shippingSiteId;
	}
	
}

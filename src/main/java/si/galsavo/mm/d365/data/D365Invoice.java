/*
 * Groups a D365 company id with a sales order header and its lines for sending, and is also read
 * back from the reply. Unknown reply properties are skipped, and null values are left out when
 * writing. The two-argument constructor leaves salesOrderLines null, so lines appear only after
 * setSalesOrderLines is called. Jackson uses the no-argument constructor when reading.
 */
package si.galsavo.mm.d365.data;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A sales order (invoice) of D365 with its header and lines, as sent and as returned.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class D365Invoice {

	private String dataAreaId;
	private D365InvoiceHeader salesOrderHeader;
	private List<D365InvoiceLine> salesOrderLines;

	public D365Invoice() {
		super();
	}

	public D365Invoice(String dataAreaId, D365InvoiceHeader salesOrderHeader) {
		this.dataAreaId = dataAreaId;
		this.salesOrderHeader = salesOrderHeader;
	}

	/**
	 * Keeps the lower-case key dataAreaId, unlike the PascalCase keys of the other two properties.
	 */
	@JsonProperty("dataAreaId")
	public String getDataAreaId() {
		return dataAreaId;
	}

	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}

	@JsonProperty("SalesOrderHeader")
	public D365InvoiceHeader getSalesOrderHeader() {
		return salesOrderHeader;
	}

	public void setSalesOrderHeader(D365InvoiceHeader salesOrderHeader) {
		this.salesOrderHeader = salesOrderHeader;
	}

	@JsonProperty("SalesOrderLines")
	public List<D365InvoiceLine> getSalesOrderLines() {
		return salesOrderLines;
	}

	public void setSalesOrderLines(List<D365InvoiceLine> salesOrderLines) {
		this.salesOrderLines = salesOrderLines;
	}
}

/*
 * Describes who owns a berth over a date range. It holds the berth, customer and ownership type
 * ids, the type text, and the owner's name and surname. The two dates go through the project's
 * LocalDateSerializer and LocalDateDeserializer, named on the getters, so those classes set their
 * JSON text format.
 */
package si.galsavo.mm.api.common.data;

import java.time.LocalDate;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * An owner of a berth for a period, as the REST API returns it.
 */
public class BerthOwnerData {

	private Long berthOwnerId;
	private Long berthId;
	private Long customerId;
	/**
	 * The type id and the type text are set separately, so nothing keeps them in step.
	 */
	private Long typeId;
	private String type;
	/**
	 * Either date may be null, and nothing here checks that dateFrom falls on or before dateTo.
	 */
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private String customerName;
	private String customerSurname;

	public Long getBerthOwnerId() {
		return berthOwnerId;
	}

	public void setBerthOwnerId(Long berthOwnerId) {
		this.berthOwnerId = berthOwnerId;
	}

	public Long getBerthId() {
		return berthId;
	}

	public void setBerthId(Long berthId) {
		this.berthId = berthId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Jackson merges annotations across a property's getter and setter, so reading JSON through
	 * setDateFrom also uses the custom deserializer.
	 */
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerSurname() {
		return customerSurname;
	}

	public void setCustomerSurname(String customerSurname) {
		this.customerSurname = customerSurname;
	}
}

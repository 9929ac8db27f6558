/*
 * Carries one customer offer: its id and number, date, customer, boat and location ids, status
 * code with its description, a free-text description and a total. The project's
 * LocalDateSerializer and LocalDateDeserializer, named on the getter, produce and read the date's
 * JSON text.
 */
package si.galsavo.mm.api.common.data;

import java.math.BigDecimal;
import java.time.LocalDate;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * An offer to a customer, as the REST API returns it.
 */
public class Offer {

	private Long offerId;
	/**
	 * The offer number is a String kept apart from the numeric offerId; both may be null until
	 * set.
	 */
	private String number;
	private LocalDate date;
	private Long customerId;
	private Long boatId;
	private Long locationId;
	/**
	 * Status and statusDescription are separate strings, so nothing here keeps the description
	 * matched to the code.
	 */
	private String status;
	private String statusDescription;
	private String description;
	/**
	 * BigDecimal keeps the total exact. The total is stored as given and is not summed from any
	 * lines here.
	 */
	private BigDecimal total;

	public Long getOfferId() {
		return offerId;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getBoatId() {
		return boatId;
	}

	public void setBoatId(Long boatId) {
		this.boatId = boatId;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}

/*
 * Carries a boat charter reservation through the REST API. It holds the customer, boat, status and
 * offer template ids, plus the start, end and creation date-times. Each of the three LocalDateTime
 * getters names the project's LocalDateTimeSerializer and LocalDateTimeDeserializer, so those
 * classes, not Jackson's default, set the JSON text of these values.
 */
package si.galsavo.mm.api.common.data;

import java.time.LocalDateTime;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * A charter reservation of a boat, as exchanged through the REST API.
 */
public class CharterReservation {

	private Long charterReservationId;
	private Long customerId;
	private Long boatId;
	/**
	 * LocalDateTime carries no zone or offset, so both ends are local wall-clock times. Nothing
	 * here orders dateFrom before dateTo, and either may be null.
	 */
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	private LocalDateTime dateCreated;
	/**
	 * The status and offer template are held only as ids; their meaning is not held in this class.
	 */
	private Long statusId;
	private Long offerTemplateId;

	public Long getCharterReservationId() {
		return charterReservationId;
	}

	public void setCharterReservationId(Long charterReservationId) {
		this.charterReservationId = charterReservationId;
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

	/**
	 * Jackson merges a getter's annotations into the whole property, so JSON read through
	 * setDateFrom uses the same custom deserializer. The same holds for dateTo and dateCreated.
	 */
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}

	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public Long getOfferTemplateId() {
		return offerTemplateId;
	}

	public void setOfferTemplateId(Long offerTemplateId) {
		this.offerTemplateId = offerTemplateId;
	}
}

/*
 * Carries the header of a food and beverage order: its id, the customer and status ids, the
 * creation date-time and a free-text comment. Items live in MenuOrderDetailData, which points back
 * through menuOrderId. The creation time's JSON form is set by the project's
 * LocalDateTimeSerializer and LocalDateTimeDeserializer, named on its getter.
 */
package si.galsavo.mm.api.common.data;

import java.time.LocalDateTime;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateTimeDeserializer;
import si.galsavo.mm.utils.LocalDateTimeSerializer;

/**
 * A food and beverage order, as exchanged through the REST API.
 */
public class MenuOrderData {

	private Long menuOrderId;
	private Long customerId;
	private Long statusId;
	/**
	 * Null until set; it is not filled in automatically when the object is created.
	 */
	private LocalDateTime dateCreated;
	private String comment;

	public Long getMenuOrderId() {
		return menuOrderId;
	}

	public void setMenuOrderId(Long menuOrderId) {
		this.menuOrderId = menuOrderId;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}

/*
 * Reads the service's record of a sent document from JSON. Unknown properties are skipped, so
 * extra fields in the reply do not stop it from being read.
 */
package si.galsavo.mm.hreracun.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The e-invoice service's record of a sent document: its electronic id and processing status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ERacunSendResponse {

	/**
	 * This is held as a Long, while ERacunQuery sends the electronic id as a String, so it must be
	 * turned into text before the document is queried again.
	 */
	private Long electronicId;
	private String documentNr;
	/**
	 * This is an Integer rather than an int, so an absent StatusId reads as null instead of zero.
	 */
	private Integer statusId;
	private String statusName;

	@JsonProperty("ElectronicId")
	public Long getElectronicId() {
		return electronicId;
	}

	public void setElectronicId(Long electronicId) {
		this.electronicId = electronicId;
	}

	@JsonProperty("DocumentNr")
	public String getDocumentNr() {
		return documentNr;
	}

	public void setDocumentNr(String documentNr) {
		this.documentNr = documentNr;
	}

	@JsonProperty("StatusId")
	public Integer getStatusId() {
		return statusId;
	}

	public void setStatusId(Integer statusId) {
		this.statusId = statusId;
	}

	@JsonProperty("StatusName")
	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}

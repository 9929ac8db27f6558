/*
 * Maps one customer payment journal header, read either on its own or as an element of
 * D365PaymentsHeaderResponse. With only the implicit no-argument constructor, every value comes in
 * through setters. Unknown properties are skipped when reading, and null ones are left out when
 * writing. dataAreaId keeps its lower-case key, while the rest use PascalCase.
 */
package si.galsavo.mm.d365.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A customer payment journal header of D365 (CustomerPaymentJournalHeaders).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class D365PaymentsHeader {

	private String dataAreaId;
	private String journalBatchNumber;
	private String journalName;
	private String description;

	@JsonProperty("dataAreaId")
	public String getDataAreaId() {
		return dataAreaId;
	}

	public void setDataAreaId(String dataAreaId) {
		this.dataAreaId = dataAreaId;
	}

	@JsonProperty("JournalBatchNumber")
	public String getJournalBatchNumber() {
		return journalBatchNumber;
	}

	public void setJournalBatchNumber(String journalBatchNumber) {
		this.journalBatchNumber = journalBatchNumber;
	}

	@JsonProperty("JournalName")
	public String getJournalName() {
		return journalName;
	}

	public void setJournalName(String journalName) {
		this.journalName = journalName;
	}

	@JsonProperty("Description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}

package si.galsavo.mm.api.sap.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the SAP Service Layer to a created document (invoice or payment); only its DocEntry is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SapInvoiceResponse {

	private Long docEntry;
	private Long docNum;

	@JsonProperty("DocEntry")
	public Long getDocEntry() {
		return docEntry;
	}

	public void setDocEntry(Long docEntry) {
		this.docEntry = docEntry;
	}

	@JsonProperty("DocNum")
	public Long getDocNum() {
		return docNum;
	}

	public void setDocNum(Long docNum) {
		this.docNum = docNum;
	}
}

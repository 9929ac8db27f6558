/*
 * Receives a JSON reply with transactionData and error fields and keeps the unparsed reply text
 * alongside in rawContent. No constructor is declared, so the default one is used.
 */
package si.galsavo.ecreft.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class EcrEftResponse {

    private EcrEftResponseTransactionData transactionData;
    private String error;
    private String rawContent;

    @JsonProperty(value = "transactionData")
    public EcrEftResponseTransactionData getTransactionData() {
        return transactionData;
    }

	public void setTransactionData(EcrEftResponseTransactionData transactionData) {
		this.transactionData = transactionData;
	}
    
    @JsonProperty(value = "error")
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Ignored by Jackson, so it is filled only through the setter after parsing and never from the
	 * reply itself.
	 */
	@JsonIgnore
	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

}

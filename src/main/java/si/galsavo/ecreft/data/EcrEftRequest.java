/*
 * Holds an outgoing request made of service data and transaction data, which Jackson writes as the
 * JSON fields serviceData and transactionData. rawContent keeps the JSON text produced from the
 * request.
 */
package si.galsavo.ecreft.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class EcrEftRequest {

    private EcrEftServiceData serviceData;
    private EcrEftRequestTransactionData transactionData;
    private String rawContent;

    public EcrEftRequest(EcrEftServiceData serviceData, EcrEftRequestTransactionData transactionData) {
		this.serviceData = serviceData;
		this.transactionData = transactionData;
	}

	@JsonProperty(value = "serviceData")
    public EcrEftServiceData getServiceData() {
        return serviceData;
    }

	public void setServiceData(EcrEftServiceData serviceData) {
		this.serviceData = serviceData;
	}

	@JsonProperty(value = "transactionData")
    public EcrEftRequestTransactionData getTransactionData() {
        return transactionData;
    }

	public void setTransactionData(EcrEftRequestTransactionData transactionData) {
		this.transactionData = transactionData;
	}

	/**
	 * Excluded from JSON, so storing the serialized text back into the request never feeds into
	 * the next serialization.
	 */
	@JsonIgnore
	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

}

package si.galsavo.mm.api.sap.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the SAP Service Layer to a created business partner; only its card code is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SapCustomerResponse {

	private String cardCode;
	private String cardName;

	@JsonProperty("CardCode")
	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	@JsonProperty("CardName")
	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
}

package si.galsavo.mm.api.sap.data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A business partner (customer) to be created in SAP through the Service Layer. Null fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SapCustomer {

	private String uHscode;
	private String cardCode;
	private String cardName;
	private String cardForeignName;
	private String cardType;
	private String series;
	private Long salesPersonCode;
	private Long uMMCode;

	/**
	 * A customer (card type cCustomer) with its code in this system, its SAP card code (null to
	 * have SAP number it) and its name.
	 */
	public SapCustomer(String uHscode, String cardCode, String cardName) {
		this.uHscode = uHscode;
		this.cardCode = cardCode;
		this.cardName = cardName;
		this.cardType = "cCustomer";
	}

	@JsonProperty("U_HSCode")
	public String getuHscode() {
		return uHscode;
	}

	public void setuHscode(String uHscode) {
		this.uHscode = uHscode;
	}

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

	@JsonProperty("CardForeignName")
	public String getCardForeignName() {
		return cardForeignName;
	}

	public void setCardForeignName(String cardForeignName) {
		this.cardForeignName = cardForeignName;
	}

	@JsonProperty("CardType")
	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	@JsonProperty("Series")
	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	@JsonProperty("SalesPersonCode")
	public Long getSalesPersonCode() {
		return salesPersonCode;
	}

	public void setSalesPersonCode(Long salesPersonCode) {
		this.salesPersonCode = salesPersonCode;
	}

	@JsonProperty("U_MMCode")
	public Long getuMMCode() {
		return uMMCode;
	}

	public void setuMMCode(Long uMMCode) {
		this.uMMCode = uMMCode;
	}
}

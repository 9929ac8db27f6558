/*
 * Gathers a card's details and its token together with the owner, vessel and location ids it is to
 * be stored under, as mutable properties. It does no parsing or checking of its own. The two
 * boolean flags default to false, and every object field starts null until set.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDateTime;

/**
 * A card and its payment-system token, as read from a payment reply, to be stored for the owner.
 */
public class CreditCardData {

	/**
	 * These ids are Long wrappers, so any of them can stay null when not set.
	 */
	private Long idKupca;
	private Long idPlovila;
	private Long nnlocationId;
	private String idCards;
	private String issuerCode;
	/**
	 * Holds the card number text exactly as set, with no masking or formatting applied here.
	 */
	private String number;
	private String cardholderName;
	private String token;
	/**
	 * A LocalDateTime carries no zone or offset, so the expiry means whatever local time the
	 * caller assumes when comparing it.
	 */
	private LocalDateTime tokenExpirationDate;
	/**
	 * Both flags are primitives, so unlike the other fields they cannot be null and read false
	 * unless set.
	 */
	private boolean temporary;
	private boolean markAsPreferred;

	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	public String getIssuerCode() {
		return issuerCode;
	}

	public void setIssuerCode(String issuerCode) {
		this.issuerCode = issuerCode;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCardholderName() {
		return cardholderName;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public LocalDateTime getTokenExpirationDate() {
		return tokenExpirationDate;
	}

	public void setTokenExpirationDate(LocalDateTime tokenExpirationDate) {
		this.tokenExpirationDate = tokenExpirationDate;
	}

	public boolean isTemporary() {
		return temporary;
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	public boolean isMarkAsPreferred() {
		return markAsPreferred;
	}

	public void setMarkAsPreferred(boolean markAsPreferred) {
		this.markAsPreferred = markAsPreferred;
	}
}

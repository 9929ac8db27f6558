/*
 * Holds card and customer details mapped by JAXB to the XML elements CardNum, CardExpiry,
 * CardHName, CardCountry, CardType and Email. The element names sit on the getters, so JAXB binds
 * through the properties, and each needs a matching setter to be filled when reading XML.
 */
package si.galsavo.apcopay.data;

import javax.xml.bind.annotation.XmlElement;

public class APExtendedData {

	private String cardNumber;
	private String cardExpiry;
	private String cardholderName;
	private String cardCountry;
	private String cardType;
	private String email;
	
	/**
	 * The XML names differ from the Java names, so renaming a getter keeps the element name, while
	 * editing an annotation changes which element is read or written.
	 */
	@XmlElement(name = "CardNum")
	public String getCardNumber() {
		return cardNumber;
	}
	
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	
	@XmlElement(name = "CardExpiry")
	public String getCardExpiry() {
		return cardExpiry;
	}
	
	public void setCardExpiry(String cardExpiry) {
		this.cardExpiry = cardExpiry;
	}
	
	@XmlElement(name = "CardHName")
	public String getCardholderName() {
		return cardholderName;
	}

	public void setCardholderName(String cardholderName) {
		this.cardholderName = cardholderName;
	}
	
	@XmlElement(name = "CardCountry")
	public String getCardCountry() {
		return cardCountry;
	}

	public void setCardCountry(String cardCountry) {
		this.cardCountry = cardCountry;
	}
	
	@XmlElement(name = "CardType")
	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
	@XmlElement(name = "Email")
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		return new StringBuilder("APExtendedData [cardNumber=").append(cardNumber).append(", cardExpiry=")
				.append(cardExpiry).append(", cardholderName=").append(cardholderName).append(", cardCountry=")
				.append(cardCountry).append(", cardType=").append(cardType).append(", email=").append(email)
				.append("]").toString();
	}
	
	
}

/*
 * Carries token and card details returned for a payment as plain strings. Each field maps to a
 * child element of the same name, and the elements may appear in any order. Nothing is parsed,
 * validated or cross-checked, so every value keeps the exact text received or set. Any missing
 * element leaves its field null.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TokenInformation", propOrder = {

})
public class TokenInformation {
    // The token and newToken fields are independent. Setting or reading one never affects the
    // other, and each stays null if its element is absent.
    protected String token;
    protected String accountNumberMasked;
    // Month and year are stored apart as text, so a value such as "07" keeps its leading zero.
    // Combining them into a date is left to callers.
    protected String cardExpirationMonth;
    protected String cardExpirationYear;
    protected String cardIssuerName;
    // posCardType and cardType are separate fields with no link between them in this class. Each
    // is filled only from its own element.
    protected String posCardType;
    protected String cardType;
    protected String tokenExpiration;
    protected String posData;
    protected String newToken;
    // Collects child elements not mapped to the fields above. The getter returns this list
    // directly, and it can be null when no extra elements were seen.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    public String getToken() {
        return token;
    }


    public void setToken(String value) {
        this.token = value;
    }


    public String getAccountNumberMasked() {
        return accountNumberMasked;
    }


    public void setAccountNumberMasked(String value) {
        this.accountNumberMasked = value;
    }


    public String getCardExpirationMonth() {
        return cardExpirationMonth;
    }


    public void setCardExpirationMonth(String value) {
        this.cardExpirationMonth = value;
    }


    public String getCardExpirationYear() {
        return cardExpirationYear;
    }


    public void setCardExpirationYear(String value) {
        this.cardExpirationYear = value;
    }


    public String getCardIssuerName() {
        return cardIssuerName;
    }


    public void setCardIssuerName(String value) {
        this.cardIssuerName = value;
    }


    public String getPosCardType() {
        return posCardType;
    }


    public void setPosCardType(String value) {
        this.posCardType = value;
    }


    public String getCardType() {
        return cardType;
    }


    public void setCardType(String value) {
        this.cardType = value;
    }


    public String getTokenExpiration() {
        return tokenExpiration;
    }


    public void setTokenExpiration(String value) {
        this.tokenExpiration = value;
    }


    public String getPosData() {
        return posData;
    }


    public void setPosData(String value) {
        this.posData = value;
    }


    public String getNewToken() {
        return newToken;
    }


    public void setNewToken(String value) {
        this.newToken = value;
    }


    public List<Object> getAnything() {
		return anything;
	}


	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}

/*
 * JAXB-bound card and account details: each protected field maps to a child element of the same
 * name, unknown child elements land in anything, and the class makes no checks of its own. Most
 * values are text kept exactly as received; the month and year fields are BigInteger, so JAXB
 * parses them as integers when reading and prints them in plain decimal when writing. The
 * accessors only read and replace fields.
 */
package si.galsavo.freedompay.freeway.data;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the fields directly, so accessor code never runs during marshalling; the
 * empty propOrder lets child elements appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Card", propOrder = {

})
public class Card {

    // Text fields keep leading zeros and spacing as received, since no numeric conversion is
    // applied to them.
    protected String accountNumber;
    protected String accountType;
    protected String cardType;
    protected String tokenSubtype;
    protected String subtype;
    protected String issuer;
    protected String cvIndicator;
    protected String cvNumber;
    // Parsed as an integer, so an element reading 05 becomes 5 and is written back as 5; no 1 to
    // 12 range check is made, so 13 is accepted.
    protected BigInteger expirationMonth;
    // Stored as given: a two-digit year such as 27 stays 27 and is not widened to four digits.
    protected BigInteger expirationYear;
    protected String issueNumber;
    protected String nameOnCard;
    // Same integer handling as the expiration pair, so leading zeros are dropped on the way back
    // out.
    protected BigInteger startMonth;
    protected BigInteger startYear;
    protected String serviceRestrictionCode;
    protected String pinKsn;
    protected String pinBlock;
    protected String voucherNumber;
    protected String plData1;
    protected String plData2;
    protected String pass;
    // With lax set, unknown elements whose name matches a root element known to the JAXBContext
    // become instances of that class, and the rest are kept as DOM elements.
    @XmlAnyElement(lax=true)
    protected List<Object> anything;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String value) {
        this.accountNumber = value;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String value) {
        this.accountType = value;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String value) {
        this.cardType = value;
    }

    public String getTokenSubtype() {
        return tokenSubtype;
    }

    public void setTokenSubtype(String value) {
        this.tokenSubtype = value;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String value) {
        this.subtype = value;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String value) {
        this.issuer = value;
    }

    public String getCvIndicator() {
        return cvIndicator;
    }

    public void setCvIndicator(String value) {
        this.cvIndicator = value;
    }

    public String getCvNumber() {
        return cvNumber;
    }

    public void setCvNumber(String value) {
        this.cvNumber = value;
    }

    public BigInteger getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(BigInteger value) {
        this.expirationMonth = value;
    }

    public BigInteger getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(BigInteger value) {
        this.expirationYear = value;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(String value) {
        this.issueNumber = value;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String value) {
        this.nameOnCard = value;
    }

    public BigInteger getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(BigInteger value) {
        this.startMonth = value;
    }

    public BigInteger getStartYear() {
        return startYear;
    }

    public void setStartYear(BigInteger value) {
        this.startYear = value;
    }

    public String getServiceRestrictionCode() {
        return serviceRestrictionCode;
    }

    public void setServiceRestrictionCode(String value) {
        this.serviceRestrictionCode = value;
    }

    public String getPinKsn() {
        return pinKsn;
    }

    public void setPinKsn(String value) {
        this.pinKsn = value;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String value) {
        this.pinBlock = value;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String value) {
        this.voucherNumber = value;
    }

    public String getPlData1() {
        return plData1;
    }

    public void setPlData1(String value) {
        this.plData1 = value;
    }

    public String getPlData2() {
        return plData2;
    }

    public void setPlData2(String value) {
        this.plData2 = value;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String value) {
        this.pass = value;
    }

    /**
     * Gets the value of the anything property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAnything().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * 
     * 
     */
    public List<Object> getAnything() {
        // Returns the field itself, which is null until the unmarshaller captures an unknown
        // element or setAnything supplies a list.
        return anything;
    }

	// Stores the given list reference, so later changes to that list are seen here and when
	// marshalling.
	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}

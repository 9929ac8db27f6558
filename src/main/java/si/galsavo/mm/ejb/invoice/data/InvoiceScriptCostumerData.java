/*
 * Holds a customer's name, address and tax number for an invoice script, and InvoiceScriptData
 * keeps one as its custumerData field. Every value is a String stored as given, so postal and tax
 * numbers keep any leading zeros or spaces.
 */
package si.galsavo.mm.ejb.invoice.data;

public class InvoiceScriptCostumerData {

	private String name;
	private String surname;
	private String street;
	private String postalNum;
	private String city;
	private String country;
	private String taxNum;

	/**
	 * All seven parameters are Strings, so swapping two of them, such as city and country, still
	 * compiles. There is no no-argument constructor, so every field must be supplied at creation.
	 */
	public InvoiceScriptCostumerData(String name, String surname, String street, String postalNum, String city, String country, String taxNum) {
		this.name = name;
		this.surname = surname;
		this.street = street;
		this.postalNum = postalNum;
		this.city = city;
		this.country = country;
		this.taxNum = taxNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPostalNum() {
		return postalNum;
	}

	public void setPostalNum(String postalNum) {
		this.postalNum = postalNum;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTaxNum() {
		return taxNum;
	}

	public void setTaxNum(String taxNum) {
		this.taxNum = taxNum;
	}
}

/*
 * Maps a customer to and from XML with JAXB, using the fields directly rather than the getters and
 * setters. Child elements are written in the propOrder sequence. Each Boolean and enum field is
 * converted by the adapter named on it rather than by JAXB's default form. ConnectionHelper
 * marshals it as the body for adding or updating a customer and unmarshals it from a
 * single-customer lookup.
 */
package si.galsavo.mm.ejb.api.saop.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import si.galsavo.mm.ejb.api.saop.utils.BooleanToIntegerAdapter;
import si.galsavo.mm.ejb.api.saop.utils.BooleanToStringAdapter;
import si.galsavo.mm.ejb.api.saop.utils.CustomerTypeToStringAdapter;
import si.galsavo.mm.ejb.api.saop.utils.EntityTypeToStringAdapter;

/**
 * A customer of the SAOP API, sent when an owner is added and read back by the customer search.
 */
@XmlRootElement(name = "Customer")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"code", "name", "address", "postalCode", "city", "country", "taxNumber", "usage", "customerType", "entityType",
		"subjectToVAT", "suggestFirstFreeCode"})
public class Customer {

	// Element names here must match the names the remote API uses; renaming a Java field changes
	// nothing on the wire, but renaming the element does.
	@XmlElement(name = "Code")
	private String code;
	@XmlElement(name = "Name")
	private String name;
	@XmlElement(name = "Address")
	private String address;
	@XmlElement(name = "PostalCode")
	private String postalCode;
	@XmlElement(name = "City")
	private String city;
	@XmlElement(name = "Country")
	private String country;
	@XmlElement(name = "TaxNumber")
	private String taxNumber;
	// Converted by BooleanToIntegerAdapter, so the wire value has a different form from
	// SubjectToVAT and SuggestFirstFreeCode below.
	@XmlElement(name = "Usage")
	@XmlJavaTypeAdapter(BooleanToIntegerAdapter.class)
	private Boolean usage;
	// The enum is written through its adapter, so adding a constant needs a matching change there
	// before it can be sent or read back.
	@XmlElement(name = "CustomerType")
	@XmlJavaTypeAdapter(CustomerTypeToStringAdapter.class)
	private CustomerType customerType;
	@XmlElement(name = "EntityType")
	@XmlJavaTypeAdapter(EntityTypeToStringAdapter.class)
	private EntityType entityType;
	// A null field is left out when marshalling, so the remote side sees the element missing
	// rather than a false value.
	@XmlElement(name = "SubjectToVAT")
	@XmlJavaTypeAdapter(BooleanToStringAdapter.class)
	private Boolean subjectToVAT;
	// Sent with a new customer; the keys of the record actually created come back in CreateResult.
	@XmlElement(name = "SuggestFirstFreeCode")
	@XmlJavaTypeAdapter(BooleanToStringAdapter.class)
	private Boolean suggestFirstFreeCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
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

	public String getTaxNumber() {
		return taxNumber;
	}

	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
	}

	public Boolean getUsage() {
		return usage;
	}

	public void setUsage(Boolean usage) {
		this.usage = usage;
	}

	public CustomerType getCustomerType() {
		return customerType;
	}

	public void setCustomerType(CustomerType customerType) {
		this.customerType = customerType;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(EntityType entityType) {
		this.entityType = entityType;
	}

	public Boolean getSubjectToVAT() {
		return subjectToVAT;
	}

	public void setSubjectToVAT(Boolean subjectToVAT) {
		this.subjectToVAT = subjectToVAT;
	}

	// Returns null when never set or absent in the XML; unlike the list wrappers, no default is
	// filled in.
	public Boolean getSuggestFirstFreeCode() {
		return suggestFirstFreeCode;
	}

	public void setSuggestFirstFreeCode(Boolean suggestFirstFreeCode) {
		this.suggestFirstFreeCode = suggestFirstFreeCode;
	}
}

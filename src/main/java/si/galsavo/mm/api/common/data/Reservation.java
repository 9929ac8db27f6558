/*
 * Holds an online booking request as a mutable bean. Jackson fills it from the request body
 * through its setters and writes it back through its getters, one JSON property per field, named
 * after the field. The class does no checking: a field missing from the JSON stays null, and
 * nothing here ties dateFrom to dateTo, the berth to the category, or the boat size to either. The
 * three dates use the project's own LocalDate serializer and deserializer, declared on their
 * getters.
 */
package si.galsavo.mm.api.common.data;

import java.math.BigDecimal;
import java.time.LocalDate;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import si.galsavo.mm.utils.LocalDateDeserializer;
import si.galsavo.mm.utils.LocalDateSerializer;

/**
 * An online booking request received through the REST API: the stay, the berth category, the customer and the boat.
 */
public class Reservation {

	/**
	 * The ids are Long objects rather than long, so a request that leaves one out yields null, not
	 * zero.
	 */
	private Long locationId;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long categoryId;
	/**
	 * Carried beside categoryId; this class neither requires one of them nor checks that they
	 * agree.
	 */
	private Long berthId;
	/**
	 * Kept as the text received; this class does not look it up or apply it.
	 */
	private String discountCode;
	private String name;
	private String surname;
	private String mobilePhone;
	private String email;
	private String address;
	private String postCode;
	private String city;
	/**
	 * Both a free-text state and a stateId are kept, and either may be null; nothing here keeps
	 * them consistent.
	 */
	private String state;
	private Long stateId;
	private String countryCode;
	private String boatName;
	private String boatType;
	private String registrationNumber;
	/**
	 * Boat dimensions are BigDecimal, so the decimal value from the JSON keeps its exact digits
	 * instead of passing through double.
	 */
	private BigDecimal length;
	private BigDecimal width;
	private BigDecimal draught;
	private String insurancePolicyNumber;
	/**
	 * Read and written through the same custom date serializer and deserializer as dateFrom and
	 * dateTo.
	 */
	private LocalDate insuranceDate;
	/**
	 * The electrical and berthing options are plain text; no allowed set of values is enforced
	 * here.
	 */
	private String amperage;
	private String plugType;
	private String berthAssist;

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	/**
	 * Jackson joins the annotations on a property's getter and setter, so these also govern how
	 * setDateFrom receives the value when a request is read.
	 */
	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public Long getBerthId() {
		return berthId;
	}

	public void setBerthId(Long berthId) {
		this.berthId = berthId;
	}

	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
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

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Long getStateId() {
		return stateId;
	}

	public void setStateId(Long stateId) {
		this.stateId = stateId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}

	public String getBoatType() {
		return boatType;
	}

	public void setBoatType(String boatType) {
		this.boatType = boatType;
	}

	public String getRegistrationNumber() {
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
	}

	public BigDecimal getLength() {
		return length;
	}

	public void setLength(BigDecimal length) {
		this.length = length;
	}

	public BigDecimal getWidth() {
		return width;
	}

	public void setWidth(BigDecimal width) {
		this.width = width;
	}

	public BigDecimal getDraught() {
		return draught;
	}

	public void setDraught(BigDecimal draught) {
		this.draught = draught;
	}

	public String getInsurancePolicyNumber() {
		return insurancePolicyNumber;
	}

	public void setInsurancePolicyNumber(String insurancePolicyNumber) {
		this.insurancePolicyNumber = insurancePolicyNumber;
	}

	@JsonSerialize(using = LocalDateSerializer.class)
	@JsonDeserialize(using = LocalDateDeserializer.class)
	public LocalDate getInsuranceDate() {
		return insuranceDate;
	}

	public void setInsuranceDate(LocalDate insuranceDate) {
		this.insuranceDate = insuranceDate;
	}

	public String getAmperage() {
		return amperage;
	}

	public void setAmperage(String amperage) {
		this.amperage = amperage;
	}

	public String getPlugType() {
		return plugType;
	}

	public void setPlugType(String plugType) {
		this.plugType = plugType;
	}

	public String getBerthAssist() {
		return berthAssist;
	}

	public void setBerthAssist(String berthAssist) {
		this.berthAssist = berthAssist;
	}
}

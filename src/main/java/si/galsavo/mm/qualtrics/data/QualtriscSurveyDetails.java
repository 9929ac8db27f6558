/*
 * A mutable holder for a survey contact's embedded data: the constructor sets the four survey
 * fields, and the six stay and boat fields stay null until their setters are called. No value is
 * checked or converted.
 */
package si.galsavo.mm.qualtrics.data;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * The embedded data of a Qualtrics survey contact: the day of the stay, its length, the survey and service type and the boat.
 */
public class QualtriscSurveyDetails {

	/**
	 * Long wrappers, so either day count may be null; nothing here keeps currentDay within
	 * totalDays, so a caller passing day 3 of 7 simply gets 3 and 7 back.
	 */
	private Long currentDay;
	private Long totalDays;
	private String surveyType;
	private String serviceType;
	/**
	 * A calendar date with no time or zone, so it names a day rather than an instant.
	 */
	private LocalDate finalDeparture;
	private String postCode;
	private String boatName;
	private String boatType;
	private String manufacturer;
	/**
	 * BigDecimal keeps the value and its scale as set: 12.50 and 12.5 compare equal by compareTo
	 * but not by equals.
	 */
	private BigDecimal loa;

	public QualtriscSurveyDetails(Long currentDay, Long totalDays, String surveyType, String serviceType) {
		this.currentDay = currentDay;
		this.totalDays = totalDays;
		this.surveyType = surveyType;
		this.serviceType = serviceType;
	}

	public Long getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(Long currentDay) {
		this.currentDay = currentDay;
	}

	public Long getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(Long totalDays) {
		this.totalDays = totalDays;
	}

	public String getSurveyType() {
		return surveyType;
	}

	public void setSurveyType(String surveyType) {
		this.surveyType = surveyType;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public LocalDate getFinalDeparture() {
		return finalDeparture;
	}

	public void setFinalDeparture(LocalDate finalDeparture) {
		this.finalDeparture = finalDeparture;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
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

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public BigDecimal getLoa() {
		return loa;
	}

	public void setLoa(BigDecimal loa) {
		this.loa = loa;
	}
}

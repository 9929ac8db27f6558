/*
 * JAXB-bound holder for rental details carried inside a message: each protected field maps to a
 * child element of the same name, and other child elements are collected in anything instead of
 * being rejected. Every value, including dates, rates and totals, is kept as raw text, so no
 * parsing, format check or arithmetic happens here and callers must interpret it. The getters and
 * setters only read and replace fields.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly, bypassing the accessors; the empty
 * propOrder maps to an unordered group, so child elements may arrive in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AutoRentalData", propOrder = {

})
public class AutoRentalData {

    // A null field is left out when marshalling, and a missing element leaves the field null after
    // unmarshalling.
    protected String expectedDuration;
    protected String agreementNumber;
    protected String checkoutDate;
    protected String checkinDate;
    // A string, so a value such as 49.90 round-trips exactly as written, with no rounding or
    // currency handling.
    protected String rentalRate;
    protected String rentalRateUnit;
    protected String rentalClassId;
    protected String noShow;
    protected String renterName;
    protected String returnLocationId;
    protected String returnCity;
    protected String returnState;
    protected String returnCountry;
    protected String extraChargeTypes;
    protected String extraChargeTotal;
    protected String extraChargeNotified;
    // With lax set, unknown elements whose name matches a root element known to the JAXBContext
    // are unmarshalled into that class, and the rest are kept as DOM elements.
    @XmlAnyElement(lax=true)
    protected List<Object> anything;

    public String getExpectedDuration() {
        return expectedDuration;
    }

    public void setExpectedDuration(String value) {
        this.expectedDuration = value;
    }

    public String getAgreementNumber() {
        return agreementNumber;
    }

    public void setAgreementNumber(String value) {
        this.agreementNumber = value;
    }

    public String getCheckoutDate() {
        return checkoutDate;
    }

    public void setCheckoutDate(String value) {
        this.checkoutDate = value;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(String value) {
        this.checkinDate = value;
    }

    public String getRentalRate() {
        return rentalRate;
    }

    public void setRentalRate(String value) {
        this.rentalRate = value;
    }

    public String getRentalRateUnit() {
        return rentalRateUnit;
    }

    public void setRentalRateUnit(String value) {
        this.rentalRateUnit = value;
    }

    public String getRentalClassId() {
        return rentalClassId;
    }

    public void setRentalClassId(String value) {
        this.rentalClassId = value;
    }

    public String getNoShow() {
        return noShow;
    }

    public void setNoShow(String value) {
        this.noShow = value;
    }

    public String getRenterName() {
        return renterName;
    }

    public void setRenterName(String value) {
        this.renterName = value;
    }

    public String getReturnLocationId() {
        return returnLocationId;
    }

    public void setReturnLocationId(String value) {
        this.returnLocationId = value;
    }

    public String getReturnCity() {
        return returnCity;
    }

    public void setReturnCity(String value) {
        this.returnCity = value;
    }

    public String getReturnState() {
        return returnState;
    }

    public void setReturnState(String value) {
        this.returnState = value;
    }

    public String getReturnCountry() {
        return returnCountry;
    }

    public void setReturnCountry(String value) {
        this.returnCountry = value;
    }

    public String getExtraChargeTypes() {
        return extraChargeTypes;
    }

    public void setExtraChargeTypes(String value) {
        this.extraChargeTypes = value;
    }

    public String getExtraChargeTotal() {
        return extraChargeTotal;
    }

    public void setExtraChargeTotal(String value) {
        this.extraChargeTotal = value;
    }

    public String getExtraChargeNotified() {
        return extraChargeNotified;
    }

    public void setExtraChargeNotified(String value) {
        this.extraChargeNotified = value;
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

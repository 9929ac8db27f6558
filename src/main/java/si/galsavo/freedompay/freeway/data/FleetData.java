/*
 * JAXB-bound set of fleet and vehicle details attached to a message: each protected field maps to
 * a child element of the same name, and unrecognised child elements are gathered into anything.
 * All values, including readings and amounts, are strings, so nothing is parsed, validated or
 * summed here. The accessors only read and replace fields, and JAXB itself works on the fields
 * directly.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the fields rather than the accessors, and the empty propOrder lets the child
 * elements arrive in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FleetData", propOrder = {

})
public class FleetData {

    // Each field is optional: a missing element leaves it null, and a null field is omitted when
    // marshalling.
    protected String userId;
    protected String vehicleId;
    protected String vehicleTag;
    protected String driverId;
    // Kept as text, so a reading such as 012345 keeps its leading zero instead of becoming a
    // number.
    protected String odo;
    protected String dlNum;
    protected String dlState;
    protected String dlName;
    protected String poNumber;
    protected String invoiceNum;
    protected String tripNum;
    protected String unitNum;
    protected String trailerHours;
    // Free text; no date format or parsing is applied to it here.
    protected String dob;
    // A string, so values with leading zeros or letters pass through unchanged.
    protected String zip;
    protected String misc1;
    protected String misc2;
    // An amount held as text, so 10.50 stays 10.50 with no rounding; callers must convert it
    // before doing any arithmetic.
    protected String cashBack;
    protected String jobNum;
    protected String maintId;
    protected String dept;
    // No length or character check is made on this value.
    protected String vin;
    protected String tractorNum;
    protected String hubo;
    protected String trailerNum;
    // Like misc1 and misc2, a free-form slot with no meaning fixed by this class.
    protected String custom1;
    protected String custom2;
    // With lax set, unknown elements whose name matches a root element known to the JAXBContext
    // are unmarshalled into that class, and the rest are kept as DOM elements.
    @XmlAnyElement(lax=true)
    protected List<Object> anything;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String value) {
        this.vehicleId = value;
    }

    public String getVehicleTag() {
        return vehicleTag;
    }

    public void setVehicleTag(String value) {
        this.vehicleTag = value;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String value) {
        this.driverId = value;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String value) {
        this.odo = value;
    }

    public String getDlNum() {
        return dlNum;
    }

    public void setDlNum(String value) {
        this.dlNum = value;
    }

    public String getDlState() {
        return dlState;
    }

    public void setDlState(String value) {
        this.dlState = value;
    }

    public String getDlName() {
        return dlName;
    }

    public void setDlName(String value) {
        this.dlName = value;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String value) {
        this.poNumber = value;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String value) {
        this.invoiceNum = value;
    }

    public String getTripNum() {
        return tripNum;
    }

    public void setTripNum(String value) {
        this.tripNum = value;
    }

    public String getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(String value) {
        this.unitNum = value;
    }

    public String getTrailerHours() {
        return trailerHours;
    }

    public void setTrailerHours(String value) {
        this.trailerHours = value;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String value) {
        this.dob = value;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String value) {
        this.zip = value;
    }

    public String getMisc1() {
        return misc1;
    }

    public void setMisc1(String value) {
        this.misc1 = value;
    }

    public String getMisc2() {
        return misc2;
    }

    public void setMisc2(String value) {
        this.misc2 = value;
    }

    public String getCashBack() {
        return cashBack;
    }

    public void setCashBack(String value) {
        this.cashBack = value;
    }

    public String getJobNum() {
        return jobNum;
    }

    public void setJobNum(String value) {
        this.jobNum = value;
    }

    public String getMaintId() {
        return maintId;
    }

    public void setMaintId(String value) {
        this.maintId = value;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String value) {
        this.dept = value;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String value) {
        this.vin = value;
    }

    public String getTractorNum() {
        return tractorNum;
    }

    public void setTractorNum(String value) {
        this.tractorNum = value;
    }

    public String getHubo() {
        return hubo;
    }

    public void setHubo(String value) {
        this.hubo = value;
    }

    public String getTrailerNum() {
        return trailerNum;
    }

    public void setTrailerNum(String value) {
        this.trailerNum = value;
    }

    public String getCustom1() {
        return custom1;
    }

    public void setCustom1(String value) {
        this.custom1 = value;
    }

    public String getCustom2() {
        return custom2;
    }

    public void setCustom2(String value) {
        this.custom2 = value;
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

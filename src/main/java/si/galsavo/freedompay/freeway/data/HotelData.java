package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Hotel data
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HotelData", propOrder = {})
public class HotelData {

    // The empty propOrder lets these child elements arrive in any order. Each field binds to the
    // element named after it because access is by field.
    protected String expectedDuration;
    protected String folioNumber;
    // noShow is a String, not a boolean, so whatever text the message holds is kept as is and
    // never mapped to true or false.
    protected String noShow;
    protected String programCode;
    // Check-in and check-out dates stay as raw text. This class neither parses nor compares them,
    // so their format and ordering are the caller's to keep.
    protected String checkinDate;
    protected String checkoutDate;
    // extraChargeTypes is a single string, not a list. Several types must already be joined into
    // one value before setting.
    protected String extraChargeTypes;
    // roomRate, roomTax and extraChargeTotal are text too. Any arithmetic on them needs parsing by
    // the caller, and a null value means the element is omitted.
    protected String roomRate;
    // The unit travels as its own element. Changing roomRate alone leaves roomRateUnit as it was.
    protected String roomRateUnit;
    protected String roomTax;
    protected String extraChargeTotal;
    protected String renterName;
    // Elements that match none of the fields above land here instead of being dropped, so they
    // survive an unmarshal followed by a marshal.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the expectedDuration property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getExpectedDuration() {
        return expectedDuration;
    }

    /**
     * Sets the value of the expectedDuration property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setExpectedDuration(String value) {
        this.expectedDuration = value;
    }

    /**
     * Gets the value of the folioNumber property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getFolioNumber() {
        return folioNumber;
    }

    /**
     * Sets the value of the folioNumber property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setFolioNumber(String value) {
        this.folioNumber = value;
    }

    /**
     * Gets the value of the noShow property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getNoShow() {
        return noShow;
    }

    /**
     * Sets the value of the noShow property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setNoShow(String value) {
        this.noShow = value;
    }

    /**
     * Gets the value of the programCode property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getProgramCode() {
        return programCode;
    }

    /**
     * Sets the value of the programCode property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setProgramCode(String value) {
        this.programCode = value;
    }

    /**
     * Gets the value of the checkinDate property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getCheckinDate() {
        return checkinDate;
    }

    /**
     * Sets the value of the checkinDate property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setCheckinDate(String value) {
        this.checkinDate = value;
    }

    /**
     * Gets the value of the checkoutDate property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getCheckoutDate() {
        return checkoutDate;
    }

    /**
     * Sets the value of the checkoutDate property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setCheckoutDate(String value) {
        this.checkoutDate = value;
    }

    /**
     * Gets the value of the extraChargeTypes property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getExtraChargeTypes() {
        return extraChargeTypes;
    }

    /**
     * Sets the value of the extraChargeTypes property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setExtraChargeTypes(String value) {
        this.extraChargeTypes = value;
    }

    /**
     * Gets the value of the roomRate property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getRoomRate() {
        return roomRate;
    }

    /**
     * Sets the value of the roomRate property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setRoomRate(String value) {
        this.roomRate = value;
    }

    /**
     * Gets the value of the roomRateUnit property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getRoomRateUnit() {
        return roomRateUnit;
    }

    /**
     * Sets the value of the roomRateUnit property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setRoomRateUnit(String value) {
        this.roomRateUnit = value;
    }

    /**
     * Gets the value of the roomTax property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getRoomTax() {
        return roomTax;
    }

    /**
     * Sets the value of the roomTax property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setRoomTax(String value) {
        this.roomTax = value;
    }

    /**
     * Gets the value of the extraChargeTotal property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getExtraChargeTotal() {
        return extraChargeTotal;
    }

    /**
     * Sets the value of the extraChargeTotal property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setExtraChargeTotal(String value) {
        this.extraChargeTotal = value;
    }

    /**
     * Gets the value of the renterName property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getRenterName() {
        return renterName;
    }

    /**
     * Sets the value of the renterName property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setRenterName(String value) {
        this.renterName = value;
    }

    /**
     * Gets the value of the anything property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * The list is not created on access and may be null.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * {@link org.w3c.dom.Element }
     *
     */
    public List<Object> getAnything() {
        return anything;
    }

    // Keeps the given list reference rather than a copy. Null removes all extra elements from the
    // next marshal.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}

package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Merchant defined data
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MerchantDefinedData", propOrder = {})
public class MerchantDefinedData {

    // formatId and field1 to field20 each bind to an element with the field's exact name, so
    // renaming a field changes what is sent. The empty propOrder lets the elements arrive in any
    // order.
    protected String formatId;
    // The twenty fields are fixed slots with no indexed access. Code that fills them by number
    // must call the matching setter, for example slot 7 with setField7.
    protected String field1;
    protected String field2;
    protected String field3;
    protected String field4;
    protected String field5;
    protected String field6;
    protected String field7;
    protected String field8;
    protected String field9;
    protected String field10;
    protected String field11;
    protected String field12;
    protected String field13;
    protected String field14;
    protected String field15;
    protected String field16;
    protected String field17;
    protected String field18;
    protected String field19;
    // field20 is the last slot. An incoming field21 element has no field and lands in the anything
    // list instead.
    protected String field20;
    // With lax matching, unknown elements become bound objects when the context knows them,
    // otherwise DOM Elements. Either way they are kept for marshalling.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the formatId property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getFormatId() {
        return formatId;
    }

    /**
     * Sets the value of the formatId property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setFormatId(String value) {
        // The format id is stored apart from the fields. Setting it neither clears nor checks
        // field1 to field20.
        this.formatId = value;
    }

    /**
     * Gets the value of the field1 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField1() {
        // Returns null when the element was absent, not an empty string.
        return field1;
    }

    /**
     * Sets the value of the field1 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField1(String value) {
        // Any string is accepted and written as is. Null leaves the field1 element out of the
        // message.
        this.field1 = value;
    }

    /**
     * Gets the value of the field2 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField2() {
        return field2;
    }

    /**
     * Sets the value of the field2 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField2(String value) {
        this.field2 = value;
    }

    /**
     * Gets the value of the field3 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField3() {
        return field3;
    }

    /**
     * Sets the value of the field3 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField3(String value) {
        this.field3 = value;
    }

    /**
     * Gets the value of the field4 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField4() {
        return field4;
    }

    /**
     * Sets the value of the field4 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField4(String value) {
        this.field4 = value;
    }

    /**
     * Gets the value of the field5 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField5() {
        return field5;
    }

    /**
     * Sets the value of the field5 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField5(String value) {
        this.field5 = value;
    }

    /**
     * Gets the value of the field6 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField6() {
        return field6;
    }

    /**
     * Sets the value of the field6 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField6(String value) {
        this.field6 = value;
    }

    /**
     * Gets the value of the field7 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField7() {
        return field7;
    }

    /**
     * Sets the value of the field7 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField7(String value) {
        this.field7 = value;
    }

    /**
     * Gets the value of the field8 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField8() {
        return field8;
    }

    /**
     * Sets the value of the field8 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField8(String value) {
        this.field8 = value;
    }

    /**
     * Gets the value of the field9 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField9() {
        return field9;
    }

    /**
     * Sets the value of the field9 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField9(String value) {
        this.field9 = value;
    }

    /**
     * Gets the value of the field10 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField10() {
        return field10;
    }

    /**
     * Sets the value of the field10 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField10(String value) {
        this.field10 = value;
    }

    /**
     * Gets the value of the field11 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField11() {
        return field11;
    }

    /**
     * Sets the value of the field11 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField11(String value) {
        this.field11 = value;
    }

    /**
     * Gets the value of the field12 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField12() {
        return field12;
    }

    /**
     * Sets the value of the field12 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField12(String value) {
        this.field12 = value;
    }

    /**
     * Gets the value of the field13 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField13() {
        return field13;
    }

    /**
     * Sets the value of the field13 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField13(String value) {
        this.field13 = value;
    }

    /**
     * Gets the value of the field14 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField14() {
        return field14;
    }

    /**
     * Sets the value of the field14 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField14(String value) {
        this.field14 = value;
    }

    /**
     * Gets the value of the field15 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField15() {
        return field15;
    }

    /**
     * Sets the value of the field15 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField15(String value) {
        this.field15 = value;
    }

    /**
     * Gets the value of the field16 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField16() {
        return field16;
    }

    /**
     * Sets the value of the field16 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField16(String value) {
        this.field16 = value;
    }

    /**
     * Gets the value of the field17 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField17() {
        return field17;
    }

    /**
     * Sets the value of the field17 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField17(String value) {
        this.field17 = value;
    }

    /**
     * Gets the value of the field18 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField18() {
        return field18;
    }

    /**
     * Sets the value of the field18 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField18(String value) {
        this.field18 = value;
    }

    /**
     * Gets the value of the field19 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField19() {
        return field19;
    }

    /**
     * Sets the value of the field19 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField19(String value) {
        this.field19 = value;
    }

    /**
     * Gets the value of the field20 property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getField20() {
        return field20;
    }

    /**
     * Sets the value of the field20 property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setField20(String value) {
        this.field20 = value;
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

    // Keeps the caller's list reference. Null drops all extra elements from the next marshal.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}

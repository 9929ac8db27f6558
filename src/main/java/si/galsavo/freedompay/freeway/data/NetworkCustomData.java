package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.array.ArrayOfString;

/**
 * Custom data array container
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkCustomData", propOrder = {})
public class NetworkCustomData {

    // The data wrapper is a child element, while code below is an attribute on this same element.
    protected ArrayOfString data;
    // code is written as an attribute, so it stays on the start tag and does not count as content.
    @XmlAttribute(name = "code")
    protected String code;
    // Elements other than data are collected here and written back on marshal.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * String array data
     */
    public ArrayOfString getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     *
     * @param value
     *        allowed object is
     *        {@link ArrayOfString }
     *
     */
    public void setData(ArrayOfString value) {
        this.data = value;
    }

    /**
     * Gets the value of the code property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setCode(String value) {
        this.code = value;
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

    // Stores the list as given, not a copy. Null removes every extra element.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}

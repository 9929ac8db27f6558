package si.galsavo.freedompay.hpp.tempuri;

import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.hpp.checkoutservice.CaptureResponse;

/**
 * Anonymous type: it is bound only through the CaptureTransactionWithCAKResponse root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "captureTransactionWithCAKResult",
    "anything"
})
@XmlRootElement(name = "CaptureTransactionWithCAKResponse")
public class CaptureTransactionWithCAKResponse {

    // A null field means the response carried no result element; the element name is
    // case-sensitive and must match exactly.
    @XmlElementRef(name = "CaptureTransactionWithCAKResult", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<CaptureResponse> captureTransactionWithCAKResult;
    // With lax, elements known to the JAXB context are unmarshalled into objects; the rest are
    // kept as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the captureTransactionWithCAKResult property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CaptureResponse }{@code >}
     *     
     */
    public JAXBElement<CaptureResponse> getCaptureTransactionWithCAKResult() {
        // Check this and its getValue() for null before reading the CaptureResponse.
        return captureTransactionWithCAKResult;
    }

    /**
     * Sets the value of the captureTransactionWithCAKResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CaptureResponse }{@code >}
     *     
     */
    public void setCaptureTransactionWithCAKResult(JAXBElement<CaptureResponse> value) {
        this.captureTransactionWithCAKResult = value;
    }

    /**
     * Gets the value of the anything property.
     * 
     * @return
     *     possible object is
     *     {@link List }{@code <}{@link Object }{@code >}
     *     
     */
    public List<Object> getAnything() {
        return this.anything;
    }

    /**
     * Sets the value of the anything property.
     * 
     * @param anything
     *     allowed object is
     *     {@link List }{@code <}{@link Object }{@code >}
     *     
     */
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}

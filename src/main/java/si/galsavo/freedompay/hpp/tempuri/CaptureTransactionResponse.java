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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "captureTransactionResult",
    "anything"
})
@XmlRootElement(name = "CaptureTransactionResponse")
public class CaptureTransactionResponse {

    // The result is wrapped in JAXBElement so a missing element (null field) can be told apart
    // from a nil one (JAXBElement with nil set). The element name keeps its capital letter and
    // must match the response.
    @XmlElementRef(name = "CaptureTransactionResult", namespace = "http://tempuri.org/", type = JAXBElement.class, required = false)
    protected JAXBElement<CaptureResponse> captureTransactionResult;
    // Other child elements are collected here.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the captureTransactionResult property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link CaptureResponse }{@code >}
     *     
     */
    public JAXBElement<CaptureResponse> getCaptureTransactionResult() {
        // Both this wrapper and its getValue() can be null; check each before reading the
        // CaptureResponse.
        return captureTransactionResult;
    }

    /**
     * Sets the value of the captureTransactionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link CaptureResponse }{@code >}
     *     
     */
    public void setCaptureTransactionResult(JAXBElement<CaptureResponse> value) {
        this.captureTransactionResult = value;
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

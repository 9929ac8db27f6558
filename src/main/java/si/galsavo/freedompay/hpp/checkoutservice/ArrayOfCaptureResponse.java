/*
 * Wraps a sequence of CaptureResponse elements for the checkout service XML, followed by any
 * unknown elements.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfCaptureResponse", propOrder = {
    "captureResponse",
    "anything"
})
public class ArrayOfCaptureResponse {

    // Nillable lets an entry be null and still be written as an element marked nil.
    @XmlElement(name = "CaptureResponse", nillable = true)
    protected List<CaptureResponse> captureResponse;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    // Creates the list on first call and returns the live list, so callers add items to it
    // directly; there is no setter for this field.
    public List<CaptureResponse> getCaptureResponse() {
        if (captureResponse == null) {
            captureResponse = new ArrayList<>();
        }
        return this.captureResponse;
    }

    public List<Object> getAnything() {
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}

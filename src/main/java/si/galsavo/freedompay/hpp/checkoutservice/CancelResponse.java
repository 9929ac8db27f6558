/*
 * Binds a reply holding a WasCancelled flag followed by any other child elements.
 */
package si.galsavo.freedompay.hpp.checkoutservice;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CancelResponse", propOrder = {
    "wasCancelled",
    "anything"
})
public class CancelResponse {

    // A Boolean wrapper, so null means the element was missing from the reply; callers of
    // isWasCancelled must check for null before unboxing.
    @XmlElement(name = "WasCancelled")
    protected Boolean wasCancelled;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    public Boolean isWasCancelled() {
        return wasCancelled;
    }

    public void setWasCancelled(Boolean value) {
        this.wasCancelled = value;
    }

    public List<Object> getAnything() {
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}

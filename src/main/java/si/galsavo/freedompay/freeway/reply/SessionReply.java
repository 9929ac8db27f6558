package si.galsavo.freedompay.freeway.reply;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SessionReply complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SessionReply", propOrder = {})
public class SessionReply {

    // sessionKey is null when the reply omits the element. A null value is left out again when
    // marshalling.
    protected String sessionKey;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /*
     * Gets the value of the sessionKey property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Sets the value of the sessionKey property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSessionKey(String value) {
        this.sessionKey = value;
    }

    /**
     * Gets the elements not bound to any other property.
     * The returned reference is the live list, not a snapshot.
     */
    public List<Object> getAnything() {
        // This is null until an unbound element has been read, because the field starts
        // uninitialised.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }
}

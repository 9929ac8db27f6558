package si.galsavo.freedompay.freeway.reply;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.array.ArrayOfMessageInfo;

/**
 * <p>Java class for MessageReply complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageReply", propOrder = {})
public class MessageReply {

    // This is null when the reply has no messages element, which is not the same as an empty
    // wrapper.
    protected ArrayOfMessageInfo messages;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /*
     * Gets the value of the messages property.
     *
     * @return
     *     possible object is
     *     {@link ArrayOfMessageInfo }
     *
     */
    public ArrayOfMessageInfo getMessages() {
        return messages;
    }

    /**
     * Sets the value of the messages property.
     *
     * @param value
     *     allowed object is
     *     {@link ArrayOfMessageInfo }
     *
     */
    public void setMessages(ArrayOfMessageInfo value) {
        this.messages = value;
    }

    /**
     * Gets the elements not bound to any other property.
     * The returned reference is the live list, not a snapshot.
     */
    public List<Object> getAnything() {
        // This is null when no unbound element was present, because the field has no initialiser.
        return anything;
    }

    public void setAnything(List<Object> anything) {
        // The given list is kept by reference.
        this.anything = anything;
    }
}

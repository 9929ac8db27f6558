/*
 * Carries receipt text for a transaction as child elements named after its fields, in any order.
 * The receipt message lines are held in a string-list wrapper. Any unrecognised children are kept
 * in anything.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.array.ArrayOfString3;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReceiptData", propOrder = {

})
public class ReceiptData {

    protected String pan;
    protected String networkLabel;
    // Held as the ArrayOfString3 wrapper rather than a plain list, so the message strings marshal
    // nested inside one receiptMessages element.
    protected ArrayOfString3 receiptMessages;
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    public String getPan() {
        return pan;
    }


    public void setPan(String value) {
        this.pan = value;
    }


    public String getNetworkLabel() {
        return networkLabel;
    }


    public void setNetworkLabel(String value) {
        this.networkLabel = value;
    }


    public ArrayOfString3 getReceiptMessages() {
        return receiptMessages;
    }


    public void setReceiptMessages(ArrayOfString3 value) {
        this.receiptMessages = value;
    }


    // Returns the stored list or null; no list is created here.
    public List<Object> getAnything() {
		return anything;
	}


	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}

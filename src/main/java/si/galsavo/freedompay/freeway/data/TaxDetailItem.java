/*
 * Describes one tax line whose type and amount are read from attributes rather than child
 * elements. As an example, a tax element with type and amount attributes fills both fields.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxDetailItem", propOrder = {

})
public class TaxDetailItem {

    // Both attributes are kept as unparsed strings. An amount like "1.50" is stored exactly as
    // written, and a missing attribute leaves its field null.
    @XmlAttribute(name = "type")
    protected String type;
    @XmlAttribute(name = "amount")
    protected String amount;
    // The item declares no child element fields, so any child elements inside the tax element land
    // here.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;


    public String getType() {
        return type;
    }


    public void setType(String value) {
        this.type = value;
    }


    public String getAmount() {
        return amount;
    }


    public void setAmount(String value) {
        this.amount = value;
    }


    public List<Object> getAnything() {
		return anything;
	}


	public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}

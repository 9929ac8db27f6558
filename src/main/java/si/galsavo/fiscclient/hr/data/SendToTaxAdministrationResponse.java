/*
 * Binds the sendToTaxAdministration response element to a single string field, accessed by JAXB
 * directly under FIELD access rather than through getReturn and setReturn.
 */
package si.galsavo.fiscclient.hr.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response wrapper of sendToTaxAdministration: the service's answer text, in the "return" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendToTaxAdministrationResponse", propOrder = {
    "_return"
})
public class SendToTaxAdministrationResponse {

    // Java forbids return as a field name, so the field is _return and @XmlElement restores the
    // element name.
    @XmlElement(name = "return")
    protected String _return;

    public String getReturn() {
        return _return;
    }

    public void setReturn(String value) {
        this._return = value;
    }

}

package si.galsavo.fiscclient.hr.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sendToTaxAdministration", propOrder = {
    "transactionId",
    "transactionSource"
})
public class SendToTaxAdministration {

    // This is an Integer, so a null id is left out of the request rather than sent as 0.
    protected Integer transactionId;
    @XmlSchemaType(name = "string")
    protected TransactionSource transactionSource;

    /**
     * Gets the value of the transactionId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTransactionId() {
        return transactionId;
    }

    /**
     * Sets the value of the transactionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTransactionId(Integer value) {
        this.transactionId = value;
    }

    /**
     * Gets the value of the transactionSource property.
     * 
     * @return
     *     possible object is
     *     {@link TransactionSource }
     *     
     */
    public TransactionSource getTransactionSource() {
        return transactionSource;
    }

    /**
     * Sets the value of the transactionSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link TransactionSource }
     *     
     */
    public void setTransactionSource(TransactionSource value) {
        this.transactionSource = value;
    }

}

package si.galsavo.fiscclient.hr.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "poslovniProstor", propOrder = {
    "oib",
    "oznPoslProstora",
    "adresaUlica",
    "adresaKucniBroj",
    "adresaKucniBrojDodatak",
    "adresaBrojPoste",
    "adresaNaselje",
    "adresaOpcina",
    "radnoVrijeme",
    "datumPocetkaPrimjene",
    "specNamj",
    "oznakaZatvaranja",
    "transactionSource"
})
public class PoslovniProstor {

    // Every value from oib through specNamj is a plain String that is sent as given. Nothing in
    // this class checks its format, length or content, so the caller has to supply values already
    // in the form the service expects.
    protected String oib;
    protected String oznPoslProstora;
    protected String adresaUlica;
    protected String adresaKucniBroj;
    protected String adresaKucniBrojDodatak;
    protected String adresaBrojPoste;
    protected String adresaNaselje;
    protected String adresaOpcina;
    protected String radnoVrijeme;
    // The date travels as text, so the caller formats it before setting it. No conversion from a
    // date type happens here.
    protected String datumPocetkaPrimjene;
    protected String specNamj;
    // This is a Boolean rather than a boolean, so it can be null. A null value is left out of the
    // XML instead of being sent as false.
    protected Boolean oznakaZatvaranja;
    // Written as the enum's XML value, for example "MarinaMaster", and left out when null.
    @XmlSchemaType(name = "string")
    protected TransactionSource transactionSource;

    /**
     * Gets the value of the oib property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOib() {
        return oib;
    }

    /**
     * Sets the value of the oib property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOib(String value) {
        this.oib = value;
    }

    /**
     * Gets the value of the oznPoslProstora property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOznPoslProstora() {
        return oznPoslProstora;
    }

    /**
     * Sets the value of the oznPoslProstora property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOznPoslProstora(String value) {
        this.oznPoslProstora = value;
    }

    /**
     * Gets the value of the adresaUlica property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdresaUlica() {
        return adresaUlica;
    }

    /**
     * Sets the value of the adresaUlica property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdresaUlica(String value) {
        this.adresaUlica = value;
    }

    /**
     * Gets the value of the adresaKucniBroj property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdresaKucniBroj() {
        return adresaKucniBroj;
    }

    /**
     * Sets the value of the adresaKucniBroj property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdresaKucniBroj(String value) {
        this.adresaKucniBroj = value;
    }

    /**
     * Gets the value of the adresaKucniBrojDodatak property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdresaKucniBrojDodatak() {
        return adresaKucniBrojDodatak;
    }

    /**
     * Sets the value of the adresaKucniBrojDodatak property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdresaKucniBrojDodatak(String value) {
        this.adresaKucniBrojDodatak = value;
    }

    /**
     * Gets the value of the adresaBrojPoste property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdresaBrojPoste() {
        return adresaBrojPoste;
    }

    /**
     * Sets the value of the adresaBrojPoste property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdresaBrojPoste(String value) {
        this.adresaBrojPoste = value;
    }

    /**
     * Gets the value of the adresaNaselje property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdresaNaselje() {
        return adresaNaselje;
    }

    /**
     * Sets the value of the adresaNaselje property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdresaNaselje(String value) {
        this.adresaNaselje = value;
    }

    /**
     * Gets the value of the adresaOpcina property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdresaOpcina() {
        return adresaOpcina;
    }

    /**
     * Sets the value of the adresaOpcina property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdresaOpcina(String value) {
        this.adresaOpcina = value;
    }

    /**
     * Gets the value of the radnoVrijeme property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRadnoVrijeme() {
        return radnoVrijeme;
    }

    /**
     * Sets the value of the radnoVrijeme property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRadnoVrijeme(String value) {
        this.radnoVrijeme = value;
    }

    /**
     * Gets the value of the datumPocetkaPrimjene property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatumPocetkaPrimjene() {
        return datumPocetkaPrimjene;
    }

    /**
     * Sets the value of the datumPocetkaPrimjene property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatumPocetkaPrimjene(String value) {
        this.datumPocetkaPrimjene = value;
    }

    /**
     * Gets the value of the specNamj property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSpecNamj() {
        return specNamj;
    }

    /**
     * Sets the value of the specNamj property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSpecNamj(String value) {
        this.specNamj = value;
    }

    /**
     * Gets the value of the oznakaZatvaranja property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isOznakaZatvaranja() {
        // Returns null when the value was never set, so unboxing it into a boolean throws
        // NullPointerException.
        return oznakaZatvaranja;
    }

    /**
     * Sets the value of the oznakaZatvaranja property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setOznakaZatvaranja(Boolean value) {
        // Passing null removes the element from the next request rather than sending false.
        this.oznakaZatvaranja = value;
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
        // A null source is left out of the request XML.
        this.transactionSource = value;
    }

}

package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import si.galsavo.freedompay.freeway.data.array.ArrayOfNetworkCustomData;

/**
 * Network specific data
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NetworkData", propOrder = {})
public class NetworkData {

    // Every field binds to a child element of the same name. The empty propOrder accepts them in
    // any order, and null fields are not written.
    protected String network;
    // Kept as text so leading zeros survive: "000123" stays "000123".
    protected String stan;
    protected String aci;
    protected String tdcc;
    protected String pcode;
    protected String vcode;
    protected String downgradeCode;
    protected String cvcError;
    protected String dataError;
    protected String authSource;
    // responseCode is text, so a code such as "00" is kept and not turned into 0.
    protected String responseCode;
    protected String productId;
    protected String programId;
    protected String merchantAdvice;
    protected String serviceOption;
    // fleetPrompts is one string, not a list. Several prompts must already be combined into it.
    protected String fleetPrompts;
    // The only non-text field: a wrapper holding the custom data entries. Null leaves the whole
    // element out.
    protected ArrayOfNetworkCustomData customData;
    // mac, macKey, pinKey and fieldKey are plain strings, stored and marshalled as given with no
    // encoding applied in this class.
    protected String mac;
    // Text like the other fields. Nothing here increments or checks the sequence number.
    protected String posSeqNum;
    protected String macKey;
    protected String pinKey;
    protected String fieldKey;
    // transDate and transTime are separate text elements with no combined timestamp, so they must
    // be set together to stay consistent.
    protected String transDate;
    protected String transTime;
    // Held as one uninterpreted string and returned exactly as received.
    protected String hostControlData;
    // Child elements with no matching field are kept here, so fields that only appear in some
    // messages survive a round trip.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    /**
     * Gets the value of the network property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getNetwork() {
        return network;
    }

    /**
     * Sets the value of the network property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setNetwork(String value) {
        this.network = value;
    }

    /**
     * Gets the value of the stan property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getStan() {
        return stan;
    }

    /**
     * Sets the value of the stan property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setStan(String value) {
        this.stan = value;
    }

    /**
     * Gets the value of the aci property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getAci() {
        return aci;
    }

    /**
     * Sets the value of the aci property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setAci(String value) {
        this.aci = value;
    }

    /**
     * Gets the value of the tdcc property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getTdcc() {
        return tdcc;
    }

    /**
     * Sets the value of the tdcc property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setTdcc(String value) {
        this.tdcc = value;
    }

    /**
     * Gets the value of the pcode property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getPcode() {
        return pcode;
    }

    /**
     * Sets the value of the pcode property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setPcode(String value) {
        this.pcode = value;
    }

    /**
     * Gets the value of the vcode property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getVcode() {
        return vcode;
    }

    /**
     * Sets the value of the vcode property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setVcode(String value) {
        this.vcode = value;
    }

    /**
     * Gets the value of the downgradeCode property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getDowngradeCode() {
        return downgradeCode;
    }

    /**
     * Sets the value of the downgradeCode property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setDowngradeCode(String value) {
        this.downgradeCode = value;
    }

    /**
     * Gets the value of the cvcError property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getCvcError() {
        return cvcError;
    }

    /**
     * Sets the value of the cvcError property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setCvcError(String value) {
        this.cvcError = value;
    }

    /**
     * Gets the value of the dataError property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getDataError() {
        return dataError;
    }

    /**
     * Sets the value of the dataError property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setDataError(String value) {
        this.dataError = value;
    }

    /**
     * Gets the value of the authSource property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getAuthSource() {
        return authSource;
    }

    /**
     * Sets the value of the authSource property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setAuthSource(String value) {
        this.authSource = value;
    }

    /**
     * Gets the value of the responseCode property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getResponseCode() {
        return responseCode;
    }

    /**
     * Sets the value of the responseCode property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setResponseCode(String value) {
        this.responseCode = value;
    }

    /**
     * Gets the value of the productId property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Sets the value of the productId property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setProductId(String value) {
        this.productId = value;
    }

    /**
     * Gets the value of the programId property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getProgramId() {
        return programId;
    }

    /**
     * Sets the value of the programId property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setProgramId(String value) {
        this.programId = value;
    }

    /**
     * Gets the value of the merchantAdvice property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getMerchantAdvice() {
        return merchantAdvice;
    }

    /**
     * Sets the value of the merchantAdvice property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setMerchantAdvice(String value) {
        this.merchantAdvice = value;
    }

    /**
     * Gets the value of the serviceOption property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getServiceOption() {
        return serviceOption;
    }

    /**
     * Sets the value of the serviceOption property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setServiceOption(String value) {
        this.serviceOption = value;
    }

    /**
     * Gets the value of the fleetPrompts property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getFleetPrompts() {
        return fleetPrompts;
    }

    /**
     * Sets the value of the fleetPrompts property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setFleetPrompts(String value) {
        this.fleetPrompts = value;
    }

    /**
     * Gets the value of the customData property.
     *
     * @return
     *         possible object is
     *         {@link ArrayOfNetworkCustomData }
     *
     */
    public ArrayOfNetworkCustomData getCustomData() {
        // Returns the stored wrapper itself. Changes to it are part of the next marshal.
        return customData;
    }

    /**
     * Sets the value of the customData property.
     *
     * @param value
     *        allowed object is
     *        {@link ArrayOfNetworkCustomData }
     *
     */
    public void setCustomData(ArrayOfNetworkCustomData value) {
        this.customData = value;
    }

    /**
     * Gets the value of the mac property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getMac() {
        return mac;
    }

    /**
     * Sets the value of the mac property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setMac(String value) {
        this.mac = value;
    }

    /**
     * Gets the value of the posSeqNum property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getPosSeqNum() {
        return posSeqNum;
    }

    /**
     * Sets the value of the posSeqNum property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setPosSeqNum(String value) {
        this.posSeqNum = value;
    }

    /**
     * Gets the value of the macKey property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getMacKey() {
        return macKey;
    }

    /**
     * Sets the value of the macKey property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setMacKey(String value) {
        this.macKey = value;
    }

    /**
     * Gets the value of the pinKey property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getPinKey() {
        return pinKey;
    }

    /**
     * Sets the value of the pinKey property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setPinKey(String value) {
        this.pinKey = value;
    }

    /**
     * Gets the value of the fieldKey property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getFieldKey() {
        return fieldKey;
    }

    /**
     * Sets the value of the fieldKey property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setFieldKey(String value) {
        this.fieldKey = value;
    }

    /**
     * Gets the value of the transDate property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getTransDate() {
        return transDate;
    }

    /**
     * Sets the value of the transDate property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setTransDate(String value) {
        this.transDate = value;
    }

    /**
     * Gets the value of the transTime property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getTransTime() {
        return transTime;
    }

    /**
     * Sets the value of the transTime property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setTransTime(String value) {
        this.transTime = value;
    }

    /**
     * Gets the value of the hostControlData property.
     *
     * @return
     *         possible object is
     *         {@link String }
     *
     */
    public String getHostControlData() {
        return hostControlData;
    }

    /**
     * Sets the value of the hostControlData property.
     *
     * @param value
     *        allowed object is
     *        {@link String }
     *
     */
    public void setHostControlData(String value) {
        this.hostControlData = value;
    }

    /**
     * Gets the value of the anything property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * The list is not created on access and may be null.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * {@link org.w3c.dom.Element }
     *
     */
    public List<Object> getAnything() {
        return anything;
    }

    // Keeps the given list reference. Later edits to it appear in the output, and null drops all
    // extra elements.
    public void setAnything(List<Object> anything) {
        this.anything = anything;
    }

}

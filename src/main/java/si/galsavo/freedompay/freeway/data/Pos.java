/*
 * Maps the point-of-sale part of an XML message with JAXB, reading and writing the fields directly
 * rather than through the accessors. Every value is kept as text, so lengths, dates and flags are
 * not parsed or checked here. The empty propOrder lets the child elements appear in any order.
 * Elements not matched by a field are gathered into anything instead of being dropped, and all
 * elements sit in the package's qualified namespace.
 */
package si.galsavo.freedompay.freeway.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Pos complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Pos", propOrder = {

})
public class Pos {

    // Without an @XmlElement, each field maps to an element with exactly its own name, for example
    // registerNumber.
    protected String registerNumber;
    
    protected String entryMode;
    
    protected String track1;
    
    protected String track2;
    
    protected String track3;
    
    protected String trackKsn;
    
    protected String sequenceNumber;
    
    protected String cardPresent;
    
    // Named explicitly because the default would be track1E. XML names are case-sensitive, so this
    // maps the field to the lowercase element track1e.
    @XmlElement(name = "track1e")
    protected String track1E;
    
    @XmlElement(name = "track2e")
    protected String track2E;
    
    // Likewise, track1Len maps to the lowercase element track1len.
    @XmlElement(name = "track1len")
    protected String track1Len;
    
    @XmlElement(name = "track2len")
    protected String track2Len;
    
    // tracke has no annotation, so its element name is the field name as written.
    protected String tracke;
    
    protected String encMode;
    
    protected String msrType;
    
    protected String paymentDate;
    
    protected String chipData;
    
    protected String issuerScriptResults;
    
    protected String caps;
    
    protected String fallbackReason;
    
    protected String sigData;
    
    // Lax mode turns an unmatched element into a bound object when its name is known to the JAXB
    // context, and otherwise into a DOM element. Unknown content therefore survives a read
    // followed by a write.
    @XmlAnyElement(lax = true)
    protected List<Object> anything;

    // The accessors are plain and unchecked; JAXB does not call them because access is by field.
    public String getRegisterNumber() {
		return registerNumber;
	}

	public void setRegisterNumber(String registerNumber) {
		this.registerNumber = registerNumber;
	}

	public String getEntryMode() {
		return entryMode;
	}

	public void setEntryMode(String entryMode) {
		this.entryMode = entryMode;
	}

	public String getTrack1() {
		return track1;
	}

	public void setTrack1(String track1) {
		this.track1 = track1;
	}

	public String getTrack2() {
		return track2;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public String getTrack3() {
		return track3;
	}

	public void setTrack3(String track3) {
		this.track3 = track3;
	}

	public String getTrackKsn() {
		return trackKsn;
	}

	public void setTrackKsn(String trackKsn) {
		this.trackKsn = trackKsn;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getCardPresent() {
		return cardPresent;
	}

	public void setCardPresent(String cardPresent) {
		this.cardPresent = cardPresent;
	}

	public String getTrack1E() {
		return track1E;
	}

	public void setTrack1E(String track1E) {
		this.track1E = track1E;
	}

	public String getTrack2E() {
		return track2E;
	}

	public void setTrack2E(String track2E) {
		this.track2E = track2E;
	}

	public String getTrack1Len() {
		return track1Len;
	}

	public void setTrack1Len(String track1Len) {
		this.track1Len = track1Len;
	}

	public String getTrack2Len() {
		return track2Len;
	}

	public void setTrack2Len(String track2Len) {
		this.track2Len = track2Len;
	}

	public String getTracke() {
		return tracke;
	}

	public void setTracke(String tracke) {
		this.tracke = tracke;
	}

	public String getEncMode() {
		return encMode;
	}

	public void setEncMode(String encMode) {
		this.encMode = encMode;
	}

	public String getMsrType() {
		return msrType;
	}

	public void setMsrType(String msrType) {
		this.msrType = msrType;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getChipData() {
		return chipData;
	}

	public void setChipData(String chipData) {
		this.chipData = chipData;
	}

	public String getIssuerScriptResults() {
		return issuerScriptResults;
	}

	public void setIssuerScriptResults(String issuerScriptResults) {
		this.issuerScriptResults = issuerScriptResults;
	}

	public String getCaps() {
		return caps;
	}

	public void setCaps(String caps) {
		this.caps = caps;
	}

	public String getFallbackReason() {
		return fallbackReason;
	}

	public void setFallbackReason(String fallbackReason) {
		this.fallbackReason = fallbackReason;
	}

	public String getSigData() {
		return sigData;
	}

	public void setSigData(String sigData) {
		this.sigData = sigData;
	}

	// Returns the stored list itself, not a copy, so changes to it alter what is marshalled.
	public List<Object> getAnything() {
        return anything;
    }

    public void setAnything(List<Object> anything) {
		this.anything = anything;
	}

}

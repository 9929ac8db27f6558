/*
 * Binds one terminal entry from JSON, with a capitalised key per property set by @JsonProperty,
 * and offers a short label built by getIdAndTerminalId.
 */
package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WETerminal {
    /**
     * id and terminalID are separate values under the keys Id and TerminalID, and both appear in
     * the label.
     */
    private String id;
    private String terminalID;
    private String friendlyName;
    private Integer terminalType;
    private String merchant;
    private String acquirer;
    /**
     * Primitive, so a reply without IsEnabled leaves it false.
     */
    private boolean isEnabled;
    
    @JsonProperty("Id")
    public String getId() {
        return id;
    }
    
    public void setId(final String id) {
        this.id = id;
    }
    
    @JsonProperty("TerminalID")
    public String getTerminalID() {
        return terminalID;
    }
    
    public void setTerminalID(final String terminalID) {
        this.terminalID = terminalID;
    }
    
    @JsonProperty("FriendlyName")
    public String getFriendlyName() {
        return friendlyName;
    }
    
    public void setFriendlyName(final String friendlyName) {
        this.friendlyName = friendlyName;
    }
    
    @JsonProperty("TerminalType")
    public Integer getTerminalType() {
        return terminalType;
    }
    
    public void setTerminalType(final Integer terminalType) {
        this.terminalType = terminalType;
    }
    
    @JsonProperty("Merchant")
    public String getMerchant() {
        return merchant;
    }
    
    public void setMerchant(final String merchant) {
        this.merchant = merchant;
    }
    
    @JsonProperty("Acquirer")
    public String getAcquirer() {
        return acquirer;
    }
    
    public void setAcquirer(final String acquirer) {
        this.acquirer = acquirer;
    }
    
    /**
     * isEnabled() and setEnabled() form a bean property Jackson would name enabled; the annotation
     * binds it to the IsEnabled key instead.
     */
    @JsonProperty("IsEnabled")
    public boolean isEnabled() {
        return isEnabled;
    }
    
    public void setEnabled(final boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
    
    /**
     * Concatenates both identifiers and prints null for either one that is unset, e.g. "ID: 7,
     * TerminalID: null".
     */
    public String getIdAndTerminalId(){
    	return "ID: " + this.id + ", TerminalID: " + this.terminalID;
    }

    @Override
	public String toString() {
		// Labels itself Terminal and includes every field.
		return "Terminal [id=" + id + ", terminalID=" + terminalID + ", friendlyName=" + friendlyName + ", terminalType=" + terminalType
				+ ", merchant=" + merchant + ", acquirer=" + acquirer + ", isEnabled=" + isEnabled + "]";
	}
}

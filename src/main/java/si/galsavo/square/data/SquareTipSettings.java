/*
 * Tipping options for a checkout, written to and read from JSON as four snake_case booleans.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SquareTipSettings {

	/**
	 * These are primitive booleans, so they can never be null. Any option that is never set, or is
	 * absent from parsed JSON, reads as false.
	 */
	private boolean allowTipping;
	private boolean separateTipScreen;
	private boolean customTipField;
	private boolean smartTipping;
	
	/**
	 * For is-prefixed boolean getters, Jackson would otherwise derive camelCase names such as
	 * allowTipping. The explicit names give the snake_case keys instead.
	 */
	@JsonProperty("allow_tipping")
	public boolean isAllowTipping() {
		return allowTipping;
	}
	public void setAllowTipping(boolean allowTipping) {
		this.allowTipping = allowTipping;
	}
	
	@JsonProperty("separate_tip_screen")
	public boolean isSeparateTipScreen() {
		return separateTipScreen;
	}
	public void setSeparateTipScreen(boolean separateTipScreen) {
		this.separateTipScreen = separateTipScreen;
	}
	
	@JsonProperty("custom_tip_field")
	public boolean isCustomTipField() {
		return customTipField;
	}
	public void setCustomTipField(boolean customTipField) {
		this.customTipField = customTipField;
	}
	
	@JsonProperty("smart_tipping")
	public boolean isSmartTipping() {
		return smartTipping;
	}
	public void setSmartTipping(boolean smartTipping) {
		this.smartTipping = smartTipping;
	}
	@Override
	public String toString() {
		return new StringBuilder("SquareTipSettings [allowTipping=").append(allowTipping)
				.append(", separateTipScreen=").append(separateTipScreen).append(", customTipField=")
				.append(customTipField).append(", smartTipping=").append(smartTipping).append("]").toString();
	}

}

package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Device settings that SquareCheckout carries as "device_options": the target device id, two
 * screen flags and optional tip settings. The constructor that takes a device id sets only that
 * field; the flags keep their false defaults.
 */
public class SquareDeviceOptions {

	private String deviceId;
	/**
	 * Primitive booleans default to false and are never null. The NON_NULL setting in JsonUtils
	 * therefore still writes skip_receipt_screen and collect_signature as false when they were
	 * never set.
	 */
	private boolean skipReceiptScreen;
	private boolean collectSignature;
	/**
	 * While null, tip_settings is left out of output from JsonUtils.
	 */
	private SquareTipSettings tipSettings;
	
	public SquareDeviceOptions() {
		super();
	}
	
	public SquareDeviceOptions(String deviceId) {
		super();
		this.deviceId = deviceId;
	}
	
	@JsonProperty("device_id")
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	@JsonProperty("skip_receipt_screen")
	public boolean isSkipReceiptScreen() {
		return skipReceiptScreen;
	}
	public void setSkipReceiptScreen(boolean skipReceiptScreen) {
		this.skipReceiptScreen = skipReceiptScreen;
	}
	
	@JsonProperty("collect_signature")
	public boolean isCollectSignature() {
		return collectSignature;
	}
	public void setCollectSignature(boolean collectSignature) {
		this.collectSignature = collectSignature;
	}
	
	@JsonProperty("tip_settings")
	public SquareTipSettings getTipSettings() {
		return tipSettings;
	}
	public void setTipSettings(SquareTipSettings tipSettings) {
		this.tipSettings = tipSettings;
	}

	@Override
	public String toString() {
		return new StringBuilder("SquareDeviceOptions [deviceId=").append(deviceId).append(", skipReceiptScreen=")
				.append(skipReceiptScreen).append(", collectSignature=").append(collectSignature).append(", tipSettings=")
				.append(tipSettings).append("]").toString();
	}
	
}

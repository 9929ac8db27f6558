package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response body reading the "device_code" object returned by the server, alongside the fields of
 * SquareResponse. toString prints only that code.
 */
public class SquareDeviceCodeResponse extends SquareResponse {

	private SquareDeviceCode deviceCode;

	@JsonProperty("device_code")
	public SquareDeviceCode getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(SquareDeviceCode deviceCode) {
		this.deviceCode = deviceCode;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("SquareDeviceCodeResponse [deviceCode=").append(deviceCode).append("]").toString();
	}
	
}

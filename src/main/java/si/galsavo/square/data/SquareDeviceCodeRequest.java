package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body sending one SquareDeviceCode under the JSON key "device_code". It has only the
 * default constructor, so the code is given through setDeviceCode.
 */
public class SquareDeviceCodeRequest extends SquareRequest {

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
		return new StringBuilder("SquareDeviceCodeRequest [deviceCode=").append(deviceCode).append("]").toString();
	}
	
}

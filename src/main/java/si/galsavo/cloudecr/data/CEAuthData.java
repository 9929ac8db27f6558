/*
 * Holds the three credentials for a cloud ECR connection (API key, slave device id and connect
 * master id) as a Jackson-mapped bean whose toString renders it as JSON.
 */
package si.galsavo.cloudecr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import si.galsavo.payment.utils.JsonUtils;

public class CEAuthData {
	
	private String apiKey;
	private String slaveDeviceId;
	private String connectMasterId;
		
	@JsonProperty("apiKey")
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	
	@JsonProperty("slaveDeviceId")
	public String getSlaveDeviceId() {
		return slaveDeviceId;
	}
	public void setSlaveDeviceId(String slaveDeviceId) {
		this.slaveDeviceId = slaveDeviceId;
	}
	
	@JsonProperty("connectMasterId")
	public String getConnectMasterId() {
		return connectMasterId;
	}
	public void setConnectMasterId(String connectMasterId) {
		this.connectMasterId = connectMasterId;
	}
	@Override
	public String toString() {
		// Any serialization failure is swallowed, and toString then returns null instead of
		// throwing, so code that logs or concatenates this object must tolerate a null string.
		try {
			return JsonUtils.getJsonStringFromObject(this);
		} catch (Exception e) {
			return null;
		}
	}
	
}

package si.galsavo.mm.api.sap.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Successful login reply of the SAP Service Layer. Unknown properties are not ignored, so an error reply fails to read as this class.
 */
@JsonIgnoreProperties({"odata.metadata", "@odata.context"})
public class SapLoginResponse {

	private String sessionId;
	private String version;
	private Long sessionTimeout;

	@JsonProperty("SessionId")
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@JsonProperty("Version")
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@JsonProperty("SessionTimeout")
	public Long getSessionTimeout() {
		return sessionTimeout;
	}

	public void setSessionTimeout(Long sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}
}

/*
 * Carries the parameters of one Bitly request: group_guid, domain and long_url are the properties
 * Jackson writes to JSON, while baseApiUrl, accessToken, requestType and the derived apiUrl are
 * marked @JsonIgnore and only steer where and how the call is made. getApiUrl joins the base URL
 * with the endpoint of the chosen RequestType.
 */
package si.galsavo.mm.utils.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;

public class BitlyRequest {

	private String groupGuid;
	private String domain;
	private String longUrl;
	private String baseApiUrl;
	private String accessToken;
	private BitlyRequest.RequestType requestType;

	/**
	 * Each constant carries an API path relative to the base URL, and UNKNOWN carries none.
	 */
	public enum RequestType {
		UNKNOWN(null),
		SHORTEN_URL("/v4/shorten");
		
		private final String apiEndpoint;
		
		private RequestType(String apiEndpoint) {
			this.apiEndpoint = apiEndpoint;
		}
		
		public String getApiEndpoint() {
			return apiEndpoint;
		}
		
		public boolean isShortenUrl() {
			if(this == SHORTEN_URL) {
				return true;
			}
			return false;
		}
	}

	public BitlyRequest() {

	}

	/**
	 * domain and longUrl are not set here and stay null until their setters are called.
	 */
	public BitlyRequest(RequestType requestType, String baseApiUrl, String accessToken, String groupGuid) {
		this.requestType = requestType;
		this.baseApiUrl = baseApiUrl;
		this.accessToken = accessToken;
		this.groupGuid = groupGuid;
	}




	@JsonProperty("group_guid")
	public String getGroupGuid() {
		return groupGuid;
	}

	public void setGroupGuid(String groupGuid) {
		this.groupGuid = groupGuid;
	}

	@JsonProperty("domain")
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	@JsonProperty("long_url")
	public String getLongUrl() {
		return longUrl;
	}

	public void setLongUrl(String longUrl) {
		this.longUrl = longUrl;
	}

	@JsonIgnore
	public String getBaseApiUrl() {
		return baseApiUrl;
	}

	public void setBaseApiUrl(String baseApiUrl) {
		this.baseApiUrl = baseApiUrl;
	}

	@JsonIgnore
	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@JsonIgnore
	public BitlyRequest.RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(BitlyRequest.RequestType requestType) {
		this.requestType = requestType;
	}
	
	@JsonIgnore
	public String getApiUrl() {
		// Without a request type there is no endpoint, so no URL is built and null is returned.
		if(Objects.isNull(requestType)) {
			return null;
		}
		// The helper is given "/" as the trailing string for the base, and substring(1) drops the
		// endpoint's leading "/", so "/v4/shorten" adds "v4/shorten" after that slash.
		return StringUtils.addTrailingStringWithExistanceCheck(baseApiUrl, "/") + requestType.getApiEndpoint().substring(1);
	}

	/**
	 * accessToken is left out, so the token is not part of this text.
	 */
	@Override
	public String toString() {
		return "BitlyRequest [groupGuid=" + groupGuid + ", domain=" + domain + ", longUrl=" + longUrl + ", baseApiUrl=" + baseApiUrl + ", requestType=" + requestType + "]";
	}

}

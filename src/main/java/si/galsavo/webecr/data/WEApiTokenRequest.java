/*
 * Jackson bean for the token request body: the getters' annotations fix the keys as "username" and
 * "password", and the empty constructor lets a mapper create it before the setters fill it.
 */
package si.galsavo.webecr.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The API user's credentials, exchanged for an access token.
 */
public class WEApiTokenRequest {

	private String username;
	private String password;

	public WEApiTokenRequest() {
	}

	public WEApiTokenRequest(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@JsonProperty("username")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@JsonProperty("password")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}

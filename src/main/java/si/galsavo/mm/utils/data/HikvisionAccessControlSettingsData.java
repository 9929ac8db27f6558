/*
 * Copies a camera's base URL, user name and password into a standalone settings object, once, at
 * construction.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.mm.entities.HikCamera;

/**
 * Connection settings of one Hikvision camera's access control API.
 */
public class HikvisionAccessControlSettingsData {

	private String baseUrl;
	private String username;
	private String password;

	/**
	 * Reads all three values from the camera at this point, so later changes to the camera are not
	 * seen here. A null camera throws NullPointerException.
	 */
	public HikvisionAccessControlSettingsData(HikCamera camera) {
		this.baseUrl = camera.getBaseUrl();
		this.username = camera.getUsername();
		this.password = camera.getPassword();
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

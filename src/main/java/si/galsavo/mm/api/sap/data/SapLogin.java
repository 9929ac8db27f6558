/*
 * Carries the three login values for the SAP Business One Service Layer. Jackson writes them under
 * the names CompanyDB, UserName and Password. The constructor sets all three, and the setters can
 * change them later.
 */
package si.galsavo.mm.api.sap.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Login request of the SAP Business One Service Layer.
 */
public class SapLogin {

	private String companyDB;
	private String userName;
	/**
	 * Stored and serialized as plain text in the request body.
	 */
	private String password;

	public SapLogin(String companyDB, String userName, String password) {
		this.companyDB = companyDB;
		this.userName = userName;
		this.password = password;
	}

	@JsonProperty("CompanyDB")
	public String getCompanyDB() {
		return companyDB;
	}

	public void setCompanyDB(String companyDB) {
		this.companyDB = companyDB;
	}

	@JsonProperty("UserName")
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@JsonProperty("Password")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

/*
 * Builds the JSON body for looking up one sent document. Jackson writes each getter under its
 * @JsonProperty name, from Username to ElectronicId, and leaves out every field that is null.
 */
package si.galsavo.mm.hreracun.data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A query of the e-invoice service's outbox for one sent document, by its electronic id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ERacunQuery {

	private String username;
	private String password;
	/**
	 * When companyBu is null, the CompanyBu property is absent from the JSON rather than sent as
	 * null.
	 */
	private String companyId;
	private String companyBu;
	private String softwareId;
	private String electronicId;

	/**
	 * The first five arguments come in the same order as in ERacunSend, so the sender identity
	 * passes straight across. electronicId is text here, while ERacunSendResponse reads it as a
	 * Long.
	 */
	public ERacunQuery(String username, String password, String companyId, String companyBu, String softwareId, String electronicId) {
		this.username = username;
		this.password = password;
		this.companyId = companyId;
		this.companyBu = companyBu;
		this.softwareId = softwareId;
		this.electronicId = electronicId;
	}

	@JsonProperty("Username")
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@JsonProperty("Password")
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@JsonProperty("CompanyId")
	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@JsonProperty("CompanyBu")
	public String getCompanyBu() {
		return companyBu;
	}

	public void setCompanyBu(String companyBu) {
		this.companyBu = companyBu;
	}

	@JsonProperty("SoftwareId")
	public String getSoftwareId() {
		return softwareId;
	}

	public void setSoftwareId(String softwareId) {
		this.softwareId = softwareId;
	}

	@JsonProperty("ElectronicId")
	public String getElectronicId() {
		return electronicId;
	}

	public void setElectronicId(String electronicId) {
		this.electronicId = electronicId;
	}
}

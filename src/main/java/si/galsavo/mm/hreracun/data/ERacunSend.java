/*
 * Builds the JSON body for the e-invoice service calls. The constructor fills the sender identity,
 * the e-mail flag and the invoice file, and a subject lookup is made by setting subjectVatNumber
 * afterwards. Jackson writes each getter under its @JsonProperty name and drops every null field.
 * One class therefore serves both a send, with File set and no SubjectVatNumber, and a lookup,
 * where File is null and SubjectVatNumber is set.
 */
package si.galsavo.mm.hreracun.data;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A request to the Croatian e-invoice service (moj-eRačun): the credentials and company of the sender, and the invoice XML to send or the VAT number of a subject to look up. Null fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ERacunSend {

	private String username;
	private String password;
	private String companyId;
	private String companyBu;
	private String softwareId;
	/**
	 * This is a Boolean rather than a boolean, so passing null drops SendIssuingEmail from the
	 * JSON instead of sending false.
	 */
	private Boolean sendIssuingEmail;
	private String file;
	/**
	 * The constructor never sets this field, so it stays null and out of the JSON until
	 * setSubjectVatNumber is called.
	 */
	private String subjectVatNumber;

	public ERacunSend(String username, String password, String companyId, String companyBu, String softwareId, Boolean sendIssuingEmail, String file) {
		this.username = username;
		this.password = password;
		this.companyId = companyId;
		this.companyBu = companyBu;
		this.softwareId = softwareId;
		this.sendIssuingEmail = sendIssuingEmail;
		this.file = file;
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

	@JsonProperty("SendIssuingEmail")
	public Boolean getSendIssuingEmail() {
		return sendIssuingEmail;
	}

	public void setSendIssuingEmail(Boolean sendIssuingEmail) {
		this.sendIssuingEmail = sendIssuingEmail;
	}

	@JsonProperty("File")
	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	@JsonProperty("SubjectVatNumber")
	public String getSubjectVatNumber() {
		return subjectVatNumber;
	}

	public void setSubjectVatNumber(String subjectVatNumber) {
		this.subjectVatNumber = subjectVatNumber;
	}
}

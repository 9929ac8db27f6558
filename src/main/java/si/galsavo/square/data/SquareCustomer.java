/*
 * Jackson binds each property through its annotated getter under a snake_case key, e.g. givenName
 * as given_name and referenceId as reference_id. All five fields are plain strings with no checks,
 * so a null one is passed on as it is.
 */
package si.galsavo.square.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A customer: the body of the create call (so it carries the connection details of a request) and
 * the customer read back with its id.
 */
public class SquareCustomer extends SquareRequest {

	private String id;
	private String givenName;
	private String familyName;
	private String emailAddress;
	private String referenceId;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("given_name")
	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	@JsonProperty("family_name")
	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	@JsonProperty("email_address")
	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	@JsonProperty("reference_id")
	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	/**
	 * Fields inherited from SquareRequest are not printed here, so the request's connection
	 * details stay out of this text.
	 */
	@Override
	public String toString() {
		return new StringBuilder("SquareCustomer [id=").append(id).append(", givenName=").append(givenName).append(", familyName=")
				.append(familyName).append(", emailAddress=").append(emailAddress).append(", referenceId=").append(referenceId)
				.append("]").toString();
	}

}

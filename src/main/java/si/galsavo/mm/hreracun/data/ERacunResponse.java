/*
 * Receives the field-level validation errors of the e-invoice service. Jackson fills one
 * FieldError for each property the reply names, and any of the five it leaves out stays null, so a
 * reader checks each one for null before reading its messages.
 */
package si.galsavo.mm.hreracun.data;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A validation error reply of the e-invoice service: the messages per rejected request field. Unknown properties are not ignored.
 */
public class ERacunResponse {

	private FieldError username;
	/**
	 * StatusId has no matching property in ERacunSend or ERacunQuery. It lines up with the
	 * StatusId that ERacunSendResponse reads.
	 */
	private FieldError statusId;
	private FieldError companyId;
	private FieldError softwareId;
	private FieldError custom;

	/**
	 * The value sent for one field and the service's messages about it.
	 */
	public static class FieldError {

		private String value;
		private List<String> messages;

		@JsonProperty("Value")
		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		@JsonProperty("Messages")
		public List<String> getMessages() {
			return messages;
		}

		public void setMessages(List<String> messages) {
			this.messages = messages;
		}
	}

	/**
	 * The JSON names sit on the getters only. Jackson joins each plain setter to its annotated
	 * getter by property name, which is how the PascalCase names are read into these fields.
	 */
	@JsonProperty("Username")
	public FieldError getUsername() {
		return username;
	}

	public void setUsername(FieldError username) {
		this.username = username;
	}

	@JsonProperty("StatusId")
	public FieldError getStatusId() {
		return statusId;
	}

	public void setStatusId(FieldError statusId) {
		this.statusId = statusId;
	}

	@JsonProperty("CompanyId")
	public FieldError getCompanyId() {
		return companyId;
	}

	public void setCompanyId(FieldError companyId) {
		this.companyId = companyId;
	}

	@JsonProperty("SoftwareId")
	public FieldError getSoftwareId() {
		return softwareId;
	}

	public void setSoftwareId(FieldError softwareId) {
		this.softwareId = softwareId;
	}

	@JsonProperty("Custom")
	public FieldError getCustom() {
		return custom;
	}

	public void setCustom(FieldError custom) {
		this.custom = custom;
	}
}

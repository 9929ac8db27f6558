/*
 * Carries one contact request as mutable properties with no validation or defaults, and every
 * field starts null. The attachment is split into fileName and base64, so a caller decoding it
 * should read both and treat a null in either as no usable file.
 */
package si.galsavo.mm.utils.data;

/**
 * A "contact us" request from the portal or the REST API, with an optional attached file in Base64.
 */
public class ContactData {

	/**
	 * The ids are Long wrappers, so each can stay null when it is not supplied instead of reading
	 * as zero.
	 */
	private Long idContact;
	private Long locationId;
	private Long idKupca;
	private String name;
	private String email;
	private String subject;
	private String text;
	/**
	 * This field only names the attachment, while its content is in base64, so both must be set
	 * together for the file to be usable.
	 */
	private String fileName;
	private String base64;

	public Long getIdContact() {
		return idContact;
	}

	public void setIdContact(Long idContact) {
		this.idContact = idContact;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public Long getIdKupca() {
		return idKupca;
	}

	public void setIdKupca(Long idKupca) {
		this.idKupca = idKupca;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getBase64() {
		return base64;
	}

	public void setBase64(String base64) {
		this.base64 = base64;
	}
}

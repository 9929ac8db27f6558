/*
 * Plain mutable holder of five text fields, each with a getter and setter and no checks.
 */
package si.galsavo.mm.utils.data;

/**
 * One meter of an outside metering system, as offered for linking to an attachment code.
 */
public class AttachmentCodebookData {

	/**
	 * All fields start null, and nothing here requires code or extId to be set before the object
	 * is used.
	 */
	private String code;
	private String extId;
	private String description;
	private String pier;
	private String socket;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPier() {
		return pier;
	}

	public void setPier(String pier) {
		this.pier = pier;
	}

	public String getSocket() {
		return socket;
	}

	public void setSocket(String socket) {
		this.socket = socket;
	}
}

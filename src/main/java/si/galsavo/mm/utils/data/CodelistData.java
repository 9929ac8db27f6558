package si.galsavo.mm.utils.data;

/**
 * One code list entry as the REST API returns it: a numeric or a text id and its description.
 */
public class CodelistData {

	private Long numberId;
	private String stringId;
	private String description;
	private String internalDescription;

	public Long getNumberId() {
		return numberId;
	}

	public void setNumberId(Long numberId) {
		this.numberId = numberId;
	}

	public String getStringId() {
		return stringId;
	}

	public void setStringId(String stringId) {
		this.stringId = stringId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}
}

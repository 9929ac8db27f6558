/*
 * Identifies a tab by either a string id or a numeric id; the constructor not used leaves the
 * other field null.
 */
package si.galsavo.mmweb.events.main;

public class SelectedTabEvent {

	private String id;
	private Long numberId;

	public SelectedTabEvent(String id) {
		this.id = id;
	}

	public SelectedTabEvent(Long numberId) {
		this.numberId = numberId;
	}

	public String getId() {
		return id;
	}

	public Long getNumberId() {
		return numberId;
	}
}

/*
 * Immutable holder of an id, a text and an optional reference id; the two-argument constructor
 * leaves the reference id null.
 */
package si.galsavo.webcommon.events.base;

public class TextInsertedEvent {

	private final String id;
	private final String text;
	private final Long referenceId;
	
	public TextInsertedEvent(String id, String text) {
		this(id, text, null);
	}

	public TextInsertedEvent(String id, String text, Long referenceId) {
		this.id = id;
		this.text = text;
		this.referenceId = referenceId;
	}
	
	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
	
	public Long getReferenceId() {
		return referenceId;
	}
}

/*
 * Immutable holder for a translation entry: its default text and its meaning, plus an old view id
 * and old name that may be null.
 */
package si.galsavo.mm.messages;

public class TransObj {

	private final OldViewIdType oldViewId;
	private final String oldName;
	private final String defaultTranslation;
	private final String meaning;
	
	/**
	 * Uses the default text as its own meaning, so ("Save") stores "Save" in both fields.
	 */
	public TransObj(String defaultTranslation) {
		this(defaultTranslation, defaultTranslation);
	}
	
	/**
	 * Leaves the old view id and old name null.
	 */
	public TransObj(String defaultTranslation, String meaning) {
		this(null, null, defaultTranslation, meaning);
	}
	
	public TransObj(OldViewIdType oldViewId, String oldName, String defaultTranslation, String meaning) {
		this.oldViewId = oldViewId;
		this.oldName = oldName;
		this.defaultTranslation = defaultTranslation;
		this.meaning = meaning;
	}
	
	public OldViewIdType getOldViewId() {
		return oldViewId;
	}

	public String getOldName() {
		return oldName;
	}

	public String getDefaultTranslation() {
		return defaultTranslation;
	}

	public String getMeaning() {
		return meaning;
	}
}

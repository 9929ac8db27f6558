/*
 * Holds two flags that say whether the shortcut and translation options are shown; they are fixed
 * at construction, and with no setters an instance never changes after it is built.
 */
package si.galsavo.mmweb.data;

/**
 * Which options the context menu of a view offers.
 */
public class ContextClickData {

	private boolean createShortcutOptionVisible;
	private boolean translationOptionVisible;

	/**
	 * Both flags must be given here, since there is no default.
	 */
	public ContextClickData(boolean createShortcutOptionVisible, boolean translationOptionVisible) {
		this.createShortcutOptionVisible = createShortcutOptionVisible;
		this.translationOptionVisible = translationOptionVisible;
	}

	public boolean isCreateShortcutOptionVisible() {
		return createShortcutOptionVisible;
	}

	public boolean isTranslationOptionVisible() {
		return translationOptionVisible;
	}
}

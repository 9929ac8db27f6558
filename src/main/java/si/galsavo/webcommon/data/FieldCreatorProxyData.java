package si.galsavo.webcommon.data;

import java.util.Locale;

/**
 * What FieldCreator needs from the user's session: the locale that captions, prompts and combo
 * box items are translated into.
 */
public class FieldCreatorProxyData {
	
	private Locale locale;
	
	public FieldCreatorProxyData(Locale locale) {
		this.locale = locale;
	}
	
	public Locale getLocale() {
		return locale;
	}
}

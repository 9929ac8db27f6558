package si.galsavo.webcommon.data;

import java.util.Locale;

/**
 * What CustomTable needs from the user's session: the locale that column headers and cell values
 * are translated and formatted in.
 */
public class TableProxyData {
	
	private Locale locale;
	
	public TableProxyData(Locale locale) {
		this.locale = locale;
	}
	
	public Locale getLocale() {
		return locale;
	}
}

/*
 * Carries a locale id string, which a receiver may replace through the setter after construction.
 */
package si.galsavo.webcommon.events.base;

public class LocaleSelectEvent {
	private String baseLocaleIDStr;

	public LocaleSelectEvent(String baseLocaleIDStr) {
		this.baseLocaleIDStr = baseLocaleIDStr;
	}

	public void setBaseLocaleIDStr(String baseLocaleIDStr) {
		this.baseLocaleIDStr = baseLocaleIDStr;
	}

	public String getBaseLocaleIDStr() {
		return baseLocaleIDStr;
	}
}

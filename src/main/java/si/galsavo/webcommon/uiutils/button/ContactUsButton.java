/*
 * Link-styled button whose caption is the CONTACT_US translation; it has no id, and a click posts
 * the preset event if given, otherwise a ButtonContactUsClickedEvent.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.events.base.ButtonContactUsClickedEvent;

public class ContactUsButton extends CommonButton {

	public ContactUsButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null);
	}
	
	public ContactUsButton(EventBus eventBus, Locale locale, Object eventToFire) {
		// The id is fixed to null, so the fallback event always carries a null id.
		super(eventBus, Translations.get(locale, "CONTACT_US"), null, eventToFire);
		this.addStyleName("link");
	}

	@Override
	public void doActionOnClick() {
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonContactUsClickedEvent(getID()));
		}
	}
}

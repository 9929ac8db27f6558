/*
 * A link-styled button captioned from the "FORGOT_PASSWORD" translation, created with no id and no
 * custom event. It always posts a ButtonForgotPassClickedEvent built from getID() when its click
 * action runs.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.events.base.ButtonForgotPassClickedEvent;

public class ForgotPassButton extends CommonButton {
	
	public ForgotPassButton(EventBus eventBus, Locale locale) {
		super(eventBus, Translations.get(locale, "FORGOT_PASSWORD"), null, null);
		addStyleName("link");
	}
	
	@Override
	public void doActionOnClick() {
		getEventBus().post(new ButtonForgotPassClickedEvent(getID()));
	}
}

/*
 * Builds a keyboard key button whose constructor hands the base class a ButtonKeyboardClickedEvent
 * carrying value; doActionOnClick posts that event, or a bare ButtonKeyboardClickedEvent when
 * getEventToFire() is null.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;

import si.galsavo.webcommon.events.base.ButtonKeyboardClickedEvent;

public class KeyboardButton extends CommonButton {
	
	public KeyboardButton(EventBus eventBus, String caption, Object value) {
		super(eventBus, caption, null, new ButtonKeyboardClickedEvent(value));
	}
	
	@Override
	public void doActionOnClick() {
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		}else {
			getEventBus().post(new ButtonKeyboardClickedEvent());
		}
	}
}

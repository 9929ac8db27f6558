/*
 * Creates a button with a plain caption and no icon or translation. Its doActionOnClick override
 * posts the caller's event object to the EventBus, or, when that is null, a
 * ButtonNormalClickedEvent carrying the button id.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;

import si.galsavo.webcommon.events.base.ButtonNormalClickedEvent;

public class NormalButton extends CommonButton {

	/**
	 * The caption and the id both default to null.
	 */
	public NormalButton(EventBus eventBus, Object eventToFire) {
		this(eventBus, null, eventToFire);
	}

	public NormalButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, eventToFire);
	}

	public NormalButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
	}

	@Override
	public void doActionOnClick() {
		if (getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonNormalClickedEvent(getID()));
		}
	}

}

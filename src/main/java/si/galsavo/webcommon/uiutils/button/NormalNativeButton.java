/*
 * Does the same job as NormalButton but on the CommonNativeButton base. Its click action posts the
 * given event object, or, when that is null, a ButtonNormalClickedEvent carrying the button id, to
 * the EventBus.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;

import si.galsavo.webcommon.events.base.ButtonNormalClickedEvent;

public class NormalNativeButton extends CommonNativeButton {

	/**
	 * The caption and the id both default to null.
	 */
	public NormalNativeButton(EventBus eventBus, Object eventToFire) {
		this(eventBus, null, eventToFire);
	}

	public NormalNativeButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, eventToFire);
	}

	public NormalNativeButton(EventBus eventBus, String caption, String id, Object eventToFire) {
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

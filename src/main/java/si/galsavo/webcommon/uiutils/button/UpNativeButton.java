/*
 * Builds an up-arrow button on CommonNativeButton instead of CommonButton, with the same
 * constructor ladder as the other buttons. Overloads that take a Locale resolve their caption in
 * the five-argument locale constructor, and all of them end in the caption constructor, which adds
 * the arrow-up icon when iconized is true. A click posts the stored event, or a
 * ButtonUpClickedEvent holding the button's id when none was given.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonUpClickedEvent;

public class UpNativeButton extends CommonNativeButton {
	
	/**
	 * Uses the translated caption, icon on, null id and the default event.
	 */
	public UpNativeButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}
	
	public UpNativeButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public UpNativeButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public UpNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}

	public UpNativeButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public UpNativeButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public UpNativeButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public UpNativeButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}

	public UpNativeButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public UpNativeButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	/**
	 * Called with a String third argument, Java chooses the (caption, id) overload, so the String
	 * is taken as the id.
	 */
	public UpNativeButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public UpNativeButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public UpNativeButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	/**
	 * Fetches the caption from Translations with key PREVIOUS_AD, then delegates.
	 */
	public UpNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		this(eventBus, Translations.get(locale, "PREVIOUS_AD"), id, iconized, eventToFire);
	}

	/**
	 * With iconized false no icon is set by this class.
	 */
	public UpNativeButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.ARROW_UP_ICON.getPath()));
		}
	}
	
	/**
	 * The custom event, when present, is posted as is and the default ButtonUpClickedEvent is
	 * skipped, so only one of the two ever reaches the bus.
	 */
	@Override
	public void doActionOnClick() {
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonUpClickedEvent(getID()));
		}
	}
}

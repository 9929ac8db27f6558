/*
 * Native-button version of the user button, built on CommonNativeButton with the same constructor
 * chain, USER_NS caption key, user icon and click event as UserButton. Every overload ends in the
 * last constructor. That one hands bus, caption, id and event to CommonNativeButton, then sets the
 * icon when iconized is true. On click the stored event is posted if present, otherwise a
 * ButtonUserClickedEvent with the button's id.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonUserClickedEvent;

public class UserNativeButton extends CommonNativeButton {
	
	/**
	 * Translated caption, user icon, no id, default event.
	 */
	public UserNativeButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}
	
	public UserNativeButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public UserNativeButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public UserNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}

	public UserNativeButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public UserNativeButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public UserNativeButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public UserNativeButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}

	/**
	 * The Object parameter allows any event type. A null here falls back to ButtonUserClickedEvent
	 * on click.
	 */
	public UserNativeButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public UserNativeButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	/**
	 * Passing a String third argument selects the (caption, id) overload, not this one, since
	 * String is the more specific type.
	 */
	public UserNativeButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public UserNativeButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public UserNativeButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	/**
	 * Translates USER_NS for the locale and uses it as the caption.
	 */
	public UserNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		this(eventBus, Translations.get(locale, "USER_NS"), id, iconized, eventToFire);
	}

	public UserNativeButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.USER_ICON.getPath()));
		}
	}
	
	/**
	 * Because it shares ButtonUserClickedEvent with UserButton, one subscriber method receives
	 * clicks from both kinds. Give each button a distinct id when the handler must tell them
	 * apart.
	 */
	@Override
	public void doActionOnClick() {
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonUserClickedEvent(getID()));
		}
	}
}

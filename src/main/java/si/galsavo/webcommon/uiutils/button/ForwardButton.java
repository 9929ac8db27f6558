/*
 * A forward button with the same constructor layout as the other stock buttons. Shorter overloads
 * add defaults (null id, icon on, null custom event). Locale overloads resolve the "FORWARD_AD"
 * key into a caption, and everything ends in the constructor that calls CommonButton and
 * optionally sets FORWARD_ICON. On click it posts the caller's event if present, else a
 * ButtonForwardClickedEvent with the button id.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonForwardClickedEvent;

public class ForwardButton extends CommonButton {
	
	public ForwardButton(EventBus eventBus, Locale locale) {
		// The untyped null matches the String id overload ahead of Object eventToFire, so this
		// becomes id null with the icon on and no custom event.
		this(eventBus, locale, null);
	}
	
	public ForwardButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public ForwardButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public ForwardButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public ForwardButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null);
	}
	
	public ForwardButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public ForwardButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public ForwardButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public ForwardButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, eventToFire);
	}
	
	public ForwardButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public ForwardButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, eventToFire);
	}
	
	public ForwardButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public ForwardButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public ForwardButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// The caption is fixed at construction; the locale is not passed on, so a later locale
		// change does not re-translate it.
		this(eventBus, Translations.get(locale, "FORWARD_AD"), id, iconized, eventToFire);
	}
	
	public ForwardButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		// Icon is optional; every path without an explicit flag arrives here with true.
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.FORWARD_ICON.getPath()));
		}
	}
	
	@Override
	public void doActionOnClick() {
		// If eventToFire is set, the default ButtonForwardClickedEvent is never built, so its
		// listeners stay silent for this button.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonForwardClickedEvent(getID()));
		}
	}
}

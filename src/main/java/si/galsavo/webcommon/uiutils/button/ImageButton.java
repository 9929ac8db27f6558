/*
 * An image button whose overloads supply a null id, the icon flag set to true and no custom event,
 * then delegate down to the caption constructor. That constructor passes the values to
 * CommonButton and sets IMAGE_ICON when asked. Locale variants first translate the "IMAGE_NS" key
 * into the caption. Clicking posts the caller's event, or a ButtonImageClickedEvent holding the
 * button id if there is none.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonImageClickedEvent;

public class ImageButton extends CommonButton {
	
	public ImageButton(EventBus eventBus, Locale locale) {
		// A literal null prefers the String id parameter over Object eventToFire, so the
		// two-argument call yields id null, icon on and no custom event.
		this(eventBus, locale, null);
	}
	
	public ImageButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public ImageButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public ImageButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public ImageButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null);
	}
	
	public ImageButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public ImageButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public ImageButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public ImageButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, eventToFire);
	}
	
	public ImageButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public ImageButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, eventToFire);
	}
	
	public ImageButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public ImageButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public ImageButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// The default caption comes from this single "IMAGE_NS" lookup; caption overloads bypass
		// Translations entirely.
		this(eventBus, Translations.get(locale, "IMAGE_NS"), id, iconized, eventToFire);
	}
	
	public ImageButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		// With iconized false no ThemeResource is created, and the button shows only its caption.
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.IMAGE_ICON.getPath()));
		}
	}
	
	@Override
	public void doActionOnClick() {
		// A supplied eventToFire replaces the default ButtonImageClickedEvent instead of being
		// posted alongside it.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonImageClickedEvent(getID()));
		}
	}
}

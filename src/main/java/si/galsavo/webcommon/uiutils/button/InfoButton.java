/*
 * An info button built from overloads that fill in defaults (id null, iconized true, no custom
 * event) and end in the caption constructor. There CommonButton receives the bus, caption, id and
 * event, and INFO_ICON is set if requested. Locale forms take the caption from the
 * "INFORMATION_NP" translation key. On click the supplied event is posted, or otherwise a
 * ButtonInfoClickedEvent carrying getID().
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonInfoClickedEvent;

public class InfoButton extends CommonButton {
	
	public InfoButton(EventBus eventBus, Locale locale) {
		// The null here goes to the String id overload because String is more specific than
		// Object. So (bus, locale) ends as (bus, locale, null, true, null).
		this(eventBus, locale, null);
	}
	
	public InfoButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public InfoButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public InfoButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public InfoButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null);
	}
	
	public InfoButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public InfoButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public InfoButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public InfoButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, eventToFire);
	}
	
	public InfoButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true,  eventToFire);
	}
	
	public InfoButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, eventToFire);
	}
	
	public InfoButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true,  eventToFire);
	}
	
	public InfoButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized,  eventToFire);
	}
	
	public InfoButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// The translated text is passed on as an ordinary caption, so the locale and caption
		// routes behave the same from here on.
		this(eventBus, Translations.get(locale, "INFORMATION_NP"), id, iconized,  eventToFire);
	}
	
	public InfoButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		// The icon is added only after the superclass call, which Java requires to come first.
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.INFO_ICON.getPath()));
		}
	}
	
	@Override
	public void doActionOnClick() {
		// Only one event goes out per click; a custom event prevents the default
		// ButtonInfoClickedEvent from being created.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonInfoClickedEvent(getID()));
		}
	}
}

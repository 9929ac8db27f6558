/*
 * Native button that turns its click action into an EventBus post. Every constructor funnels into
 * the five-argument caption form, filling in defaults of no id, an icon and no custom event, while
 * the locale variants first fetch a translated caption. That form hands the bus, caption, id,
 * custom event and optional theme icon to CommonNativeButton. doActionOnClick then posts either
 * the custom event or a ButtonBackClickedEvent built from getID().
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonBackClickedEvent;

public class BackNativeButton extends CommonNativeButton {

	public BackNativeButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}
	
	public BackNativeButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public BackNativeButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public BackNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	/**
	 * Calling (eventBus, null) does not compile, because both this String overload and the Locale
	 * overload match and neither is more specific.
	 */
	public BackNativeButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public BackNativeButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public BackNativeButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public BackNativeButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public BackNativeButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public BackNativeButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	/**
	 * A String or null third argument binds to the (caption, id) overload instead, because String
	 * is more specific than Object.
	 */
	public BackNativeButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public BackNativeButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public BackNativeButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public BackNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// Every locale-based constructor resolves its caption here through Translations under one
		// fixed key.
		this(eventBus, Translations.get(locale, "BACKWARD_AD"), id, iconized, eventToFire);
	}
	
	public BackNativeButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		// iconized false passes a null icon; true builds a ThemeResource from the BACK_ICON path.
		super(eventBus, caption, id, eventToFire, iconized ? new ThemeResource(ThemeResourceType.BACK_ICON.getPath()) : null);
	}
	
	@Override
	public void doActionOnClick() {
		// A custom event given at construction takes priority over the default back event.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonBackClickedEvent(getID()));
		}
	}
}

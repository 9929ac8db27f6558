/*
 * Makes a button with the refresh caption and icon that posts an event on a Guava EventBus when
 * clicked. The overloads only supply defaults before reaching the last constructor, which hands
 * the bus, caption, id and custom event to CommonButton and then adds the icon; doActionOnClick
 * picks the event to post from those stored values.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonRefreshClickedEvent;

/**
 * Defaults are no id, icon shown and no custom event. Locale overloads use the translated
 * "REFRESH_V" caption, and every constructor ends in the last one.
 */
public class RefreshButton extends CommonButton {

	/**
	 * A null second argument fits both this and the String-caption overload, and neither is more
	 * specific, so such a call does not compile without a cast.
	 */
	public RefreshButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}
	
	public RefreshButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public RefreshButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public RefreshButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public RefreshButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public RefreshButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public RefreshButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public RefreshButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public RefreshButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public RefreshButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public RefreshButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public RefreshButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public RefreshButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public RefreshButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// The caption is translated here, once, so the button keeps the wording of the given
		// locale even if the user's locale changes later.
		this(eventBus, Translations.get(locale, "REFRESH_V"), id, iconized, eventToFire);
	}
	
	public RefreshButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		// Java requires super(...) first, so the icon can only be set after CommonButton has taken
		// the caption, id and event.
		super(eventBus, caption, id, eventToFire);
		if(iconized) {
			// Vaadin resolves the ThemeResource path against the current theme, and each button
			// gets its own ThemeResource instance.
			setIcon(new ThemeResource(ThemeResourceType.REFRESH_ICON.getPath()));
		}
	}

	@Override
	public void doActionOnClick() {
		// The custom event is posted as the same instance on every click. Otherwise a new
		// ButtonRefreshClickedEvent carries the id, which is null unless one was given.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonRefreshClickedEvent(getID()));
		}
	}
}

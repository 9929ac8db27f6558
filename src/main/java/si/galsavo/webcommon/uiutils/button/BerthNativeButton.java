/*
 * Native button whose click action posts to a Guava EventBus. Constructors chain down to the
 * five-argument caption form with defaults of no id, icon shown and no custom event; the locale
 * overloads translate a caption first. The superclass receives the bus, caption, id, custom event
 * and an optional BERTH_ICON theme resource. doActionOnClick posts the custom event when there is
 * one, else a ButtonBerthClickedEvent carrying getID().
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonBerthClickedEvent;

public class BerthNativeButton extends CommonNativeButton {

	public BerthNativeButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}
	
	public BerthNativeButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public BerthNativeButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public BerthNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	/**
	 * (eventBus, null) is ambiguous between this overload and the Locale one, so it will not
	 * compile.
	 */
	public BerthNativeButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public BerthNativeButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public BerthNativeButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public BerthNativeButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public BerthNativeButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public BerthNativeButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	/**
	 * A null or String third argument selects the id overload instead, so eventToFire must be a
	 * non-String object to land here.
	 */
	public BerthNativeButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public BerthNativeButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public BerthNativeButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public BerthNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// The caption is looked up in Translations under a fixed key for the given locale.
		this(eventBus, Translations.get(locale, "BERTH_NS"), id, iconized, eventToFire);
	}
	
	public BerthNativeButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		// A ThemeResource is created only when iconized is true; otherwise the icon argument is
		// null.
		super(eventBus, caption, id, eventToFire, iconized ? new ThemeResource(ThemeResourceType.BERTH_ICON.getPath()) : null);
	}
	
	@Override
	public void doActionOnClick() {
		// Posting eventToFire instead of the berth event lets callers send the click to
		// subscribers of any event type.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonBerthClickedEvent(getID()));
		}
	}
}

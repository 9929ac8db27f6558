/*
 * Native button that reports its click action on a Guava EventBus. All overloads delegate to the
 * five-argument caption constructor, defaulting to no id, an icon and no custom event, and the
 * locale forms translate the caption before delegating. The superclass is given the bus, caption,
 * id, custom event and, when iconized, a CANCEL_ICON theme resource. doActionOnClick posts that
 * custom event if it is set, otherwise a new ButtonCancelClickedEvent with getID().
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;

public class CancelNativeButton extends CommonNativeButton {

	public CancelNativeButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}
	
	public CancelNativeButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public CancelNativeButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public CancelNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	/**
	 * Passing a null literal as the caption is ambiguous with the Locale overload and fails to
	 * compile.
	 */
	public CancelNativeButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public CancelNativeButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public CancelNativeButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public CancelNativeButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public CancelNativeButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public CancelNativeButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	/**
	 * A String or null third argument resolves to the (caption, id) overload, because String is
	 * more specific than Object.
	 */
	public CancelNativeButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public CancelNativeButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public CancelNativeButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public CancelNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// Locale-based overloads get their caption here from Translations under a single fixed
		// key.
		this(eventBus, Translations.get(locale, "CANCEL_V"), id, iconized, eventToFire);
	}
	
	public CancelNativeButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		// With iconized false the superclass receives a null icon instead of a ThemeResource.
		super(eventBus, caption, id, eventToFire, iconized ? new ThemeResource(ThemeResourceType.CANCEL_ICON.getPath()) : null);
	}
	
	@Override
	public void doActionOnClick() {
		// A non-null custom event replaces the default cancel event entirely; the two are never
		// both posted.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonCancelClickedEvent(getID()));
		}
	}
}

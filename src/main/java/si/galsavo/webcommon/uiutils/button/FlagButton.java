/*
 * A flag button whose constructors default id to null, iconized to true and the custom event to
 * null, then hand off to the caption constructor. There the bus, caption, id and event go to
 * CommonButton and FLAG_ICON is attached when requested. Locale forms take their caption from the
 * "FLAG_NS" translation key. Clicking posts the supplied event or, without one, a
 * ButtonFlagClickedEvent built from getID().
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonFlagClickedEvent;

public class FlagButton extends CommonButton {
	
	public FlagButton(EventBus eventBus, Locale locale) {
		// Overload resolution sends this null to the String id constructor, because String is more
		// specific than Object.
		this(eventBus, locale, null);
	}
	
	public FlagButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public FlagButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public FlagButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public FlagButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null);
	}
	
	public FlagButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public FlagButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public FlagButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public FlagButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, eventToFire);
	}
	
	public FlagButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public FlagButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, eventToFire);
	}
	
	public FlagButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public FlagButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public FlagButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// This is the only place the "FLAG_NS" key is read, so changing the default caption means
		// changing this line.
		this(eventBus, Translations.get(locale, "FLAG_NS"), id, iconized, eventToFire);
	}
	
	public FlagButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		// Icon creation depends only on the flag; the caption is set either way.
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.FLAG_ICON.getPath()));
		}
	}
	
	@Override
	public void doActionOnClick() {
		// The null check makes the custom event an override of the default one rather than an
		// addition: only one event is posted per click.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonFlagClickedEvent(getID()));
		}
	}
}

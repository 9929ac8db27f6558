/*
 * Builds a vessel button on CommonButton with a fixed set of overloads that default id, icon and
 * custom event. Locale overloads translate key VESSEL_NS into the caption, and literal-caption
 * overloads use the String as given. Every overload ends in the last constructor, which calls
 * CommonButton and adds the vessel icon when iconized is true. A click posts the caller's event if
 * one was supplied, otherwise a ButtonVesselClickedEvent with the id.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonVesselClickedEvent;

public class VesselButton extends CommonButton {
	
	/**
	 * Defaults: null id, icon on, no custom event.
	 */
	public VesselButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}
	
	public VesselButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public VesselButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public VesselButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}

	public VesselButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public VesselButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public VesselButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public VesselButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}

	public VesselButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public VesselButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	/**
	 * A String third argument resolves to the (caption, id) overload instead, so it would become
	 * the id.
	 */
	public VesselButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public VesselButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public VesselButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	/**
	 * The caption comes from Translations with key VESSEL_NS.
	 */
	public VesselButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		this(eventBus, Translations.get(locale, "VESSEL_NS"), id, iconized, eventToFire);
	}

	/**
	 * iconized false skips the icon here, and nothing else in this class sets one.
	 */
	public VesselButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.VESSEL_ICON.getPath()));
		}
	}
	
	/**
	 * Only one event is posted per call: the custom one when it is non-null, otherwise a fresh
	 * ButtonVesselClickedEvent.
	 */
	@Override
	public void doActionOnClick() {
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonVesselClickedEvent(getID()));
		}
	}
}

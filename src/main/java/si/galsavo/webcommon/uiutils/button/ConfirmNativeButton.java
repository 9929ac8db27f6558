/*
 * Native-button twin of the confirm button: constructors collapse into the five-argument caption
 * form. That form hands caption, id and preset event to CommonNativeButton, where the caption is
 * wrapped in HTML, and then sets the confirm icon if iconized. Omitted iconized means true, and
 * Locale forms translate the CONFIRM_V key into the caption. Clicking posts the preset event when
 * present, else a new ButtonConfirmClickedEvent with this button's id.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class ConfirmNativeButton extends CommonNativeButton {

	public ConfirmNativeButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}
	
	public ConfirmNativeButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public ConfirmNativeButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public ConfirmNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public ConfirmNativeButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public ConfirmNativeButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public ConfirmNativeButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public ConfirmNativeButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public ConfirmNativeButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public ConfirmNativeButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	/**
	 * A String event passed here lands on the (caption, id) overload instead, as String beats
	 * Object in overload resolution; cast to Object to get here.
	 */
	public ConfirmNativeButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public ConfirmNativeButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public ConfirmNativeButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public ConfirmNativeButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// The translated text is wrapped in HTML by the superclass like any other caption.
		this(eventBus, Translations.get(locale, "CONFIRM_V"), id, iconized, eventToFire);
	}
	
	public ConfirmNativeButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.CONFIRM_ICON.getPath()));
		}
	}

	@Override
	public void doActionOnClick() {
		// The preset event takes precedence; the fallback event is created anew on each click.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonConfirmClickedEvent(getID()));
		}
	}
}

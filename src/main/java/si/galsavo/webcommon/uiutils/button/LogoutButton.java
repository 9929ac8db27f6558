/*
 * Builds a logout button that posts to a shared Guava EventBus when clicked. All overloads reach
 * the five-argument caption constructor, which defaults id to null, iconized to true and
 * eventToFire to null; locale overloads take their caption from the "LOGOUT_V" translation.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.login.LogoutEvent;

public class LogoutButton extends CommonButton {

	public LogoutButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}

	public LogoutButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public LogoutButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public LogoutButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public LogoutButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public LogoutButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public LogoutButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public LogoutButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public LogoutButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public LogoutButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public LogoutButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public LogoutButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public LogoutButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	/**
	 * The translation happens here, before delegation, so the caption constructor never sees the
	 * locale.
	 */
	public LogoutButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		this(eventBus, Translations.get(locale, "LOGOUT_V"), id, iconized, eventToFire);
	}

	public LogoutButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		
		// When iconized is false, LOGOUT_ICON is left unset; caption, id and eventToFire have
		// already gone to the base constructor.
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.LOGOUT_ICON.getPath()));	
		}
	}
	
	/**
	 * A caller-supplied eventToFire replaces the logout event entirely, so LogoutEvent subscribers
	 * are not notified unless that event is itself a LogoutEvent. Otherwise a LogoutEvent built
	 * from getID() is posted.
	 */
	@Override
	public void doActionOnClick() {
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		}else {
			getEventBus().post(new LogoutEvent(getID()));
		}
	}
}

/*
 * A Vaadin button that, on click, posts an event on the given Guava EventBus. The event is either
 * a caller-supplied object or a new ButtonAppFormClickedEvent. The caption comes from a string
 * given as it is, or from a translated key for the given locale. The constructors differ only in
 * which of caption or locale, id, icon flag and event are supplied, and pass the rest on to
 * CommonButton.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonAppFormClickedEvent;

/**
 * Defaults are no id, icon shown and no custom event. Locale overloads use the translated
 * "APPLICATION_FORM" caption, and every constructor ends in the last one.
 */
public class AppFormButton extends CommonButton {

	public AppFormButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}
	
	public AppFormButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public AppFormButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public AppFormButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public AppFormButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	/**
	 * When the third argument has static type String, Java picks this id overload over the Object
	 * eventToFire one, so a string meant as the event becomes the id.
	 */
	public AppFormButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public AppFormButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public AppFormButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public AppFormButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public AppFormButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public AppFormButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public AppFormButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public AppFormButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	/**
	 * The key is translated once, here, so the caption stays in this locale for the button's life.
	 */
	public AppFormButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		this(eventBus, Translations.get(locale, "APPLICATION_FORM"), id, iconized, eventToFire);
	}
	
	public AppFormButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		// With iconized false no icon is set here.
		if(iconized) {
			// A ThemeResource path is resolved against the active Vaadin theme, so the icon file
			// must exist in that theme.
			setIcon(new ThemeResource(ThemeResourceType.FORM_ICON.getPath()));
		}
	}

	@Override
	public void doActionOnClick() {
		// The custom event is posted as the same instance on every click. Otherwise a new
		// ButtonAppFormClickedEvent carries the id, which is null unless one was given.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonAppFormClickedEvent(getID()));
		}
	}
}

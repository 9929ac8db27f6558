/*
 * A button whose caption is either given directly or looked up by translation key for a locale,
 * optionally with the plus-cloud theme icon. Each constructor fills in defaults for the id, icon
 * flag and event, and all of them end in the last constructor. On click, the button posts to the
 * event bus either the preset event or a ButtonUserClickedEvent naming its id.
 */
package si.galsavo.webmobilecommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonUserClickedEvent;
import si.galsavo.webcommon.uiutils.button.CommonButton;

public class PlusCloudButton extends CommonButton {

	public PlusCloudButton(EventBus eventBus, Locale locale) {
		// The defaults are no id, icon shown and no preset event. A literal null as the third
		// argument selects the String id overload, because String is more specific than Object.
		this(eventBus, locale, null, true, null);
	}

	public PlusCloudButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}

	public PlusCloudButton(EventBus eventBus, Locale locale, boolean isIconized) {
		this(eventBus, locale, null, isIconized, null);
	}

	public PlusCloudButton(EventBus eventBus, Locale locale, String id, boolean isIconized) {
		this(eventBus, locale, id, isIconized, null);
	}
	
	public PlusCloudButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}

	public PlusCloudButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}

	public PlusCloudButton(EventBus eventBus, String caption, boolean isIconized) {
		this(eventBus, caption, null, isIconized, null);
	}

	public PlusCloudButton(EventBus eventBus, String caption, String id, boolean isIconized) {
		this(eventBus, caption, id, isIconized, null);
	}
	
	public PlusCloudButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}

	public PlusCloudButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public PlusCloudButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}

	public PlusCloudButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public PlusCloudButton(EventBus eventBus, String caption, boolean isIconized, Object eventToFire) {
		this(eventBus, caption, null, isIconized, eventToFire);
	}
	
	public PlusCloudButton(EventBus eventBus, Locale locale, String id, boolean isIconized, Object eventToFire) {
		// Looks up a translated caption for the locale under a fixed key, then continues as a
		// caption-based button.
		this(eventBus, Translations.get(locale, "PLUSMARINE_ACCOUNT"), id, isIconized, eventToFire);
	}
	
	public PlusCloudButton(EventBus eventBus, String caption, String id, boolean isIconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		if(isIconized) {
			setIcon(new ThemeResource(ThemeResourceType.PLUS_CLOUD_ICON.getPath()));
		}
	}
	
	@Override
	public void doActionOnClick() {
		// A preset event takes priority. Otherwise a ButtonUserClickedEvent carries this button's
		// ID so subscribers can tell which button was clicked.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());			
		} else {
			getEventBus().post(new ButtonUserClickedEvent(getID()));
		}
	}
}

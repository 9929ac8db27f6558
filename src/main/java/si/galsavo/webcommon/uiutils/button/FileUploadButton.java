/*
 * An upload button built like the other caption-or-locale buttons. Its constructor overloads fill
 * in defaults (no id, icon on, no custom event) and end in the caption-based constructor, which
 * sets the file-upload theme icon. Locale overloads translate the "UPLOAD_V" key into the caption
 * first. A click posts either the caller's event object or a new ButtonFileUploadClickedEvent
 * holding the button id.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonFileUploadClickedEvent;

public class FileUploadButton extends CommonButton {
	
	public FileUploadButton(EventBus eventBus, Locale locale) {
		// The null binds to the String id parameter, not Object eventToFire. Trace: (bus, locale)
		// becomes (bus, locale, null), then (bus, locale, null, true, null), then the caption from
		// "UPLOAD_V".
		this(eventBus, locale, null);
	}
	
	public FileUploadButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public FileUploadButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public FileUploadButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public FileUploadButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null);
	}
	
	public FileUploadButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public FileUploadButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public FileUploadButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public FileUploadButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, eventToFire);
	}
	
	public FileUploadButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public FileUploadButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, eventToFire);
	}
	
	public FileUploadButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public FileUploadButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public FileUploadButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// Translating here, before the caption constructor runs, keeps a single place where the
		// superclass call and the icon setup happen.
		this(eventBus, Translations.get(locale, "UPLOAD_V"), id, iconized, eventToFire);
	}
	
	public FileUploadButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		// The icon is set only after super returns, since Java requires the superclass call to
		// come first; with iconized false the button shows only its caption.
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.FILE_UPLOAD_ICON.getPath()));
		}
	}
	
	@Override
	public void doActionOnClick() {
		// Whatever object was supplied is posted unchanged, so it reaches only subscribers of that
		// object's type; the default event is then never created.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonFileUploadClickedEvent(getID()));
		}
	}
}

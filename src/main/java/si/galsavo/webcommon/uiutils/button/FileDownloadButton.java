/*
 * A download button whose overloaded constructors all lead to one five-argument constructor. That
 * constructor passes the bus, caption, id and optional custom event to CommonButton and, unless
 * told not to, adds the file-download theme icon. The Locale overloads first turn the "DOWNLOAD_V"
 * key into a caption through Translations and then join the caption path. When its click action
 * runs, the button posts the custom event if one was given, otherwise a
 * ButtonFileDownloadClickedEvent carrying its id.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonFileDownloadClickedEvent;

public class FileDownloadButton extends CommonButton {
	
	public FileDownloadButton(EventBus eventBus, Locale locale) {
		// A bare null here picks the (Locale, String id) overload over the Object eventToFire one,
		// because String is the more specific type. So new FileDownloadButton(bus, locale) ends
		// with id null, iconized true and no custom event.
		this(eventBus, locale, null);
	}
	
	public FileDownloadButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale,  id, true, null);
	}
	
	public FileDownloadButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public FileDownloadButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public FileDownloadButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null);
	}
	
	public FileDownloadButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id,  true, null);
	}
	
	public FileDownloadButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public FileDownloadButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public FileDownloadButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, eventToFire);
	}
	
	public FileDownloadButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale,  id, true, eventToFire);
	}
	
	public FileDownloadButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, eventToFire);
	}
	
	public FileDownloadButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id,  true, eventToFire);
	}
	
	public FileDownloadButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public FileDownloadButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// The locale is used only to look up the caption; what gets passed on is the translated
		// string, not the locale itself.
		this(eventBus, Translations.get(locale, "DOWNLOAD_V"), id, iconized, eventToFire);
	}
	
	public FileDownloadButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		// Every overload without an iconized argument passes true, so getting a text-only button
		// means passing false explicitly.
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.FILE_DOWNLOAD_ICON.getPath()));
		}
	}
	
	@Override
	public void doActionOnClick() {
		// A supplied event wins, so subscribers to ButtonFileDownloadClickedEvent hear nothing
		// from a button built with one.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonFileDownloadClickedEvent(getID()));
		}
	}
}

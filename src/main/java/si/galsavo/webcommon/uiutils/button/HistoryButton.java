/*
 * A history button that follows the shared pattern: each overload supplies defaults and delegates
 * until the caption-based constructor calls CommonButton. That constructor then adds the clock
 * theme icon if iconized is true. Locale overloads derive the caption from the "HISTORY_NS" key. A
 * click posts the supplied event object, or, when none was given, a ButtonHistoryClickedEvent
 * carrying getID().
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonHistoryClickedEvent;

public class HistoryButton extends CommonButton {
	
	public HistoryButton(EventBus eventBus, Locale locale) {
		// The null resolves to the (Locale, String id) constructor rather than the Object
		// eventToFire one, since String is more specific. Trace: id null, iconized true, no custom
		// event.
		this(eventBus, locale, null);
	}
	
	public HistoryButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public HistoryButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public HistoryButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public HistoryButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null);
	}
	
	public HistoryButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public HistoryButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public HistoryButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	public HistoryButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, eventToFire);
	}
	
	public HistoryButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public HistoryButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, eventToFire);
	}
	
	public HistoryButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public HistoryButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public HistoryButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		// The locale only feeds this lookup; the resulting string then travels the same path as a
		// caption given directly.
		this(eventBus, Translations.get(locale, "HISTORY_NS"), id, iconized, eventToFire);
	}
	
	public HistoryButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		if(iconized) {
			// The icon used is CLOCK_ICON from ThemeResourceType, resolved as a Vaadin
			// ThemeResource relative to the active theme.
			setIcon(new ThemeResource(ThemeResourceType.CLOCK_ICON.getPath()));
		}
	}
	
	@Override
	public void doActionOnClick() {
		// Exactly one event is posted per click: the custom one when set, otherwise the default
		// history event.
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		} else {
			getEventBus().post(new ButtonHistoryClickedEvent(getID()));
		}
	}
}

/*
 * Presets a ToggleButton with translated captions MORE_AD for true and LESS_AD for false, insert
 * and remove icons to match, and the link style name.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;

public class ToggleActionButton extends ToggleButton {
	
	public ToggleActionButton(EventBus eventBus, Locale locale, String id, boolean toggle) {
		super(eventBus, id, toggle, Translations.get(locale, "MORE_AD"), Translations.get(locale, "LESS_AD"),
				ThemeResourceType.INSERT_ICON, ThemeResourceType.REMOVE_ICON);
		addStyleName("link");
	}
}

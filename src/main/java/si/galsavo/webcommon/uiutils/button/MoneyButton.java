/*
 * Builds a pay button that posts to a shared Guava EventBus when clicked. It is captioned with the
 * "PAY_V" translation when built from a locale and shows MONEY_ICON unless iconized is false. All
 * overloads delegate to the five-argument caption constructor, filling a missing id and
 * eventToFire with null and iconized with true.
 */
package si.galsavo.webcommon.uiutils.button;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonMoneyClickedEvent;

public class MoneyButton extends CommonButton {

	public MoneyButton(EventBus eventBus, Locale locale) {
		this(eventBus, locale, null, true, null);
	}

	public MoneyButton(EventBus eventBus, Locale locale, String id) {
		this(eventBus, locale, id, true, null);
	}
	
	public MoneyButton(EventBus eventBus, Locale locale, boolean iconized) {
		this(eventBus, locale, null, iconized, null);
	}
	
	public MoneyButton(EventBus eventBus, Locale locale, String id, boolean iconized) {
		this(eventBus, locale, id, iconized, null);
	}
	
	public MoneyButton(EventBus eventBus, String caption) {
		this(eventBus, caption, null, true, null);
	}
	
	public MoneyButton(EventBus eventBus, String caption, String id) {
		this(eventBus, caption, id, true, null);
	}
	
	public MoneyButton(EventBus eventBus, String caption, boolean iconized) {
		this(eventBus, caption, null, iconized, null);
	}
	
	public MoneyButton(EventBus eventBus, String caption, String id, boolean iconized) {
		this(eventBus, caption, id, iconized, null);
	}
	
	/**
	 * A String third argument would select the id overload instead, because Java prefers the more
	 * specific parameter type; a String event therefore needs the four-argument overload.
	 */
	public MoneyButton(EventBus eventBus, Locale locale, Object eventToFire) {
		this(eventBus, locale, null, true, eventToFire);
	}
	
	public MoneyButton(EventBus eventBus, Locale locale, String id, Object eventToFire) {
		this(eventBus, locale, id, true, eventToFire);
	}
	
	public MoneyButton(EventBus eventBus, String caption, Object eventToFire) {
		this(eventBus, caption, null, true, eventToFire);
	}
	
	public MoneyButton(EventBus eventBus, String caption, String id, Object eventToFire) {
		this(eventBus, caption, id, true, eventToFire);
	}
	
	public MoneyButton(EventBus eventBus, String caption, boolean iconized, Object eventToFire) {
		this(eventBus, caption, null, iconized, eventToFire);
	}
	
	public MoneyButton(EventBus eventBus, Locale locale, String id, boolean iconized, Object eventToFire) {
		this(eventBus, Translations.get(locale, "PAY_V"), id, iconized, eventToFire);
	}

	/**
	 * Only this constructor calls super, so the icon is set up exactly once, whichever overload is
	 * used.
	 */
	public MoneyButton(EventBus eventBus, String caption, String id, boolean iconized, Object eventToFire) {
		super(eventBus, caption, id, eventToFire);
		
		if(iconized) {
			setIcon(new ThemeResource(ThemeResourceType.MONEY_ICON.getPath()));	
		}
	}

	/**
	 * Posts the explicit event if one was given, otherwise a ButtonMoneyClickedEvent built from
	 * getID(). In the first case, ButtonMoneyClickedEvent subscribers see nothing unless the
	 * supplied event is of that type.
	 */
	@Override
	public void doActionOnClick() {
		if(getEventToFire() != null) {
			getEventBus().post(getEventToFire());
		}else {
			getEventBus().post(new ButtonMoneyClickedEvent(getID()));
		}
	}
}

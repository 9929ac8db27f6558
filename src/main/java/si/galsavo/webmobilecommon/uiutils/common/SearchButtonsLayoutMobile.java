/*
 * Lays out a search button and a clear button in one full-width row for a mobile search form. Only
 * the search button can be fetched afterwards.
 */
package si.galsavo.webmobilecommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.HorizontalLayout;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;

/**
 * The search and clear buttons of a mobile search form, side by side over the full width, as in
 * SearchButtonsLayout.
 */
public class SearchButtonsLayoutMobile extends HorizontalLayout {

	private static final long serialVersionUID = 1L;

	private SearchButton searchButton;
	private NormalButton clearButton;

	public SearchButtonsLayoutMobile(EventBus eventBus, Locale locale) {
		setWidth(100, Unit.PERCENTAGE);
		setSpacing(true);
		searchButton = new SearchButton(eventBus, locale, true);
		// Both buttons are set to 100% inside a full-width horizontal layout with no expand
		// ratios, so Vaadin gives them equal halves of the row.
		searchButton.setWidth(100, Unit.PERCENTAGE);
		// The clear click carries a null argument, so the event it posts names no particular form.
		clearButton = new NormalButton(eventBus, Translations.get(locale, "CLEAR_V"), new ButtonClearClickedEvent(null));
		clearButton.setIcon(new ThemeResource(ThemeResourceType.CLEAR_ICON.getPath()));
		clearButton.setWidth(100, Unit.PERCENTAGE);
		addComponents(searchButton, clearButton);
	}

	public SearchButton getSearchButton() {
		return searchButton;
	}
}

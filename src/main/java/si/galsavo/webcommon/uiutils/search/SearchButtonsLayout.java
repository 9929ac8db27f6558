/*
 * Full-width toolbar split into two rows. The left row holds a search button and a clear button.
 * The right row starts empty and is exposed so callers can add their own controls at the right
 * edge.
 */
package si.galsavo.webcommon.uiutils.search;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;

public class SearchButtonsLayout extends HorizontalLayout {
	private SearchButton searchButton;
	private NormalButton clearButton;
	
	private HorizontalLayout leftLayout;
	private HorizontalLayout rightLayout;
	
	public SearchButtonsLayout(EventBus eventBus, Locale locale) {
		// With full size and no expand ratios, the two sub-layouts each get half the width, and
		// their alignments pin one to the left edge and the other to the right.
		setSizeFull(); 
		
		leftLayout = new HorizontalLayout();
		leftLayout.setSpacing(true);
		addButtons(eventBus, locale, leftLayout);
		this.addComponent(leftLayout);
		this.setComponentAlignment(leftLayout, Alignment.MIDDLE_LEFT);
		
		rightLayout = new HorizontalLayout();
		rightLayout.setSpacing(true);
		this.addComponent(rightLayout);
		this.setComponentAlignment(rightLayout, Alignment.MIDDLE_RIGHT);
	}
	
	private void addButtons(EventBus eventBus, Locale locale, HorizontalLayout buttonsLayout) {
		searchButton = new SearchButton(eventBus, locale, true);
		buttonsLayout.addComponent(searchButton);
		
		// The clear button gets the event bus and a ButtonClearClickedEvent built once here, with
		// a null argument.
		clearButton = new NormalButton(eventBus, Translations.get(locale, "CLEAR_V"), new ButtonClearClickedEvent(null));
		clearButton.setIcon(new ThemeResource(ThemeResourceType.CLEAR_ICON.getPath()));
		buttonsLayout.addComponent(clearButton);
	}
	
	public SearchButton getSearchButton() {
		return searchButton;
	}
	
	public NormalButton getClearButton() {
		return clearButton;
	}

	public HorizontalLayout getLeftLayout() {
		return leftLayout;
	}
	
	public HorizontalLayout getRightLayout() {
		return rightLayout;
	}

	
	
	
}

/*
 * Builds a paging bar. An inner row holds a hidden no-results label, start and back buttons, the
 * page/total/results display, forward and end buttons and a refresh button, and it is
 * right-aligned inside a full-size outer row. Each button is given its own PageNavigationEvent
 * type and the shared EventBus. This class only shows, hides and enables the parts and lets
 * callers add components on either side of the navigation.
 */
package si.galsavo.webcommon.uiutils.search;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.Locale;

import si.galsavo.common.messages.Translations;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.enums.PageNavigationType;
import si.galsavo.webcommon.enums.ThemeResourceType;
import si.galsavo.webcommon.utils.base.StyleGenerator;

public class PageNavigatonComponent extends CustomComponent {
	private PageShowerComponent pageShower;
	private Label noResultsLabel;

	private PageNavigationButton startPageButton;
	private PageNavigationButton pageBackButton;
	private PageNavigationButton pageForwardButton;
	private PageNavigationButton endPageButton;
	private PageNavigationButton refreshButton;
	
	private HorizontalLayout outerHL = new HorizontalLayout();
	private HorizontalLayout innerLayout;

	public PageNavigatonComponent(EventBus eventBus, Locale locale) {
		outerHL.setSizeFull();
		
		innerLayout = new HorizontalLayout();
		innerLayout.setSizeUndefined();
		innerLayout.setSpacing(true);
		
		noResultsLabel = new Label(Translations.get(locale, "NO_RESULTS"));
		StyleGenerator.getInstance().addStyle(noResultsLabel, CommonStyleType.FONT_WEIGHT_BOLD);
		noResultsLabel.setVisible(false);
		
		startPageButton = new PageNavigationButton(ThemeResourceType.DOUBLE_ARROW_LEFT_ICON, PageNavigationType.START_PAGE, eventBus); 
		pageBackButton = new PageNavigationButton(ThemeResourceType.ARROW_LEFT_ICON, PageNavigationType.PAGE_BACK, eventBus);
		
		pageShower = new PageShowerComponent(eventBus, locale);
		
		pageForwardButton = new PageNavigationButton(ThemeResourceType.ARROW_RIGHT_ICON, PageNavigationType.PAGE_FORWARD, eventBus);
		endPageButton = new PageNavigationButton(ThemeResourceType.DOUBLE_ARROW_RIGHT_ICON, PageNavigationType.END_PAGE, eventBus);
		
		refreshButton = new PageNavigationButton(ThemeResourceType.REFRESH_ICON, PageNavigationType.REFRESH, eventBus);
		refreshButton.setDescription(Translations.get(locale, "REFRESH_V"));
		
		// Must come after every button and the page shower exist, since the overridden setEnabled
		// touches all of them; the bar starts with navigation off.
		this.setEnabled(false);
		
		innerLayout.addComponents(noResultsLabel, startPageButton, pageBackButton,  pageShower, 
							    pageForwardButton, endPageButton, refreshButton);
		innerLayout.setComponentAlignment(noResultsLabel, Alignment.MIDDLE_CENTER);
		
		outerHL.addComponent(innerLayout);
		outerHL.setComponentAlignment(innerLayout, Alignment.MIDDLE_RIGHT);
		outerHL.setSpacing(true);
		this.setCompositionRoot(outerHL);
	}

	public void setNoResultsLabelVisible(boolean visible) {
		noResultsLabel.setVisible(visible);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		startPageButton.setEnabled(enabled);
		pageBackButton.setEnabled(enabled);
		pageForwardButton.setEnabled(enabled);
		endPageButton.setEnabled(enabled);
		// Refresh is set to true whatever the argument, so it stays usable even when navigation is
		// off.
		refreshButton.setEnabled(true);
		this.getPageShower().setPageNavigationEnabled(enabled);
	}

	public PageShowerComponent getPageShower() {
		return pageShower;
	}
	
	public void addComponentBeforeNavigation(Component component) {
		outerHL.addComponent(component, 0);
		// The inner layout has no expand ratio, so a component added here takes all spare width
		// and pushes the navigation to the right. Each call inserts at index 0, so two such
		// components appear in reverse order of adding and share the space equally.
		outerHL.setExpandRatio(component, 10);
	}
	
	public void addComponentAfterNavigation(Component component) {
		innerLayout.addComponent(component);
	}


	
}
